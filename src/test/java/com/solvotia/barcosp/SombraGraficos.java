/*
 * Registered as a Robolectric shadow of AndroidGraphics, it replaces only checkGL20, and every
 * other method of that class keeps its real code.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in de la GPU para Robolectric, que no tiene: el backend de Android de libGDX pregunta al
 * EGL del aparato si hay OpenGL ES 2.0, y aquí se le contesta que sí.
 */
@Implements(AndroidGraphics.class)
public class SombraGraficos {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
