/*
 * Draws a turn box: a glass texture over the top 70% of its bounds, a border strip over the bottom
 * 30%, and the translated turn label with the turn number. act rebuilds that text from the shared
 * DatosPartida every frame.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ActInfoPartida extends Group  {
	
	DFleet juego;
	DatosPartida datosP;
	String txt;
	Label.LabelStyle ls;
	String rango="";
	String municion = " \u00bb \u00bb \u00bb \u00bb \u00bb \u00bb";
	String disparos="";
	
	public ActInfoPartida(DFleet jueg, DatosPartida dp){
		juego=jueg;
		datosP=dp;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Texture cristalverde = juego.cristalverde;
		batch.draw(cristalverde, getX(), getY() + getHeight()*0.3f, getWidth(), getHeight()*0.7f);
		batch.draw(juego.bordecristalysombra, getX(), getY(), getWidth(), getHeight()*0.3f);
		juego.fontg.draw(batch,txt, getX() + getWidth()*0.06f , getY()+getHeight()*0.5f);
	}

	@Override
	public void act(float delta) {
		disparos = "";
		// municion holds six two-character marker pairs, so (shots per turn minus shots used)×2
		// characters show one marker per shot left: 3 per turn and 1 used gives 4 characters, two
		// markers.
		if(datosP.estado == 1)disparos = municion.substring(0,(datosP.ndisparosporturno - datosP.ndisparos)*2);
		else if(datosP.estado == 2)disparos = municion.substring(0,(datosP.ndisparosporturno - datosP.ndisparose)*2);
		else if(datosP.estadoVsCPU==3)disparos = municion.substring(0,(datosP.ndisparosporturno - datosP.dibujados)*2);
		else if(datosP.estadoVsCPU==4)disparos = municion.substring(0,(datosP.ndisparosporturno - datosP.ndisparose)*2);
		
		txt=juego.trad.getText("turno").toUpperCase()+"\n"+datosP.numturno;
	}

	public void dispose() {
	}

}
