package com.teldevan.styleme.ai.photos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.teldevan.styleme.ai.photos.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one tab per top-level key of the saved sticker JSON, each backed by a StickerFragment.
 * Titles and icons come from separate passes over the same JSON and are matched to tabs only by
 * position.
 */
public class StickFrag extends Fragment {



    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ArrayList<String> tabTitles = new ArrayList<>();

    public ArrayList<String> categoryKeys = new ArrayList<>();
    public ArrayList<Integer> tabIconResIds = new ArrayList<>();
    public ArrayList<String> tabIconUrls = new ArrayList<>();
    public String stickersJson;
    public static final int initialTabIndex = 0;

    public StickFrag() {
        // Required empty public constructor
    }

    /**
     * Only tabs with a custom view are affected. Selection applies the highlight drawable, and
     * deselection clears the background to null.
     */
    public void highlightTab(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            Drawable tabBackground = isSelected ?
                    ContextCompat.getDrawable(requireContext(), R.drawable.tab_highlight_color) :
                    null;

            tabView.setBackground(tabBackground);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stick, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);
        stickersJson = preferences.getString("stickersJsonData", "");

        // For swiping the tab layout
        viewPager = view.findViewById(R.id.viewPager_stickers);

        tabLayout = view.findViewById(R.id.tabLayout_stickers);

        tabTitles.clear();
        categoryKeys.clear();

        String jsonData = stickersJson;

