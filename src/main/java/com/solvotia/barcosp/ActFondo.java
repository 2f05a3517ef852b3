/*
 * Paints the background layers behind the game's screens, choosing a layout from pantalla: a split
 * view for 1, a board with a top panel for 2, a chat area with a panel above it for 3, and a plain
 * fill for 4. Sizes come from the screen size and the DFleet fields sizelistado, sizecuadricula
 * and sizechat, which are read on every draw. The one exception is w, which is fixed once in the
 * constructor. act moves actorX and actorY according to direccion, but draw never reads them.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActFondo extends Actor {

	/**
	 * w is sizecuadricula times the screen width taken at construction, so a later change of
	 * screen size does not update it; screen 2 uses it to place the top panel.
	 */
	float actorX = 0, actorY = 0, w = 0;
	public int direccion=0;
	DFleet juego;
	String rango="";

	public int pantalla = 1;

	public ActFondo(DFleet jueg, int p) {
		
		juego = jueg;
		
		pantalla=p;
		w = juego.sizecuadricula * Gdx.graphics.getWidth();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (pantalla==1){
			// The overload with source coordinates draws a region of exactly the given pixel size
			// at that size, so fondo2 is sampled across the area starting at texel (1,1) rather
			// than stretched to fit.
			if (juego.sizelistado>0.6f)
				batch.draw(juego.fondo2, (1.00f-juego.sizelistado-.05f)*Gdx.graphics.getWidth(), 0, 1, 1, (int)(Gdx.graphics.getWidth()*(juego.sizelistado+.08f)), Gdx.graphics.getHeight());				
			else{
				// With sizelistado 0.4 on a 1000-pixel-wide screen, the right panel starts at
				// x=540 and is 500 wide, fondo1 below covers 0 to 600, and luzder sits at 580.
				batch.draw(juego.fondo2, (1.00f-juego.sizelistado-.06f)*Gdx.graphics.getWidth(), 0, 1, 1, (int)(Gdx.graphics.getWidth()*(juego.sizelistado+.10f)), Gdx.graphics.getHeight());
				batch.draw(juego.sombraizq2, (0.87f)*Gdx.graphics.getWidth(), 0, (int)(Gdx.graphics.getWidth()*(.16f)), Gdx.graphics.getHeight());
				batch.draw(juego.fondo1, (0.96f)*Gdx.graphics.getWidth(), 0, 1, 1, (int)(Gdx.graphics.getWidth()*(.04f)), Gdx.graphics.getHeight());
				batch.draw(juego.sombraizq, (0.96f)*Gdx.graphics.getWidth(), 0, (int)(Gdx.graphics.getWidth()*(.02f)), Gdx.graphics.getHeight());
			}
			// fondo1 is drawn after the right panel so it covers the overlapping part, and luzder
			// then lies over the seam, 2% of the width wide.
			batch.draw(juego.fondo1, 0, 0, 1, 1, (int)(Gdx.graphics.getWidth()*(1.00f-juego.sizelistado)), Gdx.graphics.getHeight());
			batch.draw(juego.luzder, (1.00f-juego.sizelistado-.02f)*Gdx.graphics.getWidth(), 0, (int)(Gdx.graphics.getWidth()*(.02f)), Gdx.graphics.getHeight());
			
		}else if (pantalla==2){
			batch.draw(juego.fondo2, 0, 0, 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			
			batch.draw(juego.cristalverde, 0, 0, 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			
			// With an ad banner the top panel is moved so the banner does not cover the board
			if (juego.adsController!=null && juego.sizelistado<0.61f){
				// With width 1000 and sizecuadricula 0.8, w*.16 is 128 and the board top is 992.
				// At height 1100 with a 100-pixel ad, 1100-128=972 is below 992 and the ad edge
				// 1100-103=997 lies above it, so the panel starts at 972.
				if ((Gdx.graphics.getHeight()-w*.16f)<(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.24f)) && (Gdx.graphics.getHeight()-juego.adsController.adHeight()*1.03f)>(Gdx.graphics.getHeight()-w*.16f)){
					batch.draw(juego.fondo1, 0, (int)(Gdx.graphics.getHeight()-w*.16f), 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					batch.draw(juego.bordecristalysombra, 0, (int)(Gdx.graphics.getHeight()-w*.26f), Gdx.graphics.getWidth(), (int)(Gdx.graphics.getWidth()*juego.sizecuadricula*.1f));
				}else if ((Gdx.graphics.getHeight()-juego.adsController.adHeight()*1.03f)<(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.24f))){
					batch.draw(juego.fondo1, 0, (int)(Gdx.graphics.getHeight()-juego.adsController.adHeight()*1.03f), 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					batch.draw(juego.bordecristalysombra, 0, (int)(Gdx.graphics.getHeight()-(juego.adsController.adHeight()*1.5f)), Gdx.graphics.getWidth(), (int)(Gdx.graphics.getWidth()*juego.sizecuadricula*.1f));
				}else{
					batch.draw(juego.fondo1, 0, (int)(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.24f)), 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					batch.draw(juego.bordecristalysombra, 0, (int)(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.14f)), Gdx.graphics.getWidth(), (int)(Gdx.graphics.getWidth()*juego.sizecuadricula*.1f));
				}
			}else{
				// Without an ad, or with sizelistado 0.61 or more, the panel starts 1.24 grid
				// widths up, and the border strip spans from 1.14 to 1.24 grid widths, ending at
				// the panel's edge.
				batch.draw(juego.fondo1, 0, (int)(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.24f)), 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				batch.draw(juego.bordecristalysombra, 0, (int)(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.14f)), Gdx.graphics.getWidth(), (int)(Gdx.graphics.getWidth()*juego.sizecuadricula*.1f));
			}
		}else if (pantalla==3){
			batch.draw(juego.fondo2, 0, 0, 1, 1, Gdx.graphics.getWidth(), (int)(Gdx.graphics.getHeight()*juego.sizechat));
			
			batch.draw(juego.cristalverde, 0, 0, 1, 1, Gdx.graphics.getWidth(), (int)(Gdx.graphics.getHeight()*juego.sizechat));
			
			batch.draw(juego.fondo1, 0, (int)(Gdx.graphics.getHeight()*juego.sizechat), 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			// A strip 7% of the height tall whose top meets the edge of the chat area.
			batch.draw(juego.bordecristalysombra, 0, (int)(Gdx.graphics.getHeight()*(juego.sizechat-.07)), Gdx.graphics.getWidth(), (int)(Gdx.graphics.getHeight()*.07f));
		}else if (pantalla==4){
			batch.draw(juego.fondo1, 0, 0, 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	@Override
	public void act(float delta) {
		
		// Moves by 5 units per call whatever delta is; a direccion of 0 or any value above 4
		// leaves the position unchanged.
		if (direccion==1){
    	actorX=actorX-5;
	}else if (direccion==2){
			actorX=actorX+5;
		}else if (direccion==3){
			actorY=actorY-5;
		}else if (direccion==4){
			actorY=actorY+5;
		}
	}
	
	public void dispose() {
	}

}
