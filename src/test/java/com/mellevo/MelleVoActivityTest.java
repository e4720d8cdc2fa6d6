/*
 * Robolectric tests that run MelleVoActivity with a shadowed SensorManager and check which candle
 * animation it shows after launch, taps, accelerometer readings and lifecycle changes, and that an
 * ad banner is added. Each test starts from launch(), which prepares a fresh fake accelerometer
 * and a fully set-up activity. The assert helpers tell the two animations apart by frame count and
 * one-shot flag.
 */
package com.mellevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MelleVoActivityTest {

	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private ActivityController<MelleVoActivity> controller;
	private ImageView candle;

	@Before
	public void launch() {
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is registered before setup() so that it already exists when the activity's
		// lifecycle looks for an accelerometer to listen to.
		sensors.addSensor(accelerometer);
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(MelleVoActivity.class).setup();
		candle = controller.get().findViewById(R.id.images);
	}

	private AnimationDrawable candleAnimation() {
		// Idling the main looper first lets any posted work finish before the background is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AnimationDrawable) candle.getBackground();
	}

	private void assertLit() {
		AnimationDrawable lit = candleAnimation();
		// The lit animation is told apart by its 11 looping frames. The out animation has 3 frames
		// and plays once.
		assertEquals(11, lit.getNumberOfFrames());
		assertFalse(lit.isOneShot());
		assertTrue(lit.isRunning());
	}

	private void assertOut() {
		AnimationDrawable out = candleAnimation();
		assertEquals(3, out.getNumberOfFrames());
		assertTrue(out.isOneShot());
		assertTrue(out.isRunning());
	}

	private void tap(int action) {
		// Down time, event time, x, y and meta state are all 0. Only the action varies.
		candle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Sends a reading whose magnitude is gravity plus the given change. */
	private void shake(float change) {
		// The reading is x 0, y 0, z gravity plus change, so shake(-20) gives z of about -10.2,
		// not a smaller magnitude.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0, 0, SensorManager.GRAVITY_EARTH + change}).build());
	}

	@Test
	public void launchShowsTheLitCandleFullBright() {
		Window window = controller.get().getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(1f, window.getAttributes().screenBrightness, 0f);
		// Index 10 is the last of the 11 lit frames, expected to last 100 ms.
		assertEquals(100, candleAnimation().getDuration(10));
		assertLit();
	}

	@Test
	public void tapOnActionDownTogglesTheCandle() {
		tap(MotionEvent.ACTION_DOWN);
		assertOut();
		tap(MotionEvent.ACTION_UP);
		// UP and MOVE must leave the state unchanged; only DOWN toggles.
		tap(MotionEvent.ACTION_MOVE);
		assertOut();
		tap(MotionEvent.ACTION_DOWN);
		assertLit();
	}

	@Test
	public void shakePutsOutALitCandleAndNeverRelightsIt() {
		// A change of 1 is too small to count as a shake.
		shake(1);
		assertLit();
		shake(20);
		assertOut();
		shake(-20);
		shake(20);
		assertOut();
	}

	@Test
	public void shakeIsIgnoredWhileStoppedAndHeardAgainAfterResume() {
		controller.pause().stop();
		// An empty listener list shows the activity unregistered on pause/stop, so the next shake
		// reaches nobody.
		assertTrue(sensors.getListeners().isEmpty());
		shake(20);
		assertLit();
		controller.restart().resume();
		shake(20);
		assertOut();
	}

	@Test
	public void adBannerIsPutIntoTheAdMobLayout() {
		LinearLayout adLayout = controller.get().findViewById(R.id.adMob);
		assertEquals(1, adLayout.getChildCount());
		assertEquals("Ad", ((AdView) adLayout.getChildAt(0)).getText().toString());
		controller.destroy();
	}
}
