/*
 * Shows opponent search results in a scroll pane: act waits for a type 10 reply, then either fills
 * scrollTable through fillListado or shows a no-results text. While the table is empty on first
 * use it shows an info text instead. fillListado reuses pooled entry actors and skips players
 * already listed in juego.desafiados.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class ScrollListadoBusqueda extends ScrollPane{
	ArrayList<ActElementoListado> resultadoJugadores = new ArrayList<ActElementoListado>();

	private String loadtext;
	private float t=0;
	private boolean firstload=true;
	private DFleet juego;
	ActTextoRecarga textorecarga;
	Label ltxtcargando;
	private boolean consultar;
	ActCapCoaListado capsu, coasu;
	Table scrollTable;

	public ScrollListadoBusqueda(Actor widget,DFleet j, ArrayList<ActElementoListado> ptu, Table sct, ActCapCoaListado ssu, ActCapCoaListado fsu, ActTextoRecarga tr, Label ltxtc){	    
		super(widget);
		juego=j;
		textorecarga=tr;
		ltxtcargando=ltxtc;
		consultar=false;
		resultadoJugadores=ptu;
		capsu=ssu;
		coasu=fsu;
		scrollTable=sct;
		scrollTable.setVisible(false);
	}

	@Override
	public void act(float delta){
		super.act(delta);
		// An empty table is hidden; the info text only shows until a reply with no results clears
		// firstload.
		if(scrollTable.hasChildren()==false){
			scrollTable.setVisible(false);
			if(firstload){
				ltxtcargando.setAlignment(Align.top, Align.left);
				ltxtcargando.setColor(juego.azul);
				ltxtcargando.setText(juego.trad.getText("infobusqueda",juego.trad.getText("oaleatorio"),juego.trad.getText("mostraroponentes"),juego.trad.getText("buscar")));
				ltxtcargando.setVisible(true);
			}			
		}
		if(juego.msg.isRecibido()&&juego.msg.getTipo()==10){
			scrollTable.setVisible(true);
			String lista=juego.msg.getMensaje();
			scrollTable.clearChildren();
			if(lista.contains("no hay resultados")==false && lista.startsWith("error")==false){		
				fillListado(lista);
				ltxtcargando.setVisible(false);
			}else{
				firstload=false;
				ltxtcargando.setColor(juego.c);
				ltxtcargando.setText(juego.trad.getText("nohayresultados"));
				ltxtcargando.setAlignment(Align.top, Align.center);
				ltxtcargando.setVisible(true);
			}
			setScrollY(0);
			textorecarga.setVisible(false);
		}
	}

	public void setConsultado(boolean b){
		consultar=b;
	}

	public void setFirstLoad(boolean fl){
		// Clearing the table makes the next act hide it and, with fl true, show the info text
		// again.
		scrollTable.clearChildren();
		firstload=fl;
	}

	public void fillListado(String resultado){
		if(resultado!=null && resultado.startsWith("error")==false){
			String[] partidas=resultado.split(":");
			for(int i=0;i<partidas.length;i++){
				String[] texto=partidas[i].split("-");//para saber el nombre entre otras cosas
				// se omiten los jugadores ya desafiados
				if(juego.desafiados.contains("-"+texto[4]+"-")==false && juego.desafiados.endsWith("-"+texto[4])==false && juego.desafiados.startsWith(texto[4]+"-")==false){
					// Entry i matches the i-th result even when earlier ones were skipped, so the
					// pool must be as long as the result list.
					resultadoJugadores.get(i).setValues(
							Integer.parseInt(texto[4]), texto[0],juego.global.calculaRango(Integer.parseInt(texto[1]), Integer.parseInt(texto[2]), Integer.parseInt(texto[3]), 0), 
							1,"0",juego.global.calculaMedallas(Integer.parseInt(texto[1]), 0),"","","lisuturnoesperar",null,Integer.parseInt(texto[4]),true,false,
							juego.fonts, juego.fontg,0,0, "1-1,1,2,1,0-3");
					// The header goes before the first result kept.
					if(!scrollTable.hasChildren()){
						scrollTable.add(capsu);scrollTable.row();
					}
					scrollTable.add(resultadoJugadores.get(i)).top().padTop(0).padLeft(0).padRight(0);
					scrollTable.row();
				}
			}
		}
	}
}