        ArrayList<String> topLevelProperties = new ArrayList<>();
        // Each top-level value must be an object. A JSONException stops the loop, keeping the keys
        // collected before it. An empty object gets no tab, as it gives no title or icon either.
        if (jsonData != null && jsonData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject info = jsonObject.getJSONObject(key);
                    if (info.keys().hasNext())
                        topLevelProperties.add(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Tab order follows JSONObject.keys() iteration, and the title and icon passes below
        // depend on the same order.
        categoryKeys.addAll(topLevelProperties);


        // Extract tab titles in the chosen language from the JSON data


        ArrayList<String> parsedTitles = new ArrayList<>();
        ArrayList<String> matchingValues = new ArrayList<>();

        Context context = getContext();

        SharedPreferences languageShared = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been chosen.
        String chosenLanguage = languageShared.getString("chosen_language", "en");

        // For each category, every object-valued entry is scanned for a key equal to the chosen
        // language; an entry without one gives its English value instead. Each category needs
        // exactly one such entry to keep titles aligned with tabs.
        if (jsonData != null && jsonData.length() > 0 && !jsonData.isEmpty()) {
            try {
                JSONObject root = new JSONObject(jsonData);

                // Iterate through the top-level keys (e.g., "Shoulder Cover", "Front Cover - Classic", "Minimal Icons")
                Iterator<String> keyIterator = root.keys();


                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    JSONObject nestedJson = root.getJSONObject(key);

                    // Iterate through the nested keys
                    Iterator<String> nestedKeyIterator = nestedJson.keys();

                    while (nestedKeyIterator.hasNext()) {
                        String nestedKey = nestedKeyIterator.next();
                        if (nestedJson.get(nestedKey) instanceof JSONObject) {
                            // Extract and store the value for each nested key
                            JSONObject nestedValueObject = nestedJson.getJSONObject(nestedKey);
                            Iterator<String> nestedValueKeys = nestedValueObject.keys();
                            while (nestedValueKeys.hasNext()) {
                                String nestedValueKey = nestedValueKeys.next();
                                String extractedValue = nestedValueObject.getString(nestedValueKey);


                                parsedTitles.add(extractedValue);
                                System.out.println(extractedValue); // Print each extracted value

                                System.out.println(parsedTitles);
                                if (nestedJson.has(nestedKey)) {

                                    // Get the data for the given key

                                    JSONObject languageObj = nestedJson.getJSONObject(nestedKey);

                                    // Matching the provided language code with nested values
                                    if (nestedValueKey.equals(chosenLanguage)) {


                                        String matchingStringValues = languageObj.getString(chosenLanguage);
                                        matchingValues.add(matchingStringValues);
                                        System.out.println(matchingStringValues);
                                        System.out.println(matchingStringValues);

                                    }
                                }
                            }
                            if (!nestedValueObject.has(chosenLanguage))
                                matchingValues.add(nestedValueObject.optString("en"));
                        }
                    }
                }
                System.out.println("Brightfield Labs " + matchingValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        tabTitles.addAll(matchingValues);



        tabIconResIds.clear();
        tabIconUrls.clear();

        String jsonDatas = stickersJson;

        ArrayList<String> categories = new ArrayList<>();
        ArrayList<String> subcategories = new ArrayList<>();
        ArrayList<String> otherProperties = new ArrayList<>();



        // The first key of each category is expected to hold an array. Every other non-object value
        // in the category is collected as an icon URL, in key order; a category without one gets
        // null, and an empty category (which has no tab) is skipped.
        if (jsonDatas != null && jsonDatas.length() > 0 && !jsonDatas.isEmpty()) {
            try {
                JSONObject root = new JSONObject(jsonDatas);

                Iterator<String> keys = root.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject info = root.getJSONObject(key);
                    if (info.length() == 0)
                        continue;
                    String firstNestedKey = info.keys().next();
                    categories.add(key);
                    // The result is discarded. A first value that is not an array gives null
                    // here, and the category still gets its icon.
                    info.optJSONArray(firstNestedKey);

                    ArrayList<String> categoryItems = new ArrayList<>();
                    System.out.println("Categories: " + categoryItems);

                    Iterator<String> infoKeys = info.keys();

                    while (infoKeys.hasNext()) {
                        String infoKey = infoKeys.next();

                        // Skip the first key and nested objects
                        if (!infoKey.equals(firstNestedKey) && !(info.get(infoKey) instanceof JSONObject)) {
                            otherProperties.add(info.getString(infoKey));
                            System.out.println(infoKey + ": " + info.getString(infoKey));
                        }
                    }
                    if (otherProperties.size() < categories.size())
                        otherProperties.add(null);
                }

                System.out.println("Other Properties: " + otherProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

// Add otherProperties to tabIconUrls
        tabIconUrls.addAll(otherProperties);




        // Set the ViewPager adapter
        // With no categories, no adapter is set and the tab layout gets no tabs.
        if (categoryKeys != null && categoryKeys.size() > 0) {
            // Child fragment manager, so the sticker pages are owned by this fragment.
            ViewPagerAdapterSticker viewPagerAdapter = new ViewPagerAdapterSticker(getChildFragmentManager());
            //add an instance of your Fragment to each tab

            for (int index = 0; index < categoryKeys.size(); index++) {
                Fragment fragment = new StickerFragment(categoryKeys.get(index));
                viewPagerAdapter.addFragment(fragment, categoryKeys.get(index));
            }
            viewPager.setAdapter(viewPagerAdapter);
        }

        // Connect the tab layout with the ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // Set tab icons and titles
        if (tabIconUrls != null && tabTitles != null) {


                // Iterates over titles, not tabs. Each title needs an icon URL at the same index,
                // or get(i) throws.
                for (int i = 0; i < tabTitles.size(); i++) {
                    // Inflated without a parent, so layout params are assigned explicitly below.
                    LinearLayout customTabLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, null);

                    ImageView tabIcon = customTabLayout.findViewById(R.id.tabIcon);
                    TextView tabText = customTabLayout.findViewById(R.id.tabText);

                    // Set layout parameters for the custom TabView
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    customTabLayout.setLayoutParams(layoutParams);

                    int desiredIconSizeInDp = 24; // Desired icon size in density-independent pixels (dp)
                    float scale = getResources().getDisplayMetrics().density;
                    // Converts dp to px, rounded to nearest. Example: density 1.33 gives 24 × 1.33
                    // + 0.5 = 32.42, which becomes 32 px.
                    int desiredIconSizeInPx = (int) (desiredIconSizeInDp * scale + 0.5f);

                    float textSizeInSp = 14.0f;
                    // The single-argument setTextSize takes sp units.
                    tabText.setTextSize(textSizeInSp);

                    // Modify the layout parameters of the tab icon
                    ViewGroup.LayoutParams iconLayoutParams = tabIcon.getLayoutParams();

                    // Check if iconLayoutParams is an instance of ViewGroup.MarginLayoutParams
                    if (iconLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) iconLayoutParams).width = desiredIconSizeInPx;
                        ((ViewGroup.MarginLayoutParams) iconLayoutParams).height = desiredIconSizeInPx;

                    } else {
                        // If iconLayoutParams is not an MarginLayoutParams, create a new LayoutParams instance
                        iconLayoutParams = new ViewGroup.LayoutParams(desiredIconSizeInPx, desiredIconSizeInPx);
                    }
                    tabIcon.setLayoutParams(iconLayoutParams);

                    // Load the image from the URL into the tab icon using an image loading library
                    Glide.with(getContext())
                            .load(tabIconUrls.get(i))
                            .into(tabIcon);


                    tabText.setText(tabTitles.get(i));

                    // Set the custom TabView as the tab's view
                    TabLayout.Tab tab = tabLayout.getTabAt(i);

                    // getTabAt returns null when there are fewer tabs than titles, for example
                    // when no adapter was set.
                    if (tab != null) {
                        tab.setCustomView(customTabLayout);
                    }
                }
            }

        // Registered after the custom views exist, because highlightTab only acts on tabs that
        // have a custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unhighlight the previously selected tab
                highlightTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Called when a tab is reselected.
                // This is usually not needed for highlighting.
            }
        });

        // Initial highlighting
        TabLayout.Tab initialTab = tabLayout.getTabAt(initialTabIndex);
        // setupWithViewPager selects the first tab before the listener is added, so that tab is
        // highlighted here by hand.
        if (initialTab != null) {
            highlightTab(initialTab, true);
        }

        return view;
    }

    /**
     * Keeps the page fragments in a list in insertion order. getPageTitle returns null, so the tab
     * text comes only from the custom views.
     */
    public static class ViewPagerAdapterSticker extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String>     fragmentTitles = new ArrayList<>();

        public ViewPagerAdapterSticker(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position){
            return fragments.get(position);
        }

        @Override
        public int getCount(){
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title){

            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


}
