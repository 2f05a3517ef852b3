/*
 * Runs one board game as a libGDX Stage, driven frame by frame from act(). act() dispatches on
 * datosP.estado to handlers that load an online game, poll the server for the turn, send the
 * user's shots and submit ship placement, or, when estado is 5, run a local game against the
 * device. Server exchanges go through juego.msg and enviar(): enviar() sets the request type from
 * datosP.enviar and calls juego.comp, and each handler reads a reply only when its type matches.
 * The local game steps datosP.estadoVsCPU from setup and CPU ship placement through alternating
 * CPU and user shots to a result dialog, saving to the "partida" configuration section at each
 * shot and turn change. Boards are 100-character strings indexed x*10+y and shared with the rest
 * of the game through datosP.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class StageTablero extends Stage {
	/**
	 * disparacpu is raised when the CPU may fire its next shot, and initdisparacpu records that
	 * the current CPU turn has been set up; initdisparacpu is cleared when that turn ends, so the
	 * next CPU turn starts afresh.
	 */
	private boolean disparacpu=false,initdisparacpu=false;
	/**
	 * Counts every CPU shot fired; it is only ever incremented.
	 */
	int disparos=0;
	/**
	 * Seconds since the CPU's last shot, compared with datosP.tdispCPU to pace the CPU's shots.
	 */
	float te5=0;
	/**
	 * mTocado is the number of hits on the user ship the CPU is hunting, where 0 means it is still
	 * searching; mTocadoX holds the x of the latest hit.
	 */
	int mTocado=0,mTocadoX=0;
	/**
	 * Hits on the ship being hunted, as "x-y" strings; cleared when that ship is judged sunk and
	 * saved joined by "###".
	 */
	List<String> mTocados = new ArrayList<String>();
	int mTocadoY=0;
	/**
	 * Axis for the CPU's next shots around a hit: "x", "y", or "xy" for both axes.
	 */
	String mDireccionParaHundir="";
	boolean mVictoriaCPU=false;
	/**
	 * Ship length the CPU chose when it last started a search; used to test whether a run of
	 * unshot cells can hold the ship and, in mode 0, to judge it sunk.
	 */
	int mLongitudBuscado=0;
	private int mAvisaHundido=1; // 0...da por hundido el barco al alcanzar la longitud buscada
								 // 1...comprueba que el barco esté hundido del todo
	DFleet juego;
	DatosPartida datosP;
	String mensaje;
	Dialog dResultado;
	public ActIndicaBlanco puntoMira;
	/**
	 * Seconds since the last poll in estado2; a new poll is sent once it passes 6.
	 */
	float tiempo;
	/**
	 * Target markers placed by the user; disparado marks a fired marker and disparorecibido is 0
	 * while unresolved, 1 for a miss, 2 for a hit and 3 for an error or invalid reply.
	 */
	ArrayList<ActIndicaBlanco> aPuntoMira;
	/**
	 * Makes estado2 poll at once instead of waiting for the timer; set after a game loads and
	 * cleared by the first poll reply.
	 */
	boolean inmediato;
	Image ivictoria,iderrota,iempate;

	/**
	 * Set from the last field of a poll reply: true when that field starts with "si".
	 */
	public boolean haychat=false;
	/**
	 * Last result word of the game, appended to the share link.
	 */
	String resultpartida="";
	Dialog dCrearMas;
	Label ldcrearmas;
	
	public ActBotonImagen sf;
	
	
	public StageTablero(DFleet jueg,DatosPartida dp,ArrayList<ActIndicaBlanco> apm,Dialog dres,Image iv,Image id,Image ie,
			Dialog dcrearmas,Label lcrearmas,ActBotonImagen icompartir){
		juego=jueg;
		datosP=dp;
		// Type 2 is queued so that the first estado0 frame asks the server for the game data.
		datosP.enviar=2;
		mensaje="";
		
		dResultado=dres;
		sf=icompartir;
		tiempo=0;
		aPuntoMira=apm;
		inmediato=false;
		
		dResultado=dres;
		ivictoria=iv;
		iderrota=id;
		iempate=ie;
		
		dCrearMas=dcrearmas;
		ldcrearmas=lcrearmas;
	}
	
	@Override
    public void act(float delta){
	    // Actors are updated first, so markers fired by the user this frame are already marked
	    // disparado when the scan below runs.
	    super.act(delta);
	    
      
	    if(datosP.compartir){
	    	// The flag is cleared before the link opens so each share request opens only one
	    	// browser page; the link carries the "usuario" parameter, the opponent name and the
	    	// result.
	    	datosP.compartir=false;
					
			String url = "http://www.facebook.com/sharer.php?u=http://www.juegobarcos.example/compartir/"+ juego.parameters.get("usuario")+
					"-"+datosP.noponente+"-"+resultpartida;			
			Gdx.net.openURI(url);
			
	    }
	    
	    // Leaving to screen 2 is honoured only during the user's turn of a local game.
	    if(datosP.estado==5&&datosP.estadoVsCPU==4&&datosP.quierosalir){
	    	juego.setPantalla(2);
	    }
			
		// When several markers are fired and unresolved, the last one in the list becomes
		// puntoMira.
		for(int i=0;i<aPuntoMira.size();i++){
			if(aPuntoMira.get(i).disparado&&aPuntoMira.get(i).disparorecibido==0){
				puntoMira=aPuntoMira.get(i);
			}
		}
		
	   // The checks are separate ifs in ascending order, so a handler that raises the state lets
	   // the next handler run in the same frame; estado0 setting estado 2 makes estado2 poll at
	   // once. Estado 4, set when an online game ends, has no handler, so the stage stops
	   // exchanging messages.
	   if(datosP.estado==0)estado0();
       if(datosP.estado==1)estado1();
	   if(datosP.estado==2)estado2(delta);
	   if(datosP.estado==3)estado3();
	
	   if(datosP.estado==5)estado5(delta);
	}

	private void estado0(){
		// Handles the type-2 reply carrying the full game data; an error reply is consumed and
		// type 2 is queued again.
		if(juego.msg.isRecibido()){
			if(juego.msg.getTipo()==2){
				
				if(juego.msg.isError()){
					datosP.enviar=2;
					juego.msg.setRecibido(false);
				}else{
			        
			        // Datos de la partida separados por ';'
					mensaje=juego.msg.getMensaje();
					// Drops the first six characters of the reply before the ';' fields.
					mensaje=mensaje.substring(6);
					
			        // Fields: 0 game id, 1 "name-turn-challenge", 2 user's shot map, 3 shots or
			        // "null", 4 configuration, 5 user's board, 6 ships, 7 opponent's shot map, 8
			        // coordinates, 10 player result code, 11 opponent id.
			        String[] tmp=mensaje.split(";");
			        String[] texto=tmp[1].split("-");
			        datosP.idPartida=Integer.parseInt(tmp[0]);
			        datosP.ndisparos=0;		
					// "null" means no shots yet; otherwise the '-' separated entries are counted,
					// so "12-45" gives 2.
					if(!tmp[3].equals("null")){
						 String[] sdisp= tmp[3].split("-");
						 datosP.ndisparos=sdisp.length;
					 }
					
			        datosP.desafio=Integer.parseInt(texto[2]);
			        
			        datosP.idOponente=Integer.parseInt(tmp[11]);
			        juego.idOponente=datosP.idOponente;
			        datosP.noponente=texto[0];

			        datosP.numturno=texto[1];
			        datosP.mMapaDisparos=tmp[2];

			        // The opponent's shot map is kept only when it is longer than one character;
			        // otherwise an all-'0' board of 100 cells is used.
			        if(tmp[7]!=null&&!tmp[7].isEmpty()&&tmp[7].length()>1){
			        	datosP.mMapaDisparosCPU=tmp[7];
			        }else{
			        	datosP.mMapaDisparosCPU="0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
			        }
			        
					datosP.configuracion=tmp[4];
					datosP.mMapaU=tmp[5];
			        datosP.barcos=tmp[6];
			        datosP.coordenadas=tmp[8].replace(",","");
			        int jugres=Integer.parseInt(tmp[10]);
			        // A challenge where the user still has to place ships clears the user's board
			        // and goes to estado 3, with pending ships taken from the configuration's
			        // second field with the commas removed, so "1,2,3,4" becomes "1234".
			        if(datosP.desafio==1&&jugres==2){
			        	datosP.mMapaU="0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
			        	String[] conf = datosP.configuracion.split("-");
			        	datosP.estado=3;
			        	datosP.mBarcosPendientesUsuario=conf[1].replaceAll(",", "");
			        }else{
			        	datosP.estado=2;
			        }
			        inmediato=true;
				}
			}
		}
		
		
		
		// With a known game id the queued request is sent; with none there is nothing to load, so
		// the user goes straight to ship placement.
		if(datosP.idPartida>0){
			enviar();
		}else{
			datosP.estado=3;
		}
		
	}

	private void estado1(){
		// Handles type-4 replies to the user's shots and sends any shot still pending.
		if(juego.msg.isRecibido()){//Si la aplicaciòn ha recibido una respuesta del servidor
			if(juego.msg.getTipo()==4){//Procesaremos la respuesta si tiene el tipo correcto
				
				if(juego.msg.isError()){
					
					// An error reply marks the current marker as failed (3) and consumes the
					// reply.
					puntoMira.disparorecibido=3;
					juego.msg.setRecibido(false);
				}else{
					
					mensaje=juego.msg.getMensaje();

					boolean valido=true;
			        // resultado del disparo yyyy barcosH yyyy resultado de la partida yyyy barcosNH

					String[] res = mensaje.split("yyyy");
					
					// Cell index is columna*10+fila, so columna 3, fila 7 writes position 37: '1'
					// records a miss and '2' a hit.
					if(res[0].equals("0")){
						datosP.mMapaDisparos=replaceChr(
							datosP.mMapaDisparos,puntoMira.columna*10+puntoMira.fila,'1');
						puntoMira.disparorecibido=1;
					}else if(res[0].equals("1")){
						datosP.mMapaDisparos=replaceChr(
							datosP.mMapaDisparos,puntoMira.columna*10+puntoMira.fila,'2');
						puntoMira.disparorecibido=2;
					}else{
						// Any other code marks the marker failed and counts no shot.
						puntoMira.disparorecibido=3;
						valido=false;
					}

					if(valido){
						datosP.disparar=false;
						datosP.ndisparos++;
						if(res.length>1){
							// Commas are dropped, then semicolons become commas, so "1,2;3,4"
							// becomes "12,34".
							datosP.barcosH=res[1].replace(",","");
							datosP.barcosH=datosP.barcosH.replace(";",",");
						}



						if(res.length>2){
							// Victory, defeat and draw each set estado 4 and rebuild the result
							// dialog with image, message and share button; "ultima" sends the user
							// back to polling.
							resultpartida=res[2];
							if(res[2].contains("victoria")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(ivictoria);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("hasganado"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}else if(res[2].contains("derrota")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(iderrota);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("hasperdido"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}else if(res[2].contains("empate")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(iempate);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("hasempatado"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}else if(res[2].contains("ultima")){
								datosP.estado=2;
							}
						}
						
						if(res.length>3){
							datosP.barcosNH=res[3].replace(",","");
							datosP.barcosNH=datosP.barcosNH.replace(";",",");
						}

        			    // Activa siguiente jugada
						if(datosP.ndisparos==datosP.ndisparosporturno){
							datosP.dibujados=0;
							if(datosP.estado!=4)datosP.estado=2;
						}
					}
				}
					
					
					
			}
		}
		      
		// A shot waiting in datosP.disparar is consumed and sent as a type-4 request.
		if(datosP.disparar){
			datosP.disparar=false;
			datosP.enviar=4;
			enviar();
		}
	}

	private void estado2(float delta){
		// Re-armed every frame, so whatever was queued before, the next send from this state is a
		// poll.
		datosP.enviar=3;
		
		if(juego.msg.isRecibido()){
			if(juego.msg.getTipo()==3){
				// An error reply is consumed; the poll is retried when the timer next fires.
				if(juego.msg.isError()){
					
					datosP.enviar=3;
					juego.msg.setRecibido(false);
				}else{
					inmediato=false;
					// Respuesta separada por ':' con el turno, los disparos, los datos del turno y el resultado
					mensaje=juego.msg.getMensaje();
					// Fields: 0 whose turn, 1 shots already taken, 2 '-' separated turn data, 3
					// 'yyyy' separated ships and result.
					String[]res = mensaje.split(":");
					
					if(res[0].contains("miturno")){
						// Zero shots taken means the user's turn is fresh.
						if(Integer.parseInt(res[1])==0){
							datosP.ndisparos=0;
							if(res.length>2){
								// In turn 1 the per-turn allowance is read from the
								// configuration's third '-' field before shooting starts.
								if(res[2].startsWith("1-")){
									String[]conf= datosP.configuracion.split("-");
									datosP.ndisparosporturno=Integer.parseInt(conf[2]);
									datosP.estado=1;
								}else{
									datosP.estado=1;
									// For later turns shooting starts with visualizajugada raised.
									datosP.visualizajugada=true;
								}
							}else{
								datosP.estado=2;
							}
						}else{
							// A turn already under way resumes with the shot count from the reply
							// and the allowance from the configuration.
							String[] conf = datosP.configuracion.split("-");
							datosP.ndisparosporturno=Integer.parseInt(conf[2]);
							datosP.ndisparos=Integer.parseInt(res[1]);
							datosP.estado=1;
						}
					}else if(res[0].contains("turnooponente")){
						datosP.estado=2;
					}
					
					if(res.length>2){
						
						
						datosP.ndisparose=Integer.parseInt(res[1]);
						
						// Turn data fields: turn, part, ships, user's shot map, opponent's shot
						// map, coordinates and chat flag.
						String[] disparosybarcos=res[2].split("-");
						datosP.turno=Integer.parseInt(disparosybarcos[0]);
						datosP.parteturno=Integer.parseInt(disparosybarcos[1]);
		                // Turn 3, part 2 displays as "3 . 2".
		                datosP.numturno=Integer.toString(datosP.turno)+" . "+Integer.toString(datosP.parteturno); 
						datosP.barcos=disparosybarcos[2];
				        // Shot maps are replaced only by values longer than one character, so
				        // placeholders keep the current maps.
				        if(disparosybarcos[3]!=null&&disparosybarcos[3].length()>1){
							datosP.mMapaDisparos=disparosybarcos[3];			        	
				        }
				        if(disparosybarcos.length>4&&disparosybarcos[4]!=null&&disparosybarcos[4].length()>1){
				        	datosP.mMapaDisparosCPU=disparosybarcos[4];
				        }
				        if(disparosybarcos.length>5&&disparosybarcos[5]!=null&&disparosybarcos[5].length()>1){
							datosP.coordenadas=disparosybarcos[5].replace(",","");
				        }
        			    // Activa siguiente jugada
			        	
						if(datosP.estado==1&&datosP.ndisparose==0&&datosP.turno>1){
							datosP.ndisparose=datosP.ndisparosporturno;
							if(datosP.coordenadas!=null&&datosP.coordenadas.length()>0){
								String[] cord = datosP.coordenadas.split("x");
								datosP.ndisparose=cord.length;
							}
						}else if(datosP.estado==1&&datosP.ndisparose>0){
							datosP.ndisparose=0;
							datosP.dibujados=0;
						}
						
						if(disparosybarcos.length>6){
												
							
							if(disparosybarcos[6].startsWith("si")){
								haychat=true;
							}else{
								haychat=false;
							}
						}
				        
				        
						
					}
					if(res.length>3){
						 // Ship lists are normalised as in estado1; a "rechazada" result reuses
						 // the draw image with its own message.
						 String[] res1=res[3].split("yyyy");
						 if(res1.length>0){
							 datosP.barcosH=res1[0].replace(",","");
							 datosP.barcosH=datosP.barcosH.replace(";",",");
						 }
						 if(res1.length>1){
							 resultpartida=res1[1];
							if(res1[1].contains("victoria")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(ivictoria);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("hasganado"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}else if(res1[1].contains("derrota")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(iderrota);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("hasperdido"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}else if(res1[1].contains("empate")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(iempate);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("hasempatado"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}else if(res1[1].contains("rechazada")){
								datosP.estado=4;
								dResultado.getContentTable().clearChildren();
								
								dResultado.getContentTable().add(iempate);
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(new Label(juego.trad.getText("rechazada"),new LabelStyle(juego.font18,juego.verde)));
								dResultado.getContentTable().row();
								dResultado.getContentTable().add(sf);
								
								dResultado.show(this);
							}
						 }
						 if(res1.length>2){
							 datosP.barcosNH=res1[2].replace(",","");
							 datosP.barcosNH=datosP.barcosNH.replace(";",",");
						 }
					}
				}
			}
		}
		      
		// Polls once more than 6 seconds have built up, or at once when inmediato is set; enviar()
		// still skips the send while a request is in progress.
		tiempo+=delta;
		if(tiempo>6||inmediato){
			tiempo=0;
			enviar();
		}
	}
	private void estado3(){
		// Handles type-5 and type-6 replies to a ship placement or challenge, and sends the
		// placement when requested.
		if(juego.msg.isRecibido()){
			
			if(juego.msg.getTipo()==5||juego.msg.getTipo()==6){
				if(juego.msg.isError()){
					
					// A repeated challenge shows the dialog with the "yadesafiado" text; other
					// errors are only consumed.
					if(juego.msg.getMensaje().startsWith("error yadesafiado")){
						ldcrearmas.setText(juego.trad.getText("yadesafiado"));
						dCrearMas.show(this);
					}
					
					juego.msg.setRecibido(false);
				}else{
					mensaje=juego.msg.getMensaje();
					String[] res = mensaje.split("-");
					
					// "s" or "w" returns to estado 0 and queues type 2, so the game data is
					// reloaded.
					if(res[0].equals("s")||res[0].equals("w")){
						datosP.estado=0;
						datosP.enviar=2;
					}
					if(res[0].equals("w")){
						
						// The help dialog is shown only the first time, since the "ayudat" flag is
						// saved as "1"; the reply's second field is the new game id.
						if(Integer.parseInt(juego.global.obtenerValorDeConfiguracion("dialogos", "ayudat", "0"))==0){
							juego.global.guardarValorDeConfiguracion("dialogos", "ayudat", "1");
							dCrearMas.show(this);
						}
						
						datosP.idPartida=Integer.parseInt(res[1]);
						juego.idPartida=datosP.idPartida;
					}
				}
			
			}
		}
		
		// The user's board and ships go out in the parameters; an existing game is updated with
		// type 5 and idpartida, and a new one is created with type 6, the opponent id and the
		// configuration.
		if(datosP.desafiar){
			juego.parameters.put("tablero", datosP.mMapaU);
			juego.parameters.put("barcos", datosP.barcos);
			if(juego.idPartida>0){
				juego.parameters.put("idpartida", Integer.toString(juego.idPartida));
				datosP.enviar=5;
			}else{
				juego.parameters.put("idoponente", Integer.toString(datosP.idOponente));
				juego.parameters.put("configuracion", datosP.configuracion);
				datosP.enviar=6;
			}
			datosP.desafiar=false;
			enviar();
		}
	}

	private boolean comprobarVictoriaCPU(){
		boolean res=false;
		
		// The CPU has won when no user ships of lengths 1 to 5 remain; index 0 is not checked.
		if(datosP.mBarcosPendientesCPU[1]==0&&datosP.mBarcosPendientesCPU[2]==0&&datosP.mBarcosPendientesCPU[3]==0&&
				datosP.mBarcosPendientesCPU[4]==0&&datosP.mBarcosPendientesCPU[5]==0){
			res=true;
		}
		
		return res;
	}
	
	private boolean comprobarVictoriaUsuario(){
		boolean res=false;
		// Starts from the total ship cells, the sum of count times length: counts 4,3,2,1 for
		// lengths 1 to 4 give 4+6+6+4=20.
		int casillasOcupadas=0;

		for(int i=0;i<datosP.mBarcosPlantilla.length;i++){
			casillasOcupadas+=datosP.mBarcosPlantilla[i]*i;
		}
		for(int i=0;i<10;i++){
			for(int j=0;j<10;j++){
				// Each hit ('2') on the user's shot map removes one cell; the user wins only when
				// exactly zero remain.
				if(Character.getNumericValue(datosP.mMapaDisparos.charAt(i*10+j))==2){
					casillasOcupadas--;
				}
			}
		}
		
		if(casillasOcupadas==0){
			res=true;
		}
		
		return res;
	}
	
	private void estado5(float delta){
		// Local game substates: 1 setup or load, 2 CPU ship placement, 3 CPU turn, 4 user turn, 5
		// result, 6 finished.
		if(datosP.estadoVsCPU==1){

			if(datosP.desafiar){
				
				String[] conf = datosP.configuracion.split("-");

		        datosP.mBarcosPendientesUsuario=conf[1].replaceAll(",", ""); //barcos del usuario

		        // Counts are listed from longest to shortest and stored at index equal to length:
		        // "1,2,3,4" puts 1 at index 4 and 4 at index 1.
		        String[]confb= conf[1].split(",");
		        mTocados.clear();
		        mTocado=0;
		        
		        // Both CPU-side boards start with 100 unshot cells.
		        datosP.mMapaRodearAgua="0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		        datosP.mMapaDisparosCPU="0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		        for(int l=0;l<confb.length;l++)
		        {
		           datosP.mBarcosPendientesCPU[confb.length-l]=Integer.parseInt(confb[l]);
		           datosP.mBarcosPlantilla[confb.length-l]=Integer.parseInt(confb[l]);
		        }
		        // Each turn is split into part 1 for the CPU and part 2 for the user.
		        datosP.turno=1;
		        datosP.parteturno=1;
                datosP.numturno=Integer.toString(datosP.turno)+" . "+Integer.toString(datosP.parteturno); 

		        datosP.ndisparosporturno=Integer.parseInt(conf[2]);
		        
		        datosP.estadoVsCPU=2;
		        datosP.desafiar=false;
		        datosP.noponente=juego.trad.getText("dispositivo");
			}else if(datosP.continuarpartida){
				datosP.continuarpartida=false;
				datosP.noponente=juego.trad.getText("dispositivo");
				cargarPartida();
			}
		}else if(datosP.estadoVsCPU==2){
			// The CPU's ships are placed once, then the CPU takes the first turn.
			colocaBarcos();
			datosP.estadoVsCPU=3;
		}else if(datosP.estadoVsCPU==3){
			te5+=delta;
			// The first frame of a CPU turn resets the turn's coordinates and counters and fires
			// at once; later shots wait until te5 exceeds tdispCPU.
			if(!initdisparacpu){
				datosP.coordenadas="";
				datosP.ndisparose=0;
				datosP.dibujados=0;

				initdisparacpu=true;
				te5=0;
				disparacpu=true;
			}
			
			if(te5>datosP.tdispCPU&&!disparacpu){
				te5=0;
				disparacpu=true;
			}
			   
			
			
			if(disparacpu){
				// Coordinates are joined with 'x', so two shots give "37x38".
				if(datosP.coordenadas.length()>0)datosP.coordenadas+="x";
				datosP.coordenadas+=disparaCPU();
				datosP.ndisparose++;
				disparos++;
				// Once every user ship is sunk, the count jumps to the allowance so the CPU turn
				// ends at once.
				if(comprobarVictoriaCPU()==true){
					datosP.ndisparose=datosP.ndisparosporturno;
				}
				disparacpu=false;
			}
			
			// When the CPU's shots are done, the user plays part 2 of the same turn;
			// initdisparacpu is cleared so the next CPU turn initialises again.
			if(datosP.ndisparose==datosP.ndisparosporturno){
				// Cambia a zona intercambio
				datosP.estadoVsCPU=4;
				initdisparacpu=false;
				datosP.parteturno=2;
                datosP.numturno=Integer.toString(datosP.turno)+" . "+Integer.toString(datosP.parteturno); 



			       guardarPartida();
			}
		}else if(datosP.estadoVsCPU==4){

			if(datosP.disparar){
				
				for(int i=0;i<aPuntoMira.size();i++){
					// Only markers whose tiempo has run down to zero or below are resolved, and
					// they are checked locally against mMapaCPU.
					if(aPuntoMira.get(i).disparado&&aPuntoMira.get(i).disparorecibido==0&&aPuntoMira.get(i).tiempo<=0){
						puntoMira=aPuntoMira.get(i);
						// Only '1' is a ship cell on the CPU board; a halo cell '2' counts as a
						// miss.
						if(Character.getNumericValue(datosP.mMapaCPU.charAt(puntoMira.columna*10+puntoMira.fila))==1){
					
							
	
							datosP.mMapaDisparos=replaceChr(
								datosP.mMapaDisparos,puntoMira.columna*10+puntoMira.fila,'2');
							puntoMira.disparorecibido=2;
							datosP.ndisparos++;
							datosP.disparar=false;

						       guardarPartida();
						}else
						{
							datosP.ndisparos++;
						 
							datosP.mMapaDisparos=replaceChr(
									datosP.mMapaDisparos,puntoMira.columna*10+puntoMira.fila, '1');
							puntoMira.disparorecibido=1;
							datosP.disparar=false;

						       guardarPartida();
						}
					
					}
				}
				// When the user's allowance is used, the next turn starts with the CPU's part.
				if(datosP.ndisparos==datosP.ndisparosporturno){
					datosP.ndisparos=0;
			         
					// Cambia a CPU
					datosP.estadoVsCPU=3;
					datosP.turno++;
					datosP.parteturno=1;
	                datosP.numturno=Integer.toString(datosP.turno)+" . "+Integer.toString(datosP.parteturno); 

				       guardarPartida();
				}

				// This reads as (CPU has won and play is back at the CPU's turn) or user has won,
				// so a CPU win ends the game only after the user has finished the same turn and
				// can still reach a draw.
				if(comprobarVictoriaCPU()&&datosP.estadoVsCPU==3||comprobarVictoriaUsuario()){
					datosP.estadoVsCPU=5;
					
				       guardarPartida();
				}
			}
		}else if(datosP.estadoVsCPU==5){
			// User alone sunk everything gives victory, both give a draw, and anything else a
			// defeat.
			if(!comprobarVictoriaCPU()&&comprobarVictoriaUsuario())
			{
				resultpartida="victoria";
				

				dResultado.getContentTable().clearChildren();
				
				dResultado.getContentTable().add(ivictoria);
				dResultado.getContentTable().row();
				dResultado.getContentTable().add(new Label(juego.trad.getText("hasganado"),new LabelStyle(juego.font18,juego.verde)));
				dResultado.getContentTable().row();
				dResultado.getContentTable().add(sf);
				
				dResultado.show(this);
			}
			else if(comprobarVictoriaCPU()&&comprobarVictoriaUsuario())
			{
				resultpartida="empate";
				
				dResultado.getContentTable().clearChildren();
				
				dResultado.getContentTable().add(iempate);
				dResultado.getContentTable().row();
				dResultado.getContentTable().add(new Label(juego.trad.getText("hasempatado"),new LabelStyle(juego.font18,juego.verde)));
				dResultado.getContentTable().row();
				dResultado.getContentTable().add(sf);
				
				dResultado.show(this);				
			}
			else{
				resultpartida="derrota";
				
				dResultado.getContentTable().clearChildren();
				
				dResultado.getContentTable().add(iderrota);
				dResultado.getContentTable().row();
				dResultado.getContentTable().add(new Label(juego.trad.getText("hasperdido"),new LabelStyle(juego.font18,juego.verde)));
				dResultado.getContentTable().row();
				dResultado.getContentTable().add(sf);
				
				dResultado.show(this);		
			}
			    
			
			// The save still records estadoVsCPU 5, so reloading the game shows the result again;
			// moving to 6 keeps the dialog from being rebuilt every frame.
			guardarPartida();
			datosP.estadoVsCPU=6;
		}
			
		
		
	}
	
	public void guardarPartida()
	{ juego.global.guardarValorDeConfiguracion("partida", "dificultad", Integer.toString(datosP.dificultad));
	  juego.global.guardarValorDeConfiguracion("partida", "barcos", datosP.barcos);
	  juego.global.guardarValorDeConfiguracion("partida", "barcosCPU", datosP.barcosCPU);
	  juego.global.guardarValorDeConfiguracion("partida", "barcosH", datosP.barcosH);
	  juego.global.guardarValorDeConfiguracion("partida", "turno", Integer.toString(datosP.turno));
	  juego.global.guardarValorDeConfiguracion("partida", "parteturno", Integer.toString(datosP.parteturno));
	  juego.global.guardarValorDeConfiguracion("partida", "coordenadas", datosP.coordenadas);
	  juego.global.guardarValorDeConfiguracion("partida", "mTocado", Integer.toString(mTocado));
	  // Hits are joined with "###", for example "3-4###3-5".
	  String tocados="";
	  for(int j=0;j<mTocados.size();j++){
		  if(j>0){
			  tocados+="###"+mTocados.get(j);
		  }else{
			tocados=mTocados.get(j);
		  }
	  }
	  juego.global.guardarValorDeConfiguracion("partida", "mTocados",tocados);
	  juego.global.guardarValorDeConfiguracion("partida", "ndisparosporturno", Integer.toString(datosP.ndisparosporturno));
	  juego.global.guardarValorDeConfiguracion("partida", "ndisparos", Integer.toString(datosP.ndisparos));
	  juego.global.guardarValorDeConfiguracion("partida", "ndisparose", Integer.toString(datosP.ndisparose));
	  juego.global.guardarValorDeConfiguracion("partida", "mMapaCPU", datosP.mMapaCPU);
	  juego.global.guardarValorDeConfiguracion("partida", "mMapaU", datosP.mMapaU);
	  juego.global.guardarValorDeConfiguracion("partida", "mMapaDisparos", datosP.mMapaDisparos);
	  juego.global.guardarValorDeConfiguracion("partida", "mMapaDisparosCPU", datosP.mMapaDisparosCPU);
	  juego.global.guardarValorDeConfiguracion("partida", "estado", Integer.toString(datosP.estadoVsCPU));
	  juego.global.guardarValorDeConfiguracion("partida", "configuracion", datosP.configuracion);
	  juego.global.guardarValorDeConfiguracion("partida", "mBarcosPendientesUsuario", datosP.mBarcosPendientesUsuario);
	  juego.global.guardarValorDeConfiguracion("partida", "mDireccionParaHundir", mDireccionParaHundir);
	  // Pending counts are joined by position with commas, so [0,1,0,2,0,0] becomes "0,1,0,2,0,0".
	  String aBPCPU="";
	  for(int i=0;i<datosP.mBarcosPendientesCPU.length;i++)
	  {
		  if(i>0){ aBPCPU+=","+Integer.toString(datosP.mBarcosPendientesCPU[i]);
		  }else{ aBPCPU=Integer.toString(datosP.mBarcosPendientesCPU[i]); }
	  }
	  juego.global.guardarValorDeConfiguracion("partida","mBarcosPendientesCPU", aBPCPU);
	}
	
	private void cargarPartida()
	{ datosP.dificultad=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "dificultad", Integer.toString(datosP.dificultad)));
	  datosP.turno=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "turno", Integer.toString(1)));
	  datosP.parteturno=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "parteturno", Integer.toString(1)));
      datosP.numturno=Integer.toString(datosP.turno)+" . "+Integer.toString(datosP.parteturno); 

	  datosP.barcos=juego.global.obtenerValorDeConfiguracion("partida", "barcos", datosP.barcos);
	  datosP.barcosCPU=juego.global.obtenerValorDeConfiguracion("partida", "barcosCPU", datosP.barcosCPU);
	  datosP.barcosH=juego.global.obtenerValorDeConfiguracion("partida", "barcosH", datosP.barcosH);
	  // Only mTocado and mTocados are restored for the CPU's hunt; mTocadoX and mTocadoY keep
	  // their current values.
	  mTocado=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida","mTocado", "0"));
	  String tocados= juego.global.obtenerValorDeConfiguracion("partida","mTocados", "");
	  if(!tocados.isEmpty()){
		 String[] atocados =  tocados.split("###");
		 mTocados.clear();
		  for(int j=0;j<atocados.length;j++){
			  mTocados.add(atocados[j]);
		  } 
	  }
	  
	  
	  datosP.ndisparosporturno=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "ndisparosporturno", "0"));
	  datosP.ndisparos=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "ndisparos", "0"));
	  datosP.ndisparose=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "ndisparose", "0"));
	  datosP.mMapaCPU=juego.global.obtenerValorDeConfiguracion("partida", "mMapaCPU", datosP.mMapaCPU);
	  datosP.mMapaU=juego.global.obtenerValorDeConfiguracion("partida", "mMapaU", datosP.mMapaU);
	  mDireccionParaHundir=juego.global.obtenerValorDeConfiguracion("partida", "mDireccionParaHundir", "x");
	  datosP.mMapaDisparos=juego.global.obtenerValorDeConfiguracion("partida", "mMapaDisparos", datosP.mMapaDisparos);
	  datosP.mMapaDisparosCPU=juego.global.obtenerValorDeConfiguracion("partida", "mMapaDisparosCPU", datosP.mMapaDisparosCPU);
	  datosP.estadoVsCPU=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida", "estado", Integer.toString(datosP.estadoVsCPU)));
	  // Coordinates are restored only when saved during the user's turn, and dibujados is set to
	  // the CPU shot count of that turn.
	  if(datosP.estadoVsCPU==4){
		datosP.coordenadas=juego.global.obtenerValorDeConfiguracion("partida", "coordenadas", " ");
		datosP.dibujados=datosP.ndisparose;
	  }
	  if(datosP.coordenadas==" ")datosP.coordenadas="";
	  datosP.configuracion=juego.global.obtenerValorDeConfiguracion("partida", "configuracion", datosP.configuracion);
	  datosP.mBarcosPendientesUsuario=juego.global.obtenerValorDeConfiguracion("partida", "mBarcosPendientesUsuario", datosP.mBarcosPendientesUsuario);
	  // Pending counts are read back by position into the existing array.
	  String[] arraux=juego.global.obtenerValorDeConfiguracion("partida","mBarcosPendientesCPU","").split(",");
	  for(int i=0;i<arraux.length;i++)
	  {
		  datosP.mBarcosPendientesCPU[i]=Integer.parseInt(arraux[i]);
	  }
	  // The template is rebuilt from the configuration with the same length indexing as setup in
	  // estado5.
	  String[]conf=datosP.configuracion.split("-");
	  String[] confb=conf[1].split(",");
	  for(int l=0;l<confb.length;l++)
      {
         datosP.mBarcosPlantilla[confb.length-l]=Integer.parseInt(confb[l]);
      }
	}
	
	private void enviar(){
		// Sends only when a request type is queued and the messenger is idle; the current game id
		// goes out as "id".
		if(datosP.enviar>0){
			if(!juego.msg.estaProcesando()){
				try {
					juego.msg.setTipo(datosP.enviar);
					juego.parameters.put("id", Integer.toString(juego.idPartida));
					juego.comp.call();
					// The queued type is cleared only after juego.comp.call() returns without an
					// exception, so a failed call is retried on a later send.
					datosP.enviar=0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
	
	public String replaceChr(String cadena, int indice, char reemplazo) {
        // Returns a copy with one character changed: replaceChr("000",1,'2') gives "020"; a null
        // string or an index outside the string returns the input unchanged.
        if (cadena != null) {
            if (indice>= 0 && indice < cadena.length()) {
                char[] chars = cadena.toCharArray();
                chars[indice] = reemplazo;
                cadena=String.valueOf(chars);
            }
        }
        return cadena;
    }
	
	
	/*
	 * Se comprueban las 4 posibles direcciones de un barco (horizontal y vertical)
	 */
	 private int[] direccionesColocacion(int longitud,int x,int y)
	 {int direcciones[]={1,1,1,1}; //Vemos posibles desde arriba, abajo, izquierda y derecha
	   // Direction 0 runs from (x,y) towards lower y, 1 towards higher x, 2 towards higher y and 3
	   // towards lower x; each stays 1 only if the ship stays within 0 to 9 and every cell it
	   // covers reads 0, so ship cells '1' and halo cells '2' both block. For example, longitud 3
	   // at y=1 gives 1-3+1=-1, so direction 0 is closed.
	   int j;
	   //Chequeamos de abajo hacia arriba

	  if( y-longitud+1>=0)
	  {
	   for(j=y;j>(y-longitud);j--)
	   {
	    if(Character.getNumericValue(datosP.mMapaCPU.charAt(x*10+j))>0)direcciones[0]=0; //En esa direccion no cabe un barco
	   }
	  }else{direcciones[0]=0;}

	  //Comprobamos de izquierda a derecha

	  if(x+longitud-1<=9)
	  {
	   for(j=x;j<(x+longitud);j++)
	   {
	    if(Character.getNumericValue(datosP.mMapaCPU.charAt(j*10+y))>0)direcciones[1]=0; //En esa direccion no cabe un barco
	   }
	  }else{direcciones[1]=0;}

	  // Comprobamos de arriba hacia abajo

	  if(y+longitud-1<=9)
	  {
	   for(j=y;j<(y+longitud);j++)
	   {
	    if(Character.getNumericValue(datosP.mMapaCPU.charAt(x*10+j))>0)direcciones[2]=0;// No cabe
	   }
	  }else{direcciones[2]=0;}

	  // Comprobamos de derecha a izquierda

	  if(x-longitud+1>=0)
	  {
	   for(j=x;j>(x-longitud);j--)
	   {
	    if(Character.getNumericValue(datosP.mMapaCPU.charAt(j*10+y))>0)direcciones[3]=0;
	   }
	  }else{direcciones[3]=0;}

	  return direcciones;
	 }

	 /*
	  * Colocará todos los barcos en el tablero de la CPU
	  */
	 private void colocaBarcos()
	 {
		 List<String> cl = new ArrayList<String>();
		// Counts indexed by ship length, defaulting to four of length 1 down to one of length 4,
		// then replaced from the configuration.
		int barcos[]=new int[6];
		barcos[1]=4;
		barcos[2]=3;
		barcos[3]=2;
		barcos[4]=1;
		
		String[]conf=datosP.configuracion.split("-");
		String[] confb=conf[1].split(",");
		for(int l=0;l<confb.length;l++)
	    {
		 barcos[confb.length-l]=Integer.parseInt(confb[l]);
	    }
		
	  
	  
	  // Longest ships are placed first while the board is emptiest, and the free cells are
	  // recomputed before each ship because each placement fills its cells and their surrounding
	  // halo.
	  for(int i=barcos.length-1;i>0;i--)
	  {
	   for(int j=0;j<barcos[i];j++)
	   {  //Creamos la lista de casillas libres del mapa de la CPU
	    cl=casillasLibres();
	    colocaBarcoCPU(cl,i);
	   }
	  }
	 }

	 private void colocaBarcoCPU(List<String> cl,int longitud)
	 {

	  Random rand = new Random();
	  int x=-1,y=-1,casilla=0;
	  String[] coord;
	  boolean casillaencontrada=false;
	  int direcciones[]={1,1,1,1},d=0,dir,cont,direlegida=0;
	  // Random free cells are tried until one allows at least one direction; a cell with none is
	  // removed from the list so it is not drawn again.
	  while(casillaencontrada==false)
	  {
	   casilla=rand.nextInt(cl.size());
	   coord=cl.get(casilla).split("-");
	   x=Integer.parseInt(coord[0]);
	   y=Integer.parseInt(coord[1]);
	   direcciones=direccionesColocacion(longitud,x, y);
	   if(direcciones[0]==0&&direcciones[1]==0&&direcciones[2]==0&&direcciones[3]==0)
	   {
	    cl.remove(casilla);
	   }else
	   {
	    casillaencontrada=true;
	   }
	  }

	  // A direction is drawn uniformly among the open ones: for {0,1,0,1} d is 2, and dir=1
	  // selects the second open entry, index 3.
	  for(int i=0;i<direcciones.length;i++)
	  {
	   if(direcciones[i]==1)d++;
	  }
	  dir=rand.nextInt(d);
	  cont=0;
	  direlegida=0;
	  for(int i=0;i<direcciones.length;i++)
	  {
	   if(direcciones[i]==1)
	   {
	    if(cont==dir) direlegida=i;
	    cont++;
	   }
	  }

	  //Horizontal

	  if(direlegida==1||direlegida==3)
	  {
	   // Left and upward placements move the start back so the ship always runs from lower to
	   // higher coordinates: x=5 with length 3 becomes x=3, covering 3 to 5.
	   if(direlegida==3){x=x-longitud+1;}
	   if(this.datosP.barcosCPU.length()>0)this.datosP.barcosCPU+=",";
	   // Each ship adds four digits x1 y1 x2 y2 to the comma-separated list, so x from 3 to 5 at
	   // y=4 gives "3454".
	   this.datosP.barcosCPU+=Integer.toString(x)+Integer.toString(y)+Integer.toString(x+longitud-1)+
	    Integer.toString(y);
	   // Ship cells become '1', and the cells just past each end become halo '2' when they lie on
	   // the board.
	   for(int j=0;j<longitud;j++)
	   {
	    this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+j)*10+y, '1');
	    if(j==0&&x>0) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x-1)*10+y, '2');
	    if(j==longitud-1&&(x+j)<9)  this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+j+1)*10+y, '2');
	   }
	   // Marca las casillas vecinas a los lados del barco
	   if(y>0)
	   {

	    for(int j=0;j<longitud;j++)
	    {
	     this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+j)*10+(y-1), '2');
	     if(j==0&&x>0) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x-1)*10+(y-1), '2');
	     if(j==longitud-1&&(x+j)<9) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+j+1)*10+(y-1), '2');    
	    }
	   }
	   if(y<9)
	   {
	    for(int j=0;j<longitud;j++)
	    {
	     this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+j)*10+(y+1), '2');
	     if(j==0&&x>0) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x-1)*10+(y+1), '2');
	     if(j==longitud-1&&(x+j)<9) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+j+1)*10+(y+1), '2');    
	    }
	   }
	  }

	  //Vertical

	  if(direlegida==2||direlegida==0)
	  {
	   // Vertical placement mirrors the horizontal case with the axes swapped.
	   if(direlegida==0){y=y-longitud+1;}
	   if(this.datosP.barcosCPU.length()>0)this.datosP.barcosCPU+=",";
	     this.datosP.barcosCPU+=Integer.toString(x)+Integer.toString(y)+Integer.toString(x)+
	      Integer.toString(y+longitud-1);
	   for(int j=0;j<longitud;j++)
	   {
	    this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,x*10+(y+j), '1');//Futuro recuadro
	    if(j==0&&y>0) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,x*10+(y-1), '2');//Futuro recuadro
	    if(j==longitud-1&&(y+j)<9) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,x*10+(y+j+1), '2');//Futuro recuadro
	   }

	   if(x>0)
	   {
	    for(int j=0;j<longitud;j++)
	    {
	     this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x-1)*10+(y+j), '2');//Futuro recuadro
	     if(j==0&&y>0) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x-1)*10+(y-1), '2');//Futuro recuadro
	     if(j==longitud-1&&(y+j)<9) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x-1)*10+(y+j+1), '2');//Futuro recuadro
	    }
	   }
	   if(x<9)
	   {
	    for(int j=0;j<longitud;j++)
	    {
	      this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+1)*10+(y+j), '2');//Futuro recuadro
	      if(j==0&&y>0) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+1)*10+(y-1), '2');//Futuro recuadro
	      if(j==longitud-1&&(y+j)<9) this.datosP.mMapaCPU=replaceChr(this.datosP.mMapaCPU,(x+1)*10+(y+j+1), '2');//Futuro recuadro
	    }
	   }
	  }

	 }

	 //Obtenemos las casillas libres del mapa del CPU devolviendo como resultado un ArrayList con las coords.
	 private List<String> casillasLibres()
	 {
	  // Only cells still '0' are listed, as "x-y" strings, so ship and halo cells are excluded.
	  List<String> casillaslibres = new ArrayList<String>();    
	  for(int i=0;i<10;i++)
	  {
	   for(int j=0;j<10;j++)
	   {
	    if(datosP.mMapaCPU.charAt(i*10+j)=='0')
	    {    
	     casillaslibres.add(Integer.toString(i)+"-"+Integer.toString(j));
	    }
	   }
	  }
	  return casillaslibres;
	 }

	 // Devuelve la siguiente coordenada a disparar
	 private String disparaCPU(){
	   // Returns the shot as two digits, x then y, so x=3, y=7 gives "37"; the result is empty
	   // when there is no candidate cell.
	   String res="";
	   List<String> casillas_objetivo = new ArrayList<String>();
		
	   // While searching, the length to look for is chosen by difficulty: below 2 the shortest
	   // remaining ship, scanning up from length 1; otherwise the longest, scanning down. Pending
	   // counts with 2 ships of length 2 and 1 of length 4 give 2 on easy and medium and 4 on
	   // hard.
	   if(mTocado==0){
	      int longitud=datosP.mBarcosPendientesCPU.length-1;
	      mLongitudBuscado=0;
	      if(datosP.dificultad<2){
	    	  longitud=1;
	    	  while(datosP.mBarcosPendientesCPU[longitud]==0&&longitud<datosP.mBarcosPendientesCPU.length){
	             longitud++;
	          }
	      }else{
	    	  while(datosP.mBarcosPendientesCPU[longitud]==0&&longitud>0){
	             longitud--;
	          }    	  
	      }
	      mLongitudBuscado=longitud;
	      if(datosP.dificultad==2){
	    	  casillas_objetivo = casillasObjetivoDisparo(longitud);
	      }else if(datosP.dificultad==1){
	    	  casillas_objetivo = casillasObjetivoDisparoNMedio(longitud); 
	      }else{
	    	  casillas_objetivo = casillasObjetivoDisparoNFacil(longitud);
	      }
	   }else if(mTocado==1){
	         // After one hit, the axis is chosen from whether the sought length fits along x or y
	         // through that cell; when both fit or neither does, all four neighbours are
	         // candidates.
	         if((hayHuecoX(mLongitudBuscado,mTocadoX,mTocadoY)&&hayHuecoY(mLongitudBuscado,mTocadoX,mTocadoY))||
	        	(!hayHuecoX(mLongitudBuscado,mTocadoX,mTocadoY)&&!hayHuecoY(mLongitudBuscado,mTocadoX,mTocadoY))){
		            mDireccionParaHundir="xy";
		            casillas_objetivo = siguientestiros(mTocados,mDireccionParaHundir);
		     }else if(hayHuecoY(mLongitudBuscado,mTocadoX,mTocadoY)){
		            mDireccionParaHundir="y";
		            casillas_objetivo = siguientestiros(mTocados,mDireccionParaHundir);
		     }else{
		            mDireccionParaHundir="x";
		            casillas_objetivo = siguientestiros(mTocados,mDireccionParaHundir);
		     }
	      }
	      else if(mTocado>1){
	          casillas_objetivo = siguientestiros(mTocados,mDireccionParaHundir);
	      }

	    if(!casillas_objetivo.isEmpty()){
	    //Obtener random casillaslibres
	    Random rand = new Random();
	    int casilla = rand.nextInt(casillas_objetivo.size());
	    String[] coord = casillas_objetivo.get(casilla).split("-");
	    int x = Integer.parseInt(coord[0]);
	    int y = Integer.parseInt(coord[1]);
	    res = coord[0]+""+coord[1];
	    // The cell is marked '1' as shot and upgraded to '2' when the user's board has a ship
	    // there.
	    datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, x*10+y,'1');

	    if(Character.getNumericValue(datosP.mMapaU.charAt(x*10+y))>0)
		{
	    	//casilla tocada
	       datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, x*10+y,'2');

	       mTocados.add(Integer.toString(x)+"-"+Integer.toString(y));
	       mTocado=mTocado+1;
	       // A later hit with the same x as the previous one means the ship lies along y;
	       // otherwise the axis becomes x.
	       if(mTocado>1&&mTocadoX==x){
	    	   mDireccionParaHundir="y";
	       }else{
	    	   mDireccionParaHundir="x";
	       }
	       mTocadoX=x;
	       mTocadoY=y;
		}
	  }
	    // Mode 0 judges the ship sunk when the hit count reaches the sought length or there are no
	    // candidates left; mode 1 checks the user's board itself.
	    boolean hundido=false;
	    if(mAvisaHundido==0){
	    	if(!mTocados.isEmpty()){
	    		if(mTocados.size()==mLongitudBuscado){
	    			  hundido=true;
	    		}
	    	}
	    	if(!hundido){
	    		if(casillas_objetivo.isEmpty()){
		    		  hundido=true;
		    	}
	    	}
	    }else if(mAvisaHundido==1){
	       if(comprobarHundido(mTocados,true)){
	    	  hundido=true;  
	       }
	    }
	    
	    if(hundido){
	    	// The sunk ship is walled in with misses, the pending count for a length equal to the
	    	// number of hits drops by one, and the hunt resets to searching.
	    	rodearBarcoAgua(mTocados);
	    	if(mTocados!=null && mTocados.size()<datosP.mBarcosPendientesCPU.length){datosP.mBarcosPendientesCPU[mTocados.size()]--;}
	    	mTocadoX=0;mTocadoY=0;mTocado=0;
	    	mTocados.clear();
	    	mDireccionParaHundir="xy";
	    }
	    
	    return res;
	 }
	 
	 //Rodear el barco de agua
	 private void rodearBarcoAgua(List<String> puntos){
	     // Each of the eight neighbours of every hit that is still '0' becomes '1', so no search
	     // or follow-up list offers it again; hits '2' are never overwritten.
	     Iterator<String>it=puntos.iterator();
	     while(it.hasNext()){
	    	 String[] casilla = it.next().split("-");
	    	 int x = Integer.parseInt(casilla[0]);
	    	 int y = Integer.parseInt(casilla[1]);
	    	 
	    	 if(x>0&&datosP.mMapaDisparosCPU.charAt((x-1)*10+y)=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x-1)*10+y,'1');	        	
	        }
	        if(x>0&&y>0&&datosP.mMapaDisparosCPU.charAt((x-1)*10+(y-1))=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x-1)*10+(y-1),'1');        	
	        }
	        if(x>0&&y<9&&datosP.mMapaDisparosCPU.charAt((x-1)*10+(y+1))=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x-1)*10+(y+1),'1');        	
	        }	        
	        if(y>0&&datosP.mMapaDisparosCPU.charAt((x)*10+(y-1))=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x)*10+(y-1),'1');        	
	        }
	        if(x<9&&datosP.mMapaDisparosCPU.charAt((x+1)*10+y)=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x+1)*10+y,'1');        	
	        }	        
	        if(x<9&&y>0&&datosP.mMapaDisparosCPU.charAt((x+1)*10+(y-1))=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x+1)*10+(y-1),'1');        	
	        }	        
	        if(x<9&&y<9&&datosP.mMapaDisparosCPU.charAt((x+1)*10+(y+1))=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, (x+1)*10+(y+1),'1');        	
	        }	        
	        if(y<9&&datosP.mMapaDisparosCPU.charAt((x)*10+(y+1))=='0'){
	        	datosP.mMapaDisparosCPU = this.replaceChr(datosP.mMapaDisparosCPU, x*10+(y+1),'1');        	
	        }	        
	        
	     }
	 }
	 
	 //Comprobar si se puede dar por hundido el barco con los tocados
	 private boolean comprobarHundido(List<String> puntos,boolean cpu){
	  boolean hundido=false;
	  // The minimums start at 9 and the maximums at 0, so the first point sets both ends of the
	  // bounding box.
	  int xc=9,xf=0,yc=9,yf=0;
	  
	  if(!puntos.isEmpty()){
		  Iterator<String>it=puntos.iterator();
	      String mapa=datosP.mMapaCPU;
	      // With cpu true the ship cells come from the user's board mMapaU.
	      if(cpu)mapa=datosP.mMapaU;
		  while(it.hasNext()){
			 String[] casilla = it.next().split("-");
	    	 int x = Integer.parseInt(casilla[0]);
	    	 int y = Integer.parseInt(casilla[1]);
	    	 
	    	 if(x<=xc)xc=x;
	    	 if(x>=xf)xf=x;
	    	 if(y<=yc)yc=y;
	    	 if(y>=yf)yf=y;
		  }
		  // Misma fila y columna.
		  if(puntos.size()==1){
			if(yc>0&&Character.getNumericValue(mapa.charAt((xc)*10+(yc-1)))>0){return false;}
			if(yf<9&&Character.getNumericValue(mapa.charAt((xc)*10+(yf+1)))>0){return false;}
		    if(xc>0&&Character.getNumericValue(mapa.charAt((xc-1)*10+(yc)))>0){return false;}
		    if(xf<9&&Character.getNumericValue(mapa.charAt((xf+1)*10+(yc)))>0){return false;}
		  }
		  // Hits sharing x lie along y, so the cells just past both y ends are checked; otherwise
		  // the cells past both x ends are.
		  if(xc==xf){
			 if(yc>0&&Character.getNumericValue(mapa.charAt((xc)*10+(yc-1)))>0){return false;}
			 if(yf<9&&Character.getNumericValue(mapa.charAt((xc)*10+(yf+1)))>0){return false;}
		  }else{
			 if(xc>0&&Character.getNumericValue(mapa.charAt((xc-1)*10+(yc)))>0){return false;}
			 if(xf<9&&Character.getNumericValue(mapa.charAt((xf+1)*10+(yc)))>0){return false;}
		  }
	  }else{return false;}

	  hundido=true;
		  
	  // The ship is sunk only if the hits fill their span: hits at y=4 and y=6 span 3 cells, and 2
	  // is less than 3, so it is not sunk.
	  if(xf>xc){
		  if(puntos.size()<(xf-xc+1)){
			  hundido=false;
		  }
	  }
	  
	  if(yf>yc){
		  if(puntos.size()<(yf-yc+1)){
			  hundido=false;
		  }
	  }	  
	  
	  return hundido;
	 }
	 
	//Comprobar si la fila tiene espacios libres adyacentes
	private boolean hayHuecoX(int longitud,int x,int y){
	   // Walks the line of fixed y, counting the current run of '0' cells; the run must pass
	   // through x itself, and any shot cell resets the count. For longitud 3 with free cells at
	   // 2, 3 and 4 and x=3, the count reaches 3 at i=4 and the method returns true.
	   int libresx=0;
	   boolean enhuecox=false;
	   for(int i=0;i<10;i++){
		  if(datosP.mMapaDisparosCPU.charAt(i*10+y)=='0'){
		      libresx++;
		      if(i==x) enhuecox=true;
		      if(enhuecox&&libresx>=longitud){return true;}
		  }else{enhuecox=false;libresx=0;}
	   }
       return false;
    }
	   
	private boolean hayHuecoY(int longitud,int x,int y){ 
	   // Same run test as hayHuecoX, along the line of fixed x through y.
	   int libresy=0;
	   boolean enhuecoy=false;
	   for(int i=0;i<10;i++){
		  if(datosP.mMapaDisparosCPU.charAt((x)*10+i)=='0'){
		      libresy++;
		      if(i==y) enhuecoy=true;
		      if(enhuecoy&&libresy>=longitud){return true;}
		  }else{enhuecoy=false;libresy=0;}
	   }
	   return false;
	}  
	
	   
	//Comprobar si la fila o la columna tiene espacios libres adyacentes
	private boolean hayEspacio(int longitud,int x,int y){
	   // Runs both line tests in a single pass and returns true as soon as either axis can hold
	   // the ship.
	   int libresx=0;
	   boolean enhuecox=false;
	   int libresy=0;
	   boolean enhuecoy=false;
	   for(int i=0;i<10;i++){
		  if(datosP.mMapaDisparosCPU.charAt(i*10+y)=='0'){
		      libresx++;
		      if(i==x) enhuecox=true;
		      if(enhuecox&&libresx>=longitud){return true;}
		  }else{enhuecox=false;libresx=0;}
		  if(datosP.mMapaDisparosCPU.charAt((x)*10+i)=='0'){
		      libresy++;
		      if(i==y) enhuecoy=true;
		      if(enhuecoy&&libresy>=longitud){return true;}
		  }else{enhuecoy=false;libresy=0;}		  
	   }
	   return false;
	}
	
	// Obtener casillas con mayor probabilidad de acierto
   private List<String> casillasObjetivoDisparo(int longitud)
   {
      // Candidate cells are unshot cells where the ship fits; those whose four orthogonal
      // neighbours are all unshot are preferred, and the cells next to earlier shots are used only
      // when no such cell exists. An empty result leaves disparaCPU with no shot.
      List<String> casillaslibres = new ArrayList<String>();  
      List<String> casillaslibres2 = new ArrayList<String>(); 
      for(int i=0;i<10;i++){
    	 for(int j=0;j<10;j++){
    	    if(datosP.mMapaDisparosCPU.charAt(i*10+j)=='0'){
    	        boolean cabe = hayEspacio(longitud,i,j);
    	        boolean adyacente=false;
    	        if(cabe){
      	            if(i<9&&Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((i+1)*10+j))!=0){adyacente=true;}
      	            if(i>0&&Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((i-1)*10+j))!=0){adyacente=true;}
      	            if(j<9&&Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((i)*10+(j+1)))!=0){adyacente=true;}
        	        if(j>0&&Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((i)*10+(j-1)))!=0){adyacente=true;}
        	        if(!adyacente){
        	        	casillaslibres2.add(Integer.toString(i)+"-"+Integer.toString(j));
        	        }else{
        	        	casillaslibres.add(Integer.toString(i)+"-"+Integer.toString(j));
        	        }
    	        }
    	    }
    	 }
      }
      if(casillaslibres2.isEmpty()){
    	  casillaslibres2=casillaslibres;
      }
      return casillaslibres2;
   }
   
 // Obtener casillas probables de disparo
   private List<String> casillasObjetivoDisparoNMedio(int longitud)
   {
      // Every unshot cell where the sought ship fits along either axis is a candidate, with no
      // preference.
      List<String> casillaslibres = new ArrayList<String>();
      for(int i=0;i<10;i++){
     	 for(int j=0;j<10;j++){
     	    if(datosP.mMapaDisparosCPU.charAt(i*10+j)=='0'){
     	        boolean cabe = hayEspacio(longitud,i,j);
        	    if(cabe){
      	            	casillaslibres.add(Integer.toString(i)+"-"+Integer.toString(j));
     	        }
     	    }
     	 }
      }
      return casillaslibres;
   }

 // Obtener casillas probables de disparo fácil
   private List<String> casillasObjetivoDisparoNFacil(int longitud)
   {
      List<String> casillaslibres = new ArrayList<String>(); 
      List<String> casillaslibresaciertos = new ArrayList<String>(); 
      for(int i=0;i<10;i++){
     	 for(int j=0;j<10;j++){
     		 if(datosP.mMapaDisparosCPU.charAt(i*10+j)=='0'){
     	        boolean cabe = hayEspacio(longitud,i,j);
        	    if(cabe){
      	            	casillaslibres.add(Integer.toString(i)+"-"+Integer.toString(j));
     	        }
     		 }
      	 }
      }
      // Candidates that really hold a user ship are collected by looking at the user's board.
      for(int j=0;j<casillaslibres.size();j++){
    	  String[] cas = casillaslibres.get(j).split("-");
    	  int cx=Integer.parseInt(cas[0]);
    	  int cy=Integer.parseInt(cas[1]);
    	  if(Character.getNumericValue(datosP.mMapaU.charAt(cx*10+cy))>0)casillaslibresaciertos.add(casillaslibres.get(j));
      }
      
      // With more than two such cells, but not every candidate, the first half of them (integer
      // division) is removed: 5 of 40 removes 2, which lowers the chance of a hit.
      if(casillaslibresaciertos.size()>2&&casillaslibresaciertos.size()<casillaslibres.size()){
    	for(int l=0;l<casillaslibresaciertos.size()/2;l++){
    		casillaslibres.remove(casillaslibresaciertos.get(l));
    	}
    	return casillaslibres;
      }else{
    	  return casillaslibres;
      }

   }
   
   // Obtener las casillas alrededor de un acierto
   private List<String> siguientestiros(List<String> puntos,String eje){
	  // Unshot orthogonal neighbours of every hit are collected along the allowed axis; a cell
	  // next to two hits is added twice, which doubles its chance in the random pick.
	  List<String> casillas = new ArrayList<String>(); 
      Iterator<String>it=puntos.iterator();
      while(it.hasNext()){
         String[] casilla = it.next().split("-");
	     int x = Integer.parseInt(casilla[0]);
   	     int y = Integer.parseInt(casilla[1]);
	     if(eje.equals("xy")){
	         if(x>0&&datosP.mMapaDisparosCPU.charAt((x-1)*10+y)=='0'){
	 	    	casillas.add(Integer.toString(x-1)+"-"+Integer.toString(y));  	    	
	 	     }
	         if(x<9&&datosP.mMapaDisparosCPU.charAt((x+1)*10+y)=='0'){
	  	    	casillas.add(Integer.toString(x+1)+"-"+Integer.toString(y));  	    	
	  	     }
	         if(y>0&&datosP.mMapaDisparosCPU.charAt((x)*10+(y-1))=='0'){
	   	    	casillas.add(Integer.toString(x)+"-"+Integer.toString(y-1));	   	    	
	   	     }
	         if(y<9&&datosP.mMapaDisparosCPU.charAt((x)*10+(y+1))=='0'){
	    	    casillas.add(Integer.toString(x)+"-"+Integer.toString(y+1));
	    	 } 
	     }
	     if(eje.equals("x")){
	         if(x>0&&datosP.mMapaDisparosCPU.charAt((x-1)*10+y)=='0'){
	 	    	casillas.add(Integer.toString(x-1)+"-"+Integer.toString(y));  	    	
	 	     }
	         if(x<9&&datosP.mMapaDisparosCPU.charAt((x+1)*10+y)=='0'){
	  	    	casillas.add(Integer.toString(x+1)+"-"+Integer.toString(y));  	    	
	  	     }
	     }
	     if(eje.equals("y")){
	         if(y>0&&datosP.mMapaDisparosCPU.charAt((x)*10+(y-1))=='0'){
	    	    casillas.add(Integer.toString(x)+"-"+Integer.toString(y-1));
	         }
	         if(y<9&&datosP.mMapaDisparosCPU.charAt((x)*10+(y+1))=='0') {
	   	        casillas.add(Integer.toString(x)+"-"+Integer.toString(y+1));
	         }     
	     } 
      }   

      return casillas;
   }
}
