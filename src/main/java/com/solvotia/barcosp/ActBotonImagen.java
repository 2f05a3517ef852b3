package com.solvotia.barcosp;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

//Botón formado por dos imágenes que se alternan (encendido/apagado o parpadeo)
public class ActBotonImagen extends Table {
	private String texto;
	Label.LabelStyle ls; //estilo del label
	Label.LabelStyle ls2;
	Label ltxt;
	Label ltxtbis;
	float actorX  = 0;
	float actorY  = 0;
	public int direccion  = 0;
	int pantalla = 1;
	boolean parpadea=false;
	float t = 0;
	private boolean finparpadea = true;
	
     DFleet juego;
     Image imagen1,imagen2; //imagen de fondo e imagen iluminada
		//Creamos el actor con las imágenes recibidas
     public  ActBotonImagen(DFleet jueg,Image img1,Image img2,int tipo){
	 
		this.juego = jueg;
		this.imagen1 =  img1;
		this.imagen2 =  img2;
		// Starts off: the unlit image is the only child.
		this.add(imagen1);
	 
	 }
	 
	 
     public void setTexto(String txt){
	 
	 }

	 public void setParpadea(boolean p){
		 this.parpadea = p;
		 finparpadea=false;

	 }

	 public void setOffOn(boolean p){
		 // Clearing first keeps exactly one image in the table.
		 this.clearChildren();
		 if(!p) this.add(imagen1);
		 else this.add(imagen2);

	 }
	 
    
    //Actuamos sobre el actor
     public void act (float delta){
		t=t+delta;
		// Blink cycle of 1.5 s: lit (imagen2) up to 0.75 s, unlit until 1.5 s, then t restarts.
		if(parpadea && t>0.75f && t<1.5f){
			this.clearChildren();
			this.add(imagen1);

		}
		else if(parpadea){
			this.clearChildren();
			if(t>1.5f) t=0;
			this.add(imagen2);

		}
		else if(!finparpadea){
			finparpadea=true;
			this.clearChildren();
			this.add(imagen1);
			t=0;
		}
	 }
	 
}
