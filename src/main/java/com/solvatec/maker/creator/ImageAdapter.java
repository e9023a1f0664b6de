package com.solvatec.maker.creator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of the card and logo grids: one image per drawable, in the array's order, so that a
 * tapped position indexes the same array.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final int[] images;

    public ImageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setPadding(8, 8, 8, 8);
        }
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
