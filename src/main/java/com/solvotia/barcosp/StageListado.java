/*
 * Empty stage that only holds the game object it was given.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class StageListado extends Stage{
	DFleet juego;

	public StageListado(DFleet g) {
		juego=g;
	}
}
