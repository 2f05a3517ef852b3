/*
 * Draws a horizontal bar split into three abutting segments whose widths are the shares of wins,
 * losses and the remaining count (draws) within a total. The caller fills the counts through
 * setValues, and the stage calls draw with them; act does nothing.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

//Actor con la barra comparativa de ganadas, perdidas y empatadas
public class ActComparativa extends Actor {
	
	String tipo;
	String[] sregion ={"m1","m1","m1","m1","m1"};
	private int ga = 0;
	private int to = 0;
	private int pe = 0;
	float tantoporuno_width  = 0.40f;  //Tamaño relativo respecto al ancho de la pantalla
	float tantoporuno_height = 0.04f;
	DFleet g;
	
	//constructor, le pasamos el juego
	public ActComparativa(DFleet game){
			this.g = game;
			
			// Both dimensions come from the screen width, so the bar keeps a 10:1 ratio (0.40
			// against 0.04) whatever the screen height.
			setSize(Gdx.graphics.getWidth()*tantoporuno_width, Gdx.graphics.getWidth()*tantoporuno_height);
	}
	
	
	/**
	 * Argument order is wins, losses, total; draws are not passed but taken as whatever the total
	 * leaves over.
	 */
	public void setValores(int ge,int per,int totales){
		this.pe=per;
		this.ga=ge;
		this.to=totales;
		
	}
	
	@Override
	public void draw(Batch batch, float alpha) {
		
		// For example ga=3, pe=1, to=5 gives 0.6, 0.2 and 0.2 of the width, and each segment
		// starts where the previous one's width ends.
		float gan = (float)ga/to;
		float per = (float)pe/to;
		float emp = (float)(to-ga-pe)/to;
		
		
			batch.draw(g.medallas.findRegion("barraverde"),getX() ,getY(),gan*getWidth(),getHeight());
			batch.draw(g.medallas.findRegion("barraroja"), getX()+gan*getWidth() ,getY(),per*getWidth(),getHeight());
			batch.draw(g.medallas.findRegion("barraempate"), getX()+gan*getWidth() +per*getWidth() ,getY(),emp*getWidth(),getHeight());
		
	}
	
	

	@Override
	public void act(float delta) {

		}

}
