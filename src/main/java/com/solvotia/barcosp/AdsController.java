/*
 * Lets the shared game code call platform features: ads and interstitials, notification switching,
 * the match and opponent ids, and resume state.
 */
package com.solvotia.barcosp;

public interface AdsController {
	public void showAds(boolean show);
	public void loadInterstitial();
	public void showInterstitial();
	public int adWidth();
	public int adHeight();
	public void habilitarNotificaciones();
	public void deshabilitarNotificaciones();
	public int getIdPartida();
	public int getIdOponente();
	public void resetIntentsParams();
	public boolean esResumed();
}
