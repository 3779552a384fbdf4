package com.teldevan.styleme.ai.photos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.data.HomeData;

import java.util.ArrayList;

/**
 * The home category grid: one card per category with its icon and its name in the chosen
 * language. Tapping a card opens MainActivity with "catOptedPosition", which the Ai fragment reads
 * to open that category's tab.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    public Context context;
    public ArrayList<HomeData> homeData;

    public HomeAdapter(Context context, ArrayList<HomeData> homeData) {
        this.context = context;
        this.homeData = homeData;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        HomeData data = homeData.get(position);
        holder.catName.setText(data.catName);
        // The loading gif sits under the icon and stays hidden behind it once the icon arrives.
        Glide.with(context).load(R.drawable.processing_image_loading).into(holder.loadingGif);
        Glide.with(context).load(data.iconUrl).into(holder.catImage);

        holder.itemView.setOnClickListener(view -> {
            // Category positions follow the JSON key order, the same order the Ai fragment builds
            // its tabs in. CLEAR_TOP replaces a MainActivity already open, so only one stays.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("catOptedPosition", holder.getAdapterPosition());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return homeData.size();
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public TextView catName;
        public ImageView catImage, loadingGif;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            catName = itemView.findViewById(R.id.catName);
            catImage = itemView.findViewById(R.id.imageView_home);
            loadingGif = itemView.findViewById(R.id.home_image_loading_gif);
        }
    }
}
