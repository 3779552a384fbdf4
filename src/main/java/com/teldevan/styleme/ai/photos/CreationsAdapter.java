package com.teldevan.styleme.ai.photos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.styleme.ai.photos.activities.Save;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the saved creations (absolute file paths, newest first) in CreationsAlbum. A tap on an
 * item reopens that file in Save, to view and share it again; each item's delete icon asks for
 * confirmation, then deletes the file and drops it from the grid; the empty view shows once the
 * last one is gone.
 */
public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.CreationViewHolder> {

    public Context context;
    public ArrayList<String> images;
    public LinearLayout imageNotThereLay;

    public CreationsAdapter(Context context, ArrayList<String> images, LinearLayout imageNotThereLay) {
        this.context = context;
        this.images = images;
        this.imageNotThereLay = imageNotThereLay;
    }

    @NonNull
    @Override
    public CreationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_item, parent, false);
        return new CreationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreationViewHolder holder, int position) {
        Glide.with(context).load(new File(images.get(position))).into(holder.creat_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Save.class);
                intent.putExtra("SAVED_IMG", images.get(holder.getAdapterPosition()));
                intent.putExtra("resultfrom", "Creations");
                context.startActivity(intent);
            }
        });

        holder.delete_galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, since earlier deletions shift the items.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    openDeleteDialog(current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Yes deletes the file and removes the item; No only closes the dialog.
     */
    private void openDeleteDialog(int position) {
        Dialog deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.delete_image_custom_dialog);
        deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setCancelable(true);
        TextView dialogOk = deleteDialog.findViewById(R.id.dialog_ok);
        TextView dialogCancel = deleteDialog.findViewById(R.id.dialog_cancel);

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                new File(images.get(position)).delete();
                images.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, images.size());
                if (images.isEmpty()) {
                    imageNotThereLay.setVisibility(View.VISIBLE);
                }
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Holds the saved image and its delete icon.
     */
    public class CreationViewHolder extends RecyclerView.ViewHolder {

        public ImageView creat_img;
        public ImageView delete_galleryImage;

        public CreationViewHolder(@NonNull View itemView) {
            super(itemView);
            creat_img = itemView.findViewById(R.id.creat_img);
            delete_galleryImage = itemView.findViewById(R.id.delete_galleryImage);
        }
    }
}
