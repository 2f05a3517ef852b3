/*
 * Draws one row of a game list: rank insignia, medals, player name, daily and monthly positions,
 * and a status area on the right. It turns taps into navigation by writing ids and flags on the
 * shared DFleet object and calling its setPantalla. setValues must run before the first draw,
 * because draw reads tipo, turno, the fonts and medallas, which only setValues fills. draw also
 * writes layout positions back onto the game object each frame.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

//Actor para que sea clicable, después un Stage se aplicará sobre él
public class ActElementoListado extends Actor {
	float actorX  = 0;
	float actorY  = 0;
	public int direccion  = 0;
	String cadena = "algo";
	String nombre = "";
	String rango,creado;
	String tipo,tipo2;
	int tipoconf = 0;
	
	int estado,idpartida,idoponente;
	int rdia,rmes;
	int puntos;
	boolean esamigo = false;
	String turno,ultima_jugada;
	boolean esbusqueda;
	float tantoporuno_width=0.47f;
	float tantoporuno_height=0.09f;
	boolean haychat;
	
	BitmapFont font,fonts;
	String[] medallas;
	Label ljugado,lnombre,lcreado,lturno;
	boolean desafiado=false;
	
	DFleet g;
	
	boolean activo; //estado del actor, seleccionado o no
	
	//Variable para saber te deslizas hacia arriba y no lo tomes como que quieres jugar
	float xevent,yevent;
		
	//constructor, recibimos el juego
	public ActElementoListado(DFleet game){
			this.g = game;
			activo=false;
			xevent=0;
			yevent=0;
			// With a list size of 0.7 the row is taller; its width is list size minus 0.1 of the
			// screen width, so 0.7 gives 0.6.
			if(g.sizelistado == 0.7f) tantoporuno_height=0.11f;
			
			setSize(Gdx.graphics.getWidth()*(g.sizelistado-0.1f), Gdx.graphics.getWidth()*tantoporuno_height);
			
			addListener(new InputListener() {
						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
									
									// A tap counts only if the finger moved vertically less than
									// 10% of the screen height between down and up; on a 1000 px
									// tall screen a 100 px drag is ignored, so scrolling the list
									// opens nothing.
									if(Math.abs(yevent-y)<Gdx.graphics.getHeight()*0.10f){
											 
											
											// Horizontal zones: 0.61–0.815 of the width is the
											// play or accept button, 0.815 to the right edge is
											// the second button, and any other x opens the
											// opponent's profile.
											if(x>getWidth()*0.61f && x<getWidth()*0.815f){
												if(!desafiado){
														// Normal rows send the game and opponent ids; search
														// rows carry the opponent in idpartida, so game id 0
														// starts a new game against it.
														if(!esbusqueda){
														g.idPartida = idpartida;
														g.idOponente=idoponente;
														
														
														// Only accepting a challenge whose configuration
														// mapped to tipoconf 2 marks the game as custom.
														if(tipo.equals("lituturnoaceptar") && tipoconf==2) g.espersonalizado=true;
														else g.espersonalizado=false;
														
														
														}
														else{
														
														g.idPartida = 0;
														g.idOponente=idpartida;
														}
														try{g.setPantalla(1);}catch(Exception e){e.printStackTrace();}
												}
											}
											else if(x>getWidth()*0.815f && x<getWidth()){
													// On a challenge to accept, this zone does not
													// change screen; it stores both ids as strings in
													// parameters and raises rechazardesafio.
													if(tipo.equals("lituturnoaceptar")){
														g.parameters.put("oponente", Integer.toString(idoponente));
														g.parameters.put("idpartida", Integer.toString(idpartida));
														g.rechazardesafio=true;
													
													}
													else{
													// Elsewhere this zone opens screen 1 with opponent 0
													// for an existing game, or with game 0 for a search
													// result.
													if(!esbusqueda){
														g.idPartida = idpartida;
														g.idOponente=0;	
													}
													else{
												
														g.idPartida = 0;
														g.idOponente=idpartida;
													}
													
														try{g.setPantalla(1);}catch(Exception e){e.printStackTrace();}
													}
											}
											else{
												
												// Screen 7 receives the row's name and opponent id;
												// a failed switch is logged under "Conexion".
												try{g.nombreoponente = nombre;
															g.idOponente=idoponente;
														 g.setPantalla(7);	
												}catch(Exception e){ 
															e.printStackTrace();
															Gdx.app.log("Conexion","error cambio screen");
												}
										
											}
									}
						}
						
						
						// Returning true makes the actor receive the matching touchUp; the stored
						// coordinates feed the drag check there.
						public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
							
							xevent=x;
							yevent=y;

								return true;
						}
			});
			
	}
	
	
/**
 * Defaults: no opponent id, not a search, no chat, font12 for small and font18 for large text, and
 * the configuration that maps to tipoconf 0.
 */
