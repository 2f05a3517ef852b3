/*
 * A full-height actor fixed at 41% of the screen width and spanning the next 56%, painted with the
 * game's fblanco texture; it also keeps a text and an active flag.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActTextoRecarga extends  Actor {
	
	DFleet g;
	String tipo;
	float tantoporuno_width=0.56f;
	float tantoporuno_height=1f;
	boolean activo, escap;
	String texto;
	
	public ActTextoRecarga (DFleet game, String txt)  
	{
		this.setX(Gdx.graphics.getWidth()*0.41f);
		g=game;
		// The constructor takes a translation key, while setTexto takes text as shown; a null key
		// gives empty text.
		if(txt!=null)texto = g.trad.getText(txt);
		else texto="";
		this.setSize(Gdx.graphics.getWidth()*tantoporuno_width,Gdx.graphics.getHeight()*tantoporuno_height);
	}
	
	public void setTexto(String txt){
		texto=txt;
	}
	public void Desactivar(){
		activo=false;
	}
	public void Activar(){
		activo=true;
	}	
	@Override
	public void draw(Batch batch, float parentAlpha) {
			batch.draw(g.fblanco,getX(),getY(),getWidth(),getHeight());
	}

	@Override
	public void act(float delta){
	}

	
}
