// Stand-in for the Google Mobile Ads interstitial: no ad network, so nothing loads and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The listener is dropped, so its callbacks never run; the real class keeps it and calls it as
	 * the ad loads and closes.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
