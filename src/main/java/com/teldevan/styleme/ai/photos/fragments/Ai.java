/*
 * Builds a tabbed category screen from the JSON string stored under "jsonStrings" in the
 * "AppJson_Pref" preferences. onCreateView parses that same string three times into lists that
 * must line up by index: pageKeys (one ViewPager page each, a CommonFragment built from the key),
 * tabTitles (localized labels) and tabIconUrls (icon URLs). After the pager is attached to the
 * TabLayout, each tab gets a custom view with an icon and a title. A listener then swaps a
 * highlight background onto the selected tab's custom view. The starting tab comes from the host
 * activity's intent extra "catOptedPosition".
 */
package com.teldevan.styleme.ai.photos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Ai extends Fragment {


    /**
     * Index of the tab to open first, read from the activity intent in onCreateView; it drives
     * setCurrentItem, the initial tab selection and the delayed scroll.
     */
    public int selectedPosition;
    public static final int defaultIndex = 0;
    public TabLayout tabLayout;

    public SharedPreferences prefs;

    public ViewPager viewPager;

    /**
     * Index i of tabTitles, pageKeys and tabIconUrls describes the i-th category of the stored
     * JSON, so the three parsers must keep the same category order and skip the same categories.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    public ArrayList<String> pageKeys = new ArrayList<>();

    public ArrayList<Integer> tabIds = new ArrayList<>();
    public ArrayList<String> tabIconUrls = new ArrayList<>();

    public Ai() {
    }
    /**
     * Pager adapter over a list the caller fills before setAdapter; the page count and each page
     * come straight from fragments, so pages must be added before the adapter is attached.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        private ArrayList<String> tabLabels = new ArrayList<>();

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A null title leaves each tab that setupWithViewPager creates without text; the
            // visible label comes from the custom view set later in onCreateView.
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ai, container, false);

        // If the key is absent, the default "" makes every parser return an empty list, so no
        // adapter is set and no custom tabs are built.
        prefs = getActivity().getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);

        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);

        // The lists are fields that outlive the view, and onCreateView can run again on the same
        // instance, so they are cleared before refilling to avoid duplicate entries.
        tabTitles.clear();
        pageKeys.clear();

        // All three lists come from the same string: for
        // {"hair":{"items":[...],"name":{"en":"Hair"},"icon":"u1"}} they become pageKeys ["hair"],
        // tabTitles ["Hair"] and tabIconUrls ["u1"].
        pageKeys.addAll(parseJson(prefs.getString("jsonStrings", "")));
        tabTitles.addAll(parseJson_webData(getContext(), prefs.getString("jsonStrings", "")));
        tabIds.clear();
        tabIconUrls.clear();
        tabIconUrls.addAll(FetchDataCategories(prefs.getString("jsonStrings", "")));

        // Defaults to 0, the first tab, when the intent carries no such extra.
        selectedPosition = getActivity().getIntent().getIntExtra("catOptedPosition", 0);

        if (pageKeys != null && pageKeys.size() > 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

            for (int i = 0; i < pageKeys.size(); i++) {

                // Pages are added in pageKeys order, so page i, and the tab that
                // setupWithViewPager makes for it, belongs to pageKeys[i].
                Fragment fragment = new CommonFragment(pageKeys.get(i));

                String tabLabel = pageKeys.get(i);
                adapter.fragments.add(fragment);
            }
            viewPager.setAdapter(adapter);
        }
        // Set before setupWithViewPager, which selects the tab matching the pager's current item,
        // so the strip and the pager start on the same category.
        viewPager.setCurrentItem(selectedPosition);

        if (tabLayout != null)
            tabLayout.setupWithViewPager(viewPager); // Attach your viewPager to the TabLayout

        if (tabLayout != null) {
            if (tabIconUrls != null && tabTitles != null) {
                // Iterates over titles, not pages: tabIconUrls.get(position) needs at least as
                // many icon entries as titles. A title with no matching tab gets no custom view,
                // because getTabAt returns null there.
                for (int position = 0; position < tabTitles.size(); position++) {
                    // Inflated without a parent, so it carries no layout params of its own; they
                    // are set just below.
                    LinearLayout tabLayoutMain = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, null);
                    ImageView tabIcon = tabLayoutMain.findViewById(R.id.tabIcon);
                    TextView tabText = tabLayoutMain.findViewById(R.id.tabText);

                    ViewGroup.LayoutParams tabParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tabLayoutMain.setLayoutParams(tabParams);

                    // Calculate desired width and height in pixels based on your requirement
                    int sizeInPixels = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);

                    // sizeInPixels is 40 dp rounded to the nearest pixel: at density 2.0 it is
                    // 80.5, cast to 80. Margin params from the icon's parent layout are resized in
                    // place so their margins survive; any other params are replaced by plain ones
                    // of that size.
                    ViewGroup.LayoutParams params = tabIcon.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                        marginParams.width = sizeInPixels;
                        marginParams.height = sizeInPixels;
                    } else {
                        params = new ViewGroup.LayoutParams(sizeInPixels, sizeInPixels);
                    }

                    tabIcon.setLayoutParams(params);
                    // Glide loads the image asynchronously and fills the view later; an entry can
                    // be null for a category without an icon.
                    Glide.with(getContext())
                            .load(tabIconUrls.get(position))
                            .into(tabIcon);

                    tabText.setText(tabTitles.get(position));
                    // Tabs only exist after setupWithViewPager above, so this loop must stay after
                    // that call.
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.setCustomView(tabLayoutMain); // Set the custom tab view
                        TabLayout.TabView tabView = tab.view;
                        if (tabView != null) {
                            // setCustomView already refreshed the tab's content; this re-measures it.
                            tabView.requestLayout();
                        }
                    }
                }
            }
        }

        if (tabLayout != null) {

            // Registered after the custom views are in place, because highlightTab only changes a
            // tab's custom view.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Custom action when a tab is selected
                    highlightTab(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Custom action when a tab is unselected
                    highlightTab(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // When setupWithViewPager has already selected this tab, select() reports a
            // reselection, which the listener ignores, so the highlightTab call below applies the
            // first highlight.
            TabLayout.Tab tab = tabLayout.getTabAt(selectedPosition);
            if (tab != null)
                tab.select();

            // Scrolling is posted 200 ms later on this thread's looper, after the tabs have been
            // laid out and measured; the two true flags also update the selected tab view and the
            // indicator.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(selectedPosition, 0, true, true);
                }
            }, 200);

            if (tab != null)
                highlightTab(tab, true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gives the tab's custom view the highlight drawable when selected and clears its background
     * otherwise; a tab without a custom view is left unchanged. requireContext() needs the
     * fragment to be attached when a tab event fires.
     */
    public final void highlightTab(TabLayout.Tab tab, boolean isSelected) {
        // Apply highlighting to the entire tab view
        View tabView = tab.getCustomView();
        if (tabView != null) {
            tabView.setBackground(isSelected ? ContextCompat.getDrawable(requireContext(), R.drawable.tab_highlight_color) : null);
        }
    }

    // Collects the top-level category keys of the stored JSON.
    private ArrayList<String> parseJson(String json) {
        // Example: {"a":{"x":1},"b":{}} yields ["a"]; a string that is not a JSON object is caught
        // and gives an empty list.
        ArrayList<String> keys = new ArrayList<>();
        if (json != null && json.length() > 0) {
            try {
                JSONObject root = new JSONObject(json);
                Iterator<String> iterator = root.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each category value must be a JSON object. A non-object value throws
                    // JSONException, which ends the loop and returns the keys gathered so far. An
                    // empty object gets no page, as it gives no title or icon either.
                    if (root.getJSONObject(key).keys().hasNext())
                        keys.add(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return keys;
    }

    // Collects each category's title in the language chosen by the user.
    private ArrayList<String> parseJson_webData(Context context, String json) {
        ArrayList<String> allNames = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The language comes from a separate preferences file and is "en" when none was chosen.
        String language = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getString("chosen_language", "en");
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject root = new JSONObject(json);
                Iterator<String> iterator = root.keys();
                // A title is added for each nested object in the category: its name in the chosen
                // language, or its English one when that language is missing. Index alignment with
                // pageKeys therefore needs exactly one such object per category.
                while (iterator.hasNext()) {
                    // Example: {"items":[...],"name":{"en":"Hair","fr":"Cheveux"}} with language
                    // "fr" skips the array and adds "Cheveux"; with "de" nothing matches in the
                    // loop, so the fallback adds "Hair".
                    JSONObject category = root.getJSONObject(iterator.next());
                    Iterator<String> fields = category.keys();
                    while (fields.hasNext()) {
                        String field = fields.next();
                        if (category.get(field) instanceof JSONObject) {
                            JSONObject names = category.getJSONObject(field);
                            Iterator<String> languages = names.keys();
                            while (languages.hasNext()) {
                                String lang = languages.next();
                                String name = names.getString(lang);
                                allNames.add(name);
                                System.out.println(name);
                                System.out.println(allNames);
                                if (category.has(field)) {
                                    JSONObject localized = category.getJSONObject(field);
                                    if (lang.equals(language)) {
                                        String title = localized.getString(language);
                                        titles.add(title);
                                        System.out.println(title);
                                        System.out.println(title);
                                    }
                                }
                            }
                            // optString returns "" when "en" is missing too, so the category still
                            // gets a title entry and later titles keep their positions.
                            if (!names.has(language))
                                titles.add(names.optString("en"));
                        }
                    }
                }
                System.out.println("Sample Studio " + titles);
            } catch (Exception e) {
                // Any failure, such as a category that is not an object, ends parsing with the
                // titles gathered so far; tabs past that point then get no custom view.
                e.printStackTrace();
            }
        }
        return titles;
    }

    // Collects each category's plain string properties (the tab icon URLs),
    // skipping the first key and nested objects.
    private ArrayList<String> FetchDataCategories(String json) {
        // categoryKeys counts the non-empty categories seen so far; comparing its size with
        // otherProperties shows whether the current category added an icon.
        ArrayList<String> categoryKeys = new ArrayList<>();
        ArrayList<String> otherProperties = new ArrayList<>();
        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject root = new JSONObject(json);
                Iterator<String> iterator = root.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject category = root.getJSONObject(key);
                    // An empty category has no page (see parseJson), so it gets no icon.
                    if (category.length() == 0)
                        continue;
                    // The first key of each category is expected to map to a JSON array; a
                    // category where it does not still gets its icon.
                    String firstKey = category.keys().next();
                    categoryKeys.add(key);
                    category.optJSONArray(firstKey);
                    ArrayList<String> categories = new ArrayList<>();
                    System.out.println("Categories: " + categories);
                    Iterator<String> properties = category.keys();
                    while (properties.hasNext()) {
                        String property = properties.next();
                        // For {"items":[...],"name":{"en":"Hair"},"icon":"u1"}, firstKey is
                        // "items" and "name" is an object, so only "u1" is added. Each category
                        // must hold exactly one such plain value, since a second one shifts every
                        // later icon onto the wrong tab.
                        if (!property.equals(firstKey) && !(category.get(property) instanceof JSONObject)) {
                            otherProperties.add(category.getString(property));
                            System.out.println(property + ": " + category.getString(property));
                        }
                    }
                    // A category without one gets a null icon, so later icons stay on their tabs.
                    if (otherProperties.size() < categoryKeys.size())
                        otherProperties.add(null);
                }
                // For categories with icons u1, none and u3, the result is [u1, null, u3].
                System.out.println("Other Properties: " + otherProperties);
            } catch (JSONException e) {
                // A category that is not an object stops parsing here, keeping the icons gathered
                // so far.
                e.printStackTrace();
            }
        }
        return otherProperties;
    }
}
