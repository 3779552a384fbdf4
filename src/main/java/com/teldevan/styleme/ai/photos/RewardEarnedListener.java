package com.teldevan.styleme.ai.photos;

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
 * Installs the content callback on the ad when made, before the ad shows, and records the reward
 * when the user earns it. The background is applied when the ad closes after the reward is earned,
 * or when the ad fails to show.
 */
class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final BackGroundChangeAdapter adapter;
    public final RewardedAd rewardedAd;
    public final String url;
    private boolean earned;

    public RewardEarnedListener(BackGroundChangeAdapter adapter, RewardedAd rewardedAd, String url) {
        this.adapter = adapter;
        this.rewardedAd = rewardedAd;
        this.url = url;
        // Installed before the caller shows the ad with this listener, so every dismissal is seen.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                if(MainActivity.mainActivity!=null){
                    // Clears the shared ad so it is not shown again, then preloads the next one.
                    MainActivity.rewardedAdloaded=null;
                    MainActivity.mainActivity.loadAndStoreTheRewardAd();
                }
                // Closing the ad without earning the reward applies nothing.
                if (earned) {
                    adapter.loadBackground(url);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Intent intent = new Intent(adapter.context, TryStyle.class);
                intent.putExtra("selected_image_url", url);
                intent.putExtra("selected_image_url_Filter", url);
                // A show failure still applies the background.
                adapter.loadBackground(url);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
            }

            @Override
            public void onAdImpression() {
            }
        });
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
        earned = true;
    }
}
