/*
 * Desktop entry point: opens a 1280×720 window titled for the game and runs DFleet on the LWJGL3
 * backend, built with a null argument just as ArranqueTest builds it.
 */
package com.solvotia.barcosp.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solvotia.barcosp.DFleet;

/**
 * Arranque de escritorio: el juego en una ventana, sin anuncios (adsController null).
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Batalla Naval");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new DFleet(null), config);
	}
}
