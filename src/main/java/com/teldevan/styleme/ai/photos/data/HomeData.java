package com.teldevan.styleme.ai.photos.data;

/**
 * One card of the home category grid: the category icon URL and its name in the chosen language.
 */
public class HomeData {

    public String iconUrl;
    public String catName;

    public HomeData(String iconUrl, String catName) {
        this.iconUrl = iconUrl;
        this.catName = catName;
    }
}
