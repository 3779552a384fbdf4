/*
 * Builds pages that each hold a TabLayout above a RecyclerView, and gathers image URLs for a
 * category when a tab is selected. On selection, the tab's text becomes the category name.
 * CommonMethods.parseCasualUrls supplies URLs for that name, and the same name is looked up as a
 * key in a JSON object whose value holds an array. When the key exists, the page's RecyclerView
 * gets a two-column staggered grid; otherwise a message is printed. JSONException is caught and
 * its stack trace printed.
 */
package com.teldevan.styleme.ai.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewpagerAdapter extends RecyclerView.Adapter<ViewpagerAdapter.pagerViewHolder> {

    @NonNull
    @Override
    public pagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_items, parent, false);
        return new pagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull pagerViewHolder holder, int position) {

        TabLayout tabLayout = holder.tabLayout;
        if (tabLayout == null) {
            throw new NullPointerException();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The visible tab label is the lookup key, so it has to match the JSON key
                // exactly, including case.
                String category = tab.getText().toString();
                ArrayList<String> imageUrlsToShow = new ArrayList<>();
                String jsonFilePath = null;

                imageUrlsToShow.addAll(CommonMethods.parseCasualUrls(jsonFilePath, category));

                try {
                    JSONObject jsonObject = new JSONObject(jsonFilePath);
                    if (jsonObject.has(category)) {
                        JSONObject categoryObject = jsonObject.getJSONObject(category);

                        // Get the array stored under the category's first key
                        String arrayName = categoryObject.keys().next();
                        JSONArray imageUrlArray = categoryObject.getJSONArray(arrayName);

                        for (int i = 0; i < imageUrlArray.length(); i++) {
                        }

                        System.out.println("Casual URLs: " + imageUrlsToShow);

                        // A span count of 2 with vertical orientation lets items of different
                        // heights pack into two columns instead of lining up by row.
                        holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
                        
                    } else {
                        System.out.println("Casual category not found in the JSON.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only a selection change triggers the lookup, so leaving a tab or tapping it again
            // does nothing.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int getItemCount() {
        throw new NullPointerException();
    }

    /**
     * Holds the page's tab strip and list, found once by id so the tab listener can reach the
     * RecyclerView through the holder.
     */
    public class pagerViewHolder extends RecyclerView.ViewHolder {

        public TabLayout tabLayout;
        public RecyclerView recyclerView;

        public pagerViewHolder(@NonNull View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayout_viewpager);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
