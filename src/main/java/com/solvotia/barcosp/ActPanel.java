/*
 * A table header above a fleet grid, as wide as the grid and placed by tipo: 1 for the player's
 * fleet, 2 for the opponent's, 3 for another spot. Each frame act also drives two labels the
 * caller owns, the turn label and the remaining-shots label, which blinks and rises as shots are
 * used, all read from the shared DatosPartida.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActPanel extends Table  {
	float actorX=0f;
	float actorY=0f;
	public int direccion=0;
	int pantalla=1;
	int tipo;
	boolean parpadea=false;
	String municion = "\n\u00bb\n\u00bb\n\u00bb\n\u00bb\n\u00bb\n\u00bb";
	String municione = "\n\u00ab\n\u00ab\n\u00ab\n\u00ab\n\u00ab\n\u00ab";
	
	/**
	 * Seconds since the blink cycle restarted; act wraps it after 2.
	 */
	float t=0;
	DatosPartida datosP;
	
	DFleet juego;
	Label.LabelStyle ls;
	Label.LabelStyle ls2;
	Label.LabelStyle ls2bis;
	Label ltxt;
	Label ltxtbis;
	Label txtturno;
	Label txtdisparos;
	float posydisp=0.9f;

	
	public ActPanel(DFleet jueg,DatosPartida dp,int tp,Label tt,Label td){
		datosP=dp;
		tipo=tp;
		juego=jueg;
		txtturno=tt;
		txtdisparos=td;
		ls2=new Label.LabelStyle(juego.font20, juego.rojo);
		ls2bis=new Label.LabelStyle(juego.font20, juego.rojoflojo);

		ls=new Label.LabelStyle(juego.font20, juego.verde);
		if(tipo==1)ltxt=new Label(juego.trad.getText("tuflota"),ls);
		else ltxt=new Label("",ls);
		
		ltxtbis=new Label("",ls2);
		
		this.setWidth(Gdx.graphics.getWidth()*juego.sizecuadricula);
		this.setHeight(Gdx.graphics.getHeight()*0.08f);
		
		if(tipo==1){//panel propio
			this.setX(this.getWidth()*0.05f);
			// Y is 1.02 grid widths when the grid takes 43% of the screen and 1.08 otherwise, for
			// every panel type.
			if (juego.sizecuadricula == 0.43f)this.setY(this.getWidth() * 1.02f);
			else this.setY(this.getWidth()* 1.08f);
		}else if(tipo == 2){//panel enemigo
			this.setX(Gdx.graphics.getWidth()-this.getWidth()-this.getWidth()*.06f);
			if (juego.sizecuadricula == 0.43f)this.setY(this.getWidth() * 1.02f);
			else this.setY(this.getWidth() * 1.08f);
		}  
		else if(tipo==3){
			this.setX(this.getWidth()*1.2f);
			if (juego.sizecuadricula == 0.43f)this.setY(this.getWidth() * 1.02f);
			else this.setY(this.getWidth() * 1.08f);
		}
		this.add(ltxt);
	}
	
	public void setParpadea(boolean p){
		parpadea=p;
	}
	
	public void act(float delta) {
		t+=delta;
		
		if (txtturno != null) txtturno.setText(juego.trad.getText("turno").toUpperCase() + "\n" + datosP.numturno);

		if(txtdisparos!=null){	
			
				// parpadeo del texto de disparos cada segundo
				if(t>1 && t<2)txtdisparos.setStyle(ls2bis);
				else {
					// Between 1 and 2 seconds the faint red style shows, otherwise the full red
					// one; resetting t past 2 gives a cycle of about two seconds.
					if(t>2)t=0;
					txtdisparos.setStyle(ls2);
				}			
			
				if(juego.sizecuadricula==0.43f)posydisp=0.8f;
				if(datosP.estado==2 || datosP.estadoVsCPU==3){
					// The label rises 3% of the grid per shot used: width 1000, grid 0.43,
					// posydisp 0.8 and two shots give 1000×0.43×0.86 = 369.8.
					txtdisparos.setY(Gdx.graphics.getWidth()*(juego.sizecuadricula*(posydisp+datosP.ndisparose*0.03f)));
					// Opponent shots use the other marker; each newline-and-marker pair puts one
					// remaining shot on its own line.
					txtdisparos.setText(municione.substring(0,(datosP.ndisparosporturno-datosP.ndisparose)*2));
				}
				else if(datosP.estado==1 || datosP.estadoVsCPU==4){
					txtdisparos.setY(Gdx.graphics.getWidth()*(juego.sizecuadricula*(posydisp+datosP.ndisparos*0.03f)));
					txtdisparos.setText(municion.substring(0,(datosP.ndisparosporturno-datosP.ndisparos)*2));

				}
				else txtdisparos.setText("");
		}
		
		if (tipo==1)ltxt.setText(juego.trad.getText("tuflota"));
			if(tipo==2){
				if (datosP.estado != 3) ltxt.setText(juego.trad.getText("flotade", datosP.noponente));
				
				else ltxt.setText("");
			}

	}
	
	
}
