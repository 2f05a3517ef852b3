/*
 * Stage for a player profile that fetches statistics for juego.idOponente and also reacts to the
 * reply to a friend add or remove request. Calling consultar clears consultado, and the next act
 * sends a type 11 request once the shared message object is not busy. The matching reply is split
 * on dashes and spread over the labels, the medal and rank actors and the comparison chart. A type
 * 13 reply flips the friend button text and icon and shows a dialog.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class StagePerfil extends Stage{
	/**
	 * Medal region names, replaced by calculaMedallas on each reply and passed to the medal actor.
	 */
	String[] medallas={"","","","",""};
	/**
	 * Starts true, so no request is sent until consultar is called; an error reply sets it false
	 * again, which makes the next act resend the request.
	 */
	boolean consultado=true;
	DFleet juego;
	Label lcm;
	Label lch;
	Label lrpuntos;
	Label lrpuntosmes;
	Label lrclasif;
	Label lrclasifmes;
	Label lrganadas;
	Label lrperdidas;
	Label lrempatadas;
	Label lrjugadores;
	Label lhga;
	Label lhpe;
	Label lhem;
	Label lrango;
	ActInsignia insignia;
	ActMedalla m;
	ActComparativa comparativa;
	Label lga;
	Label lpe;
	Label lem;
	Dialog dialogo;
	Label ldialogo;
	TextButton botonanadir;
	Image iamigo;
	
	public StagePerfil(DFleet g, Label lra, Label lrp, Label lrpm, Label lrc,
			Label lrcm, Label lrg, Label lrpe, Label lre, Label lrj, 
			ActInsignia in, Label lg, Label lp, Label le, Label cm, Label ch,
			Label lhg, Label lhp, Label lhe, 
			ActMedalla me, ActComparativa c, Dialog d, Label txtinfo, TextButton tb, Image ia) {
		juego=g;
		lcm=cm;
		lch=ch;
		lrpuntos=lrp;
		lrpuntosmes=lrpm;
		lrclasif=lrc;
		lrclasifmes=lrcm;
		lrganadas=lrg;
		lrperdidas=lrpe;
		lrempatadas=lre;
		lrjugadores=lrj;
		lhga=lhg;
		lhpe=lhp;
		lhem=lhe;
		lrango=lra;
		insignia=in;
		m=me;
		comparativa=c;
		lga=lg;
		lpe=lp;
		lem=le;
		dialogo=d;
		ldialogo=txtinfo;
		botonanadir=tb;
		iamigo=ia;
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		if(!consultado && !juego.msg.estaProcesando()){
			try {
				//CONSULTA
				juego.parameters.put("idusuario",Integer.toString(juego.idOponente));
				juego.msg.setTipo(11);
				juego.comp.call();
				// Only set after the call returns; if the call throws, consultado stays false and
				// the request is tried again on a later frame.
				consultado=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(juego.msg.isRecibido() && juego.msg.getTipo()==11){
			String response=juego.msg.getMensaje();
			if(!response.startsWith("error")){
				// Field positions: 0 wins, 1 draws, 2 losses, 3 players, 4 position, 5 points, 6
				// to 8 the values for the comparison chart and the lem, lga and lpe labels, 9 and
				// 10 the lcm and lch positions.
				String[] res=response.split("-");
				int ganadas=Integer.parseInt(res[0]);
				int empatadas=Integer.parseInt(res[1]);
				int perdidas=Integer.parseInt(res[2]);
				int totalpartidas=ganadas+empatadas+perdidas;
				// Float division keeps the fractions, e.g. 6-3-1 gives 60, 30 and 10 percent; with
				// no games, 0/0 is NaN and Math.round turns it into 0%.
				float pganadas=100f*((float)ganadas/totalpartidas);
				float pempatadas=100f*((float)empatadas/totalpartidas);
				float pperdidas=100f*((float)perdidas/totalpartidas);
				lrpuntos.setText(res[5]);
				lrclasif.setText(res[4]+"\u00ba");
				lrganadas.setText(res[0]+" ("+Integer.toString(Math.round(pganadas))+"%)");
				lrperdidas.setText(res[2]+" ("+Integer.toString(Math.round(pperdidas))+"%)");
				lrempatadas.setText(res[1]+" ("+Integer.toString(Math.round(pempatadas))+"%)");
				lrjugadores.setText(res[3]);
				medallas=juego.global.calculaMedallas(Integer.parseInt(res[0]), 2);
				// Arguments go as wins, losses, draws, so res[0], res[2], res[1] in that order.
				insignia.setRegion(juego.global.calculaRango(Integer.parseInt(res[0]), Integer.parseInt(res[2]), Integer.parseInt(res[1]), 2));
				lrango.setText(insignia.getStringRango());
				// A position of zero or below means there is none, and it is shown as ---.
				if(Integer.parseInt(res[9])>0)
					lcm.setText(res[9]+"\u00ba");
				else
					lcm.setText("---");
				if(Integer.parseInt(res[10])>0)
					lch.setText(res[10]+"\u00ba");
				else
					lch.setText("---");
				m.setRegiones(medallas);
				lga.setText(res[7]);
				lpe.setText(res[8]);
				// Derived as res[6] minus res[8] minus res[7], e.g. 10, 3 and 4 give 3.
				lem.setText(Integer.toString(Integer.parseInt(res[6])-Integer.parseInt(res[8])-Integer.parseInt(res[7])));
				// Each count is read back from its label. A zero hides the header label and blanks
				// the value; otherwise the header is shown again, since an earlier profile may
				// have hidden it.
				if(Integer.parseInt(lem.getText().toString())==0){
					lhem.setVisible(false);
					lem.setText("");
				}else{
					lhem.setVisible(true);
				}
				if(Integer.parseInt(lga.getText().toString())==0){
					lhga.setVisible(false);
					lga.setText("");
				}else{
					lhga.setVisible(true);
				}
				if(Integer.parseInt(lpe.getText().toString())==0){
					lhpe.setVisible(false);
					lpe.setText("");
				}else{
					lhpe.setVisible(true);
				}
				comparativa.setValores(Integer.parseInt(res[7]), 
						Integer.parseInt(res[8]), Integer.parseInt(res[6]));
				consultado=true;
			}else{
				lrpuntos.setText("---");
				lrclasif.setText("---");
				lrganadas.setText("---");
				lrperdidas.setText("---");
				lrempatadas.setText("---");
				lrjugadores.setText("---");
				lcm.setText("---");
				lch.setText("---");
				lrango.setText("---");
				medallas=juego.global.calculaMedallas(0,2);
				m.setRegiones(medallas);
				insignia.setRegion(juego.global.calculaRango(0, 0, 0, 2));
				// Set false so the first branch sends the query again once the message object is
				// free.
				consultado=false;
			}
		}else if(juego.msg.isRecibido()&& juego.msg.getTipo()==13){
			if(juego.msg.getMensaje().contains("error")){
				ldialogo.setText(juego.trad.getText("errorcargarpartida"));
			}else{
				ldialogo.setText(juego.trad.getText("cambiosguardados"));
				//CAMBIAMOS EL TEXTO
				if(botonanadir.getText().toString().equals(juego.trad.getText("anadiramigo"))){
					botonanadir.setText(juego.trad.getText("eliminaramigo"));
					iamigo.setVisible(true);
				}else{
					iamigo.setVisible(false);
					botonanadir.setText(juego.trad.getText("anadiramigo"));
				}
			}
			// Shown for both outcomes, with the error or confirmation text set above.
			dialogo.show(this);
		}
	}
	
	public void consultar(){
		consultado=false;
	}
	
	/**
	 * Resets the statistic labels, medals and rank to their empty state; lga, lpe, lem, their
	 * headers and the comparison chart are left as they were.
	 */
	public void inicializar(){
		lrpuntos.setText("---");
		lrclasif.setText("---");
		lrganadas.setText("---");
		lrperdidas.setText("---");
		lrempatadas.setText("---");
		lrjugadores.setText("---");
		lrango.setText("---");
		lcm.setText("---");
		lch.setText("---");
		medallas=juego.global.calculaMedallas(0,2);
		m.setRegiones(medallas);
		insignia.setRegion(juego.global.calculaRango(0, 0, 0, 2));
	}
}
