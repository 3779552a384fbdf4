/*
 * Shows DataModel style images in a RecyclerView, with one premium banner row added before them at
 * position 0 whenever the remote config IAP flag is on. The banner is not stored in directories:
 * getItemCount adds one for it, getItemViewType marks position 0 as type 1, and onBindViewHolder
 * subtracts one from the position to index the list. Image rows get a Glide image plus pro,
 * watch-ad and new badges, and a ProImageAdapterViewClickListener per item. That listener sends a
 * tap to PremiumScreen, to the shared rewarded ad through ProImageAdapterViewRewardListener, or
 * straight to TryStyle. Premium state comes from CommonMethods.INSTANCE, and the rewarded ad from
 * MainActivity's static fields.
 */
package com.teldevan.styleme.ai.photos;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.TryStyle;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;

public class ProImageAdapterView extends RecyclerView.Adapter {

    // Set by the constructor; the banner row is not part of it.
    private ArrayList directories;

    /**
     * Stores the caller's list itself; every element must be a DataModel, because onBindViewHolder
     * casts each one.
     */
    public ProImageAdapterView(ArrayList directories) {
        this.directories = directories;
    }

    public interface OnItemClickListener {
    }

    public class ImageViewHolder
            extends RecyclerView.ViewHolder {
        ImageView imageView, tagImage, watchAdTag, newTagImage;
        ImageView loadingGif;

        /**
         * viewType decides whether the image and badge views are looked up; for type 1 all five
         * fields stay null.
         */
        public ImageViewHolder(@NonNull View itemView, int viewType)
        {
            super(itemView);

            if(viewType == 0) {
                imageView = itemView.findViewById(R.id.imageView);
                tagImage = itemView.findViewById(R.id.tag_image);
                watchAdTag = itemView.findViewById(R.id.watchAd_tag);
                newTagImage = itemView.findViewById(R.id.new_tag_imag);
                loadingGif = itemView.findViewById(R.id.image_loading_gif);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: flag on with 3 directories gives a count of 4, position 0 is the banner and
        // positions 1 to 3 are image rows.
        if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag())
            return (position == 0) ? 1 : 0;
        else
            return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater
                = LayoutInflater.from(parent.getContext());
        View view;
        // The banner layout is inflated only for a non-premium user. Otherwise position 0 gets the
        // image layout but is still bound as the banner.
        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium && viewType == 1)
            view
                    = inflater.inflate(
                    R.layout.recycler_pro, parent,
                    false);
        else
            view = inflater.inflate(
                    R.layout.background_adapter, parent,
                    false);

        // Passing viewType means a premium user's position 0 gets the image layout with no views
        // looked up, so only its itemView is used.
        return new ImageViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position)
    {
        ImageViewHolder viewHolder;

        // Type 1 goes to the else branch, which only sets a click listener on itemView and never
        // touches the holder's null image fields.
        if (getItemViewType(position) == 0)
        {
            viewHolder = (ImageViewHolder) holder;
            // Shifts past the banner: with the flag on, position 1 reads directories index 0. With
            // the flag off, positions map one to one.
            int actualPosition = (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) ? position - 1 : position;
            if (actualPosition >= 0) {
                // Any element that is not a DataModel throws ClassCastException here.
                DataModel directory = (DataModel) directories.get(actualPosition);
                String url = directory.getUrl();
                // Loads on the calling thread, with no runOnUiThread wrapper.
                Glide.with(viewHolder.itemView.getContext()).load(url).into(viewHolder.imageView);
                Glide.with(viewHolder.itemView.getContext()).
                        load(R.drawable.processing_image_loading).into(viewHolder.loadingGif);
                String user_type = directory.getUser_type();
                String tag = directory.getTag();
                String watch_ad = directory.getWatch_ad();

                // Badge order: watch_ad hides pro, and new hides both.
                if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium) {
                // Check if the item is pro
                if (user_type != null && user_type.equals("pro")) {
                    // Unlike the mixed adapter, a null user_type fails this test and hides
                    // tagImage in the else branch.
                    viewHolder.tagImage.setVisibility(View.VISIBLE);
                    viewHolder.watchAdTag.setVisibility(View.GONE);
                    viewHolder.newTagImage.setVisibility(View.GONE);
                } else {
                    viewHolder.tagImage.setVisibility(View.GONE);
                }

                // Check if the item is unlocked by watching an ad
                if (watch_ad != null) {
                    // Checked after pro, so a watch-ad item hides the pro badge.
                    if (watch_ad.equals("watch_ad")) {
                        viewHolder.tagImage.setVisibility(View.GONE);
                        viewHolder.newTagImage.setVisibility(View.GONE);
                        viewHolder.watchAdTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.watchAdTag.setVisibility(View.GONE);
                    }
                }
                }

                // Check if the image is new
                if (tag != null) {
                    // Runs for every user and last, so "new" hides both other badges.
                    if (tag.equals("new")) {
                        viewHolder.newTagImage.setVisibility(View.VISIBLE);
                        viewHolder.watchAdTag.setVisibility(View.GONE);
                        viewHolder.tagImage.setVisibility(View.GONE);
                    } else {
                        viewHolder.newTagImage.setVisibility(View.GONE);
                    }
                }


                // A new listener per bind captures this row's DataModel, replacing the listener
                // from any earlier item.
                viewHolder.itemView.setOnClickListener(new ProImageAdapterViewClickListener(directory));
            }
        }
        else
        {
            // Premium banner item
            viewHolder = (ImageViewHolder) holder;
            // Handle click event for premium viewHolder
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PremiumScreen with only the source markers and no image url.
                    Intent intent = new Intent(v.getContext(), PremiumScreen.class);
                    intent.putExtra("from", "AdapterClass");
                    intent.putExtra("pro_from","AdapterClass");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Routes a tap on one image row, using the DataModel captured at bind time.
     */
    private class ProImageAdapterViewClickListener implements View.OnClickListener {
        private final DataModel clickedItem;

        ProImageAdapterViewClickListener(DataModel clickedItem) {
            this.clickedItem = clickedItem;
        }

        @Override
        public void onClick(View v) {
            // All values are read from clickedItem when the tap happens.
            String url = clickedItem.getUrl();
            String userType = clickedItem.getUser_type();
            String tag = clickedItem.getTag();
            String watchAd = clickedItem.getWatch_ad();
            // A premium user, or a null INSTANCE, goes straight to the else branch and TryStyle.
            if(CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium) {
                if (userType != null && userType.equals("pro")) {
                    if (CommonMethods.INSTANCE != null) {
                        // Stores the tapped url in the shared CommonMethods instance as well as in
                        // the extras.
                        CommonMethods.INSTANCE.selectedImageUrl = url;
                    }
                    Intent intent = new Intent(v.getContext(), PremiumScreen.class);
                    intent.putExtra("from", "AdapterClass");
                    intent.putExtra("pro_from", "AdapterClass");
                    intent.putExtra("selected_image_url", url);
                    intent.putExtra("selected_image_url_Filter", url);
                    v.getContext().startActivity(intent);
                    // Returning skips the slide transition at the end of onClick.
                    return;
                } else {
                    String watchAdValue = clickedItem.getWatch_ad();
                    if (watchAdValue != null && watchAdValue.equals("watch_ad")) {
                        // When MainActivity.mainActivity is null this branch opens nothing and
                        // only returns.
                        if (MainActivity.mainActivity != null) {
                            RewardedAd rewardedAdloaded = MainActivity.rewardedAdloaded;
                            // The shared static ad from MainActivity; non-null means one is loaded
                            // and ready to show.
                            if (rewardedAdloaded != null) {
                                // Show the rewarded ad; the listener sets the full-screen callback before it shows
                                rewardedAdloaded.show((Activity) v.getContext(), new ProImageAdapterViewRewardListener(v.getContext(), rewardedAdloaded, url));
                            } else {
                                // If the rewarded ad is null, reload it and start the TryStyle activity
                                MainActivity mainActivity = MainActivity.mainActivity;
                                if (mainActivity != null) {
                                    // Requests a fresh ad for the next tap; this tap does not wait
                                    // for it.
                                    mainActivity.loadAndStoreTheRewardAd();
                                }

                                // No ad is available, so TryStyle opens right away without a
                                // reward.
                                Intent intent = new Intent(v.getContext(), TryStyle.class);
                                intent.putExtra("selected_image_url", url);
                                intent.putExtra("selected_image_url_Filter", url);
                                ((Activity) v.getContext()).startActivity(intent);
                            }
                        }
                        // Returns even when nothing opened, so the slide transition is skipped.
                        return;
                    } else {
                        // Free item: open TryStyle directly
                        Intent intent = new Intent(v.getContext(), TryStyle.class);
                        intent.putExtra("selected_image_url", url);
                        intent.putExtra("selected_image_url_Filter", url);
                        v.getContext().startActivity(intent);
                        // Finishing Save after starting TryStyle takes it off the back stack.
                        if (v.getContext() instanceof Save) {
                            ((Save) v.getContext()).finish();
                        }
                    }
                }
            }
            else {
                Intent intent = new Intent(v.getContext(), TryStyle.class);
                intent.putExtra("selected_image_url", url);
                intent.putExtra("selected_image_url_Filter", url);
                // Premium path: opens TryStyle and falls through to the slide transition.
                v.getContext().startActivity(intent);
                if (v.getContext() instanceof Save) {
                    ((Save) v.getContext()).finish();
                }
            }
            ((Activity)v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    @Override
    public int getItemCount()
    {
        // Reads the flag on each call, like getItemViewType, so the count and the position 0
        // banner change together when the flag changes.
        return (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) ? directories.size() + 1 : directories.size();
    }

}
