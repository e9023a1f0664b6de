/*
 * Collects the two partners' names, a date, a time, a venue and three text colors for a names
 * block, then hands them to NamesResult and passes its bitmap back to the editor. The OK button
 * checks that every field is filled, packs the values into an intent and starts NamesResult with
 * request code 0, after an interstitial ad when one is loaded. When NamesResult answers with
 * result code 5, its namesBitmap is copied into the static resultBitmap and this screen finishes
 * with RESULT_OK, which MainActivity reads under request code 444. Date and time are chosen in
 * platform picker dialogs and shown as formatted text.
 */
package com.solvatec.maker.creator;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class NamesForCard extends AppCompatActivity {

    EditText partner1NameEdit,partner2NameEdit,venueEdit;
    TextView weddingLabel,dateView,venueLabel,timeView;
    /**
     * color1 and color2 tint each partner's name and color3 the rest of the block; all three start
     * as colorAccent in onCreate. hour, minute, year, month and dayOfMonth hold the current time
     * only to seed the pickers.
     */
    private int color1,color2,color3,hour,minute,year,month,dayOfMonth;
    Button okButton,restColorButton,partner1ColorButton,partner2ColorButton;
    /**
     * Set by the time listener just before it is appended to the displayed time.
     */
    String amPm;
    /**
     * Static so that MainActivity can read the picture after this activity finishes. It is set
     * right before RESULT_OK is returned, so the editor always sees the latest block.
     */
    public static Bitmap resultBitmap;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Same ad setup as the editor: a banner in adView and one interstitial, which the OK button
     * shows before opening NamesResult.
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
     * Opens the color dialog on the current partner-one color. OK stores the pick and tints the
     * name field at once so the user sees it; Cancel keeps the old color. The stored color1 is
     * what the OK button sends on.
     */
    public void pickPartner1Color(boolean supportsAlpha){
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, color1, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {


            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                color1 = color;
                partner1NameEdit.setTextColor(color1);
            }
        });
        colorPicker.show();
    }

    /**
     * Same flow as pickPartner1Color, for color2 and the second name field.
     */
    public void pickPartner2Color(boolean supportsAlpha){
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, color2, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {


            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                color2 = color;
                partner2NameEdit.setTextColor(color2);
            }
        });
        colorPicker.show();
    }

    /**
     * color3 covers every other part of the block, so one pick recolors the label, date, time,
     * venue label and venue text together. Every caller in onCreate passes false, so no alpha
     * control is offered.
     */
    public void pickRestColor(boolean supportsAlpha){
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, color3, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {


            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                color3 = color;
                weddingLabel.setTextColor(color3);
                dateView.setTextColor(color3);
                timeView.setTextColor(color3);
                venueLabel.setTextColor(color3);
                venueEdit.setTextColor(color3);
            }
        });
        colorPicker.show();
    }



    /**
     * Only request 0 answered with result code 5 counts as a finished names block; any other
     * return, such as backing out of NamesResult, leaves this screen open for more edits.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // The reply carries no extras, because MainActivity takes the picture from resultBitmap
        // instead.
        Intent i = new Intent();
        if (requestCode==0 && resultCode==5){
            resultBitmap = NamesResult.namesBitmap;
            setResult( RESULT_OK,i );
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names_for_card);

        MobileAds.initialize(this,
                getString(R.string.app_id));

        setupAds();

        // All three colors start at colorAccent, which is also the color each picker opens on the
        // first time.
        color1 = ContextCompat.getColor(this, R.color.colorAccent);
        color2 = ContextCompat.getColor(this, R.color.colorAccent);
        color3 = ContextCompat.getColor(this, R.color.colorAccent);

        okButton = findViewById(R.id.ok_names_id);
        partner1ColorButton = findViewById(R.id.color_partner1_btn_id);
        partner2ColorButton = findViewById(R.id.color_partner2_btn_id);
        restColorButton = findViewById(R.id.color_rest_id);
        weddingLabel = findViewById(R.id.weds_tv_id);
        venueLabel = findViewById(R.id.venue_tv_id);
        dateView = findViewById(R.id.in_date);
        timeView = findViewById(R.id.in_time);
        partner1NameEdit = findViewById(R.id.firstPartnerName_editText_id);
        partner2NameEdit = findViewById(R.id.secondPartnerName_editText_id);
        venueEdit = findViewById(R.id.venue_editText_id);

        restColorButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickRestColor(false);
            }
        } );

        partner1ColorButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPartner1Color(false);
            }
        } );

        partner2ColorButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPartner2Color(false);
            }
        } );

        okButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras are packed before validation. The intent is final so that the ad listener
                // can launch it later.
                final Intent i = new Intent( NamesForCard.this,NamesResult.class );
                i.putExtra("Partner1",partner1NameEdit.getText().toString());
                i.putExtra( "Partner2",partner2NameEdit.getText().toString() );
                i.putExtra("Date",dateView.getText().toString());
                i.putExtra( "Venue",venueEdit.getText().toString() );
                i.putExtra( "Time",timeView.getText().toString() );
                i.putExtra("Color1",color1);
                i.putExtra( "Color2",color2 );
                i.putExtra( "Color3",color3 );

                // Trimming makes whitespace-only entries count as empty; date and time pass only
                // once their text has been set, for example by the pickers below.
                if (partner1NameEdit.getText().toString().trim().isEmpty() || partner2NameEdit.getText().toString().trim().isEmpty() ||
                        dateView.getText().toString().trim().isEmpty() || venueEdit.getText().toString().trim().isEmpty() ||
                        timeView.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(NamesForCard.this,"Please enter all details",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // When an ad is shown, the result screen opens after it is closed
                    if(interstitialAd.isLoaded()){
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAd = new InterstitialAd(NamesForCard.this);
                                interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                                AdRequest adRequestInter = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequestInter);
                                startActivityForResult( i,0 );
                            }
                        });
                    }
                    else{
                        // Without a loaded ad the result screen opens at once, and a new
                        // interstitial starts loading for the next press.
                        startActivityForResult( i,0 );
                        interstitialAd = new InterstitialAd(NamesForCard.this);
                        interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                        AdRequest adRequestInter = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequestInter);
                    }
                }

            }
        } );

        dateView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, taken from a fresh Calendar.
                final Calendar calendar = Calendar.getInstance();
                year = calendar.get( Calendar.YEAR );
                month = calendar.get( Calendar.MONTH );
                dayOfMonth = calendar.get( Calendar.DAY_OF_MONTH );
                DatePickerDialog datePickerDialog = new DatePickerDialog( NamesForCard.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The same Calendar is set to the picked day and formatted in the US
                        // locale as full weekday, short month, day and four-digit year. Month is
                        // zero-based in both the picker and Calendar, so it passes through
                        // unchanged. The listener's parameters shadow the fields, which keep
                        // today's values.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "EEEE, MMM d, yyyy",Locale.US );
                        calendar.set( year,month,dayOfMonth );
                        String s = simpleDateFormat.format( calendar.getTime() );
                        dateView.setText( s );
                    }
                },year,month,dayOfMonth );
                datePickerDialog.show();
            }
        } );
        timeView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the current time and, because of the false flag, in 12-hour
                // mode; the listener still receives hourOfDay from 0 to 23.
                final Calendar calendar = Calendar.getInstance();
                hour = calendar.get( Calendar.HOUR_OF_DAY );
                minute = calendar.get( Calendar.MINUTE );

                TimePickerDialog timePickerDialog = new TimePickerDialog( NamesForCard.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Convert the picked hour to 12-hour format
                        switch (hourOfDay){
                            // Midnight, hour 0, is shown as 12 AM.
                            case 0:
                                hourOfDay += 12;
                                amPm = "AM";
                                break;

                            // Noon keeps 12 and is marked PM.
                            case 12:
                                amPm = "PM";
                                break;

                            default:
                                // Hours 1 to 11 stay as they are and get AM; hours 13 to 23 drop
                                // by 12, so 15 becomes 3 PM.
                                if (hourOfDay<=12)
                                {
                                    amPm = "AM";
                                }
                                else
                                {
                                    hourOfDay = hourOfDay-12;
                                    amPm = "PM";
                                }

                        }
                        // Minutes are padded to two digits but the hour is not: hour 9 and minute
                        // 5 give 9:05 AM.
                        timeView.setText( hourOfDay+":"+String.format( Locale.US,"%02d",minute )+" "+amPm );
                    }
                },hour,minute,false  );
                timePickerDialog.show();

            }
        } );
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed with the activity; onPause and onResume below pause and resume
        // it.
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
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
