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
 * Runs when the user earns the reward. The content callback is installed only then, so the
 * background is applied when the ad closes.
 */
class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final BackGroundChangeAdapter adapter;
    public final RewardedAd rewardedAd;
    public final String url;

    public RewardEarnedListener(BackGroundChangeAdapter adapter, RewardedAd rewardedAd, String url) {
        this.adapter = adapter;
        this.rewardedAd = rewardedAd;
        this.url = url;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
        // Because this is installed only after the reward is earned, closing the ad without
        // earning it applies nothing from here.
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
                adapter.loadBackground(url);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Intent intent = new Intent(adapter.context, TryStyle.class);
                intent.putExtra("selected_image_url", url);
                intent.putExtra("selected_image_url_Filter", url);
                // A show failure still applies the background once the reward has been earned.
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
}
