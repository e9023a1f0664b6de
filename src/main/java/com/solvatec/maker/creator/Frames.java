/*
 * Lets the user take or pick a photo, crop it square, place it behind a chosen frame, then drag,
 * pinch-zoom and rotate it before returning a rendered image. The photo button opens a source
 * dialog that leads to takePhoto (request 0) or pickFromLibrary (request 1). Both results go
 * through onActivityResult to cropImage (request 2), whose result becomes selectedBitmap in
 * photoImage. A touch listener keeps gesture state in shared fields and rebuilds the image matrix
 * on each event. The OK button renders photoLayout into the static sharedBitmap and finishes with
 * RESULT_OK, while banner and interstitial ads run alongside.
 */
package com.solvatec.maker.creator;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;

public class Frames extends AppCompatActivity {

    /**
     * Container of the frame and the photo; the OK handler renders it as the result, so anything
     * drawn inside it ends up in sharedBitmap.
     */
    RelativeLayout photoLayout;

    private AdView adView;
    private InterstitialAd interstitialAd;

    //to crop image
    private Uri imageUri;

    /**
     * touchMode keeps one of these three values between events, so the mode chosen when a finger
     * lands decides how each later ACTION_MOVE is read.
     */
    final int MODE_NONE = 0;   //no finger on the photo
    final int MODE_DRAG = 1;   //one finger: drag the photo
    final int MODE_ZOOM = 2;   //two fingers: zoom and rotate the photo
    /**
     * Finger gap in pixels recorded when the second finger lands; the zoom scale is the current
     * gap divided by this one. Zoom mode starts only when it exceeds 10, so the division never
     * uses a tiny or zero value.
     */
    float oldDistance = 1f;  //distance between two fingers
    int touchMode = MODE_NONE;

    /**
     * Holds x0, x1, y0, y1 from the second-finger press and is cleared on every first press and
     * every lift; the move handler only checks whether it is non-null, and that check gates
     * rotation.
     */
    float[] touchStartAngles = null;

    /**
     * startAngle is the finger angle in degrees at the second-finger press; currentAngle is the
     * latest one during a move. Their difference is the rotation applied from the saved matrix.
     */
    float startAngle=0f;
    float currentAngle=0f;

