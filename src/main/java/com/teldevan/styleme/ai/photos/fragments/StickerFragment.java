/*
 * Shows the sticker images of one category in a four-column vertical staggered grid. The URLs come
 * from the stickers JSON cached under "stickersJsonData", filtered by categoryKey through
 * CommonMethods.parseCasualUrls. The key comes from the constructor or from the arguments read
 * back in onCreate, which runs before onCreateView.
 */
package com.teldevan.styleme.ai.photos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.StickerViewAdapter;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;

public class StickerFragment extends Fragment {

    public RecyclerView stickersRecycler;
    /**
     * Kept across view recreations of the same instance, which is why onCreateView clears it
     * before refilling.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    public String categoryKey;
    public String stickersJson;

    /**
     * categoryKey is kept in the arguments too, so a fragment the framework recreates through the
     * empty constructor gets it back in onCreate.
     */
    public StickerFragment(String categoryKey) {
        this.categoryKey = categoryKey;
        Bundle arguments = new Bundle();
        arguments.putString("categoryKey", categoryKey);
        setArguments(arguments);
    }

    public StickerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            categoryKey = getArguments().getString("categoryKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);
        stickersJson = preferences.getString("stickersJsonData", "");

        // Without this clear, a second onCreateView on the same fragment would append the
        // category's URLs again and show each sticker twice.
        if (stickerUrls != null) {
            stickerUrls.clear();
        }

        stickersRecycler = view.findViewById(R.id.recyclerView_stickers);

        // An absent entry gives "", which leaves the list empty, so the grid shows nothing.
        if (stickersJson != null && stickersJson.length() > 0) {
            stickerUrls.addAll(CommonMethods.INSTANCE.parseCasualUrls(stickersJson, categoryKey));
        }

        StickerViewAdapter adapter = new StickerViewAdapter(getContext(), stickerUrls);

        // Four spans give four sticker columns, against the two columns used for the image grids.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL);
        stickersRecycler.setLayoutManager(manager);
        stickersRecycler.setAdapter(adapter);
        return view;
    }
}
