/*
 * Shows one category's images in a two-column vertical staggered grid, built from a JSON string
 * cached in the "AppJson_Pref" preferences. Each time the view is created, remote config flags
 * choose one of two paths. The pro-template path parses DataModel entries into a mixed list, which
 * may be headed by a "PROCARD" marker, for ProImageAdapterNativeAdView. The other path hands plain
 * URL strings to ImageAdapterView. The category name comes from the constructor or from the
 * arguments read back in onCreate, which the framework runs before onCreateView.
 */
package com.teldevan.styleme.ai.photos.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.ImageAdapterView;
import com.teldevan.styleme.ai.photos.ProImageAdapterNativeAdView;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;

public class CommonFragment extends Fragment implements ImageAdapterView.OnItemClickListener {

    /**
     * Static, so every instance shares it; each onCreateView reassigns it to the same named
     * preferences file.
     */
    public static SharedPreferences preferences;
    public String categoryName;

    public ArrayList<String> stringItems;
    public ArrayList<Object> mixedItems;
    public ArrayList<NativeAd> nativeAds = new ArrayList<>();
    public ArrayList<DataModel> dataModels;
    public String json;

    public Bundle screenParams=new Bundle();

    /**
     * categoryName is kept in the arguments too, so a fragment the framework recreates through the
     * empty constructor gets it back in onCreate.
     */
    public CommonFragment(String categoryName) {
        this.categoryName = categoryName;
        Bundle arguments = new Bundle();
        arguments.putString("categoryName", categoryName);
        setArguments(arguments);
    }

    public CommonFragment() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_common, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView_common);

        preferences = getActivity().getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);
        FirebaseAnalytics.getInstance(v.getContext());

        screenParams.putString("Screen", "TraditionalCat");


        // The lists are rebuilt on every view creation, so a recreated view starts from empty
        // lists rather than adding to the old ones.
        stringItems = new ArrayList<>();
        dataModels = new ArrayList<>();
        mixedItems = new ArrayList<>();
        stringItems.clear();
        dataModels.clear();
        mixedItems.clear();

        // A missing entry gives "", which skips both parse calls below and leaves the adapter with
        // an empty list.
        json = preferences.getString("jsonStrings", "");

        // When getOurRemote() returns null, all three flags are false and the plain URL path is
        // taken.
        boolean useProTemplateJson = RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableProTempleteJsonFlag();
        boolean shouldUseNativeAds1 = RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowNativeAdInsideRecylerviewFlag();
        boolean isProMember = RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag();

        RecyclerView.Adapter adapter;
        StaggeredGridLayoutManager manager;

        if (useProTemplateJson) {
            if (json != null && json.length() > 0) {
                dataModels.addAll(CommonMethods.INSTANCE.parseDataModels(json, categoryName));
            }

            // Only DataModel entries go into mixedItems here; the marker string below is the only
            // non-model item added.
            if (dataModels != null && dataModels.size() > 0) {
                mixedItems.addAll(dataModels);
            }

            if (MainActivity.getInstance() != null && MainActivity.getInstance().mNativeAds != null) {
                nativeAds.addAll(MainActivity.getInstance().mNativeAds);
            }

            // The marker needs at least four parsed models; for example, 4 models give a 5-item
            // list with "PROCARD" at index 0 and the models at 1 to 4.
            if (mixedItems != null && mixedItems.size() > 3) {
                // Both branches of this condition come down to the IAP flag from remote config, so
                // the marker depends only on that flag and the item count.
                if (shouldUseNativeAds1 ? (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) : isProMember) {
                    mixedItems.add(0, "PROCARD");
                }
            }

            // The adapter gets mixedItems itself, so it holds both DataModel objects and the
            // "PROCARD" string.
            adapter = new ProImageAdapterNativeAdView(getContext(), mixedItems);
            manager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        } else {
            if (json != null && json.length() > 0) {
                stringItems.addAll(CommonMethods.INSTANCE.parseCasualUrls(json, categoryName));
            }
            adapter = new ImageAdapterView(getContext(), stringItems);
            manager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        }

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return v;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores categoryName for a fragment built through the empty constructor, before
        // onCreateView uses it to filter the parsed JSON.
        if (getArguments() != null)
            categoryName = getArguments().getString("categoryName");

    }

}
