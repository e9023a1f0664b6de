package com.solvatec.maker.creator;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text on the card. The editors set its text, colour and font; the user drags it with one finger
 * to where it should stand.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // Only as large as the text, so that the views beneath it can still be dragged.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setOnTouchListener(new DragListener());
    }

    /**
     * Moves the view it is set on after one finger, keeping the touched point under the finger.
     * Also used by ImageSticker.
     */
    static class DragListener implements View.OnTouchListener {

        private float offsetX, offsetY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    offsetX = view.getX() - event.getRawX();
                    offsetY = view.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    view.setX(event.getRawX() + offsetX);
                    view.setY(event.getRawY() + offsetY);
                    break;
            }
            return true;
        }
    }
}
