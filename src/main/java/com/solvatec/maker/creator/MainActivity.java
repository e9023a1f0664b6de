/*
 * Runs the card editor: buttons launch picker screens for a background, logos, a names block and
 * free text, and onActivityResult places each returned item on canvasLayout. Text and logo
 * requests are matched to their results through textCount and logoCount, which onClick updates as
 * each picker is launched and onActivityResult reads when the answer comes back. Bitmaps from the
 * background, logo and names screens travel through static fields on those screens rather than
 * through the result intent. Save renders cardLayout into a PNG under external storage, and Clear
 * restarts the activity so every placed view and counter starts over.
 */
package com.solvatec.maker.creator;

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

public class MainActivity extends AppCompatActivity {

    ImageView backgroundImage;
    FrameLayout canvasLayout;
    RelativeLayout cardLayout;
    /**
     * Thirty-one text views are created in onCreate but left detached; onActivityResult fills and
     * attaches textView1 through textView30 one at a time as texts arrive, so at most 30 texts
     * reach the card.
     */
    FontTextView textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView9,textView10,
            textView11,textView12,textView13,textView14,textView15,textView16,textView17,textView18,textView19,textView20,
            textView21,textView22,textView23,textView24,textView25,textView26,textView27,textView28,textView29,textView30,
            textView31;

    /**
     * Counts text requests launched so far. onClick raises it right after starting TextDialog, so
     * by the time the result arrives it already names the slot to fill: the third press makes it 3
     * and that text lands in textView3.
     */
    int textCount = 0;
    /**
     * Starts at 0 with each editor, so a card started afresh by Clear takes logos again. The logo
     * button recomputes it from the visible logo views before each use.
     */
    public int logoCount = 0;

