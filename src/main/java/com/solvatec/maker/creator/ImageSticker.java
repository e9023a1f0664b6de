package com.solvatec.maker.creator;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image on the card: a logo or the names block. The user drags it with one finger to where it
 * should stand.
 */
public class ImageSticker extends ImageView {

    public ImageSticker(Context context) {
        super(context);
        // Only as large as the image, so that the views beneath it can still be dragged.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setOnTouchListener(new FontTextView.DragListener());
    }
}
