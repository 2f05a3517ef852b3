/*
 * Draws the player header across the top fifth of the screen: the rank insignia, medal images, the
 * day and month positions and the user name, spaced tighter when sizelistado is above 0.6. act
 * recomputes the rank every frame from the player's counters. When the rank's three-letter prefix
 * changes to anything other than or1, act saves it under perfil/rangoa and sets juego.ascenso.
 * recargar reloads the stored value.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

public class ActInfoJugador extends Actor {
	String rango="or1";
	String rangoa="or1";
	DFleet juego;
	float sepm = .06f;
	float tmed = .26f;
	float tin = .54f;
	float sept = 2.7f;
	Dialog dascenso;

	public ActInfoJugador(DFleet jueg, Dialog di) {
		juego = jueg;
		dascenso=di;
		rangoa=juego.global.obtenerValorDeConfiguracion("perfil","rangoa", "or1");
		// Covers the width left of the listing, minus 2%, and the top 20% of the height.
		setSize(Gdx.graphics.getWidth()*(1.00f-juego.sizelistado-.02f), Gdx.graphics.getHeight()*.2f);
		setPosition(0,Gdx.graphics.getHeight()*.8f);
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// The compact values overwrite the fields, so they stay in effect on later draws.
		if (juego.sizelistado>0.6f){
			sepm = .03f;
			tmed = .2f;
			tin = .5f;
			sept = 3f;
		}
		batch.draw(juego.cristalazul, 0, getY()+getHeight()*.3f, getWidth(), Gdx.graphics.getHeight()*.14f);
		batch.draw(juego.bordecristalysombra, 0, getY(), getWidth(), Gdx.graphics.getHeight()*.06f);
		String[] m=juego.global.calculaMedallas(juego.gusuario,3);
		TextureAtlas.AtlasRegion rdraw=juego.insignias.findRegion(rango);
		batch.draw(rdraw,getX()+getHeight()*.015f, getY()+getHeight()*.32f, getHeight()*tin, getHeight()*(tin+.06f));
		
		// Null or empty entries are skipped but keep their slot. With a 200-pixel height and the
		// default sizes, each slot is (0.26+0.06)*200=64 pixels wide, so slot 0 starts 140.8
		// pixels in.
		for(int i=0;i<m.length;i++){
			if (m[i]!=null && !m[i].isEmpty()){	
				TextureAtlas.AtlasRegion mdraw=juego.medallas.findRegion(m[i]);
				
				batch.draw(mdraw,getX()+getHeight()*(tmed+sepm)*(i+2.2f), getY()+getHeight()*.3f, getHeight()*tmed, getHeight()*tmed*1.54f);
			}
		}	
		// The wider shadow applies only when sizelistado equals 0.6 exactly.
		if (juego.sizelistado==0.6f){
			batch.draw(juego.sombra, getX()+getHeight()*(tmed+sepm)*7.2f, getY()+getHeight()*.34f, .64f*getHeight(), getHeight()*.5f);
		}else{
			batch.draw(juego.sombra, getX()+getHeight()*(tmed+sepm)*7.2f, getY()+getHeight()*.34f, .58f*getHeight(), getHeight()*.5f);
		}
		String esp;
		// Positions from 1 to 9 get two leading spaces and 10 to 99 get one, padding short numbers
		// to three characters; zero or less shows ---.
		if (juego.rdia>99) esp=Integer.toString(juego.rdia)+"º";
		else if (juego.rdia>9) esp=" "+Integer.toString(juego.rdia)+"º";
		else if (juego.rdia>0) esp="  "+Integer.toString(juego.rdia)+"º";
		else esp="---";
		juego.fontbs.draw(batch,juego.trad.getText("minihoy")+":"+esp,getX()+getHeight()*(tmed+sepm)*(4.7f+sept),getY()+getHeight()*.74f);
		
		if (juego.rmes>99) esp=Integer.toString(juego.rmes)+"º";
		else if (juego.rmes>9) esp=" "+Integer.toString(juego.rmes)+"º";
		else if (juego.rmes>0) esp="  "+Integer.toString(juego.rmes)+"º";
		else esp="---";
		juego.fontbs.draw(batch,juego.trad.getText("minimes")+":"+esp,getX()+getHeight()*(tmed+sepm)*(4.7f+sept),getY()+getHeight()*.56f);
		juego.fontbg.draw(batch, juego.parameters.get("usuario"), getX()+getHeight()*.65f, getY()+getHeight()*.92f);
	}
	
	public void dispose() {
	}

	@Override
	public void act(float delta) {
		
		// rango must have at least three characters, because substring(0, 3) below throws
		// otherwise.
		rango=juego.global.calculaRango(juego.gusuario,juego.pusuario,juego.eusuario,3);
		
		// A new rank (other than the initial one) is stored and flagged as a promotion
		if (!rango.substring(0, 3).equals(rangoa) && !rango.substring(0, 3).equals("or1")){
			rangoa=rango.substring(0, 3);
			juego.global.guardarValorDeConfiguracion("perfil", "rangoa", rango.substring(0, 3));
			juego.ascenso=rangoa;
		}

	}
	
	public void recargar(){
		rangoa=juego.global.obtenerValorDeConfiguracion("perfil","rangoa", "or1");
	}

}
