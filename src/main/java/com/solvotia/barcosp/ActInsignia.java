/*
 * Draws one rank insignia from the game's insignia atlas as a square 10% of the screen width, and
 * turns its region name into a translated rank name.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActInsignia extends  Actor {
	
	DFleet g;
	public String sregion;
	String tipo;
	float tantoporuno_width=0.1f;
	float tantoporuno_height=0.2f;
	
	public ActInsignia (DFleet game)  
	{
		g=game;
		sregion="of1";
		this.setSize(Gdx.graphics.getWidth()*tantoporuno_width,Gdx.graphics.getWidth()*tantoporuno_width);
	}
	
	public void setRegion(String region){
		sregion=region;
	}
	
	public String getStringRango(){
		// Only the first three characters of the region name form the translation key, so the name
		// needs at least three; the default gives "of1".
		return g.trad.getText(sregion.substring(0,3));
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(g.insignias.findRegion(sregion), getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void act(float delta){

	}
	
}
