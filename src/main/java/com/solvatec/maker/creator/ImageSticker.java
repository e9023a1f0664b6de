package com.solvatec.maker.creator;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image on the card: a logo or the names block. The user drags it with one finger to where it
 * should stand.
 */
public class ImageSticker extends ImageView {

    public ImageSticker(Context context) {
        super(context);
        setOnTouchListener(new FontTextView.DragListener());
    }
}
