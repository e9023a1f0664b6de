/*
 * Builds one card text and returns it to the editor that started this screen. The font list is
 * filled from the file names that the asset manager lists under fonts, in the order it returns
 * them. The colour is kept in a field: the colour button opens a picker that starts on that value,
 * and OK writes it back. OK then packs the typed text, the colour and the selected font name into
 * the result Intent and closes the screen.
 */
package com.solvatec.maker.creator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Screen for a new text on the card. The user types it, picks its colour and one of the fonts in
 * assets/fonts; OK returns RESULT_OK with the extras "text", "color" and "font" (a file name under
 * assets/fonts), which the editors read.
 */
public class TextDialog extends AppCompatActivity {

    EditText textEdit;
    Spinner fontSpinner;
    /**
     * Starts at black, so pressing OK without ever picking a colour returns black text.
     */
    int color = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_dialog);

        textEdit = findViewById(R.id.text_edit_id);
        fontSpinner = findViewById(R.id.font_spinner_id);
        // Listing the assets can throw IOException; it is rethrown unchecked, so a failed read
        // stops onCreate instead of leaving an empty spinner.
        try {
            fontSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    getAssets().list("fonts")));
        } catch (IOException e) {
            throw new IllegalStateException("assets/fonts cannot be read", e);
        }

        findViewById(R.id.text_color_btn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AmbilWarnaDialog(TextDialog.this, color, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int pickedColor) {
                        // onCancel does nothing, so cancelling the picker keeps the previous
                        // colour.
                        color = pickedColor;
                        // Colours the edit field itself, so the user sees the chosen colour before
                        // pressing OK.
                        textEdit.setTextColor(color);
                    }
                }).show();
            }
        });

        findViewById(R.id.text_ok_btn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("text", textEdit.getText().toString());
                intent.putExtra("color", color);
                // The spinner holds Strings, so the cast holds; if the fonts folder lists no
                // files, nothing is selected and the extra is null.
                intent.putExtra("font", (String) fontSpinner.getSelectedItem());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
