/*
 * Decides what a tap on a background cell does for a non-premium user: a pro item opens
 * PremiumScreen, a watch-ad item shows a rewarded ad or opens TryStyle, and other items may first
 * show an interstitial. Premium users, and items past every gate, get the background applied at
 * once through loadBackground. The interstitial is paced by clickCount, mirrored in
 * CommonMethods.INSTANCE.count, against a remote config threshold.
 */
package com.teldevan.styleme.ai.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.TryStyle;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

class ItemClickListener implements View.OnClickListener {
    /**
     * Index into dataList, already shifted past the header slot by onBindViewHolder.
     */
    public final int position;
    public final BackGroundChangeAdapter adapter;
    public final String url;

    public ItemClickListener(BackGroundChangeAdapter adapter, int position, String url) {
        this.adapter = adapter;
        this.position = position;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The item's fields are read again at click time, by the index captured at bind.
        String user_type = adapter.dataList.get(position).getUser_type();
        String tag = adapter.dataList.get(position).getTag();
        String watch_ad = adapter.dataList.get(position).getWatch_ad();
        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium) {
            if (user_type != null) {
                // Pro wins over watch-ad here: the premium screen opens and no background is
                // applied.
                if (user_type.equals("pro")) {
                    if (CommonMethods.INSTANCE != null) {
                        CommonMethods.INSTANCE.selectedImageUrl = url;
                    }
                    Intent premiumIntent = new Intent(v.getContext(), PremiumScreen.class);
                    premiumIntent.putExtra("from", "backgroundChanger");
                    premiumIntent.putExtra("pro_from","backgroundChanger");
                    premiumIntent.putExtra("selected_image_url",url);
                    premiumIntent.putExtra("selected_image_url_Filter", url);
                    v.getContext().startActivity(premiumIntent);
                    return;
                }
            }
            if (watch_ad != null) {
                if (watch_ad.equals("watch_ad")) {
                    // With no MainActivity instance the tap ends here with nothing applied.
                    if(MainActivity.mainActivity!=null) {
                        RewardedAd rewardedAd=MainActivity.rewardedAdloaded;
                        String itemUrl = adapter.dataList.get(position).getUrl();
                        // A preloaded rewarded ad is shown and RewardEarnedListener handles
                        // applying the background; without one, a new ad is requested and TryStyle
                        // opens with the item url instead.
                        if (rewardedAd != null) {
                            rewardedAd.show((Activity) adapter.context, new RewardEarnedListener(adapter, rewardedAd,itemUrl));
                        } else {
                            if(MainActivity.mainActivity!=null){
                                MainActivity.mainActivity.loadAndStoreTheRewardAd();
                            }
                            intent = new Intent(adapter.context, TryStyle.class);
                            intent.putExtra("selected_image_url", itemUrl);
                            intent.putExtra("selected_image_url_Filter", itemUrl);
                            ((Activity) adapter.context).startActivity(intent);
                        }
                    }

                    return;
                }
            }
            if(RemoteConfigValues.getOurRemote()!=null) {
                if (RemoteConfigValues.getOurRemote().isShowInterstitialOnApplyBgFlag()) {
                    // Example with a threshold of 3: taps seeing counts 0, 1 and 2 raise it to 1,
                    // 2 and 3 and apply the background directly; the fourth tap sees 3, resets to
                    // 0 and requests an ad.
                    if (adapter.clickCount >= RemoteConfigValues.getOurRemote().getShowAdonBGApplyCount()) {
                        final Context context = adapter.context;
                        if (adapter.progressDialog != null) {
                            adapter.progressDialog.setMessage(context.getString(R.string.loadingad));
                            adapter.progressDialog.setCancelable(false);
                            // The context is cast to Activity, and the dialog is shown only while
                            // that Activity is not finishing.
                            if (!((Activity) context).isFinishing()) {
                                if (adapter.progressDialog != null) {
                                    adapter.progressDialog.show();
                                }
                            }
                        }
                        // Both counters reset so the next cycle starts from zero and
                        // onBindViewHolder cannot pull the old count back.
                        adapter.clickCount = 0;
                        if (CommonMethods.INSTANCE != null) {
                            CommonMethods.INSTANCE.count = 0;
                        }
                        if (adapter.analytics != null) {
                            adapter.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_bgchange_requested");
                            adapter.analytics.logEvent("interstitial_bgchange_requested", adapter.analyticsParams);
                        }
                        // The tapped url travels in InterstitialLoadCallback so the ad callbacks
                        // can apply it after the ad.
                        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getStyleSelectionInterstitialAdId() != null)
                            InterstitialAd.load(context, RemoteConfigValues.getOurRemote().getStyleSelectionInterstitialAdId(), (new AdRequest.Builder()).build(), new InterstitialLoadCallback(adapter, context, url));
                        else {
                            // Without an ad id no ad comes, so the background is applied at once.
                            if (adapter.progressDialog != null)
                                adapter.progressDialog.dismiss();
                            adapter.loadBackground(url);
                        }
                        // Otherwise the ad callbacks apply the background
                        return;
                    } else {
                        // Mirrored into the shared count, which onBindViewHolder copies back into
                        // clickCount whenever it is 1 or more.
                        if (CommonMethods.INSTANCE != null) {
                            adapter.clickCount++;
                            CommonMethods.INSTANCE.count = adapter.clickCount;
                        }
                    }
                }
            }
        }
        // If neither condition is met, call loadBackground()
        adapter.loadBackground(adapter.dataList.get(position).getUrl());
    }
}
