/*
 * Presents a grid of card drawables as a picker screen with a banner and an interstitial ad.
 * onCreate() must inflate the layout before loadAds() looks up the banner view. loadAds() must
 * create the interstitial before any grid tap, because the click handler reads interstitialAd
 * without a null check. Each tap may show the interstitial, then decodes the tapped card and
 * closes the screen. The banner follows the pause, resume and destroy callbacks.
 */
package com.solvatec.maker.creator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Shows the card images in a grid; tapping one stores its decoded bitmap in selectedBitmap,
 * returns RESULT_OK and closes this screen.
 */
public class CardDesign extends android.support.v7.app.AppCompatActivity {

    /**
     * Only loadAds() assigns this, and the lifecycle methods below test it for null before each
     * call.
     */
    private AdView adView;
    /**
     * The click handler reads and replaces this field, leaving a new instance either at once or
     * when the shown ad closes.
     */
    private InterstitialAd interstitialAd;

    /**
     * findViewById() searches the layout set by setContentView(), so this must run after it. The
     * banner request carries a test-device entry; the interstitial request is built plain.
     */
    private void loadAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        // Load ads into Banner Ads

        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest1);

    }
    GridView gridView;
    /**
     * Static, so it is still readable after finish(). Each tap overwrites it, so it holds only the
     * latest pick.
     */
    public static Bitmap selectedBitmap;
    Intent resultIntent;
    /**
     * The grid position indexes this array directly, so ImageAdapter must present it in this same
     * order. It has 22 entries; the trailing comma adds none.
     */
    int[] cardImages = {      R.drawable.fcard1,R.drawable.fcard3,R.drawable.fcard5,
                              R.drawable.fcard6,R.drawable.fcard7,R.drawable.fcard8,R.drawable.fcard9,R.drawable.fcard10,
                              R.drawable.fcard11,R.drawable.fcard12,R.drawable.fcard13,R.drawable.fcard14,R.drawable.fcard15,
                              R.drawable.fcard16,R.drawable.fcard17,R.drawable.fcard18,R.drawable.fcard19,R.drawable.fcard20,
                              R.drawable.fcard21,R.drawable.fcard23,R.drawable.fcard24,R.drawable.fcard25,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_design);

        MobileAds.initialize(this, getString(R.string.app_id));
        loadAds();
        gridView = findViewById(R.id.gridview);
        resultIntent = new Intent();

        ImageAdapter adapter = new ImageAdapter(this, cardImages);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches end with interstitialAd pointing at a new instance with a fresh
                // request. In the first branch the swap waits for the listener's onAdClosed()
                // callback. The card selection below runs either way.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(CardDesign.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitialAd.loadAd(adRequest);
                        }
                    });
                } else {
                    interstitialAd = new InterstitialAd(CardDesign.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);
                }
                // For example, tapping position 3 decodes cardImages[3], which is
                // R.drawable.fcard6, since indexes 0 to 2 hold fcard1, fcard3 and fcard5.
                selectedBitmap = BitmapFactory.decodeResource(getResources(), cardImages[position]);
                // resultIntent carries no extras; the chosen card travels in selectedBitmap.
                setResult(RESULT_OK, resultIntent);
                // This runs in the same tap even when show() was just called, so closing the
                // screen does not wait for the ad to be dismissed.
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the banner before the superclass destroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        // Resumes the banner after the superclass, the reverse of the order in onPause().
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
