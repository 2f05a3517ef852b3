/*
 * Stand-in for the AdMob ad service: the banner size, in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int ancho, alto;

	private AdSize(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}
}
