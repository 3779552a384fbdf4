/*
 * Builds the home screen from a JSON string kept in shared preferences under "jsonStrings", in
 * which each top-level key is a category. The three loader methods each re-read and re-parse that
 * string: one collects the category keys, one the category names in the chosen language, and one
 * the plain values such as icon URLs. onCreate pairs names with URLs by position into HomeData
 * items for a two-column staggered grid, then places the Ai fragment in the frame. onResume
 * relaunches the app and closes this screen unless the remote config has a face-id service.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teldevan.styleme.ai.photos.HomeAdapter;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.HomeData;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.fragments.Ai;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the "AppJson_Pref" file before any loader runs; all three loaders call
     * getString on it, so it must be assigned first.
     */
    public SharedPreferences sharedPreferencesJson;

    /**
     * Names in the selected language, one per language-map entry that matches, in category order.
     */
    public ArrayList<String> categoryNamesArrylist = new ArrayList<>();
    /**
     * Category keys from getCatList, refilled on each onCreate.
     */
    public ArrayList<String> categoryArrylist = new ArrayList<>();

    public ArrayList<String> tabiconUrls = new ArrayList<>();

    /**
     * Built only when the name and URL counts match, so a single missing translation leaves it
     * empty.
     */
    public ArrayList<HomeData> homeData = new ArrayList<>();

    public RecyclerView cat_list_cards_recyler;
    public HomeAdapter homeAdapter;

    public ImageView settings;
    public LinearLayout check_other_styles,style_tutorial_lay_home;

    public Fragment fragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    /**
     * Returns the top-level keys of the stored JSON in iteration order. The list is empty when
     * nothing is stored or the text fails to parse. Each value must be a JSON object. An empty
     * category object is skipped, here and in loadTabIconUrls alike.
     */
    public ArrayList<String> getCatList() {
        String existingJson = sharedPreferencesJson.getString("jsonStrings", "");
        ArrayList<String> keysList = new ArrayList<>();
        if (existingJson != null && existingJson.length() > 0) {
            try {
                JSONObject existingJsonObject = new JSONObject(existingJson);
                JSONObject jsonObjectproperty;
                Iterator<String> keysIter = existingJsonObject.keys();

                while (keysIter.hasNext()) {
                    String key = keysIter.next();
                    jsonObjectproperty = existingJsonObject.getJSONObject(key);
                    Iterator<String> propertiesIter = jsonObjectproperty.keys();
                    if (!propertiesIter.hasNext()) continue;
                    String property1 = propertiesIter.next();

                    keysList.add(key);

                }
            } catch (JSONException e) {
                // Keys added before a failing entry are still returned, so the list can be
                // partial.
                e.printStackTrace();
            }
        }
        return keysList;
    }

    /**
     * Returns the name stored under the chosen language in every object-valued property of every
     * category. For example, with {"c1":{"cats":[],"names":{"en":"A","fr":"B"},"icon":"u1"}} and
     * language "fr", the result is ["B"]. A category with no entry for that language adds nothing.
     */
    public ArrayList<String> loadLocalisedCatNameString(Context context) {
        String existingJson = sharedPreferencesJson.getString("jsonStrings", "");
        ArrayList<String> keysList = new ArrayList<>();
        ArrayList<String> extractedProperties = new ArrayList<>();

        SharedPreferences prefs = context.getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        // Falls back to "en" when no language has been saved in "my_shared_pref".
        String selectedLang = prefs.getString("chosen_language", "en");


        if (existingJson != null && existingJson.length() > 0 && !existingJson.isEmpty()) {
            try {
                JSONObject existingJsonObject = new JSONObject(existingJson);
                Iterator<String> keysIter = existingJsonObject.keys();
                JSONObject jsonObjectproperty;
                JSONObject jsonObjectproperty1;
                String propertyName;
                while (keysIter.hasNext()) {
                    String key = keysIter.next();
                    jsonObjectproperty = existingJsonObject.getJSONObject(key);

                    // Extract properties
                    Iterator<String> propertiesIter = jsonObjectproperty.keys();
                    while (propertiesIter.hasNext()) {
                        String property = propertiesIter.next();
                        // Only object values are treated as language maps; the leading array and
                        // string values such as icon URLs are passed over.
                        if (jsonObjectproperty.get(property) instanceof JSONObject) {

                            jsonObjectproperty1 = jsonObjectproperty.getJSONObject(property);
                            Iterator<String> langKeysIter = jsonObjectproperty1.keys();
                            while (langKeysIter.hasNext()) {
                                String propertyKey = langKeysIter.next();
                                propertyName = jsonObjectproperty1.getString(propertyKey);
                                keysList.add(propertyName);
                                System.out.println(propertyName);
                                System.out.println(keysList);
                                if (jsonObjectproperty.has(property)) {
                                     jsonObjectproperty1 = jsonObjectproperty.getJSONObject(property);
                                    // A name is kept only when its language key equals the saved
                                    // code exactly.
                                    if (propertyKey.equals(selectedLang)){
                                        propertyName = jsonObjectproperty1.getString(selectedLang);
                                        extractedProperties.add(propertyName);
                                        System.out.println(propertyName);
                                        System.out.println(propertyName);
                                    }
                                }
                            }

                        }
                    }

                }
                System.out.println("Acme Labs " + extractedProperties);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extractedProperties;
    }

    /**
     * Returns, for each non-empty category, every value other than the first property that is not
     * a JSON object. With {"cats":[],"names":{...},"icon":"u1"} this adds only "u1", so a category
     * with two such string values yields two entries and shifts the pairing in onCreate.
     */
    public ArrayList<String> loadTabIconUrls() {
        String existingJson = sharedPreferencesJson.getString("jsonStrings", "");
        ArrayList<String> keysList = new ArrayList<>();
        ArrayList<String> otherProperties = new ArrayList<>();
        if (existingJson != null && existingJson.length() > 0 && !existingJson.isEmpty()) {
            try {
                JSONObject existingJsonObject = new JSONObject(existingJson);
                JSONObject jsonObjectproperty;
                Iterator<String> keysIter = existingJsonObject.keys();

                while (keysIter.hasNext()) {
                    String key = keysIter.next();
                    jsonObjectproperty = existingJsonObject.getJSONObject(key);
                    Iterator<String> propertiesIter = jsonObjectproperty.keys();
                    if (!propertiesIter.hasNext()) continue;
                    String property1 = propertiesIter.next();

                    keysList.add(key);


                    // The first key must hold the categories array
                    jsonObjectproperty.getJSONArray(property1);
                    ArrayList<String> categories = new ArrayList<>();
                    System.out.println("Categories: " + categories);

                    // Extract other properties
                    Iterator<String> keysIterator = jsonObjectproperty.keys();
                    while (keysIterator.hasNext()) {
                        String property = keysIterator.next();
                        // The first property is skipped by name, and language maps are skipped by
                        // type.
                        if (!property.equals(property1) && !(jsonObjectproperty.get(property) instanceof JSONObject)) {
                            otherProperties.add(jsonObjectproperty.getString(property));
                            System.out.println(property + ": " + jsonObjectproperty.getString(property));
                        }
                    }
                }
                System.out.println("Other Properties: " + otherProperties);
            } catch (JSONException e) {
                // A category whose first value is not an array throws here, so the categories
                // after it are dropped while the URLs gathered so far are returned.
                e.printStackTrace();
            }
        }
        return otherProperties;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        cat_list_cards_recyler = findViewById(R.id.cat_list_cards_recyler);
        settings = findViewById(R.id.settings);
        check_other_styles = findViewById(R.id.check_other_styles_home);
        style_tutorial_lay_home = findViewById(R.id.style_tutorial_lay_home);

        // Must come before the loaders below, because each of them reads this preferences object.
        sharedPreferencesJson = getSharedPreferences("AppJson_Pref", MODE_PRIVATE);


        // The lists are cleared before refilling so that entries are not duplicated.
        categoryNamesArrylist.clear();
        categoryArrylist.clear();
        categoryArrylist.addAll(getCatList());
        categoryNamesArrylist.addAll(loadLocalisedCatNameString(this));
        tabiconUrls.clear();
        tabiconUrls.addAll(loadTabIconUrls());

        // Names and URLs have no shared key and are matched only by index. Equal, non-zero counts
        // are the sole guard that index i of each list belongs to the same category.
        if(categoryNamesArrylist!=null &&  tabiconUrls!=null && categoryNamesArrylist.size()>0 && tabiconUrls.size()>0 &&
        categoryNamesArrylist.size()==tabiconUrls.size()){

            for(int i=0;i<categoryNamesArrylist.size();i++){
                homeData.add(new HomeData(tabiconUrls.get(i),categoryNamesArrylist.get(i)));
            }

        }

        // With no data the adapter and layout manager are never set, and the grid stays blank.
        if(homeData!=null && homeData.size()>0){
            homeAdapter = new HomeAdapter(this,homeData);
            // Two columns in vertical scroll, so cards of different heights pack into a staggered
            // layout.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            cat_list_cards_recyler.setLayoutManager(staggeredGridLayoutManager);
            cat_list_cards_recyler.setAdapter(homeAdapter);
        }


        fragment = new Ai();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace puts a fresh Ai fragment in the frame each time onCreate runs.
        fragmentTransaction.replace(R.id.frameLayout_Frag_home, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays open only when the remote config is loaded and reports a face-id
        // service. Every other case restarts the app from its launch activity.
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
                return;
            }
            Intent i = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            // With no launch intent, nothing is started and this screen remains open.
            if (i == null) {
                return;
            }
            // CLEAR_TOP with NEW_TASK brings the launch activity to the front and removes the
            // activities above it, and finish then closes this one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            this.finish();
        } else {

            Intent i = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            if (i == null) {
                return;
            }
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            this.finish();
        }
    }
}
