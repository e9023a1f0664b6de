package com.solvatec.maker.creator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The visiting card's logo picker. The tapped logo is decoded into selectedBitmap, which
 * Main2Activity reads after RESULT_OK.
 */
public class LogoDesign extends AppCompatActivity {

    public static Bitmap selectedBitmap;

    /** The grid order; the tapped position indexes this array. */
    int[] logoImages = {R.drawable.logo1, R.drawable.logo2, R.drawable.logo3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_design);

        GridView gridView = findViewById(R.id.gridview_logo_id);
        gridView.setAdapter(new ImageAdapter(this, logoImages));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedBitmap = BitmapFactory.decodeResource(getResources(), logoImages[position]);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
