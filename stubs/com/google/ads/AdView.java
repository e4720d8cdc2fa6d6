// Stand-in for the ad SDK's AdView: a plain view that takes its place in the layout and shows a word; it asks no network.
package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

public class AdView extends TextView {

	/**
	 * adSize and adUnitId are ignored, unlike the SDK.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}

	public void destroy() {
	}
}
