package com.solvatec.maker.creator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Adapter of the horizontal frame list in Frames: a thumbnail per drawable, in the array's order,
 * so that a tapped position indexes the same array.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

    private final Context context;
    private final int[] frames;

    public FrameAdapter(Context context, int[] frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(8, 8, 8, 8);
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(frames[position]);
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    static class FrameHolder extends RecyclerView.ViewHolder {

        FrameHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
