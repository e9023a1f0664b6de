package com.solvatec.maker.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Walks the app's screens in tests as the app joins them: what one starts, the next answers. */
final class Screens {

    /** Opens the screen that {@code from} started last, with the Intent it was started with. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result of the finished {@code screen} back to {@code caller}. */
    static void answer(Activity screen, Activity caller) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Clear, checks the question, answers Yes and returns the editor started afresh. */
    static <T extends Activity> T clear(T editor, int clearButton, Class<T> editorClass) {
        click(editor, clearButton);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Remove Changes", title.getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        return open(editor, editorClass);
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    /**
     * Touches the colour picker shown last as a user would: its hue bar at {@code hue} of its
     * height from the top, then its saturation/value square at {@code saturation} of its width and
     * {@code darkness} of its height from the top; then presses OK.
     */
    static void pickColour(float hue, float saturation, float darkness) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View hueBar = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        touch(hueBar, 0, hue * hueBar.getHeight());
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        touch(square, saturation * square.getWidth(), darkness * square.getHeight());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Checks a colour picked by touch, whose channels may be off by rounding. */
    static void assertColour(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }

    /** The views of the given type in the tree under {@code view}, in drawing order. */
    static <V extends View> List<V> children(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(children(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