public void setValues(int id, String n, String r, int e,String t, String[] med,String uj,String c,String tip,String tip2, int posd,int posm){
	setValues(id,n,r,e,t,med,uj,c,tip,tip2,0,false,false,g.font12,g.font18, posd,posm,"1-1,1,2,1,0-3");
	
}

public void setValues(int id, String n, String r, int e,String t, String[] med,String uj,String c,String tip,String tip2,int idop,boolean busqueda,boolean chat,BitmapFont fs,BitmapFont fg, int posd,int posm,String configuracion){
	this.idoponente=idop;
	this.idpartida = id;
	rdia = posd;
	rmes = posm;
	// The id is wrapped in commas so that 12 does not match inside ",112,"; this needs the friends
	// list to begin and end with a comma.
	if(g.listadoamigos.contains(","+Integer.toString(this.idoponente)+",")) esamigo=true;
	else esamigo=false;
	
	nombre=n;
	rango = r;
	
	estado=e;
	
	turno=t;
	font=fg;
	fonts=fs;
	tipo = tip;
	haychat=chat;
	ultima_jugada=uj;
	creado=c;
	// An exact match on the first string gives 0 (shown as "moderno"), on the second 1
	// ("clasico"), and anything else 2 ("personalizado").
	if(configuracion.equals("1-1,1,2,1,0-3")) this.tipoconf=0;
	else if(configuracion.equals("1-0,1,2,3,4-3")) this.tipoconf=1;
	else this.tipoconf=2;
	medallas= med;
	activo=true;
	esbusqueda=busqueda;
	// A "desafio" turn renames the type to the waiting or accept variant, which both the touch
	// handler and draw test.
	if(tipo.equals("lisuturno") && turno.equals("desafio")) tipo="lisuturnoesperar";
	if(tipo.equals("lituturno") && turno.equals("desafio")) tipo="lituturnoaceptar";
	
	// A null second type falls back to the "partidasuturno" region, used as the button background.
	if(tip2==null) this.tipo2="partidasuturno";
	else tipo2=tip2;
	
}
		@Override
		public void draw(Batch batch, float alpha) {
				
				// The separator is chosen by type prefix and drawn as a 4 px strip along the row's
				// top edge.
				if(tipo.startsWith("litu"))  batch.draw(g.sep1, getX(), getY()+getHeight(), 1,0,(int)getWidth(),4);
				else if(tipo.equals("lifinalizadas"))  batch.draw(g.sep3, getX(), getY()+getHeight(), 1,0,(int)getWidth(),4);
				
				
				else if(tipo.startsWith("lisu"))  batch.draw(g.sep2, getX(), getY()+getHeight(), 1,0,(int)getWidth(),4);
				batch.draw(g.listados.findRegion(tipo2), getX()+getWidth()*0.61f, getY()+getHeight()*0.05f,0.41f*getWidth(),0.9f*getHeight());
			
			
			batch.draw(g.insignias.findRegion(rango), getX()-getWidth()*0.008f, getY()+getHeight()*0.12f,0.7f*getHeight(),0.8f*getHeight());
			
			
			for(int i=0;i<medallas.length;i++){
				
				if(medallas[i]!=null && !medallas[i].equals("")){
					
					batch.draw(g.medallas.findRegion(medallas[i]), getX()+getWidth()*0.13f+ i*getHeight()*0.36f, getY()+getHeight()*0.05f,0.32f*getHeight(),0.45f*getHeight());	
					
				}
				
			}
			
			
			
			font.draw(batch,nombre, getX()+getWidth()*0.13f, getY()+getHeight()*0.9f);
			
			// These shared positions are rewritten on every draw from the row last drawn.
			g.posicionlistadojugador = getX()+getWidth()*0.23f;
			
			batch.draw(g.sombra,getX()+getWidth()*0.46f,getY()+getHeight()*0.08f,0.75f*getHeight(),0.58f*getHeight());
			String esp="";
			// Positions are left-padded by digit count so they line up: 7 gives "  7º", 42 gives "
			// 42º", 0 or less gives "---".
			if(rdia>99)  esp=	Integer.toString(rdia)+"º";
			else if(rdia>9)  esp=	" "+Integer.toString(rdia)+"º";
			else if(rdia>0)  esp= "  "+Integer.toString(rdia)+"º";
			else esp= "---";
			// "Random Player" shows no positions; any other name sets tienepartidas on the game.
			if(nombre.equals("Random Player")) esp= "---";
			else g.tienepartidas=true;
			fonts.draw(batch,g.trad.getText("minihoy")+":"+esp, getX()+getWidth()*0.468f, getY()+getHeight()*0.60f);
			
			g.posicionlistadopuntuacion=getX()+getWidth()*0.6f;
			
			if(rmes>99)  esp=	Integer.toString(rmes)+"º";
			else if(rmes>9)  esp=	" "+Integer.toString(rmes)+"º";
			else if(rmes>0)  esp= "  "+Integer.toString(rmes)+"º";
			else esp= "---";
			if(nombre.equals("Random Player")) esp= "---";
			fonts.draw(batch,g.trad.getText("minimes")+":"+esp, getX()+getWidth()*0.468f, getY()+getHeight()*0.3f);
			
			g.posicionbotonjugar=getX()+getWidth()*0.78f;
			String txtestado="";
			
			
			// Search rows and challenges show a prompt; other rows show either a raw turn text or,
			// for values starting "ha", a translated key.
			if(esbusqueda || turno.startsWith("desafio")){
				if(turno.startsWith("desafio")){
					if(tipo.equals("lisuturnoesperar")){
						txtestado= "esperandoaprobacion";
						font.draw(batch, g.trad.getText(txtestado),getX()+getWidth()*0.63f,getY()+getHeight()*0.69f);
						
					}
					if(tipo.equals("lituturnoaceptar")){
						
						font.draw(batch, g.trad.getText("aceptardesafio"),getX()+getWidth()*0.63f,getY()+getHeight()*0.89f);
						
						if(tipoconf==0) fonts.draw(batch,"("+g.trad.getText("moderno")+")", getX()+getWidth()*0.63f, getY()+getHeight()*0.3f);
						else if(tipoconf==1) fonts.draw(batch,"("+g.trad.getText("clasico")+")", getX()+getWidth()*0.63f, getY()+getHeight()*0.3f);
						else fonts.draw(batch,"("+g.trad.getText("personalizado")+")", getX()+getWidth()*0.63f, getY()+getHeight()*0.3f);
						
						
						
						batch.draw(g.listados.findRegion("lituborrar"), getX()+getWidth()*0.88f, getY()+getHeight()*0.04f,0.1f*getWidth(),0.9f*getHeight());
					}
					
					
				}
				else{
					txtestado = "desafiar";
					desafiado=false;
					font.draw(batch,g.trad.getText(txtestado),getX()+getWidth()*0.63f,getY()+getHeight()*0.69f);
				
				}
			}
			else{
				// Prefixes hasg, hasp and hase add the last move line and a victory, defeat or
				// draw icon at the right edge.
				if(!turno.startsWith("ha")){
					font.draw(batch, turno, getX()+getWidth()*0.63f,getY()+getHeight()*0.89f);
					fonts.draw(batch,ultima_jugada, getX()+getWidth()*0.63f, getY()+getHeight()*0.5f);
					fonts.draw(batch,creado, getX()+getWidth()*0.63f, getY()+getHeight()*0.25f);
				}
				else{
					font.draw(batch, g.trad.getText(turno), getX()+getWidth()*0.63f,getY()+getHeight()*0.89f);
					if(turno.startsWith("hasg") || turno.startsWith("hasp") || turno.startsWith("hase")) fonts.draw(batch,ultima_jugada, getX()+getWidth()*0.63f, getY()+getHeight()*0.5f);
					fonts.draw(batch,creado, getX()+getWidth()*0.63f, getY()+getHeight()*0.2f);
					if(turno.startsWith("hasg")) batch.draw(g.listados.findRegion("victoria"),getX()+getWidth()*0.98f, getY()+getHeight()*0.6f,0.05f*getWidth(),0.05f*getWidth());
					if(turno.startsWith("hasp")) batch.draw(g.listados.findRegion("derrota"),getX()+getWidth()*0.98f, getY()+getHeight()*0.6f,0.05f*getWidth(),0.05f*getWidth());
					if(turno.startsWith("hase")) batch.draw(g.listados.findRegion("empate"),getX()+getWidth()*0.98f, getY()+getHeight()*0.6f,0.05f*getWidth(),0.05f*getWidth());
			
				}
				
			}
			
			
			// The chat icon needs both this row's flag and the game-wide chat flag.
			if(haychat && g.haychat) batch.draw(g.listados.findRegion("chatlista"),getX()+getWidth()*0.08f, getY()+getHeight()*0.6f,0.06f*getWidth(),0.06f*getWidth());
			
			if(esamigo) batch.draw(g.listados.findRegion("amigo"),getX()-getWidth()*0.01f, getY()+getHeight()*0.6f,0.06f*getWidth(),0.06f*getWidth());
				
		}
		
		@Override
		public void act(float delta) {
			
		}

		/**
		 * Disposes the two fonts given to setValues; with the short overload these are the game's
		 * own font12 and font18 objects.
		 */
		public void dispose() {
			
			font.dispose();
			fonts.dispose();
			
		}
		
}