    /**
     * Choices are matched by label text, so renaming an entry in items also requires changing its
     * equals check in the listener.
     */
    private void showImageSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    takePhoto();
                } else if (items[item].equals("Choose from Library")) {
                    pickFromLibrary();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Result arrives as request code 2. The image is cropped square and returned in the result
     * extras under "data", or by some crop apps as a URI alone.
     */
    private void cropImage() {
        // If no installed app handles the crop action, only the toast appears and the photo
        // already shown stays as it was.
        try {

            //call the standard crop action intent
            Intent intent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri of image
            intent.setDataAndType(imageUri, "image/*");
            //set crop properties
            intent.putExtra("crop", "true");
            //indicate aspect of desired crop
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //indicate output X and Y
            intent.putExtra("outputX", 256);
            intent.putExtra("outputY", 256);
            //retrieve data on return
            intent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(intent, 2);

        } catch (ActivityNotFoundException anfe) {
            //display an error message
            Toast.makeText(this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * selectedBitmap stays null until a crop result arrives; the OK handler refuses to finish
     * while it is null.
     */
    Button photoButton;
    Button okButton;
    Bitmap selectedBitmap;
    ImageView photoImage;

    /**
     * Frame drawables in list order; the click handler indexes this array by the clicked position,
     * so the adapter's item order must match it.
     */
    int[] frameResIds;
    ImageView frameImage;
    RecyclerView frameRecycler;

    /**
     * Static handoff of the rendered result, written just before finish so the calling screen can
     * read it after the result arrives.
     */
    public static Bitmap sharedBitmap;

    /**
     * Loads the banner and the first interstitial; the OK handler later shows that interstitial or
     * replaces it with a newly loaded one.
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

    /**
     * Renders the view off screen at an exact size: it measures v at w by h, lays it out at the
     * origin and draws it into a new ARGB_8888 bitmap using 4 bytes per pixel, e.g. 280 by 280
     * takes 313,600 bytes.
     */
    public Bitmap captureView(View v, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // This lays out the live view itself, so its bounds become 0,0,w,h until the next layout
        // pass.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Request code 0: the photo, written to imageUri, goes to the crop step rather than straight
     * to the photo view.
     */
    public void takePhoto() {
        //use standard intent to capture an image
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //the camera writes the photo to a new gallery entry, as most cameras return no data URI
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // imageUri is kept in a field because the camera result carries no URI, and cropImage
        // reads it when request 0 returns.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            //we will handle the returned data in onActivityResult
            startActivityForResult(captureIntent, 0);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            Toast.makeText(this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_LONG).show();
        }
    }

    public void pickFromLibrary(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1: the picked image's URI goes to the crop step, as the photo does.
        startActivityForResult(intent, 1);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera, picker or crop leaves the current photo
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    cropImage();
                    break;
                case 1:
                    // The picked image's URI replaces the one from any earlier camera insert
                    // before cropping.
                    imageUri = intent.getData();
                    cropImage();
                    break;
                // The crop result finishes the chain: the bitmap comes either from the extras or,
                // when there are none, by decoding the returned URI.
                case 2:
                    //get the returned data
                    Bundle extras = intent.getExtras();
                    //get the cropped bitmap, or read it from the returned URI where there are no extras
                    if (extras != null) {
                        selectedBitmap = extras.getParcelable("data");
                    } else {
                        try {
                            InputStream in = getContentResolver().openInputStream(intent.getData());
                            selectedBitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (IOException e) {
                            Toast.makeText(this, "Whoops - the cropped image could not be read!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The photo view shows the new bitmap through the matrix left by earlier
                    // gestures, since the matrix is not reset here.
                    photoImage.setImageBitmap(selectedBitmap);
                    break;
            }
        }
    }

    /**
     * Wires the views, the frame list, the photo gestures and the two buttons; the photo source
     * flow starts only from the photo button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        // The ads SDK is initialised before loadAds issues any requests.
        MobileAds.initialize(this,getString(R.string.app_id));
        loadAds();

        photoButton=findViewById(R.id.photo_in_id);
        okButton=findViewById(R.id.ok_photo_btn_id);
        photoImage=findViewById(R.id.image_set_id);

        //pinch to zoom, rotate and drag the photo in its imageview

        final Matrix matrix = new Matrix();
        // matrix is the live image transform; savedMatrix is a snapshot taken at each press, so
        // every move rebuilds from the snapshot instead of piling changes onto the previous move.
        final Matrix savedMatrix = new Matrix();

        // Add touch point variable
        final PointF start = new PointF();
        // start is where the first finger landed and mid is the pivot for scaling, both reused
        // across events by the listener.
        final PointF mid = new PointF();

        //layout holding the frame and the photo, captured as the result

        photoLayout=findViewById(R.id.relative_Photo_layout_id);

        // Sixteen frames, indices 0 to 15.
        frameResIds =new int[]{R.drawable.aa1,R.drawable.aa2,R.drawable.aa3,R.drawable.aa4,
                R.drawable.aa5,R.drawable.aa6,R.drawable.aa7,R.drawable.aa8,R.drawable.aa9,
                R.drawable.aa10,R.drawable.aa11,R.drawable.aa12,R.drawable.aa13,R.drawable.aa14,
                R.drawable.aa15,R.drawable.aa16};

        frameImage=findViewById(R.id.frame_set_id);
        frameRecycler=findViewById(R.id.recylerview_frames_id);

        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));

        // Frames scroll horizontally in the order of frameResIds.
        frameRecycler.setAdapter(new FrameAdapter(this, frameResIds));

        //OnTouch
        photoImage.setOnTouchListener(new View.OnTouchListener() {

            // Angle in degrees of the vector from pointer 1 to pointer 0, in the range -180 to
            // 180; e.g. dx 0 and dy 100 give 90.
            private float rotationAngle(MotionEvent event) {

                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);


            }
            // Stores the average of the first two pointers in point, e.g. (100,200) and (300,400)
            // give (200,300).
            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
            // Euclidean distance between the first two pointers, e.g. dx 30 and dy 40 give 50.
            @SuppressLint("FloatMath")
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }
            // Each event either updates gesture state or rebuilds matrix from savedMatrix, and the
            // result is applied to the view at the end.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;

                // Handle touch events here...
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Masking strips the pointer index from the action, so a second-finger press
                    // or lift matches whatever its index is.
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        touchMode = MODE_DRAG;
                        touchStartAngles = null;
                        break;
                    // The zoom snapshot and pivot are taken only if the fingers are more than 10
                    // pixels apart; closer fingers leave drag mode active.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDistance = spacing(event);
                        if (oldDistance > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            touchMode = MODE_ZOOM;
                        }

                        // The angle is recorded even when zoom did not start, but rotation is
                        // applied only in zoom mode.
                        touchStartAngles = new float[4];
                        touchStartAngles[0] = event.getX(0);
                        touchStartAngles[1] = event.getX(1);
                        touchStartAngles[2] = event.getY(0);
                        touchStartAngles[3] = event.getY(1);
                        startAngle = rotationAngle(event);

                        break;
                    // Lifting any finger ends the gesture, so the finger left down moves nothing
                    // until a fresh first press starts a new drag.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = MODE_NONE;
                        touchStartAngles = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the first press, not from the previous
                        // event, which is why the matrix is reset to the snapshot first.
                        if (touchMode == MODE_DRAG) {
                            matrix.set(savedMatrix);
                            float dx = event.getX() - start.x;
                            float dy = event.getY() - start.y;
                            matrix.postTranslate(dx, dy);
                        } else if (touchMode == MODE_ZOOM) {
                            // With three or more fingers down, moves are ignored.
                            if (event.getPointerCount() == 2) {
                                float newDistance = spacing(event);
                                matrix.set(savedMatrix);
                                if (newDistance > 10f) {
                                    // E.g. fingers 100 px apart at the press and 150 px now give
                                    // scale 1.5 about mid; a gap of 10 or less keeps the snapshot
                                    // scale.
                                    float scale = (newDistance / oldDistance);
                                    matrix.postScale(scale, scale, mid.x, mid.y);
                                }
                                if (touchStartAngles != null) {

                                    currentAngle = rotationAngle(event);
                                    float angleDiff = currentAngle - startAngle;
                                    // Rotation pivots on the view centre, while scaling pivots on
                                    // the finger midpoint.
                                    matrix.postRotate(angleDiff, view.getMeasuredWidth() / 2,view.getMeasuredHeight() / 2);

                                }
                            }
                        }
                        break;
                }

                // The matrix is reapplied on every event, including presses and lifts, where it is
                // unchanged.
                view.setImageMatrix(matrix);


                // Returning true consumes the press, so the following move and lift events keep
                // arriving here.
                return true;
            }
        });

        ItemClickSupport.addTo(frameRecycler)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView parent, int position, View v) {

                        // Replaces the frame overlay; the photo and its matrix are untouched.
                        frameImage.setImageResource(frameResIds[position]);

                    }
                });

        //get Bitmap from Layout

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is returned until a photo has been cropped in.
                if (selectedBitmap == null)
                    Toast.makeText(Frames.this, "You have no selected Image", Toast.LENGTH_LONG).show();
                else {

                    // A loaded interstitial is shown and replaced once closed; otherwise a new one
                    // is requested, so a later press may find it loaded.
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                interstitialAd=new InterstitialAd(getApplicationContext());
                                interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                            }
                        });
                    }
                    else
                    {
                        interstitialAd=new InterstitialAd(getApplicationContext());
                        interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);
                    }

                    // The square size is the _140sdp dimension converted to pixels and truncated
                    // by the int cast, used for both width and height.
                    sharedBitmap = captureView(photoLayout, (int)getResources().getDimension(R.dimen._140sdp),
                            (int)getResources().getDimension(R.dimen._140sdp));
                    Intent intent = new Intent();
                    // The intent carries no data; the image travels only through sharedBitmap.
                    setResult(RESULT_OK, intent);
                    // The activity closes right after the capture, whether or not the interstitial
                    // is still showing.
                    finish();
                }

            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });

    }

    @Override
    public void onDestroy() {
        // The adView null checks guard lifecycle calls made before loadAds has set it.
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
