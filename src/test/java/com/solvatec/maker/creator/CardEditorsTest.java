/*
 * Drives the editors through their screens, starting each time at FirstActivity and following
 * every started Intent with the Screens helpers: click a button, open the screen that was started,
 * act on it, then hand its result back. Native graphics mode gives bitmaps real pixels and text
 * real measurements, which the background, font and logo checks compare. The tests cover picking a
 * background, adding texts up to the limit, adding logos up to the limit, failing to save,
 * clearing, and dragging stickers with one finger.
 */
package com.solvatec.maker.creator;

import static com.solvatec.maker.creator.Screens.answer;
import static com.solvatec.maker.creator.Screens.assertColour;
import static com.solvatec.maker.creator.Screens.children;
import static com.solvatec.maker.creator.Screens.clear;
import static com.solvatec.maker.creator.Screens.click;
import static com.solvatec.maker.creator.Screens.open;
import static com.solvatec.maker.creator.Screens.pickColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** What the three editors share: backgrounds, texts, logos and dragging them about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardEditorsTest {

    /**
     * open asserts that the started activity is the expected editor class, so a button wired to
     * the wrong screen fails here.
     */
    private static <T extends Activity> T openEditor(int button, Class<T> editor) {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        click(first, button);
        return open(first, editor);
    }

    private static void tapGrid(Activity picker, int grid, int position) {
        GridView gridView = picker.findViewById(grid);
        // performItemClick needs an item view; asking the adapter with a null convertView builds a
        // fresh one, and the position is passed again as the id, which matches ImageAdapter's
        // getItemId.
        gridView.performItemClick(gridView.getAdapter().getView(position, null, gridView), position, position);
    }

    /** Picks the third card of the editor's picker and checks that it is the background. */
    private static void checkBackground(int button, Class<? extends Activity> editorClass, int cardButton,
            Class<? extends Activity> pickerClass, int grid, int background, int thirdCard) {
        Activity editor = openEditor(button, editorClass);
        click(editor, cardButton);
        Activity picker = open(editor, pickerClass);
        // Position 2 is the third drawable in the picker's array.
        tapGrid(picker, grid, 2);
        answer(picker, editor);
        // The picker decodes its own bitmap, so pixels are compared instead of object identity:
        // the top-left pixel of the shown background must equal that of the third card decoded
        // here.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(background)).getDrawable()).getBitmap();
        int cardColour = BitmapFactory.decodeResource(editor.getResources(), thirdCard).getPixel(0, 0);
        assertEquals(cardColour, shown.getPixel(0, 0));
    }

    @Test
    public void aTappedCardBecomesTheBackgroundOfEachEditor() {
        checkBackground(R.id.start_button_id, MainActivity.class, R.id.card_btn_id, CardDesign.class,
                R.id.gridview, R.id.image_bg_id, R.drawable.fcard5);
        checkBackground(R.id.visiting_button_id, Main2Activity.class, R.id.card_btn_id_main2, CardDesign2.class,
                R.id.gridview2, R.id.image_bg_id_main2, R.drawable.cardv3);
        // The birthday editor reuses Main2Activity's layout ids and differs only in the picker it
        // opens and its grid.
        checkBackground(R.id.birth_button_id, Main3Activity.class, R.id.card_btn_id_main2, CardDesign3.class,
                R.id.gridview3, R.id.image_bg_id_main2, R.drawable.fcardb5);
    }

    @Test
    public void aTextAppearsInItsColourAndFont() throws Exception {
        Main2Activity editor = openEditor(R.id.visiting_button_id, Main2Activity.class);
        click(editor, R.id.text_btn_id_main2);
        TextDialog dialog = open(editor, TextDialog.class);
        ((EditText) dialog.findViewById(R.id.text_edit_id)).setText("Jo Smith, Baker");
        click(dialog, R.id.text_color_btn_id);
        // Touches the hue bar a third of the way down, then the top-right corner of the square,
        // meaning full saturation and no darkening; the assertion below expects this to give blue,
        // within rounding.
        pickColour(1 / 3f, 1, 0);
        Spinner fonts = dialog.findViewById(R.id.font_spinner_id);
        // The index comes from the same asset listing that TextDialog loads into the spinner, so
        // both share the same order.
        fonts.setSelection(Arrays.asList(editor.getAssets().list("fonts")).indexOf("DejaVuSansMono.ttf"));
        click(dialog, R.id.text_ok_btn_id);
        answer(dialog, editor);

        // Expects the first text to be child 0 of the card's canvas.
        FontTextView text = (FontTextView) ((FrameLayout) editor.findViewById(R.id.canvasView_main2_id)).getChildAt(0);
        assertEquals("Jo Smith, Baker", text.getText().toString());
        assertColour(Color.BLUE, text.getCurrentTextColor());
        // The monospaced font gives narrow and wide letters the same width.
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("WWWW"), 0.01f);
    }

    @Test
    public void aSaveThatCannotWriteSaysSo() throws Exception {
        // A file stands where the folder should be, so the folder cannot be made.
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Card Photos").createNewFile());
        // Both MainActivity and Main2Activity are checked against the same blocked folder.
        click(openEditor(R.id.start_button_id, MainActivity.class), R.id.save_btn_id);
        assertEquals("Could not save the card", ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the second assertion can only pass on a toast from the
        // visiting card editor.
        ShadowToast.reset();
        click(openEditor(R.id.visiting_button_id, Main2Activity.class), R.id.save_btn_id_main2);
        assertEquals("Could not save the card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearStartsTheVisitingCardAfresh() {
        Main2Activity editor = openEditor(R.id.visiting_button_id, Main2Activity.class);
        click(editor, R.id.text_btn_id_main2);
        // The text button is pressed before clearing; the editor that Clear starts anew must
        // report a textCount of 0.
        assertEquals(0, clear(editor, R.id.clear_btn_id_main2, Main2Activity.class).textCount);
    }

    @Test
    public void the31stTextIsRefused() {
        MainActivity editor = openEditor(R.id.start_button_id, MainActivity.class);
        // Thirty-one rounds of adding a text: the first thirty are accepted and the thirty-first
        // must be refused with a toast.
        for (int i = 1; i <= 31; i++) {
            click(editor, R.id.text_btn_id);
            TextDialog dialog = open(editor, TextDialog.class);
            ((EditText) dialog.findViewById(R.id.text_edit_id)).setText("text " + i);
            click(dialog, R.id.text_ok_btn_id);
            answer(dialog, editor);
        }
        assertEquals("Sorry you cannot add more text ", ShadowToast.getTextOfLatestToast());
        FrameLayout canvas = editor.findViewById(R.id.canvasView);
        // Exactly thirty children show that the refused text was never added, and that the canvas
        // holds nothing else in this test.
        assertEquals(30, canvas.getChildCount());
        // The last child is text 30, so the texts are kept in the order they were added.
        assertEquals("text 30", ((FontTextView) canvas.getChildAt(29)).getText().toString());
    }

    private static void addLogo(Main2Activity editor, int position) {
        click(editor, R.id.logo_btn_id_main2);
        LogoDesign logos = open(editor, LogoDesign.class);
        tapGrid(logos, R.id.gridview_logo_id, position);
        answer(logos, editor);
    }

    @Test
    public void logosGoOnTheVisitingCardUpToTwo() {
        Main2Activity editor = openEditor(R.id.visiting_button_id, Main2Activity.class);
        FrameLayout canvas = editor.findViewById(R.id.canvasView_main2_id);
        addLogo(editor, 0);
        // The sticker must hold the very bitmap object that LogoDesign stored in its static field.
        assertSame(LogoDesign.selectedBitmap, ((BitmapDrawable) ((ImageSticker) canvas.getChildAt(0)).getDrawable()).getBitmap());
        addLogo(editor, 1);
        addLogo(editor, 2);
        // children searches the whole tree, so a logo nested deeper would still be counted; a
        // third logo leaves two stickers and the toast.
        assertEquals(2, children(canvas, ImageSticker.class).size());
        assertEquals("Sorry only two logos are allowed", ShadowToast.getTextOfLatestToast());
    }

    private static void drag(View canvas, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events carry canvas coordinates; the canvas routes them to the child under the
        // point, while DragListener reads raw coordinates, which stay as given.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aDragMovesTheStickerUnderTheFinger() {
        Main2Activity editor = openEditor(R.id.visiting_button_id, Main2Activity.class);
        FrameLayout canvas = editor.findViewById(R.id.canvasView_main2_id);
        addLogo(editor, 0);
        View first = canvas.getChildAt(0);
        // Trace: on ACTION_DOWN the offset is 0 − 10 = −10 on each axis; on the move to 150 the
        // sticker goes to 150 − 10 = 140.
        drag(canvas, 10, 10, 150, 150);
        assertEquals(140f, first.getX(), 0.01f);
        assertEquals(140f, first.getY(), 0.01f);

        addLogo(editor, 1);
        // The first sticker now lies at 140, so a touch at 160 lands on it: offset 140 − 160 =
        // −20, and the move to (100, 200) places it at (80, 180).
        drag(canvas, 160, 160, 100, 200);
        assertEquals(80f, first.getX(), 0.01f);
        assertEquals(180f, first.getY(), 0.01f);
        // The second logo stays at 0, because only the view under the finger receives the drag.
        assertEquals(0f, canvas.getChildAt(1).getX(), 0.01f);
    }
}
