package com.teldevan.styleme.ai.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.TryStyle;

/**
 * Opens TryStyle for url once the ad closes after a reward is earned, or fails to show. The
 * callback is attached when this is made, before the ad shows, so closing the ad early clears it
 * but opens nothing. Requires context to be an Activity.
 */
class ProImageAdapterViewRewardListener implements OnUserEarnedRewardListener {
    private final Context context;
    private final RewardedAd rewardedAdloaded;
    private final String url;
    private boolean earned;

    ProImageAdapterViewRewardListener(Context context, RewardedAd rewardedAdloaded, String url) {
        this.context = context;
        this.rewardedAdloaded = rewardedAdloaded;
        this.url = url;
        // Replaces any full-screen callback already set on this shared ad, before the caller shows it.
        rewardedAdloaded.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The shown ad is used up, so load the next one
                MainActivity mainActivity = MainActivity.mainActivity;
                if (mainActivity != null) {
                    // Cleared only while MainActivity exists, so the used ad is not shown again.
                    MainActivity.rewardedAdloaded = null;
                    mainActivity.loadAndStoreTheRewardAd();
                }
                if (earned) {
                    Intent intent = new Intent(context, TryStyle.class);
                    intent.putExtra("selected_image_url", url);
                    intent.putExtra("selected_image_url_Filter", url);
                    ((Activity) context).startActivity(intent);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Opens TryStyle even if the ad could not be shown.
                Intent intent = new Intent(context, TryStyle.class);
                intent.putExtra("selected_image_url", url);
                intent.putExtra("selected_image_url_Filter", url);
                ((Activity) context).startActivity(intent);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Do nothing
            }

            @Override
            public void onAdClicked() {
                // Do nothing
            }

            @Override
            public void onAdImpression() {
                // Do nothing
            }
        });
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        rewardItem.getAmount();
        rewardItem.getType();
        earned = true;
    }
}
