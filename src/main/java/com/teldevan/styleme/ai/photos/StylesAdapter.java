/*
 * Adapter for style rows inflated from region_item, where each StyleViewHolder looks up a card, an
 * image, a text view and a layout by id in its row.
 */
package com.teldevan.styleme.ai.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class StylesAdapter extends RecyclerView.Adapter<StylesAdapter.StyleViewHolder> {


    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and attaching here would
        // add it to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_item, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {

        Glide.with((Context) null);
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        throw new NullPointerException();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder {

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            CardView crdView = itemView.findViewById(R.id.style_card);
            ImageView imageView = itemView.findViewById(R.id.sytle_img);
            TextView textView = itemView.findViewById(R.id.style_text);
            LinearLayout parentLay = itemView.findViewById(R.id.parent_lay);
        }
    }

    private static class FirstRowClickListener implements View.OnClickListener {
        public FirstRowClickListener() {
            throw new NullPointerException();
        }

        @Override
        public void onClick(View v) {
            throw new NullPointerException();
        }
    }

    private static class SecondRowClickListener implements View.OnClickListener {
        public SecondRowClickListener() {
            throw new NullPointerException();
        }

        @Override
        public void onClick(View view) {
            throw new NullPointerException();
        }
    }
}
