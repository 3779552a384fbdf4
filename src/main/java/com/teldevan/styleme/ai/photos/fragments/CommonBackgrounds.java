/*
 * Shows one category's backgrounds in a four-column vertical staggered grid. The category is fixed
 * when the fragment is built and kept in its arguments. onCreateView reads the backgrounds JSON
 * stored under "backgroundsJsonData" in "AppJson_Pref" and passes it with the category to
 * CommonMethods.INSTANCE.parseDataModels. The resulting items go, with a FirebaseAnalytics
 * instance and a bundle tagged "Screen" = "Backgrounds", to a BackGroundChangeAdapter.
 */
package com.teldevan.styleme.ai.photos.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.BackGroundChangeAdapter;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;

public class CommonBackgrounds extends Fragment {

    public String category;
    public String backgroundsJson;
    public RecyclerView recyclerView;
    public ArrayList<DataModel> items = new ArrayList<>();
    public FirebaseAnalytics analytics;
    public Bundle bundle = new Bundle();

    /**
     * Used when the framework recreates the fragment. The category then comes back from the
     * arguments in onCreate.
     */
    public CommonBackgrounds() {
    }


    /**
     * The category is also put in the arguments, which survive when the framework recreates the
     * fragment through the empty constructor; the field alone would be lost.
     */
    @SuppressLint("ValidFragment")
    public CommonBackgrounds(String category) {
        this.category = category;
        Bundle arguments = new Bundle();
        arguments.putString("category", category);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the category from the arguments after recreation, before onCreateView needs it.
        if (getArguments() != null)
            category = getArguments().getString("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_common_backgrounds, container, false);

        SharedPreferences prefs  = getActivity().getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);
        backgroundsJson = prefs.getString("backgroundsJsonData", "");

        analytics = FirebaseAnalytics.getInstance(view.getContext());
        bundle.putString("Screen", "Backgrounds");

        recyclerView = view.findViewById(R.id.recyclerView_backgrounds);

        // The list outlives the view, so it is emptied before refilling when onCreateView runs
        // again on the same instance.
        if (items != null)
            items.clear();

        // An empty or missing JSON string leaves the list empty, and the grid shows nothing.
        if (backgroundsJson != null && backgroundsJson.length() > 0) {
            items.addAll(CommonMethods.INSTANCE.parseDataModels(backgroundsJson, category));
        }


        BackGroundChangeAdapter adapter = new BackGroundChangeAdapter(items, view.getContext(), analytics, bundle);

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
