package com.solvatec.maker.creator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the names block that NamesForCard filled in: the first name in Color1, the second in
 * Color2, and the "weds" line, date, time and venue in Color3. Its button captures the block into
 * namesBitmap and answers result code 5; back leaves the form as it was.
 */
public class NamesResult extends AppCompatActivity {

    public static Bitmap namesBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names_result);

        int color3 = getIntent().getIntExtra("Color3", 0);
        showText(R.id.partner1_result_id, "Partner1", getIntent().getIntExtra("Color1", 0));
        showText(R.id.partner2_result_id, "Partner2", getIntent().getIntExtra("Color2", 0));
        showText(R.id.date_result_id, "Date", color3);
        showText(R.id.time_result_id, "Time", color3);
        showText(R.id.venue_result_id, "Venue", color3);
        ((TextView) findViewById(R.id.weds_result_id)).setTextColor(color3);

        final View namesBlock = findViewById(R.id.names_block_id);
        findViewById(R.id.confirm_names_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                namesBlock.setDrawingCacheEnabled(true);
                namesBitmap = Bitmap.createBitmap(namesBlock.getDrawingCache());
                namesBlock.setDrawingCacheEnabled(false);
                setResult(5);
                finish();
            }
        });
    }

    private void showText(int viewId, String extra, int color) {
        TextView textView = findViewById(viewId);
        textView.setText(getIntent().getStringExtra(extra));
        textView.setTextColor(color);
    }
}
