package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

//Actor con el texto de cabecera de un listado de partidas
public class ActCapCoaListado extends Actor {
        
        String texto; //texto a mostrar
        float tantoporuno_width  = 0.44f;  //Tamaño relativo respecto al tamaño de la pantalla
		float tantoporuno_height = 0.07f;
		String tipo;//Tipo de listado, decide la fuente
        DFleet g;
        boolean activo; //estado del actor, seleccionado o no
        boolean escap;
        
        //constructor, le pasamos el tipo y la clave del texto
        public ActCapCoaListado(DFleet game,boolean iscap,String tip,String txt){
                this.tipo = tip;
                this.g = game;
            // txt is a translation key; null gives an empty header.
            if(txt!=null) this.texto= g.trad.getText(txt);
            else this.texto="";
            this.escap = iscap;
            // Size is a share of the screen: 44% of its width by 7% of its height.
            setSize(Gdx.graphics.getWidth()*tantoporuno_width, Gdx.graphics.getHeight()*tantoporuno_height);
        }
        
        
        /**
         * Takes display text as is, not a translation key.
         */
        public void setTexto(String txt){
        	texto =  txt;
        
        }
    
		@Override
		public void draw(Batch batch, float alpha) {
                
                // The font follows tipo, and any other tipo draws nothing. Text starts past a
                // square of 0.7 times the height, plus 20 pixels.
                if(tipo=="suturno")  g.font.draw(batch, texto, getX()+getHeight()*0.7f+20, getY()+getHeight()*0.7f);
                if(tipo=="tuturno")  g.fontys.draw(batch, texto, getX()+getHeight()*0.7f+20, getY()+getHeight()*0.7f);
                if(tipo=="finalizadas")  g.fontbs.draw(batch, texto, getX()+getHeight()*0.7f+20, getY()+getHeight()*0.7f);
		
		}
		
		public void Desactivar(){
			activo=false;
			
		}
		
		public void Activar(){
			activo=true;
			
		}
	
		@Override
		public void act(float delta) {
	
		}
        
}
