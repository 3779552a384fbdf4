package com.teldevan.styleme.ai.photos.data;

/**
 * One entry of a style or background category, as parseDataModels reads it from the JSON:
 * {"tag", "user_type", "content", "watch_ad", "url"}. Values are kept exactly as given.
 */
public class DataModel {

    public String tag;
    public String user_type;
    public String content;
    public String watch_ad;
    public String url;

    public DataModel(String tag, String user_type, String content, String watch_ad, String url) {
        this.tag = tag;
        this.user_type = user_type;
        this.content = content;
        this.watch_ad = watch_ad;
        this.url = url;
    }

    // "new" shows the new badge.
    public String getTag() {
        return tag;
    }

    // "pro" marks a premium-only item.
    public String getUser_type() {
        return user_type;
    }

    // "watch_ad" marks an item unlocked by a rewarded ad.
    public String getWatch_ad() {
        return watch_ad;
    }

    // The image of the item, also the style path sent to the image server.
    public String getUrl() {
        return url;
    }
}
