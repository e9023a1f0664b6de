/*
 * Acts as a menu screen that routes to three activities behind one shared interstitial ad.
 * onCreate() inflates the layout and requests four permissions if any are missing. It then starts
 * the ad SDK, loads the banner and interstitial, and attaches click handlers to the start, birth
 * and visiting buttons. Every handler uses the single interstitialAd field the same way: show a
 * loaded ad and open its target when the ad closes, or replace the ad with a fresh request and
 * open the target at once. A refused permission result closes the activity.
 */
package com.solvatec.maker.creator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class FirstActivity extends Activity {

    /**
     * Looked up in onCreate(); the start button is instead found locally inside
     * setupStartButton().
     */
    Button birthButton, visitingButton;


    /**
     * Returns true without checking anything below API 23, when context or permissions is null, or
     * for an empty array. Otherwise it stops at the first permission that is not granted. For
     * example, on API 23+ with storage write granted but storage read denied, the loop returns
     * false on the second element.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String p : permissions) {
                // Any result other than PERMISSION_GRANTED counts as missing.
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Like adView, this is assigned in loadAds(). All three button handlers read and reassign this
     * one field, so a tap on any button uses up the ad the others would have shown.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Must follow setContentView() and precede any button tap, since the handlers dereference
     * interstitialAd without a null check.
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


    //***--------SETTING UP THE START BUTTON---------//////

    public void setupStartButton() {

        // Click to open main activity
        Button button = findViewById(R.id.start_button_id);
        //Set Click Listener
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If isLoaded() is true, MainActivity opens only from the listener's onAdClosed()
                // callback; if that callback never runs, the start button does not navigate.
                // Otherwise the navigation is immediate.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Attached to the instance that was just shown. onAdClosed() then swaps in a
                    // new instance, which has no listener until a later tap finds it loaded.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(FirstActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitialAd.loadAd(adRequest);
                            Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // The unloaded instance is dropped rather than reused; a new one with a fresh
                    // request takes its place before MainActivity opens.
                    interstitialAd = new InterstitialAd(FirstActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);
                    Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        birthButton = findViewById(R.id.birth_button_id);
        visitingButton = findViewById(R.id.visiting_button_id);

        // All four go in one request with code 1, which onRequestPermissionsResult() matches.
        // Their order decides which result lands in grantResults[0].
        String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.INTERNET};
        // A request is made only when at least one permission is missing; below API 23,
        // hasPermissions() always reports true, so none is made.
        if (!hasPermissions(FirstActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(FirstActivity.this, PERMISSIONS, 1);
        }

        MobileAds.initialize(this, getString(R.string.app_id));
        loadAds();
        // Called after loadAds() so that interstitialAd is already set when the start handler
        // first reads it.
        setupStartButton();


        birthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If isLoaded() is true, Main3Activity opens only inside the listener's onAdClosed()
                // callback. Otherwise it opens at once after a new interstitial request is queued.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(FirstActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitialAd.loadAd(adRequest);
                            Intent intent = new Intent(FirstActivity.this, Main3Activity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    interstitialAd = new InterstitialAd(FirstActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);
                    Intent intent = new Intent(FirstActivity.this, Main3Activity.class);
                    startActivity(intent);
                }
            }
        });
        visitingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLoaded() is true, Main2Activity opens only in onAdClosed(). Otherwise a
                // new interstitial request is queued and Main2Activity opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            interstitialAd = new InterstitialAd(FirstActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();

                            interstitialAd.loadAd(adRequest);
                            Intent intent = new Intent(FirstActivity.this, Main2Activity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    interstitialAd = new InterstitialAd(FirstActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    interstitialAd.loadAd(adRequest);
                    Intent intent = new Intent(FirstActivity.this, Main2Activity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the superclass destroy.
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

    /**
     * Handles only request code 1 from onCreate(); any other code falls out of the switch and is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                // Only grantResults[0] is checked, which is the result for WRITE_EXTERNAL_STORAGE,
                // the first requested entry; the other three are not inspected. An empty array
                // goes to the refusal branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Nothing to Do Because We Have a permissions

                } else {
                    // Here What to do If App doesn't have any permission

                    Toast.makeText(getApplicationContext(), "NO Permission Granted, You Can't Proceed", Toast.LENGTH_SHORT).show();
                    // Ends the activity straight after the toast is queued. The toast uses the
                    // application context rather than this activity.
                    finish();
                }
                return;
        }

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
