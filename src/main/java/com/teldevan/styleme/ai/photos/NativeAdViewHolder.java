package com.teldevan.styleme.ai.photos;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native ad row of the style grid (layout recyler_ad_unified). The ad view is kept in a static
 * field, so it always points at the most recently created row.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public static NativeAdView nativeAdView;

    public NativeAdViewHolder(@NonNull View itemView) {
        super(itemView);
        nativeAdView = itemView.findViewById(R.id.unified);
    }
}
