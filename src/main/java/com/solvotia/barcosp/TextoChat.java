/*
 * Chat text area built on the libGDX TextArea with the given text and style, holding a reference
 * to the game object.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class TextoChat extends TextArea{
	Image cursor;
	Image fondo;
	Image seleccion;
	TextField.TextFieldStyle styletxt;
	DFleet juego;

	public TextoChat(String text, TextField.TextFieldStyle style, DFleet g) {
		super(text, style);
		juego=g;
	}
}
