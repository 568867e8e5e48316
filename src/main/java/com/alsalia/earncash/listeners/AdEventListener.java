package com.alsalia.earncash.listeners;

import com.appnext.appnextsdk.API.AppnextAd;

/**
 * Interface for listening ad events like click.
 */
public interface AdEventListener {
	
	/**
	 * Invoked when ad clicked.
	 */
	void onAdClicked(AppnextAd ad);
	
	/**
	 * Invoked when ad impression occurred.
	 */
	void onAdImpression(AppnextAd ad);
	
	/**
	 * Invoked when ad selected.
	 */
	void onAdSelected(AppnextAd ad);

}
