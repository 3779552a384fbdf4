/*
 * Binds a list of DataModel background images, with an empty first slot when the remote IAP flag
 * is on. Each cell loads its image with Glide, shows pro, watch-ad or new badges, and gets an
 * ItemClickListener with its data index and url. The click and ad callbacks use this adapter's
 * public dialog, analytics Bundle and clickCount, and finish in loadBackground, which sends the
 * decoded bitmap through BitmapTarget.
 */
package com.teldevan.styleme.ai.photos;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.ArrayList;

public class BackGroundChangeAdapter extends RecyclerView.Adapter{
    public ArrayList<DataModel> dataList;
    public Context context;
    public ProgressDialog progressDialog;
    public FirebaseAnalytics analytics;
    /**
     * One Bundle is reused for every analytics event; each callback overwrites its CONTENT_TYPE
     * before logging.
     */
    public Bundle analyticsParams=new Bundle();

    public BackGroundChangeAdapter() {
    }

    public BackGroundChangeAdapter(ArrayList<DataModel> dataList, Context context, FirebaseAnalytics analytics,Bundle analyticsParams) {
        this.dataList = dataList;
        // Built once here, then shown by ItemClickListener and dismissed by the ad callbacks.
        progressDialog=new ProgressDialog(context);
        this.context = context;
        this.analyticsParams=analyticsParams;
        this.analytics=analytics;
    }
    /**
     * A null url does nothing; otherwise the decoded bitmap goes to BitmapTarget, which hands it
     * to the open EditActivity.
     */
    public final void loadBackground(String url){
        if(url!=null){
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new BitmapTarget());
        }
    }

    @Override
    public final int getItemCount() {
        // With the IAP flag on, one extra slot comes first: 5 items give a count of 6.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) {
            return dataList.size() + 1;
        }
        return dataList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) {
            return position == 0 ? 1 : 0;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // The header slot (type 1) holds no item; with it counted, the data starts one slot later.
        if (getItemViewType(position) == 1) {
            return;
        }
        // The offset is 1 with the header and 0 without, so with the flag on, adapter position 3
        // becomes data index 2.
        position -= getItemCount() - dataList.size();
        String url = dataList.get(position).getUrl();
        Glide.with(viewHolder.itemView.getContext()).load(url).into(viewHolder.imageView);

        String user_type = dataList.get(position).getUser_type();
        String tag = dataList.get(position).getTag();
        String watch_ad = dataList.get(position).getWatch_ad();
        // Pro and watch-ad badges are set only for non-premium users; the watch-ad check runs
        // second, so an item marked both shows only the watch-ad badge.
        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium) {
            if (user_type != null) {
                if (user_type.equals("pro")) {
                    viewHolder.tagImage.setVisibility(View.VISIBLE);
                    viewHolder.watchAdTagImage.setVisibility(View.GONE);
                    viewHolder.newTagImage.setVisibility(View.GONE);
                } else {
                    viewHolder.tagImage.setVisibility(View.GONE);
                }
            }
            if (watch_ad != null) {
                if (watch_ad.equals("watch_ad")) {
                    viewHolder.tagImage.setVisibility(View.GONE);
                    viewHolder.newTagImage.setVisibility(View.GONE);
                    viewHolder.watchAdTagImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.watchAdTagImage.setVisibility(View.GONE);
                }
            }
        }
        // Runs for every user and last, so a new tag hides the other two badges.
        if (tag != null) {
            if (tag.equals("new")) {
                viewHolder.newTagImage.setVisibility(View.VISIBLE);
                viewHolder.watchAdTagImage.setVisibility(View.GONE);
                viewHolder.tagImage.setVisibility(View.GONE);
            } else {
                viewHolder.newTagImage.setVisibility(View.GONE);
            }
        }

        // A shared count below 1 takes this adapter's value; otherwise the adapter adopts the
        // shared value, so a carried-over count is kept.
        if (CommonMethods.INSTANCE != null) {
            if (CommonMethods.INSTANCE.count < 1){
                CommonMethods.INSTANCE.count = clickCount;
            } else {
                clickCount = CommonMethods.INSTANCE.count;
            }
        }

        holder.itemView.setOnClickListener(new ItemClickListener(this, position, url));
    }

    /**
     * Taps counted toward the interstitial threshold; ItemClickListener increments it and resets
     * it to 0 when an ad is requested.
     */
    public int clickCount = 0;
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Used for initializing our view holder. Here we return an object of our class.
        View view;
        if (viewType==0){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.background_item,parent,false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_item, parent, false);
        }
        return new ImageViewHolder(view,viewType);
    }

    public interface OnItemClickListener{
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView,tagImage,watchAdTagImage,newTagImage;
        public ImageViewHolder(@NonNull View itemView,int viewType) {
            super(itemView);
            // The header cell's holder keeps all four ImageView fields null, which is why binding
            // returns before touching them.
            if (viewType==0){
                imageView=itemView.findViewById(R.id.imageView);
                tagImage=itemView.findViewById(R.id.tag_image);
                watchAdTagImage=itemView.findViewById(R.id.watchAd_tag);
                newTagImage=itemView.findViewById(R.id.new_tag_imag);
            }

        }
    }

}
