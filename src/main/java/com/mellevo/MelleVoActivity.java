/*
 * Shows a full-brightness screen with a looping lit-candle animation. Tapping the image or shaking
 * the device switches it to a one-shot extinguishing animation, and a later tap relights it. The
 * off flag is shared by the touch listener and the accelerometer listener, so a shake only puts
 * out a lit candle. The activity posts itself to the image, so run starts the lit loop from the UI
 * queue after onCreate. Accelerometer updates are registered in onCreate and onResume and removed
 * in onStop.
 */
package com.mellevo;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdView;

public class MelleVoActivity extends Activity implements Runnable{

	private AnimationDrawable animation;
	private AnimationDrawable animationOff;
	private ImageView img;
	private AdView adView;
	/**
	 * Duration of each frame in milliseconds, so the 11-frame lit loop lasts 1100 ms.
	 */
	final int TIME = 100;
	private OnTouchListener myTouchlistener;
	/**
	 * True while the extinguished animation is shown; both listeners read and flip it.
	 */
	private boolean off = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Sin título.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // Layout.
	    setContentView(R.layout.main);
	    adView = AdMob.setAd(this,false, R.id.adMob);
	    
	 // Brillo de pantalla.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Forces full screen brightness for this window only, while it is shown.
	    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
	    getWindow().setAttributes(lp);
	    
	    // Animación de la vela.
	    animation = new AnimationDrawable();
	    animation.addFrame(getResources().getDrawable(R.drawable.vela01), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela02), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela03), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela04), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela05), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela06), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela07), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela08), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela09), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela10), TIME);
	    animation.addFrame(getResources().getDrawable(R.drawable.vela11), TIME);
	    animation.setOneShot(false);
	    
	    // Animación de la vela apagada.
	    animationOff = new AnimationDrawable();
	    animationOff.addFrame(getResources().getDrawable(R.drawable.velaoff01), TIME);
	    animationOff.addFrame(getResources().getDrawable(R.drawable.velaoff02), TIME);
	    animationOff.addFrame(getResources().getDrawable(R.drawable.velaoff03), TIME);
	    // A one-shot animation stops on its last frame, leaving the candle shown as out.
	    animationOff.setOneShot(true);
	    
	    img = findViewById(R.id.images);
	    img.setBackgroundDrawable(animation);
		// Defers the start of the lit loop to run(), which executes from the view's message queue
		// rather than inside onCreate.
		img.post(this);
		
		// Listener de la vela.
		myTouchlistener=new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					if (off){
						img.setBackgroundDrawable(animation);
						// AnimationDrawable implements Runnable, so the drawable itself is posted
						// to the view's queue.
						img.post(animation);
						off = false;
					}
					else{
						img.setBackgroundDrawable(animationOff);
						img.post(animationOff);
						off = true;
					}
				}
			// Returning false leaves the touch unconsumed; only ACTION_DOWN toggles the state.
			return false;
			}
		};
		img.setOnTouchListener (myTouchlistener);
		
		// Acelerómetro.
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		mAccel = 0.00f;
		// Seeding both readings with Earth gravity keeps the first delta near zero for a device at
		// rest, instead of a jump of about 9.8.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;

	}
	
	 // Sensor de acelerómetro.
	private SensorManager mSensorManager;
	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;

	 private final SensorEventListener mSensorListener = new SensorEventListener() {
		 
		 public void onSensorChanged(SensorEvent se) {
			 
		     float x = se.values[0];
		     float y = se.values[1];
		     float z = se.values[2];
		     mAccelLast = mAccelCurrent;
		     // Magnitude of the acceleration vector including gravity, about 9.8 when the device
		     // is still.
		     mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
		     float delta = mAccelCurrent - mAccelLast;
		     // Decays the old value by 10% per sample and adds the change. For example, a jump
		     // from 9.8 to 21.0 gives a delta of 11.2, which lifts mAccel from 0 to 11.2, above
		     // 10, so the candle goes out. Slow drifts decay away before they reach the threshold.
		     mAccel = mAccel * 0.9f + delta;
		     // Si se detecta diferencia apreciable del acelerómetro la vela se apaga.
		     if (mAccel > 10 && !off){
		    	 // Same extinguish step as the touch listener, so a later tap relights the candle.
		    	 img.setBackgroundDrawable(animationOff);
					img.post(animationOff);
					off = true;
		     }
		 }
		 
		 public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	// Animación.
	@Override
	public void run() {
		animation.start();
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view created by AdMob.setAd.
        adView.destroy();
    }
	// Activar sensor de acelerómetro.
    @Override
    protected void onResume() {
 	  super.onResume();
 	  mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
 	 }
    // Desactivar sensor de acelerómetro.
    @Override
    protected void onStop() {
 	  // Stops sensor callbacks while the activity is not visible, so shakes in the background
 	  // cannot change the off flag.
 	  mSensorManager.unregisterListener(mSensorListener);
 	  super.onStop();
 	 }
}
