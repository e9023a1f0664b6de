/*
 * Edits a card: the user adds styled text, up to two logos and a background chosen in other
 * screens, then saves the composition as a PNG or starts over. onClick launches each picker with
 * its own request code and first updates the counters that onActivityResult reads: textCount picks
 * which text view to fill and logoTarget picks which logo slot to fill. Logo and background
 * bitmaps come from static fields of the picker screens, not from the result intent. Saving
 * renders mainLayout through the drawing cache and writes it under external storage. Banner and
 * interstitial ads are loaded on create and refreshed on save.
 */
package com.solvatec.maker.creator;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Main2Activity extends AppCompatActivity {

    /**
     * mainLayout is what gets saved; canvasLayout receives the added text and logo views;
     * backgroundImage shows the chosen card background.
     */
    RelativeLayout mainLayout;
    FrameLayout canvasLayout;
    ImageView backgroundImage;

    /**
     * Counts launches of the text dialog; the n-th launch fills textFieldN when its result
     * returns.
     */
    int textCount=0;
    FontTextView textField1;
    FontTextView textField2;
    FontTextView textField3;
    FontTextView textField4;
    FontTextView textField5;
    FontTextView textField6;
    FontTextView textField7;
    FontTextView textField8;
    FontTextView textField9;
    FontTextView textField10;
    FontTextView textField11;
    FontTextView textField12;
    FontTextView textField13;
    FontTextView textField14;
    FontTextView textField15;
    FontTextView textField16;
    FontTextView textField17;
    FontTextView textField18;
    FontTextView textField19;
    FontTextView textField20;
    FontTextView textField21;
    FontTextView textField22;
    FontTextView textField23;
    FontTextView textField24;
    FontTextView textField25;
    FontTextView textField26;
    FontTextView textField27;
    FontTextView textField28;
    FontTextView textField29;
    FontTextView textField30;
    FontTextView textField31;

    /**
     * Two logo slots, created once and re-added to the canvas whenever their image is replaced.
     */
    ImageSticker logoImage1;
    ImageSticker logoImage2;

    Bitmap savedBitmap;

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Slot for the next logo result: 1 or 2 fill that slot, and 3 means both are in use. It is set
     * when the logo screen is launched and read when its result returns.
     */
    public static int logoTarget;

    /**
     * Same ad setup as in the frame screen: the banner uses a test-device request, and the
     * interstitial is consumed and replaced by the save action.
     */
    private void loadAds()
    {
        adView=findViewById(R.id.adView);
        final AdRequest bannerRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(bannerRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 222 is the text dialog. "font" names a file under assets/fonts/. A missing "color"
        // gives 0, which is fully transparent.
        if(requestCode==222&&resultCode==RESULT_OK)
        {
            // Text, colour and font file name are read from the result extras filled by the text
            // dialog.
            String  userEnteredText=intent.getExtras().getString("text");
            int  color=intent.getIntExtra("color",0);
            String fontName=intent.getExtras().getString("font");
            // A new Typeface is built from the asset on every result, and the font file must exist
            // under assets/fonts.
            Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/"+fontName);

            // textCount already counts this launch, so e.g. the third launch fills textField3.
            // Each count is used once, so each view is added to the canvas at most once; from 31
            // on only a toast appears.
            if(textCount==1)
            {
                textField1.setText(userEnteredText);
                textField1.setTextColor(color);
                textField1.setTypeface(typeface);
                canvasLayout.addView(textField1);

            }
            else if(textCount==2)
            {
                textField2.setText(userEnteredText);
                textField2.setTextColor(color);
                textField2.setTypeface(typeface);
                canvasLayout.addView(textField2);

            }
            else if(textCount==3)
            {
                textField3.setText(userEnteredText);
                textField3.setTextColor(color);
                textField3.setTypeface(typeface);
                canvasLayout.addView(textField3);

            }
            else if(textCount==4)
            {
                textField4.setText(userEnteredText);
                textField4.setTextColor(color);
                textField4.setTypeface(typeface);
                canvasLayout.addView(textField4);
            }
            else if(textCount==5)
            {
                textField5.setText(userEnteredText);
                textField5.setTextColor(color);
                textField5.setTypeface(typeface);
                canvasLayout.addView(textField5);
            }
            else if(textCount==6)
            {
                textField6.setText(userEnteredText);
                textField6.setTextColor(color);
                textField6.setTypeface(typeface);
                canvasLayout.addView(textField6);
            }
            else if(textCount==7)
            {
                textField7.setText(userEnteredText);
                textField7.setTextColor(color);
                textField7.setTypeface(typeface);
                canvasLayout.addView(textField7);
            }
            else if(textCount==8)
            {
                textField8.setText(userEnteredText);
                textField8.setTextColor(color);
                textField8.setTypeface(typeface);
                canvasLayout.addView(textField8);
            }
            else if(textCount==9)
            {
                textField9.setText(userEnteredText);
                textField9.setTextColor(color);
                textField9.setTypeface(typeface);
                canvasLayout.addView(textField9);
            }
            else if(textCount==10)
            {
                textField10.setText(userEnteredText);
                textField10.setTextColor(color);
                textField10.setTypeface(typeface);
                canvasLayout.addView(textField10);
            }
            else if(textCount==11)
            {
                textField11.setText(userEnteredText);
                textField11.setTextColor(color);
                textField11.setTypeface(typeface);
                canvasLayout.addView(textField11);
            }
            else if(textCount==12)
            {
                textField12.setText(userEnteredText);
                textField12.setTextColor(color);
                textField12.setTypeface(typeface);
                canvasLayout.addView(textField12);
            }
            else if(textCount==13)
            {
                textField13.setText(userEnteredText);
                textField13.setTextColor(color);
                textField13.setTypeface(typeface);
                canvasLayout.addView(textField13);
            }
            else if(textCount==14)
            {
                textField14.setText(userEnteredText);
                textField14.setTextColor(color);
                textField14.setTypeface(typeface);
                canvasLayout.addView(textField14);
            }
            else if(textCount==15)
            {
                textField15.setText(userEnteredText);
                textField15.setTextColor(color);
                textField15.setTypeface(typeface);
                canvasLayout.addView(textField15);
            }
            else if(textCount==16)
            {
                textField16.setText(userEnteredText);
                textField16.setTextColor(color);
                textField16.setTypeface(typeface);
                canvasLayout.addView(textField16);
            }
            else if(textCount==17)
            {
                textField17.setText(userEnteredText);
                textField17.setTextColor(color);
                textField17.setTypeface(typeface);
                canvasLayout.addView(textField17);
            }
            else if(textCount==18)
            {
                textField18.setText(userEnteredText);
                textField18.setTextColor(color);
                textField18.setTypeface(typeface);
                canvasLayout.addView(textField18);
            }
            else if(textCount==19)
            {
                textField19.setText(userEnteredText);
                textField19.setTextColor(color);
                textField19.setTypeface(typeface);
                canvasLayout.addView(textField19);
            }
            else if(textCount==20)
            {
                textField20.setText(userEnteredText);
                textField20.setTextColor(color);
                textField20.setTypeface(typeface);
                canvasLayout.addView(textField20);
            }
            else if(textCount==21)
            {
                textField21.setText(userEnteredText);
                textField21.setTextColor(color);
                textField21.setTypeface(typeface);
                canvasLayout.addView(textField21);
            }
            else if(textCount==22)
            {
                textField22.setText(userEnteredText);
                textField22.setTextColor(color);
                textField22.setTypeface(typeface);
                canvasLayout.addView(textField22);
            }
            else if(textCount==23)
            {
                textField23.setText(userEnteredText);
                textField23.setTextColor(color);
                textField23.setTypeface(typeface);
                canvasLayout.addView(textField23);
            }
            else if(textCount==24)
            {
                textField24.setText(userEnteredText);
                textField24.setTextColor(color);
                textField24.setTypeface(typeface);
                canvasLayout.addView(textField24);
            }
            else if(textCount==25)
            {
                textField25.setText(userEnteredText);
                textField25.setTextColor(color);
                textField25.setTypeface(typeface);
                canvasLayout.addView(textField25);
            }
            else if(textCount==26)
            {
                textField26.setText(userEnteredText);
                textField26.setTextColor(color);
                textField26.setTypeface(typeface);
                canvasLayout.addView(textField26);
            }
            else if(textCount==27)
            {
                textField27.setText(userEnteredText);
                textField27.setTextColor(color);
                textField27.setTypeface(typeface);
                canvasLayout.addView(textField27);
            }
            else if(textCount==28)
            {
                textField28.setText(userEnteredText);
                textField28.setTextColor(color);
                textField28.setTypeface(typeface);
                canvasLayout.addView(textField28);
            }
            else if(textCount==29)
            {
                textField29.setText(userEnteredText);
                textField29.setTextColor(color);
                textField29.setTypeface(typeface);
                canvasLayout.addView(textField29);
            }
            else if(textCount==30)
            {
                textField30.setText(userEnteredText);
                textField30.setTextColor(color);
                textField30.setTypeface(typeface);
                canvasLayout.addView(textField30);
            }
            else if(textCount>30)
                Toast.makeText(getApplicationContext(),"Sorry you cannot add more text ",Toast.LENGTH_SHORT).show();

        }

        else if(requestCode==111&&resultCode==RESULT_OK)
        {
            if (logoTarget == 1) {

                // A view can have only one parent, so a logo already on the canvas is removed
                // before being added again; the re-added logo is drawn on top of the other views.
                if(logoImage1.getParent()!=null)
                {
                    canvasLayout.removeView(logoImage1);
                }
                // The bitmap is read from a static field set by the logo screen, not from the
                // result intent.
                logoImage1.setImageBitmap(LogoDesign.selectedBitmap);
                canvasLayout.addView(logoImage1);
            } else if (logoTarget == 2) {

                if(logoImage2.getParent()!=null)
                {
                    canvasLayout.removeView(logoImage2);
                }
                logoImage2.setImageBitmap(LogoDesign.selectedBitmap);
                canvasLayout.addView(logoImage2);
            } else if (logoTarget > 2) {
                // The same toast is shown for every logo result while both slots are in use.
                Toast.makeText(getApplicationContext(),"Sorry only two logos are allowed",Toast.LENGTH_SHORT).show();
            }
        }

        else if (requestCode == 0 && resultCode == RESULT_OK) {

            // The background bitmap also comes from a static field of the card screen; request
            // code 0 is used only for that screen here.
            backgroundImage.setImageBitmap(CardDesign2.selectedBitmap);

        }

    }

    /**
     * Dispatches on the clicked view's id. Each launcher returns immediately, and its result
     * arrives later, after the state set here is in place.
     */
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.logo_btn_id_main2:
                startActivityForResult(new Intent(this, LogoDesign.class), 111);
                // Slot choice from visibility: only logo 1 shown gives 2, only logo 2 shown gives
                // 1, both shown give 3, and neither shown gives 1.
                if (logoImage1.isShown() || logoImage2.isShown()) {
                    if (logoImage1.isShown() && !logoImage2.isShown())
                        logoTarget = 2;
                    else if (!logoImage1.isShown() && logoImage2.isShown())
                        logoTarget = 1;
                    else if (logoImage1.isShown() && logoImage2.isShown())
                        logoTarget = 3;
                } else {
                    logoTarget = 1;
                }
                break;

            case R.id.text_btn_id_main2:
                startActivityForResult(new Intent(this, TextDialog.class), 222);
                // The counter rises on every launch, so the result handler knows which text view
                // is next.
                textCount++;
                break;

            case R.id.card_btn_id_main2:
                startActivityForResult(new Intent(getApplicationContext(), CardDesign2.class), 0);
                break;


            case R.id.save_btn_id_main2:

                // A loaded interstitial is shown and replaced once closed; otherwise a fresh one
                // is requested. The save continues in both cases.
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd=new InterstitialAd(Main2Activity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                        }
                    });
                }
                else
                {
                    interstitialAd=new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }

                // The drawing cache is copied into savedBitmap before the cache is disabled,
                // because disabling releases it.
                mainLayout.setDrawingCacheEnabled(true);
                savedBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.setDrawingCacheEnabled(false);

                // Files go to a "Card Photos" folder at the root of external storage, created on
                // first save.
                File folder  = new File(Environment.getExternalStorageDirectory().toString() + "/Card Photos/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The name is IMG_ followed by the current time in milliseconds, so each save
                // writes a new file.
                File f = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
                // Write errors are logged under "GREC", the user is told, and the save case still
                // ends normally.
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    Toast.makeText(getApplicationContext(), "Saved into Device Storage /Card Photos", Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    Log.e("GREC", e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), "Could not save the card", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), "Could not save the card", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.clear_btn_id_main2:
                // Answering Yes discards every added text, logo and background by restarting the
                // screen; No only closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle("Remove Changes").setMessage("Are you sure you want to remove changes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // finish followed by startActivity with the same intent opens a
                                // fresh instance, so textCount and all views start over.
                                finish();
                                startActivity(getIntent());

                            }
                        }).setNegativeButton("No", null);
                alert.show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up permissions, ads and the views; text and logo views are created here but only
        // join the canvas when results fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Storage permissions back the save action; all five are requested together with request
        // code 1 unless the helper reports them as granted.
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.SET_WALLPAPER};

        if (!FirstActivity.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        MobileAds.initialize(this,getString(R.string.app_id));
        loadAds();

        backgroundImage=findViewById(R.id.image_bg_id_main2);
        canvasLayout=findViewById(R.id.canvasView_main2_id);
        mainLayout =findViewById(R.id.relative_main2_id);

        // Text views are created up front with the application context and stay detached until
        // their result arrives.
        textField1 = new FontTextView(getApplicationContext());
        textField2 = new FontTextView(getApplicationContext());
        textField3 = new FontTextView(getApplicationContext());
        textField4 = new FontTextView(getApplicationContext());
        textField5 = new FontTextView(getApplicationContext());
        textField6 = new FontTextView(getApplicationContext());
        textField7 = new FontTextView(getApplicationContext());
        textField8 = new FontTextView(getApplicationContext());
        textField9 = new FontTextView(getApplicationContext());
        textField10 = new FontTextView(getApplicationContext());
        textField11 = new FontTextView(getApplicationContext());
        textField12 = new FontTextView(getApplicationContext());
        textField13 = new FontTextView(getApplicationContext());
        textField14 = new FontTextView(getApplicationContext());
        textField15 = new FontTextView(getApplicationContext());
        textField16 = new FontTextView(getApplicationContext());
        textField17 = new FontTextView(getApplicationContext());
        textField18 = new FontTextView(getApplicationContext());
        textField19 = new FontTextView(getApplicationContext());
        textField20 = new FontTextView(getApplicationContext());
        textField21 = new FontTextView(getApplicationContext());
        textField22 = new FontTextView(getApplicationContext());
        textField23 = new FontTextView(getApplicationContext());
        textField24 = new FontTextView(getApplicationContext());
        textField25 = new FontTextView(getApplicationContext());
        textField26 = new FontTextView(getApplicationContext());
        textField27 = new FontTextView(getApplicationContext());
        textField28 = new FontTextView(getApplicationContext());
        textField29 = new FontTextView(getApplicationContext());
        textField30 = new FontTextView(getApplicationContext());
        textField31 = new FontTextView(getApplicationContext());

        logoImage1=new ImageSticker(getApplicationContext());
        logoImage2=new ImageSticker(getApplicationContext());

    }
    @Override
    public void onPause() {
        // Banner ads are paused and resumed with the activity; the null check guards against
        // adView not yet being set.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
