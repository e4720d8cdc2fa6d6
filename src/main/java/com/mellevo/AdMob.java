/*
 * Builds a banner ad view for the given activity, adds it to the linear layout with the given id,
 * starts loading an ad and returns the view so the caller can destroy it later.
 */
package com.mellevo;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class AdMob {

	private static String adUnitId = "YOUR_AD_UNIT_ID";
	
	public static AdView setAd(Activity contexto, boolean testing, int linearLayoutId){
		// Crea anuncio.
	    AdView adView = new AdView(contexto, AdSize.BANNER, adUnitId);
	    
	    // Lo asocia al layout.
	    LinearLayout layout = contexto.findViewById(linearLayoutId);
	    layout.addView(adView);
	    
	    // Inicializa.
	    AdRequest adRequest = new AdRequest();

	    adView.loadAd(adRequest); 
	    return adView;
	}
	
}
