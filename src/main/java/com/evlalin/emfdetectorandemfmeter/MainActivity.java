/*
 * Reads the device magnetic field sensor and shows the per-axis values and the total field
 * strength. It also sorts that strength into levels, each with its own text, colors and alarm
 * sound. onCreate builds the screen, loads the ads and registers this activity as the sensor
 * listener. onPause unregisters it, onResume and onRestart register it again, and onDestroy
 * releases the media player. onStart shows an information dialog until the user opts out through a
 * stored preference. Pressing back may show an interstitial ad first.
 */
package com.evlalin.emfdetectorandemfmeter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Created in onCreate, so loadAdRequest and onBackPressed rely on onCreate having run.
     */
    InterstitialAd interstitialAd;
    private SensorManager sensorManager;
    private Sensor magneticSensor;
    float rawX = 0;
    float rawY = 0;
    float rawZ = 0;
Button helpButton;
    float magnitude = 0;
    TextView xAxisText, yAxisText, zAxisText, magneticFieldValue, descText;

    MediaPlayer alarmPlayer;
    Button muteButton;
    /**
     * Toggled by the mute button and read in onSensorChanged before the alarm is started.
     */
    boolean soundOn = true;

    /**
     * Writes to the app's default shared preferences. commit writes synchronously, so the value is
     * stored before this returns.
     */
    public static void setBooleanPref(String key, boolean value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor the_prefs = prefs.edit();
        the_prefs.putBoolean(key, value);
        the_prefs.commit();
    }

    /**
     * Returns true when the key has never been written. This makes onStart show the dialog on
     * first launch, until "Don't Show Again" stores false.
     */
    public static boolean getBooleanPref(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, true);
    }


    public void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }



    /**
     * When the ad is shown, the activity is finished later by the listener's onAdClosed. When no
     * ad has loaded yet, back behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Keep Awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
helpButton = findViewById(R.id.helpbtn);
        descText = findViewById(R.id.desc_text);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        // Closing the interstitial finishes the activity, which is how a back press completes
        // after an ad was shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        loadAdRequest();


helpButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MainActivity.this,Help.class);
        startActivity(intent);
    }
});
        Typeface fontOne = Typeface.createFromAsset(getAssets(), "meratext.ttf");
        Typeface fontTwo = Typeface.createFromAsset(getAssets(), "dottext.ttf");

        magneticFieldValue = findViewById(R.id.magneticFieldValue);
        magneticFieldValue.setTypeface(fontOne);
        magneticFieldValue.setTextSize(70);
        descText.setTypeface(fontTwo);


        xAxisText = findViewById(R.id.xAxis);
        yAxisText = findViewById(R.id.yAxis);
        zAxisText = findViewById(R.id.zAxis);
        xAxisText.setTypeface(fontOne);
        yAxisText.setTypeface(fontOne);
        zAxisText.setTypeface(fontOne);
        xAxisText.setTextSize(40);
        yAxisText.setTextSize(40);
        zAxisText.setTextSize(40);


        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // 60000 is the sampling period in microseconds, asking for an event about every 60 ms.
            // The sensor manager treats this as a hint.
            sensorManager.registerListener(this, magneticSensor, 60000);
        } else {
            Toast.makeText(this, "Required Sensor Not found!", Toast.LENGTH_LONG).show();
            super.onBackPressed();
        }

        // Created once and reused for every alarm start, then released in onDestroy.
        alarmPlayer = MediaPlayer.create(this, R.raw.alarmsound);

        muteButton = findViewById(R.id.mute);
        muteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the flag and swaps the button icon to match.
                if (soundOn) {
                    soundOn = false;
                    muteButton.setBackgroundResource(R.drawable.ic_volume_up_black_24dp);
                } else {
                    soundOn = true;
                    muteButton.setBackgroundResource(R.drawable.ic_volume_off_black_24dp);
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
        // After release the player can no longer be started.
        alarmPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events while the activity is not in the foreground. onResume registers the
        // listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sensorManager.registerListener(this, magneticSensor, 60000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, magneticSensor, 60000);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // Currently not in use
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The three values are the field along the device's x, y and z axes, in microtesla.
        rawX = event.values[0];
        rawY = event.values[1];
        rawZ = event.values[2];
        // Euclidean length of the field vector. For example, axes (30, 40, 0) give sqrt(900 + 1600
        // + 0) = 50.
        magnitude = (float) Math.sqrt(rawX * rawX + rawY * rawY + rawZ * rawZ);
        String magneticfieldvalue = String.format("%.2f", magnitude, rawX, rawY, rawZ);
        magneticFieldValue.setText(String.valueOf(magneticfieldvalue));
        // Two decimal places, formatted with the default locale, so some locales show a comma
        // separator.
        String S1 = String.format("%.2f", rawX);
        String S2 = String.format("%.2f", rawY);
        String S3 = String.format("%.2f", rawZ);
        xAxisText.setText(String.valueOf(S1));
        yAxisText.setText(String.valueOf(S2));
        zAxisText.setText(String.valueOf(S3));
        // The clamp runs after the text is set, so the displayed number is never clamped. The
        // clamp only feeds the level checks below.
        if (magnitude > 2500){
            magnitude = 2500;
        }
        // These checks are separate ifs, not else-ifs, so each passing block overwrites the text
        // and colors set by an earlier one. For example, 350 passes 60, 100 and 300 and ends as
        // "Very High EMF Activity". Below 60, the big number keeps the color from the previous
        // reading.
        if(magnitude<60){
            descText.setText("No EMF Detected");
            descText.setTextColor(getResources().getColorStateList(R.color.one));
        }
        if (magnitude >= 60) {
            magneticFieldValue.setTextColor(getResources().getColorStateList(R.color.one));

            descText.setText("Low EMF Activity");
            descText.setTextColor(Color.GREEN);

        }


        if (magnitude > 100) {
            magneticFieldValue.setTextColor(getResources().getColorStateList(R.color.two));
            // Volume is 0.2 above 100 and above 300, and the block above 1000 raises it to 0.5.
            alarmPlayer.setVolume(0.2f, 0.2f);
            descText.setText("High EMF Activity");
            descText.setTextColor(getResources().getColorStateList(R.color.two));

            if (!soundOn) {
                alarmPlayer.start();
            }
        }
        if (magnitude > 300) {
            descText.setTextColor(getResources().getColorStateList(R.color.fouor));
            magneticFieldValue.setTextColor(getResources().getColorStateList(R.color.three));

            alarmPlayer.setVolume(0.2f, 0.2f);
            descText.setText("Very High EMF Activity");

            if (!soundOn) {
                alarmPlayer.start();
            }
        }
        if (magnitude > 1000) {
            descText.setTextColor(getResources().getColorStateList(R.color.fouor));
            magneticFieldValue.setTextColor(getResources().getColorStateList(R.color.fouor));

            descText.setText("Very High EMF Activity");

            alarmPlayer.setVolume(0.5f,0.5f);
            if (!soundOn) {
                alarmPlayer.start();
            }
        }

    }

    /**
     * onStart also runs when returning from Help, so the dialog reappears each time until the user
     * opts out.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final Context context = this;
        if (getBooleanPref("check",context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Important")
                    .setMessage("This EMF detector app only detects Magnetic field from diffrent Electronic devices.Bring your phone near to the object to check the radiations which are emitting from different devices.If the readings are stuck at very high even when there is no Electronic Device nearby, Gently shake your phone to calibrate the Sensor.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int id) {

                        }
                    }).setNegativeButton("Don't Show Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int i) {
                    // The stored false makes getBooleanPref skip the dialog on every later
                    // onStart.
                    setBooleanPref("check",false,context);
                }
            })
                    .setIcon(R.mipmap.ic_launcher).show();
        }
    }


}
