/*
 * Stand-in for the ad SDK's AdListener (com.google.android.gms:play-services-ads is not served
 * here): the callbacks that FirstSplashActivity overrides, each doing nothing.
 */
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdClicked and onAdImpression. This stub keeps only the five
 * empty callbacks below.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
