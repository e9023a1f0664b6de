/*
 * Runs a card picker for the cardv drawables, with a banner and an interstitial loaded at start.
 * onCreate() inflates activity_card_design2 first, because loadAds() and the gridview2 lookup both
 * search that layout. loadAds() has to create interstitialAd before the first tap reads it. A tap
 * may show the interstitial, then decodes the chosen drawable, returns RESULT_OK and closes. The
 * banner is paused, resumed and destroyed with the activity.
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

public class CardDesign2 extends android.support.v7.app.AppCompatActivity {

    /**
     * Only loadAds() assigns this, and the lifecycle methods test it for null before each call.
     */
    private AdView adView;
    /**
     * The click handler reads and reassigns this, leaving a new instance either immediately or
     * once the shown ad closes.
     */
    private InterstitialAd interstitialAd;

    /**
     * This must follow setContentView() so that findViewById() finds the banner. Only the banner
     * request includes a test-device entry.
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
     * A separate static field from CardDesign.selectedBitmap. It keeps the last pick after
     * finish() and is overwritten by each tap.
     */
    public static Bitmap selectedBitmap;
    Intent resultIntent;
    /**
     * Holds 14 entries, so valid grid positions run 0 to 13. The position indexes this array
     * directly, so ImageAdapter must present it in the same order.
     */
    int[] cardImages = {R.drawable.cardv1,R.drawable.cardv2,
            R.drawable.cardv3,R.drawable.cardv4,R.drawable.cardv5,R.drawable.cardv6,R.drawable.cardv7,R.drawable.cardv8,
            R.drawable.cardv9,R.drawable.cardv10,R.drawable.cardv11,R.drawable.cardv12,R.drawable.cardv13,
            R.drawable.cardv14,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_design2);

        MobileAds.initialize(this, getString(R.string.app_id));
        loadAds();
        gridView = findViewById(R.id.gridview2);
        resultIntent = new Intent();

        ImageAdapter adapter = new ImageAdapter(this, cardImages);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Either branch leaves a new interstitial instance with a fresh request. In the
                // first branch the swap happens in the listener's onAdClosed() callback. The
                // selection below always runs.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(CardDesign2.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitialAd.loadAd(adRequest);
                        }
                    });
                } else {
                    interstitialAd = new InterstitialAd(CardDesign2.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);
                }
                // Position 0 decodes R.drawable.cardv1 and position 13 decodes R.drawable.cardv14;
                // the drawable number is always one more than the position.
                selectedBitmap = BitmapFactory.decodeResource(getResources(), cardImages[position]);
                // The card itself is passed through selectedBitmap, not the Intent.
                setResult(RESULT_OK, resultIntent);
                // Called in the same tap as show(), so closing does not wait for the ad to be
                // dismissed.
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Banner resources are released before the superclass destroy.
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
        // The banner resumes after the superclass, the reverse of the order in onPause().
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
