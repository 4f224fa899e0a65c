/*
 * Binds the feedback activity's ImageItem list to a grid. Each cell's type chooses between a Glide
 * load of the device file and the add icon, whose tap calls the activity's pickImage. The adapter
 * keeps the caller's list itself, not a copy, and reads it on every bind. The activity must
 * therefore notify the adapter after changing the list.
 */
package com.tool.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tool.componentbase.R;

import java.io.File;
import java.util.List;

/**
 * The feedback form's picture grid: each picture, then the add-picture slot, which opens the
 * picker.
 */
public class LocalImageListAdapter extends RecyclerView.Adapter<LocalImageListAdapter.Holder> {

    private final FeedBackActivity activity;
    private final List<ImageItem> items;

    public LocalImageListAdapter(FeedBackActivity activity, List<ImageItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use this one layout; only onBindViewHolder tells them apart.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_feedback_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageItem item = items.get(position);
        // the add slot's word is written over its image; a chosen picture has none
        holder.picture.setContentDescription(item.type == 2 ? "添加图片" : null);
        if (item.type == 2) {
            holder.picture.setImageResource(R.drawable.feedback_add_picture);
            holder.itemView.setOnClickListener(v -> activity.pickImage());
        } else {
            // Glide.with(activity) ties the load to the activity's lifecycle. imageUrl must not be
            // null here, because new File throws on null.
            Glide.with(activity).load(new File(item.getImageUrl())).into(holder.picture);
            // Picture cells take no taps. The listener is cleared on each bind so the holder keeps
            // nothing from an earlier item.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;

        Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_feedback_picture);
        }
    }
}