    /**
     * Two logo slots and the names image, created in onCreate and added to canvasLayout only when
     * their results arrive; later results reuse these same view objects.
     */
    ImageSticker logoView1,logoView2,nameImageView;
    /**
     * Holds the snapshot of cardLayout made by Save just before it is written to disk.
     */
    Bitmap cardBitmap;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Loads the banner into the layout's adView and starts loading one interstitial, which the
     * save branch of onClick shows if it has finished loading. Must run after setContentView so
     * that findViewById can find the banner.
     */
    private void setupAds(){
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_key));

        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInter);

    }

    /**
     * Handles the four picker results by request code; a result other than RESULT_OK from any
     * picker leaves the card unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==333 && resultCode==RESULT_OK) {

            // Text and font name come from the extras; the color falls back to 0, fully
            // transparent, when the extra is absent.
            String userEnteredText = data.getExtras().getString("text");
            int textColor = data.getIntExtra("color", 0);
            String fontName = data.getExtras().getString("font");

            // The font name is joined to the fonts/ asset folder, so TextDialog must return the
            // file name of a font shipped in the app's assets.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            
            // Each new text goes into the text view matching the current text count
            if (textCount == 1) {
                textView1.setText(userEnteredText);
                textView1.setTextColor(textColor);
                textView1.setTypeface(typeface);
                // Each text view is attached once because textCount only moves forward; attaching
                // a view that already has a parent would make addView throw.
                canvasLayout.addView(textView1);
            } else if (textCount == 2) {
                textView2.setText(userEnteredText);
                textView2.setTextColor(textColor);
                textView2.setTypeface(typeface);
                canvasLayout.addView(textView2);
            } else if (textCount == 3) {
                textView3.setText(userEnteredText);
                textView3.setTextColor(textColor);
                textView3.setTypeface(typeface);
                canvasLayout.addView(textView3);
            } else if (textCount == 4) {
                textView4.setText(userEnteredText);
                textView4.setTextColor(textColor);
                textView4.setTypeface(typeface);
                canvasLayout.addView(textView4);
            } else if (textCount == 5) {
                textView5.setText(userEnteredText);
                textView5.setTextColor(textColor);
                textView5.setTypeface(typeface);
                canvasLayout.addView(textView5);
            } else if (textCount == 6) {
                textView6.setText(userEnteredText);
                textView6.setTextColor(textColor);
                textView6.setTypeface(typeface);
                canvasLayout.addView(textView6);
            } else if (textCount == 7) {
                textView7.setText(userEnteredText);
                textView7.setTextColor(textColor);
                textView7.setTypeface(typeface);
                canvasLayout.addView(textView7);
            } else if (textCount == 8) {
                textView8.setText(userEnteredText);
                textView8.setTextColor(textColor);
                textView8.setTypeface(typeface);
                canvasLayout.addView(textView8);
            } else if (textCount == 9) {
                textView9.setText(userEnteredText);
                textView9.setTextColor(textColor);
                textView9.setTypeface(typeface);
                canvasLayout.addView(textView9);
            } else if (textCount == 10) {
                textView10.setText(userEnteredText);
                textView10.setTextColor(textColor);
                textView10.setTypeface(typeface);
                canvasLayout.addView(textView10);
            } else if (textCount == 11) {
                textView11.setText(userEnteredText);
                textView11.setTextColor(textColor);
                textView11.setTypeface(typeface);
                canvasLayout.addView(textView11);
            } else if (textCount == 12) {
                textView12.setText(userEnteredText);
                textView12.setTextColor(textColor);
                textView12.setTypeface(typeface);
                canvasLayout.addView(textView12);
            } else if (textCount == 13) {
                textView13.setText(userEnteredText);
                textView13.setTextColor(textColor);
                textView13.setTypeface(typeface);
                canvasLayout.addView(textView13);
            } else if (textCount == 14) {
                textView14.setText(userEnteredText);
                textView14.setTextColor(textColor);
                textView14.setTypeface(typeface);
                canvasLayout.addView(textView14);
            } else if (textCount == 15) {
                textView15.setText(userEnteredText);
                textView15.setTextColor(textColor);
                textView15.setTypeface(typeface);
                canvasLayout.addView(textView15);
            } else if (textCount == 16) {
                textView16.setText(userEnteredText);
                textView16.setTextColor(textColor);
                textView16.setTypeface(typeface);
                canvasLayout.addView(textView16);
            } else if (textCount == 17) {
                textView17.setText(userEnteredText);
                textView17.setTextColor(textColor);
                textView17.setTypeface(typeface);
                canvasLayout.addView(textView17);
            } else if (textCount == 18) {
                textView18.setText(userEnteredText);
                textView18.setTextColor(textColor);
                textView18.setTypeface(typeface);
                canvasLayout.addView(textView18);
            } else if (textCount == 19) {
                textView19.setText(userEnteredText);
                textView19.setTextColor(textColor);
                textView19.setTypeface(typeface);
                canvasLayout.addView(textView19);
            } else if (textCount == 20) {
                textView20.setText(userEnteredText);
                textView20.setTextColor(textColor);
                textView20.setTypeface(typeface);
                canvasLayout.addView(textView20);
            } else if (textCount == 21) {
                textView21.setText(userEnteredText);
                textView21.setTextColor(textColor);
                textView21.setTypeface(typeface);
                canvasLayout.addView(textView21);
            } else if (textCount == 22) {
                textView22.setText(userEnteredText);
                textView22.setTextColor(textColor);
                textView22.setTypeface(typeface);
                canvasLayout.addView(textView22);
            } else if (textCount == 23) {
                textView23.setText(userEnteredText);
                textView23.setTextColor(textColor);
                textView23.setTypeface(typeface);
                canvasLayout.addView(textView23);
            } else if (textCount == 24) {
                textView24.setText(userEnteredText);
                textView24.setTextColor(textColor);
                textView24.setTypeface(typeface);
                canvasLayout.addView(textView24);
            } else if (textCount == 25) {
                textView25.setText(userEnteredText);
                textView25.setTextColor(textColor);
                textView25.setTypeface(typeface);
                canvasLayout.addView(textView25);
            } else if (textCount == 26) {
                textView26.setText(userEnteredText);
                textView26.setTextColor(textColor);
                textView26.setTypeface(typeface);
                canvasLayout.addView(textView26);
            } else if (textCount == 27) {
                textView27.setText(userEnteredText);
                textView27.setTextColor(textColor);
                textView27.setTypeface(typeface);
                canvasLayout.addView(textView27);
            } else if (textCount == 28) {
                textView28.setText(userEnteredText);
                textView28.setTextColor(textColor);
                textView28.setTypeface(typeface);
                canvasLayout.addView(textView28);
            } else if (textCount == 29) {
                textView29.setText(userEnteredText);
                textView29.setTextColor(textColor);
                textView29.setTypeface(typeface);
                canvasLayout.addView(textView29);
            } else if (textCount == 30) {
                textView30.setText(userEnteredText);
                textView30.setTextColor(textColor);
                textView30.setTypeface(typeface);
                canvasLayout.addView(textView30);
            } else if (textCount > 30) {
                Toast.makeText(getApplicationContext(), "Sorry you cannot add more text ", Toast.LENGTH_SHORT).show();
            }

        }
        else if(requestCode==222 && resultCode==RESULT_OK){
            // logoCount was settled by onClick before this result arrived: 1 means slot one is
            // free, 2 means only slot two is free, 3 means both are already in use.
            if (logoCount==1){
                // Detaching first lets the same slot be filled again, since addView throws for a
                // view that still has a parent.
                if (logoView1.getParent()!=null){
                    canvasLayout.removeView( logoView1 );
                }
                // The chosen logo is read from the static Frames.sharedBitmap, not from data.
                logoView1.setImageBitmap(Frames.sharedBitmap);
                canvasLayout.addView(logoView1);
            }
            else if (logoCount==2){
                if (logoView2.getParent()!=null){
                    canvasLayout.removeView( logoView2 );
                }
                logoView2.setImageBitmap(Frames.sharedBitmap);
                canvasLayout.addView(logoView2);
            }
            else if (logoCount>2){
                Toast.makeText(getApplicationContext(),"Sorry only two logos are allowed",Toast.LENGTH_SHORT).show();
            }
        }

        else if(requestCode == 111 && resultCode == RESULT_OK){
            // The background is swapped in place on the existing ImageView, so no view is added or
            // removed.
            backgroundImage.setImageBitmap(CardDesign.selectedBitmap);
        }

        else if (requestCode==444 && resultCode==RESULT_OK){
            // Only one names block exists: a new result replaces the old one by detaching
            // nameImageView and attaching it again with NamesForCard.resultBitmap, which
            // NamesForCard sets just before it returns.
            if (nameImageView.getParent()!=null)
            {
                canvasLayout.removeView(nameImageView);
            }
            nameImageView.setImageBitmap(NamesForCard.resultBitmap);
            canvasLayout.addView( nameImageView );
        }
    }

    /**
     * Shared click handler for the editor buttons, matched by view id. Each picker launch uses the
     * request code that onActivityResult checks: 333 for text, 222 for logo, 444 for names, 111
     * for background.
     */
    public void onClick(View view) {

        Intent i;
        switch (view.getId()) {

            case R.id.text_btn_id:
                i = new Intent(this, TextDialog.class);
                startActivityForResult(i, 333);
                // Raised after the launch call but before the result can come back, because
                // onActivityResult is delivered later, once this activity resumes.
                textCount++;
                break;

            case R.id.logo_btn_id:
                i = new Intent(this, Frames.class);
                startActivityForResult(i, 222);
                logoCount++;
                // Choose the logo slot to fill from which logos are already on the card
                if (logoCount<=3)
                {
                    // isShown is false for a logo not yet added, since it has no parent. Traces:
                    // only logo one on the card gives 2, so logoView2 is filled; only logo two
                    // gives 1; both give 3, which onActivityResult turns into the limit message;
                    // neither gives 1.
                    if (logoView1.isShown() || logoView2.isShown())
                    {
                        if (logoView1.isShown() && !logoView2.isShown())
                        {
                            logoCount = 2;
                        }
                        else if (!logoView1.isShown() && logoView2.isShown())
                        {
                            logoCount = 1;
                        }
                        else if (logoView1.isShown() && logoView2.isShown())
                        {
                            logoCount = 3;
                        }
                    }
                    else
                        logoCount = 1;
                }
                else
                {
                    // When the count was already 3 before the increment, the resulting 4 lands
                    // here and is set back to 3 without checking the views, so later logo results
                    // show the limit message.
                    logoCount = logoCount-1;
                }

                break;

            case R.id.names_btn_id:
                i = new Intent( this,NamesForCard.class );
                startActivityForResult( i,444 );
                break;


            case R.id.card_btn_id:
                i = new Intent(getApplicationContext(), CardDesign.class);
                startActivityForResult(i, 111);
                break;

            case R.id.clear_btn_id:
                // Asks before discarding the card; choosing No only dismisses the dialog, because
                // its listener is null.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                        .setTitle("Remove Changes")
                        .setMessage("Are you sure you want to remove changes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Restarting with the same intent rebuilds the activity from
                                // scratch, which drops every placed view and sets textCount back
                                // to 0 along with the new empty text views.
                                finish();
                                startActivity(getIntent());
                            }
                        })
                        .setNegativeButton("No",null);
                dialog.show();
                break;

            case R.id.save_btn_id:
                // The ad is shown without waiting for it to close; the save below goes ahead at
                // once in either branch.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                    // A shown InterstitialAd cannot be shown a second time, so on close a new one
                    // is created and starts loading for the next save.
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(MainActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequestInter = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequestInter);
                        }
                    });

                }
                else{
                    // With no ad ready, the pending interstitial is replaced by a new one that
                    // starts loading now.
                    interstitialAd = new InterstitialAd(MainActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequestInter = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequestInter);
                }

                FileOutputStream fileOutputStream = null;
                // The drawing cache renders cardLayout with everything placed on it. The bitmap is
                // copied before the cache is turned off again, because turning it off releases the
                // cached image.
                cardLayout.setDrawingCacheEnabled(true);
                cardBitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
                cardLayout.setDrawingCacheEnabled(false);
                // Cards go to a Card Photos folder at the root of external storage. mkdirs creates
                // it on the first save; if it cannot be made, opening the file below fails and the
                // first catch handles it.
                String storagePath = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(storagePath + "/Card Photos/");
                if (!myDir.exists())
                    myDir.mkdirs();
                // The millisecond timestamp gives each save its own file name, so earlier cards
                // are not overwritten.
                String name = "IMG_" + System.currentTimeMillis() + ".png";
                File file = new File(myDir, name);
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Toast.makeText(getApplicationContext(),"Saved into Device Storage" + " " + "/Card Photos",Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    // A failed write is logged under the tag "GREC" and the user is told.
                    Log.e("GREC", e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), "Could not save the card", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                    Toast.makeText(getApplicationContext(), "Could not save the card", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        String [] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.INTERNET
        };
        // Permissions are requested only when FirstActivity.hasPermissions reports that one is
        // missing. The request is asynchronous, so onCreate carries on before the user answers.
        if (!FirstActivity.hasPermissions(this, PERMISSIONS)) {
        ActivityCompat.requestPermissions( this, PERMISSIONS,1);
        }

        // MobileAds is initialized with the app id before setupAds loads any ad.
        MobileAds.initialize(this, getString(R.string.app_id));
        setupAds();

        // These three views come from the layout: canvasLayout holds the placed items, and
        // cardLayout is what Save renders.
        backgroundImage = findViewById(R.id.image_bg_id);
        canvasLayout = findViewById(R.id.canvasView);
        cardLayout = findViewById(R.id.relative);

        // Built with the application context and kept detached until onActivityResult fills and
        // attaches them.
        textView1 = new FontTextView(this.getApplicationContext());
        textView2 = new FontTextView(this.getApplicationContext());
        textView3 = new FontTextView(this.getApplicationContext());
        textView4 = new FontTextView(this.getApplicationContext());
        textView5 = new FontTextView(this.getApplicationContext());
        textView6 = new FontTextView(this.getApplicationContext());
        textView7 = new FontTextView(this.getApplicationContext());
        textView8 = new FontTextView(this.getApplicationContext());
        textView9 = new FontTextView(this.getApplicationContext());
        textView10 = new FontTextView(this.getApplicationContext());
        textView11 = new FontTextView(this.getApplicationContext());
        textView12 = new FontTextView(this.getApplicationContext());
        textView13 = new FontTextView(this.getApplicationContext());
        textView14 = new FontTextView(this.getApplicationContext());
        textView15 = new FontTextView(this.getApplicationContext());
        textView16 = new FontTextView(this.getApplicationContext());
        textView17 = new FontTextView(this.getApplicationContext());
        textView18 = new FontTextView(this.getApplicationContext());
        textView19 = new FontTextView(this.getApplicationContext());
        textView20 = new FontTextView(this.getApplicationContext());
        textView21 = new FontTextView(this.getApplicationContext());
        textView22 = new FontTextView(this.getApplicationContext());
        textView23 = new FontTextView(this.getApplicationContext());
        textView24 = new FontTextView(this.getApplicationContext());
        textView25 = new FontTextView(this.getApplicationContext());
        textView26 = new FontTextView(this.getApplicationContext());
        textView27 = new FontTextView(this.getApplicationContext());
        textView28 = new FontTextView(this.getApplicationContext());
        textView29 = new FontTextView(this.getApplicationContext());
        textView30 = new FontTextView(this.getApplicationContext());
        textView31 = new FontTextView(this.getApplicationContext());

        // The logo and names stickers are created once and reused for every later result of their
        // kind.
        logoView1 = new ImageSticker( this.getApplicationContext() );
        logoView2 = new ImageSticker( this.getApplicationContext() );
        nameImageView = new ImageSticker( this.getApplicationContext() );
    }

    @Override
    public void onPause() {
        // The banner is paused along with the activity and resumed in onResume.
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
