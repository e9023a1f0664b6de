/*
 * Tests the wedding card editor, MainActivity, and the screens it opens: saving, clearing, Frames
 * for photo logos, and the names form with its result screen. A fresh FirstActivity opens the
 * editor before every test, so no canvas state carries over between tests. Results travel back
 * through Screens.answer, and pictures and pickers are fed in through Robolectric shadows,
 * standing in for the camera, the gallery, the crop app and the dialogs. Colours and pixels are
 * compared in native graphics mode, and touch input is built by hand to test single-finger
 * dragging and two-finger scaling of the photo.
 */
package com.solvatec.maker.creator;

import static com.solvatec.maker.creator.Screens.answer;
import static com.solvatec.maker.creator.Screens.assertColour;
import static com.solvatec.maker.creator.Screens.children;
import static com.solvatec.maker.creator.Screens.clear;
import static com.solvatec.maker.creator.Screens.click;
import static com.solvatec.maker.creator.Screens.open;
import static com.solvatec.maker.creator.Screens.pickColour;
import static com.solvatec.maker.creator.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** The wedding card editor, MainActivity, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeddingEditorTest {

    private MainActivity editor;

    /**
     * JUnit runs this before every test, so each one gets its own editor and an empty canvas.
     */
    @Before
    public void openEditor() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        click(first, R.id.start_button_id);
        editor = open(first, MainActivity.class);
    }

    private FrameLayout canvas() {
        return editor.findViewById(R.id.canvasView);
    }

    @Test
    public void saveWritesTheCardUnderCardPhotos() throws Exception {
        click(editor, R.id.save_btn_id);
        // One save must write exactly one PNG whose name is IMG_ followed by digits; its width
        // equals the layout with id relative, which is the part that gets captured.
        assertEquals("Saved into Device Storage /Card Photos", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Card Photos").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.png"));
        Bitmap card = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(editor.findViewById(R.id.relative).getWidth(), card.getWidth());
    }

    @Test
    public void clearAsksThenStartsTheEditorAfresh() {
        click(editor, R.id.text_btn_id);
        assertEquals(0, clear(editor, R.id.clear_btn_id, MainActivity.class).textCount);
    }

    /** Opens Frames from the logo button and picks item {@code source} of its photo dialog. */
    private static Frames choosePhotoSource(MainActivity editor, int source) {
        click(editor, R.id.logo_btn_id);
        Frames frames = open(editor, Frames.class);
        click(frames, R.id.photo_in_id);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
        return frames;
    }

    /** Picks a photo from the library, crops it, frames it with the third frame and presses OK. */
    private static void addFramedPhoto(MainActivity editor) {
        Frames frames = choosePhotoSource(editor, 1);
        Intent pick = shadowOf(frames).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with a content URI, after which Frames must start a crop on it.
        shadowOf(frames).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(frames).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // This crop app answers with the bitmap in the data extra, unlike the camera test below,
        // where it answers with a URI.
        shadowOf(frames).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        RecyclerView frameList = frames.findViewById(R.id.recylerview_frames_id);
        // Adapter position 2 is the third frame; clicking the item view goes through
        // ItemClickSupport's listener.
        frameList.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(frames, R.id.ok_photo_btn_id);
        answer(frames, editor);
    }

    @Test
    public void aFramedPhotoComesBackAsALogo() {
        addFramedPhoto(editor);
        Bitmap logo = ((BitmapDrawable) ((ImageSticker) canvas().getChildAt(0)).getDrawable()).getBitmap();
        // Pixel (2, 2) lies on the border and must show the frame's colour, while the centre must
        // still show the blue photo.
        int frameColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.aa3).getPixel(0, 0);
        assertEquals(frameColour, logo.getPixel(2, 2));
        assertEquals(Color.BLUE, logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
    }

    @Test
    public void aThirdLogoIsRefusedAndAFreshCardTakesLogosAgain() {
        addFramedPhoto(editor);
        addFramedPhoto(editor);
        // The third framed photo is refused by the editor, not by Frames: the photo is still
        // cropped and framed first.
        addFramedPhoto(editor);
        assertEquals("Sorry only two logos are allowed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, children(canvas(), ImageSticker.class).size());

        MainActivity fresh = clear(editor, R.id.clear_btn_id, MainActivity.class);
        // The cleared editor accepts a logo again, so the count of logos is not carried over into
        // the new editor.
        addFramedPhoto(fresh);
        assertEquals(1, children(fresh.findViewById(R.id.canvasView), ImageSticker.class).size());
    }

    @Test
    public void aCameraPhotoIsCroppedAndACropReturnedAsAUriIsShown() {
        Frames frames = choosePhotoSource(editor, 0);
        Intent capture = shadowOf(frames).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture Intent must name an output URI, because the camera writes there instead of
        // returning data.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        // The camera writes the photo there and, like most cameras, returns no data.
        shadowOf(frames).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(frames).getNextStartedActivity();
        // The crop must be started on that same URI.
        assertEquals(photo, crop.getData());

        // The crop app returns only the URI of its result, with no extras.
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri result = Uri.parse("content://crop/1");
        // Lets the content resolver open the crop's result URI, so Frames can decode the PNG from
        // it.
        shadowOf(frames.getContentResolver()).registerInputStream(result, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(frames).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(result));
        Bitmap shown = ((BitmapDrawable) ((ImageView) frames.findViewById(R.id.image_set_id)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(128, 128));
    }

    @Test
    public void okWithNoPhotoSaysSo() {
        click(editor, R.id.logo_btn_id);
        Frames frames = open(editor, Frames.class);
        click(frames, R.id.ok_photo_btn_id);
        assertEquals("You have no selected Image", ShadowToast.getTextOfLatestToast());
        // With no photo chosen, OK only shows a toast and Frames stays open.
        assertFalse(frames.isFinishing());
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs, one per finger, so a call with 4 values builds 2 pointers with ids
        // 0 and 1.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The full form of obtain is needed to pass several pointers; a pressure and size of 1 are
        // given for each.
        return MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsThePhotoAndTwoScaleIt() {
        click(editor, R.id.logo_btn_id);
        Frames frames = open(editor, Frames.class);
        ImageView photo = frames.findViewById(R.id.image_set_id);
        photo.setImageBitmap(Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888));
        float[] values = new float[9];

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        photo.getImageMatrix().getValues(values);
        // Dragging from (10, 10) to (40, 30) translates the image by (30, 20) and leaves the scale
        // at 1.
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.01f);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down at pointer index 1, shifted into the action, with the
        // fingers 100 apart.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100));
        // The fingers spread from 100 to 200 apart, so the scale goes from 1 to 200 / 100 = 2 on
        // both axes.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, values[Matrix.MSCALE_Y], 0.01f);
    }

    /** Fills the names form with every field, confirms the names block and returns the form. */
    private NamesResult addNames(String partner1, String partner2) {
        click(editor, R.id.names_btn_id);
        NamesForCard form = open(editor, NamesForCard.class);
        ((EditText) form.findViewById(R.id.firstPartnerName_editText_id)).setText(partner1);
        ((EditText) form.findViewById(R.id.secondPartnerName_editText_id)).setText(partner2);
        ((EditText) form.findViewById(R.id.venue_editText_id)).setText("Town Hall");
        // The form needs every field filled, so the date and time are set through their pickers
        // before OK.
        click(form, R.id.in_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 5, 12);
        press(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.in_time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(18, 30);
        press(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.color_partner1_btn_id);
        // Only the first name's colour is picked: hue two thirds down the bar, full saturation,
        // half darkness, which the test below expects to be rgb(0, 128, 0).
        pickColour(2 / 3f, 1, 0.5f);
        click(form, R.id.ok_names_id);
        NamesResult result = open(form, NamesResult.class);
        click(result, R.id.confirm_names_id);
        // The names block answers the form first, and then the form answers the editor, which
        // places the captured bitmap.
        answer(result, form);
        answer(form, editor);
        return result;
    }

    @Test
    public void namesGoOnTheCardAndNewOnesReplaceThem() {
        NamesResult result = addNames("Anna", "Ben");
        TextView partner1 = result.findViewById(R.id.partner1_result_id);
        assertEquals("Anna", partner1.getText().toString());
        assertColour(Color.rgb(0, 128, 0), partner1.getCurrentTextColor());
        assertEquals("Saturday, Jun 12, 2027", ((TextView) result.findViewById(R.id.date_result_id)).getText().toString());

        addNames("Cara", "Dan");
        List<ImageSticker> names = children(canvas(), ImageSticker.class);
        // A second names block replaces the first, so only one sticker is left, and it holds the
        // latest namesBitmap.
        assertEquals(1, names.size());
        assertSame(NamesResult.namesBitmap, ((BitmapDrawable) names.get(0).getDrawable()).getBitmap());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        click(editor, R.id.names_btn_id);
        NamesForCard form = open(editor, NamesForCard.class);
        ((EditText) form.findViewById(R.id.firstPartnerName_editText_id)).setText("Anna");
        // Drops earlier started Intents, so the null check below sees only what OK might have
        // started.
        shadowOf(form).clearNextStartedActivities();
        click(form, R.id.ok_names_id);
        assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFormScrollsSoOkCanBeReached() {
        click(editor, R.id.names_btn_id);
        NamesForCard form = open(editor, NamesForCard.class);
        View ok = form.findViewById(R.id.ok_names_id);
        // Asks the form's scrolling parent to bring OK fully into view.
        ok.requestRectangleOnScreen(new Rect(0, 0, ok.getWidth(), ok.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(ok.getGlobalVisibleRect(shown));
        // Whole, and as tall as the colour buttons above it, not squeezed to fit the screen.
        assertEquals(form.findViewById(R.id.color_partner1_btn_id).getHeight(), shown.height());
    }

    @Test
    public void theTimeIsWrittenIn12HourForm() {
        click(editor, R.id.names_btn_id);
        NamesForCard form = open(editor, NamesForCard.class);
        // Hours are given in 24-hour form: 0 becomes 12 AM, 12 becomes 12 PM, 15 becomes 3 PM, and
        // minutes are padded to two digits, so 18:05 becomes 6:05 PM.
        int[][] times = {{0, 45}, {12, 10}, {15, 30}, {9, 20}, {18, 5}};
        String[] shown = {"12:45 AM", "12:10 PM", "3:30 PM", "9:20 AM", "6:05 PM"};
        for (int i = 0; i < times.length; i++) {
            click(form, R.id.in_time);
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(times[i][0], times[i][1]);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(shown[i], ((TextView) form.findViewById(R.id.in_time)).getText().toString());
        }
    }
}
