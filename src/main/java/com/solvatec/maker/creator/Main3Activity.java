package com.solvatec.maker.creator;

import android.content.Intent;
import android.view.View;

/**
 * The birthday card editor: Main2Activity's editor, whose card button opens CardDesign3 and
 * shows its selectedBitmap as the background.
 */
public class Main3Activity extends Main2Activity {

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.card_btn_id_main2) {
            startActivityForResult(new Intent(getApplicationContext(), CardDesign3.class), 0);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            backgroundImage.setImageBitmap(CardDesign3.selectedBitmap);
        }
    }
}
