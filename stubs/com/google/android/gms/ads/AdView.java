/*
 * Stand-in for the AdMob ad service (no ad network can be reached here): a plain view with the
 * size of the banner asked for. No ad is ever loaded or shown in it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	/**
	 * Loads nothing in this stub, unlike the Mobile Ads SDK, which fetches an ad to show.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float densidad = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.ancho * densidad), (int) (adSize.alto * densidad));
	}
}
