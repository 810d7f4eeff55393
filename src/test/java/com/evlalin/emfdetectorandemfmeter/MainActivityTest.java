/*
 * Robolectric tests for MainActivity and Help, driven through shadows of the sensor manager, media
 * player, dialogs, toasts and main looper. start() registers the magnetic field sensor and then
 * builds the activity. read() sends one reading to every listener on that sensor. The tests then
 * check the screen text and colours, the alarm player, the lifecycle of the listener, the intro
 * dialog preference, and the ad stubs. Several start() calls within one test build separate
 * activities that share the app's preferences.
 */
package com.evlalin.emfdetectorandemfmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A single sensor object: start() adds it to the manager and read() addresses every event to
     * it.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void registerAlarmSound() {
        // The shadow player knows only the sources registered here, so the alarm resource is given
        // a 500 ms duration and no preparation delay before any activity opens it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarmsound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private ActivityController<MainActivity> start() {
        // This runs before the activity is built, so its lookup finds a magnetic sensor; tests
        // that skip start() get no sensor.
        shadowOf(sensorManager).addSensor(sensor);
        // setup() takes the activity through create, start and resume, so the listener is already
        // registered.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void read(float x, float y, float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {x, y, z}).setTimestamp(1).build());
    }

    private int color(int id) {
        return app.getColor(id);
    }

    @Test
    public void startShowsMeterScreen() {
        MainActivity activity = start().get();

        for (int id : new int[] {R.id.helpbtn, R.id.mute, R.id.xAxis, R.id.yAxis, R.id.zAxis}) {
            assertNotNull(activity.findViewById(id));
        }
        // The field value shares the axis typeface, and the description must use a different one.
        assertSame(activity.magneticFieldValue.getTypeface(), activity.zAxisText.getTypeface());
        assertNotSame(activity.magneticFieldValue.getTypeface(), activity.descText.getTypeface());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The stub banner sets a grey background only in loadAd, so a ColorDrawable shows that the
        // ad was loaded.
        assertTrue(activity.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        // The stub interstitial reports loaded as soon as loadAd runs.
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void readingShowsAxesAndFieldLength() {
        MainActivity activity = start().get();
        // The length is sqrt(30² + 40² + 0²) = 50, which falls below the lowest band here, giving
        // "No EMF Detected" in colour one.
        read(30, 40, 0);

        assertEquals("30.00", activity.xAxisText.getText().toString());
        assertEquals("40.00", activity.yAxisText.getText().toString());
        assertEquals("0.00", activity.zAxisText.getText().toString());
        assertEquals("50.00", activity.magneticFieldValue.getText().toString());
        assertEquals("No EMF Detected", activity.descText.getText().toString());
        assertEquals(color(R.color.one), activity.descText.getCurrentTextColor());
    }

    @Test
    public void bandsSetLabelAndColours() {
        MainActivity activity = start().get();
        // {reading, label, label colour, value colour}
        Object[][] bands = {
                {60f, "Low EMF Activity", Color.GREEN, color(R.color.one)},
                {100f, "Low EMF Activity", Color.GREEN, color(R.color.one)},
                {100.5f, "High EMF Activity", color(R.color.two), color(R.color.two)},
                {300f, "High EMF Activity", color(R.color.two), color(R.color.two)},
                {300.5f, "Very High EMF Activity", color(R.color.fouor), color(R.color.three)},
                {1000f, "Very High EMF Activity", color(R.color.fouor), color(R.color.three)},
                {1000.5f, "Very High EMF Activity", color(R.color.fouor), color(R.color.fouor)},
                {3000f, "Very High EMF Activity", color(R.color.fouor), color(R.color.fouor)},
        };
        // The readings climb, so each band is entered from the one below. The values show the
        // label bounds are inclusive at 100 and 300 (100.5 is already High). The value colour
        // splits again at 1000: 300.5 gives label fouor with value three, while 1000.5 gives fouor
        // for both.
        for (Object[] band : bands) {
            // Only x is set, so the field length equals the reading.
            read((float) band[0], 0, 0);
            assertEquals(band[1], activity.descText.getText().toString());
            assertEquals(band[2], activity.descText.getCurrentTextColor());
            assertEquals(band[3], activity.magneticFieldValue.getCurrentTextColor());
        }
        // After the loop the last reading, 3000, is still shown with two decimals.
        assertEquals("3000.00", activity.magneticFieldValue.getText().toString());
    }

    @Test
    public void muteButtonSwitchesAlarm() {
        MainActivity activity = start().get();
        ShadowMediaPlayer player = shadowOf(activity.alarmPlayer);
        // While soundOn is true, a reading of 150 starts no alarm.
        read(150, 0, 0);
        assertFalse(activity.alarmPlayer.isPlaying());

        // One click clears soundOn and swaps the background to the volume-up icon. After that, 150
        // plays at volume 0.2 and 1500 raises it to 0.5.
        activity.muteButton.performClick();
        assertFalse(activity.soundOn);
        assertEquals(R.drawable.ic_volume_up_black_24dp,
                shadowOf(activity.muteButton.getBackground()).getCreatedFromResId());
        read(150, 0, 0);
        assertTrue(activity.alarmPlayer.isPlaying());
        assertEquals(0.2f, player.getLeftVolume(), 0);
        read(1500, 0, 0);
        assertEquals(0.5f, player.getLeftVolume(), 0);

        // A second click sets soundOn back and shows the volume-off icon.
        activity.muteButton.performClick();
        assertTrue(activity.soundOn);
        assertEquals(R.drawable.ic_volume_off_black_24dp,
                shadowOf(activity.muteButton.getBackground()).getCreatedFromResId());
        // Moves the main looper clock one second, past the 500 ms duration registered in setup,
        // before the next reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        read(1500, 0, 0);
        assertFalse(activity.alarmPlayer.isPlaying());
    }

    @Test
    public void withoutSensorToastsAndCloses() {
        // No sensor is added, so the activity shows the toast and finishes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Required Sensor Not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listenerFollowsScreenLife() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        assertTrue(shadowOf(sensorManager).hasListener(activity));

        // The listener is removed on pause and comes back on resume.
        controller.pause();
        assertFalse(shadowOf(sensorManager).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(activity));
        // After restart() the listener is back even though resume() was not called again.
        controller.pause().stop().restart();
        assertTrue(shadowOf(sensorManager).hasListener(activity));
        // stop() runs again here because restart() left the activity started.
        controller.stop().destroy();
        assertFalse(shadowOf(sensorManager).hasListener(activity));
        // END is the shadow state after release(), so destroy also releases the alarm player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.alarmPlayer).getState());
    }

    @Test
    public void introDialogShowsUntilDontShowAgain() {
        start();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Ok", first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Ok only closes the dialog and leaves the preference untouched, so the next start shows a
        // new dialog.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through a main looper message, so the handler runs
        // only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        start();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertEquals("Don't Show Again", second.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Don't Show Again" stores false under "check" in the app's preferences, and these
        // outlive the activity.
        assertFalse(MainActivity.getBooleanPref("check", app));

        start();
        // No new dialog is created, so the latest is still the second one.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpButtonOpensHelp() {
        MainActivity activity = start().get();
        activity.helpButton.performClick();

        // The shadow records the started intent instead of launching the activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());
        // Help is built from the recorded intent and needs its own banner and interstitial loaded.
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        assertTrue(help.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        assertTrue(help.interstitial.isLoaded());
    }

    @Test
    public void backShowsLoadedInterstitialElseGoesBack() {
        MainActivity activity = start().get();
        // Back shows the loaded interstitial, and the stub's show() clears loaded, so isLoaded()
        // turning false proves show() ran.
        activity.onBackPressed();
        assertFalse(activity.interstitialAd.isLoaded());
        assertTrue(activity.isFinishing());

        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.onBackPressed();
        assertFalse(help.interstitial.isLoaded());
        assertTrue(help.isFinishing());

        // No interstitial loaded, as when the ad service has none to give.
        Help other = Robolectric.buildActivity(Help.class).setup().get();
        // A fresh stub ad is never loaded and has no listener, so back must still finish the
        // activity without showing it.
        other.interstitial = new InterstitialAd(other);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
