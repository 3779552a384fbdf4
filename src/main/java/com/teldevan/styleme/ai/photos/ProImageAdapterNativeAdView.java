/*
 * Shows style images in a RecyclerView, mixed with premium banner rows and native ad rows that sit
 * in the same list as plain String and Integer placeholders. getItemViewType turns each item into
 * a row type using the shared CommonMethods.INSTANCE premium flag and the remote config IAP flag.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it: Glide images and
 * badges for DataModel rows, a preloaded or freshly loaded native ad for ad rows, and a
 * PremiumScreen link for the banner. Taps on image rows go to PremiumScreen, to the rewarded ad
 * held in MainActivity's static fields, or straight to TryStyle. The context is cast to Activity
 * throughout.
 */
package com.teldevan.styleme.ai.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.TryStyle;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter over a mixed list where the item's class picks the row. A String becomes the premium
 * banner (type 1) only when the user is not premium and the IAP flag is on. An Integer becomes a
 * native ad row (type 101) whenever the user is not premium. Every other item is an image row
 * (type 0). All items are image rows when the user is premium or CommonMethods.INSTANCE is null.
 */
public class ProImageAdapterNativeAdView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, so placeholders and DataModel items are
     * added or removed through that same list.
     */
    public ArrayList<Object> items;
    /**
     * Cast to Activity for runOnUiThread, for showing the rewarded ad and for starting TryStyle
     * from ad callbacks, so it must be an Activity.
     */
    public Context context;

    /**
     * Takes a raw ArrayList and assigns it to the ArrayList<Object> field without any check;
     * getItemViewType and onBindViewHolder only use instanceof, so any element type is accepted.
     */
    public ProImageAdapterNativeAdView(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Example for a non-premium user with the IAP flag on: ["pro", 7, dataModel] gives types 1,
     * 101 and 0. With the flag off or no remote config the same list gives 0, 101 and 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        CommonMethods instance = CommonMethods.INSTANCE;
        // For a premium user or a null INSTANCE both placeholder kinds drop to type 0, and
        // onBindViewHolder then hides them because they are not DataModel.
        if (instance != null && !instance.premium) {
            if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) {
                if (item instanceof String) {
                    return 1;
                } else if (item instanceof Integer) {
                    return 101;
                }
            } else {
                if (item instanceof Integer) {
                    return 101;
                }
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is always one of the values getItemViewType returns: 0, 1 or 101.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.recycler_pro, parent, false);
                return new PremiumViewHolder(view);
            case 101:
                view = inflater.inflate(R.layout.recyler_ad_unified, parent, false);
                return new NativeAdViewHolder(view);
            // Any value other than 1 or 101 gets the image layout and an ImageViewHolder, which
            // the type-0 branch of onBindViewHolder casts to.
            case 0:
            default:
                view = inflater.inflate(R.layout.background_adapter, parent, false);
                return new ImageViewHolder(view);
        }
    }

    /**
     * Routes by type: 0 binds an image row and its click routing, 101 binds a native ad, and
     * anything else, in practice 1, becomes the premium banner.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Re-derives the type from the current item and global state with the same rules as
        // getItemViewType, so each branch casts the holder to the class made for that type.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            Object item = items.get(position);
            // Type 0 items that are not DataModel get no image and no click listener; their row,
            // which may be a recycled one, is left blank.
            holder.itemView.setVisibility(item instanceof DataModel ? View.VISIBLE : View.INVISIBLE);
            if (item instanceof DataModel) {
                DataModel dataModel = (DataModel) item;
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // The url is captured here and reused by the Glide load and by every click path
                // below.
                String url = dataModel.getUrl();
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Two separate loads: the style image into imageView and the loading
                        // animation into loadingGif.
                        Glide.with(imageHolder.itemView.getContext()).load(url).into(imageHolder.imageView);
                        Glide.with(imageHolder.itemView.getContext()).load(R.drawable.processing_image_loading).into(imageHolder.loadingGif);
                    }
                });
                // These values drive only the badges; the click listener reads them from dataModel
                // again when it runs.
                String user_type = dataModel.getUser_type();
                String tag = dataModel.getTag();
                String watch_ad = dataModel.getWatch_ad();

                CommonMethods instance = CommonMethods.INSTANCE;
                // The pro and watch-ad badges are set only for non-premium users, while the
                // new-tag check below runs for everyone.
                if (instance != null && !instance.premium) {
                    // Check if the item is pro
                    if (user_type != null) {
                        // A null user_type skips this block, leaving tagImage as the layout or an
                        // earlier binding of this holder left it.
                        if (user_type.equals("pro")) {
                            imageHolder.tagImage.setVisibility(View.VISIBLE);
                            imageHolder.watchAdTag.setVisibility(View.GONE);
                            imageHolder.newTagImage.setVisibility(View.GONE);
                        } else {
                            imageHolder.tagImage.setVisibility(View.GONE);
                        }
                    }

                    // Check if the item is unlocked by watching an ad
                    if (watch_ad != null) {
                        // This runs after the pro check, so watch_ad hides a pro badge set just
                        // above.
                        if (watch_ad.equals("watch_ad")) {
                            imageHolder.tagImage.setVisibility(View.GONE);
                            imageHolder.newTagImage.setVisibility(View.GONE);
                            imageHolder.watchAdTag.setVisibility(View.VISIBLE);
                        } else {
                            imageHolder.watchAdTag.setVisibility(View.GONE);
                        }
                    }
                }

                // Check if the image is new
                if (tag != null) {
                    // This runs last and hides the other two badges. Example: user_type "pro",
                    // watch_ad "watch_ad", tag "new" ends with only newTagImage visible.
                    if (tag.equals("new")) {
                        imageHolder.newTagImage.setVisibility(View.VISIBLE);
                        imageHolder.watchAdTag.setVisibility(View.GONE);
                        imageHolder.tagImage.setVisibility(View.GONE);
                    } else {
                        imageHolder.newTagImage.setVisibility(View.GONE);
                    }
                }

                // A new listener is set on each bind and replaces the one from the holder's
                // previous item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userType = dataModel.getUser_type();
                        String tag = dataModel.getTag();
                        String watchAd = dataModel.getWatch_ad();
                        CommonMethods commonMethods = CommonMethods.INSTANCE;
                        // A premium user, or a null INSTANCE, skips all gating and goes to the
                        // outer else branch, straight to TryStyle.
                        if (commonMethods != null && !commonMethods.premium) {
                            if (userType != null && userType.equals("pro")) {
                                if (commonMethods != null) {
                                    // Records the tapped url in the shared CommonMethods instance
                                    // as well as in the intent extras.
                                    commonMethods.selectedImageUrl = url;
                                }

                                Intent intent = new Intent(v.getContext(), PremiumScreen.class);
                                intent.putExtra("from", "AdapterClass");
                                intent.putExtra("pro_from", "AdapterClass");
                                intent.putExtra("selected_image_url", url);
                                intent.putExtra("selected_image_url_Filter", url);
                                v.getContext().startActivity(intent);
                                // Returning here skips the slide transition at the end of onClick,
                                // as the watch-ad path also does.
                                return;
                            } else {
                                String watchAdValue = dataModel.getWatch_ad();
                                if (watchAdValue != null && watchAdValue.equals("watch_ad")) {
                                    // When MainActivity.mainActivity is null this branch opens
                                    // nothing, and the tap only returns.
                                    if (MainActivity.mainActivity != null) {
                                        // The rewarded ad comes from MainActivity's static field,
                                        // so every adapter shares the same loaded ad.
                                        RewardedAd rewardedAdloaded = MainActivity.rewardedAdloaded;
                                        if (rewardedAdloaded != null) {
                                            // Set the full-screen callback before showing the rewarded ad; after a dismissal TryStyle
                                            // opens only once the reward is earned
                                            final boolean[] earned = {false};
                                            // earned is a one-element array because the anonymous
                                            // reward listener can only capture effectively final
                                            // locals; it sets the flag that the dismissal callback
                                            // reads.
                                            rewardedAdloaded.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MainActivity mainActivity = MainActivity.mainActivity;
                                                    if (mainActivity != null) {
                                                        // Clears the shared ad before requesting a new one
                                                        // so the used ad is not shown again; both steps are
                                                        // skipped when mainActivity is null.
                                                        MainActivity.rewardedAdloaded = null;
                                                        mainActivity.loadAndStoreTheRewardAd();
                                                    }

                                                    // Closing the ad before the reward is granted leaves
                                                    // earned false, so nothing opens.
                                                    if (earned[0]) {
                                                        Intent intent = new Intent(context, TryStyle.class);
                                                        intent.putExtra("selected_image_url", url);
                                                        intent.putExtra("selected_image_url_Filter", url);
                                                        ((Activity) context).startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // If the ad cannot be shown, TryStyle still opens
                                                    // with the url, with no reward needed.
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
                                            // Called after setFullScreenContentCallback so the
                                            // callback is in place when the ad appears.
                                            rewardedAdloaded.show((Activity) context, new OnUserEarnedRewardListener() {
                                                @Override
                                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                                    rewardItem.getAmount();
                                                    rewardItem.getType();
                                                    // Reward listener and dismissal callback run
                                                    // separately, and only this flag links them.
                                                    earned[0] = true;
                                                }
                                            });
                                        } else {
                                            // If the rewarded ad is null, reload it and start the TryStyle activity
                                            MainActivity mainActivity = MainActivity.mainActivity;
                                            // No ad is ready: ask MainActivity to load one for
                                            // next time, then open TryStyle at once without an ad.
                                            if (mainActivity != null) {
                                                mainActivity.loadAndStoreTheRewardAd();
                                            }

                                            Intent intent = new Intent(context, TryStyle.class);
                                            intent.putExtra("selected_image_url", url);
                                            intent.putExtra("selected_image_url_Filter", url);
                                            ((Activity) context).startActivity(intent);
                                        }
                                    }
                                    // Also returns, even when mainActivity was null and nothing
                                    // opened, so no transition runs.
                                    return;
                                } else {
                                    // Free item: open TryStyle directly
                                    Intent intent = new Intent(v.getContext(), TryStyle.class);
                                    intent.putExtra("selected_image_url", url);
                                    intent.putExtra("selected_image_url_Filter", url);
                                    v.getContext().startActivity(intent);
                                    // Finishing Save after starting TryStyle takes Save off the
                                    // back stack.
                                    if (v.getContext() instanceof Save) {
                                        ((Save) v.getContext()).finish();
                                    }
                                }
                            }
                        } else {
                            // Premium path: TryStyle opens directly and the code falls through to
                            // the slide transition.
                            Intent intent = new Intent(v.getContext(), TryStyle.class);
                            intent.putExtra("selected_image_url", url);
                            intent.putExtra("selected_image_url_Filter", url);
                            v.getContext().startActivity(intent);
                            if (v.getContext() instanceof Save) {
                                ((Save) v.getContext()).finish();
                            }
                        }
                        ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
            }
        } else if (viewType == 101) {
            // Ad rows always come from onCreateViewHolder's type 101 case, so this cast matches.
            NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
            // The first preloaded native ad is always used, index 0, so every ad row binds that
            // same ad, each into its own ad view.
            if(MainActivity.getInstance() != null && MainActivity.getInstance().mNativeAds != null && MainActivity.getInstance().mNativeAds.size() > 0)
            {
                NativeAd ad = MainActivity.getInstance().mNativeAds.get(0);
                // Fills the row's unified view from the preloaded ad, with no network request.
                CommonMethods.populateNativeAdView(ad, viewHolder.itemView.findViewById(R.id.unified));
            }
            else
            {
                // With no preloaded ad, each bind of an ad row builds its own AdLoader and starts
                // a request, so rebinding a recycled row starts another one.
                AdLoader adLoader = new AdLoader.Builder(context, RemoteConfigValues.getOurRemote().getNativeAdId())
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                // The load finishes later, so the ad goes into whatever row this
                                // holder is showing at that moment.
                                NativeAdViewHolder nativeAdHolder = (NativeAdViewHolder) holder;
                                NativeAdView nativeAdView = nativeAdHolder.itemView.findViewById(R.id.unified);
                                // Attaches the ad to the view first, then lets CommonMethods fill
                                // the asset views.
                                nativeAdView.setNativeAd(unifiedNativeAd);
                                CommonMethods.populateNativeAdView(unifiedNativeAd, nativeAdView);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // On failure nothing is bound, and the row keeps its inflated ad
                                // layout empty.
                                super.onAdFailedToLoad(loadAdError);
                                Objects.toString(loadAdError);
                            }
                        }).build();

                // Starts the asynchronous request; onNativeAdLoaded or onAdFailedToLoad runs when
                // it finishes.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            // Premium banner item opens the premium screen
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the pro-item path, the banner sends no image url, only the two source
                    // markers.
                    Intent intent = new Intent(v.getContext(), PremiumScreen.class);
                    intent.putExtra("from", "AdapterClass");
                    intent.putExtra("pro_from", "AdapterClass");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Banner and ad placeholders are real entries in items, so the count needs no adjustment.
        return items.size();
    }

    /**
     * Looks up the image and badge views once, when the row is created, so binds reuse them.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, tagImage, watchAdTag, newTagImage;
        public ImageView loadingGif;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            tagImage = itemView.findViewById(R.id.tag_image);
            watchAdTag = itemView.findViewById(R.id.watchAd_tag);
            newTagImage = itemView.findViewById(R.id.new_tag_imag);
            // All five ids come from background_adapter, the only layout this holder is created
            // for.
            loadingGif = itemView.findViewById(R.id.image_loading_gif);
        }
    }


    /**
     * Holds no child views; the banner bind only sets a click listener on itemView.
     */
    public class PremiumViewHolder
            extends RecyclerView.ViewHolder {

        // Public constructor
        public PremiumViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
    }
}
