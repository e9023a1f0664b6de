/*
 * Offers a grid of the fcardb drawables as a one-tap picker, with banner and interstitial ads. The
 * order inside onCreate() matters. activity_card_design3 is inflated before loadAds() and the
 * gridview3 lookup search it, and loadAds() sets interstitialAd before the click handler can
 * dereference it. A tap may show the interstitial, stores the decoded card in the static
 * selectedBitmap, sets RESULT_OK and finishes. The banner tracks pause, resume and destroy.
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

public class CardDesign3 extends android.support.v7.app.AppCompatActivity {

    /**
     * Assigned in loadAds() only; each lifecycle method checks it for null first.
     */
    private AdView adView;
    /**
     * Shared between loadAds() and the click handler. The handler swaps in a new instance and
     * request after an ad closes or when none was loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * findViewById() here needs the layout set by setContentView(). The banner request includes a
     * test-device entry; the interstitial request does not.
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
     * Static and distinct from the fields of the same name in CardDesign and CardDesign2. Each tap
     * replaces the previous bitmap.
     */
    public static Bitmap selectedBitmap;
    Intent resultIntent;
    /**
     * Has 16 entries, and the trailing comma adds none. Grid positions index this array directly,
     * so valid taps are 0 to 15 and the order must match what ImageAdapter shows.
     */
    int[] cardImages = {      R.drawable.fcardb1,R.drawable.fcardb3,R.drawable.fcardb5,
            R.drawable.fcardb6,R.drawable.fcardb7,R.drawable.fcardb8,R.drawable.fcardb9,R.drawable.fcardb10,
            R.drawable.fcardb11,R.drawable.fcardb12,R.drawable.fcardb13,R.drawable.fcardb14,R.drawable.fcardb15,
            R.drawable.fcardb16,R.drawable.fcardb17,R.drawable.fcardb18,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_design3);

        MobileAds.initialize(this, getString(R.string.app_id));
        loadAds();
        gridView = findViewById(R.id.gridview3);
        resultIntent = new Intent();

        ImageAdapter adapter = new ImageAdapter(this, cardImages);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches replace interstitialAd with a new instance and request. The first
                // branch does it inside the listener's onAdClosed() callback. The selection after
                // the if/else runs in both cases.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(CardDesign3.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitialAd.loadAd(adRequest);
                        }
                    });
                } else {
                    interstitialAd = new InterstitialAd(CardDesign3.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);
                }
                // For example, position 3 decodes R.drawable.fcardb6, because indexes 0 to 2 hold
                // fcardb1, fcardb3 and fcardb5.
                selectedBitmap = BitmapFactory.decodeResource(getResources(), cardImages[position]);
                // The empty resultIntent carries nothing, and the card is read from selectedBitmap.
                setResult(RESULT_OK, resultIntent);
                // Runs even right after show(), so the screen closes without waiting for the ad's
                // onAdClosed().
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass destroy runs.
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
        // Resume order is the reverse of onPause(): the superclass first, then the banner.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
