/*
 * Draws a row of up to five medals from the medal atlas, one per region name, leaving gaps for
 * empty slots.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActMedalla extends  Actor {
	
	DFleet g;
	String sregion[]={"m1","m1","m1","m1","m1"};
	String tipo;
	float tantoporuno_width=0.025f;
	float tantoporuno_height=0.055f;
	
	public ActMedalla (DFleet game)  
	{
		g=game;
		this.setSize(Gdx.graphics.getWidth()*tantoporuno_width,Gdx.graphics.getWidth()*tantoporuno_height);
	}
	
	public void setRegiones(String[] regiones){
		sregion=regiones;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextureAtlas.AtlasRegion region;
		
		for(int i=0;i<sregion.length;i++){
			// Names of one character or fewer mark an empty slot whose spacing is still kept,
			// since x comes from the index; on a 1000-pixel-wide screen the height is 55, so each
			// medal is 38.5 wide and starts 44 after the previous one.
			if(sregion[i].length()>1){
				region=g.medallas.findRegion(sregion[i]);
				batch.draw(region,getX()+getHeight()*0.8f*i,getY(),getHeight()*0.7f,getHeight());
			}
		}
	}

	@Override
	public void act(float delta) {
		
	}

	
}
