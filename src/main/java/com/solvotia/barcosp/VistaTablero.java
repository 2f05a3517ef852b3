/*
 * Builds and runs the board screen of a two-grid naval match. The constructor creates the dialogs,
 * labels, buttons, grids and target markers, wires their listeners and adds them to a
 * StageTablero, which acts and draws them every frame. One DatosPartida, created from the game's
 * current match id, is shared with the panels, grids, markers and stage. Handlers steer the match
 * mostly by setting its fields (configuracion, continuarpartida, desafiar, quierosalir,
 * compartir). show() reloads sound, vibration and chat settings from stored configuration and
 * picks the opening dialog, and render() handles the back key before drawing.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class VistaTablero implements Screen {
	public DFleet juego;	
    public DatosPartida partida;
	ActFondo fondo;
	Dialog dialogoModo,dialogoContinuar,dialogoPersonalizada,dialogoOtra,dialogoCreaMas,dialogoErrorDesafiar,dialogoResultado,dialogoCPU;
	Label ldialogo,ldpersonalizado,ldialogom,lganado,lderrota,lempate,txtturno,txtdisparos;
	public Image imgfacebook;
	ActBotonImagen compartirfacebook;
	public Image victoria,derrota,empate;
	public Image chat1,chat2,sonido1,sonido2,atras;
	Label.LabelStyle ls,ls2,ls3;
	TextButton.TextButtonStyle style;
	TextButton boton,boton3;
	ActPanel panel1,panel2;
	ActIndicaBlanco puntoMira;
	/**
	 * Three secondary target markers, shared with the stage and both grids; show() calls
	 * inicializa on each of them.
	 */
	ArrayList<ActIndicaBlanco> puntoMira2 = new ArrayList<ActIndicaBlanco>();
	ActBotonImagen bchat,bsonido,boton2;
	ImageButton.ImageButtonStyle istyle;
	public StageTablero stage;
	InputMultiplexer multi;
	String shareurl="";	
	ActInfoPartida panelinfo;
	ActCuadricula cuadricula,cuadricula2;
	
	public VistaTablero(DFleet jueg) {
	juego = jueg;	
	// Built with the id known at construction; the dialogs later call inicializa again with the
	// ids current at that moment.
	partida=new DatosPartida(juego.idPartida);
	
	// One window style is shared by every dialog built below.
	Window.WindowStyle wstyle = new Window.WindowStyle(juego.font, juego.c, juego.dialogskin.getDrawable("cuadro"));
	fondo=new ActFondo(juego,2);
    
    dialogoModo=new Dialog("", wstyle) {
	@Override
	protected void result(Object object) {		
		// The object is the value passed to button() below: "m", "c" or "p"; any other value falls
		// to the last branch.
		String res=(String)object;
		// Reinitialises the shared match with the current ids before any mode field is written.
		partida.inicializa(juego.idPartida,juego.idOponente,juego.vsCPU);
		if (res.equals("c")) {//CLASICA		
			// Difficulty comes from stored options with "0" as default; a stored value that is not
			// an integer makes parseInt throw NumberFormatException.
			partida.dificultad=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","dificultad","0" ));
			// The configuration has three dash-separated parts, and the middle one is a comma list
			// of ship counts. Here split gives ["1","0,1,2,3,4","3"], and removing commas leaves
			// "01234" in mBarcosPendientesUsuario.
			partida.configuracion="1-0,1,2,3,4-3";
			String conf[] = partida.configuracion.split("-");
	      	// Counts are joined with no separator, so the string has one character per ship size
	      	// only while every count is a single digit.
	      	partida.mBarcosPendientesUsuario=conf[1].replaceAll(",", "");	
	      	remove(); 
		}
		else if (res.equals("m")) {
			partida.dificultad=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","dificultad","0" ));
			partida.configuracion="1-1,1,2,1,0-3";
			String conf[] = partida.configuracion.split("-");
	      	partida.mBarcosPendientesUsuario=conf[1].replaceAll(",", "");	
	      	remove(); 
		}
		else if (res.equals("p")) {								
			partida.dificultad=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","dificultad","0" ));
			// Custom rules build the same three-part string from options barcosde5 down to
			// barcosde1, then tiros. With nothing stored, the defaults yield "1-1,1,2,1,0-3", the
			// same as the modern preset.
			partida.configuracion="1-";
			partida.configuracion+=juego.global.obtenerValorDeConfiguracion("opciones","barcosde5","1" );
			partida.configuracion+=","+juego.global.obtenerValorDeConfiguracion("opciones","barcosde4","1" );
			partida.configuracion+=","+juego.global.obtenerValorDeConfiguracion("opciones","barcosde3","2" );
			partida.configuracion+=","+juego.global.obtenerValorDeConfiguracion("opciones","barcosde2","1" );
			partida.configuracion+=","+juego.global.obtenerValorDeConfiguracion("opciones","barcosde1","0" );
			partida.configuracion+="-"+juego.global.obtenerValorDeConfiguracion("opciones","tiros","3" );
			String conf[] = partida.configuracion.split("-");
	      	partida.mBarcosPendientesUsuario=conf[1].replaceAll(",", "");
	      	remove(); 																			
		}			
		else {
			 // This fallback sets only configuracion; dificultad and mBarcosPendientesUsuario keep
			 // whatever values they already had.
			 partida.configuracion="1-1,1,2,1,0-3";
			 remove();
		}
	}
	
	public Dialog show (Stage stage) {
		return super.show(stage);
	}
	
	public void cancel () {
		super.cancel();
	}	
	};
		
	// The second argument of each button is the object that result() compares against.
	dialogoModo.button(juego.trad.getText("moderno"),"m", juego.style);
	dialogoModo.button(juego.trad.getText("clasico"),"c", juego.style);
	dialogoModo.button(juego.trad.getText("personalizadonp"),"p", juego.style);		
	
	ls3=new Label.LabelStyle(juego.font,juego.verde);
	ls=new Label.LabelStyle(juego.font,juego.verde);
	ls2=new Label.LabelStyle(juego.font20,juego.rojo);
	txtturno=new Label("",ls3);	
	// Sizes scale with screen width times sizecuadricula. With width 1000 and sizecuadricula 0.5,
	// x = 500 - 90 = 410 and the width is 200, so the label spans 410 to 610.
	txtturno.setX(Gdx.graphics.getWidth()/2- (Gdx.graphics.getWidth()*(juego.sizecuadricula*0.18f)));
	// This is an exact float comparison, so the 1.01 factor applies only when sizecuadricula holds
	// exactly 0.43f. Then, with width 1000, y = 1000 * 0.4343 = 434.3.
	if (juego.sizecuadricula==0.43f) {
		txtturno.setY(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.01f));
	}
	else {
	txtturno.setY(Gdx.graphics.getWidth()*(juego.sizecuadricula*1.08f));
	}
	txtturno.setWidth(Gdx.graphics.getWidth()*(juego.sizecuadricula*0.4f));
	txtturno.setHeight(Gdx.graphics.getWidth()*(juego.sizecuadricula*0.08f));
	txtturno.setAlignment(Align.center,Align.center);
	
	txtdisparos=new Label(" a ",ls2);	
	txtdisparos.setX(Gdx.graphics.getWidth()/2- (Gdx.graphics.getWidth()*(juego.sizecuadricula*0.195f)));
	// Strictly greater than: 0.43 itself takes the lower 0.86 factor.
	if (juego.sizecuadricula>0.43f) {
		txtdisparos.setY(Gdx.graphics.getWidth()*(juego.sizecuadricula*0.92f));
	}
	else {
	txtdisparos.setY(Gdx.graphics.getWidth()*(juego.sizecuadricula*0.86f));
	}	
	txtdisparos.setWidth(Gdx.graphics.getWidth()*(juego.sizecuadricula*0.4f));
	txtdisparos.setHeight(Gdx.graphics.getWidth()*(juego.sizecuadricula*0.08f));
	txtdisparos.setAlignment(Align.center,Align.center);
	
	
	// ldialogo is reassigned for later dialogs, but each Label already added stays in its own
	// dialog's content table.
	ldialogo = new Label(juego.trad.getText("confdesafio"), ls);
	ldialogo.setAlignment(Align.center, Align.center);
	dialogoModo.getContentTable().add(ldialogo);
	
	dialogoContinuar=new Dialog("", wstyle) {
    		@Override
    		protected void result(Object object) {
    		// The buttons pass true or false, which arrive autoboxed as Boolean.
    		boolean res=(Boolean)object;    		
    		if (res) {
    			// Yes resumes the saved match; No clears the resume flag and opens the mode
    			// chooser instead.
    			partida.inicializa(juego.idPartida,juego.idOponente,juego.vsCPU);
    			partida.continuarpartida=true;
    			remove();
    		}
    		else {
    			partida.continuarpartida=false;
    			// Inside these anonymous dialogs, stage refers to this screen's StageTablero
    			// field, which is assigned later in the constructor but before any dialog can be
    			// shown.
    			dialogoModo.show(stage);
    			remove();
    		}    		
    		}
    		
    		public Dialog show (Stage stage) {
        		return super.show(stage);
        	}
        	
        	public void cancel () {
        		super.cancel();
        	}	
    	};
    	
    	dialogoContinuar.button(juego.trad.getText("si"),true, juego.style);
    	dialogoContinuar.button(juego.trad.getText("eleccionno"),false, juego.style);
    	
    	ldialogo = new Label(juego.trad.getText("continuar"), ls);
    	ldialogo.setAlignment(Align.center, Align.center);
    	dialogoContinuar.getContentTable().add(ldialogo);
    	
    	
	//------DIALOGO REGLAS PERSONALIZADAS
    	dialogoPersonalizada=new Dialog("", wstyle) {
    		@Override
    		protected void result(Object object) {
    		boolean res=(Boolean)object;
    		
    		// Both answers clear espersonalizado, so this notice appears only when that flag is
    		// set again before the next show().
    		if (res) {
    			juego.espersonalizado=false;    			
	    		remove(); 						
    		}
    		else {
    			juego.espersonalizado=false;
    			remove();    			
    		}   		
    		}
    		
    		public Dialog show (Stage stage) {
        		return super.show(stage);
        	}
        	
        	public void cancel () {
        		super.cancel();
        	}	
    	};
    	
    	dialogoPersonalizada.button(juego.trad.getText("deacuerdo"),true, juego.style);	    	
	    	ldpersonalizado = new Label(juego.trad.getText("avisocustom"), ls);
	    	ldpersonalizado.setAlignment(Align.center, Align.center);
	    dialogoPersonalizada.getContentTable().add(ldpersonalizado);
	    
	    dialogoOtra=new Dialog("", wstyle) {
    		@Override
    		protected void result(Object object) {
    		boolean res=(Boolean)object;
    		
    		// Yes resets the match id to 0 in both partida and juego and reopens the mode chooser;
    		// No just closes the dialog.
    		if (res) {
    			partida.continuarpartida=false;
    			partida.idPartida=0;
    			juego.idPartida=0;
    			dialogoModo.show(stage);
	    		remove(); 						
    		}
    		else {    			
    			remove();    			
    		}    		
    		}
    		
    		public Dialog show (Stage stage) {
        		return super.show(stage);
        	}
        	
        	public void cancel () {
        		super.cancel();
        	}	
    	};
    	
    	dialogoOtra.button(juego.trad.getText("si"),true, juego.style);	    	
    	dialogoOtra.button(juego.trad.getText("eleccionno"),false, juego.style);
    	ldialogo = new Label(juego.trad.getText("jugarotra"), ls);
    	ldialogo.setAlignment(Align.center, Align.center);
	    dialogoOtra.getContentTable().add(ldialogo);
	    
	  dialogoCreaMas=new Dialog("", wstyle) {
    		@Override
    		protected void result(Object object) {
    		boolean res=(Boolean)object;
    		
    		// Both answers only close the dialog; it is handed to StageTablero together with its
    		// label ldialogom.
    		if (res) {
	    		remove(); 						
    		}
    		else {
    			remove();    			
    		}
    		}
    		
    		public Dialog show (Stage stage) {        	       	          
        		return super.show(stage);
        	}
        	
        	public void cancel () {
        		super.cancel();
        	}	
    	};
    	
    	dialogoCreaMas.button(juego.trad.getText("deacuerdo"),true, juego.style);
    	
    	ldialogom = new Label(juego.trad.getText("primerapartida"), ls);
    	ldialogom.setAlignment(Align.center, Align.center);
    dialogoCreaMas.getContentTable().add(ldialogom);
	    
    dialogoResultado=new Dialog("", wstyle) {
		@Override
		protected void result(Object object) {
		boolean res=(Boolean)object;
		
		// The true button only closes the dialog. The "play another" button resets the match ids
		// and reopens the mode chooser, as dialogoOtra does.
		if (res) {	
			remove(); 						
		}
		else {			
			partida.continuarpartida=false;
			partida.idPartida=0;
			juego.idPartida=0;
			dialogoModo.show(stage);
    		remove();    			
		}    		
		}
		
		public Dialog show (Stage stage) {
    		return super.show(stage);
    	}
    	
    	public void cancel () {
    		super.cancel();
    	}	
	};
	
	dialogoResultado.button(juego.trad.getText("deacuerdo"),true, juego.style);	    	
	dialogoResultado.button(juego.trad.getText("jugarotra"),false, juego.style);
	
	// The region name is "facebookshare" followed by the locale suffix that trad returns.
	imgfacebook=new Image(juego.botones.findRegion("facebookshare"+juego.trad.getLocaleBis("")));	
	compartirfacebook=new ActBotonImagen(juego,imgfacebook,imgfacebook,1);		  
	// The width is the share of the screen left after sizelistado and a 10% margin; with
	// sizelistado 0.4, it is half the screen width.
	compartirfacebook.setSize(Gdx.graphics.getWidth()*(1-juego.sizelistado-0.10f),Gdx.graphics.getHeight()*0.10f);
	compartirfacebook.addListener(new InputListener(){

   		// Returning true from touchDown is what makes scene2d deliver the later touchUp to this
   		// listener.
   		public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) {
			return true;
		   }
		
		public void touchUp (InputEvent event, float x, float y,int pointer, int button) {
			// Sets the share flag on the match and closes the result dialog.
			partida.compartir=true;
			dialogoResultado.remove();	
			}
		});
			  
	// The three outcome images are sized differently: victory is a fixed 50 by 50, defeat scales
	// with pixelref400, and draw keeps its region size.
	victoria=new Image(juego.bocadillos.findRegion("victoria"));
	victoria.setSize(50, 50);
	derrota=new Image(juego.bocadillos.findRegion("hasperdido"));
	derrota.setSize(juego.pixelref400*200,juego.pixelref400*200);
	
	empate=new Image(juego.bocadillos.findRegion("empate"));
	
	lganado = new Label(juego.trad.getText("hasganado"), ls);
	lderrota = new Label(juego.trad.getText("hasperdido"), ls);
	lempate = new Label(juego.trad.getText("hasempatado"), ls);
	
	// The result dialog starts with the victory image and label; the outcome images are also
	// passed to StageTablero.
	dialogoResultado.getContentTable().add(victoria);
	dialogoResultado.getContentTable().row();	
	dialogoResultado.getContentTable().add(lganado);
	
	style = new TextButton.TextButtonStyle();
	style.up = juego.buttonskin.getDrawable("botonup");
	style.down = juego.buttonskin.getDrawable("botondown");	
	style.font = juego.font;
   chat1=new Image(juego.botones.findRegion("chat"));
   chat2=new Image(juego.botones.findRegion("chatb"));
   sonido1=new Image(juego.botones.findRegion("sonido"));
   sonido2=new Image(juego.botones.findRegion("sonidob")); 
   
   // Only panel1 receives the turn and shots labels; panel2 gets nulls for both.
   panel1=new ActPanel(juego,partida,1,txtturno,txtdisparos);
   panel1.setName("c1");
   panel2=new ActPanel(juego,partida,2,null,null);
   panel2.setName("c2");
   
   // The main marker starts at (100,100) with the true flag; the three extras start at the origin
   // with false.
   puntoMira=new ActIndicaBlanco(100.0f,100.0f,partida,juego,true);
   
   //tres indicadores de blanco adicionales
    puntoMira2.add(new ActIndicaBlanco(0.0f,0.0f,partida,juego,false));
    puntoMira2.add(new ActIndicaBlanco(0.0f,0.0f,partida,juego,false));
    puntoMira2.add(new ActIndicaBlanco(0.0f,0.0f,partida,juego,false));
    
	stage=new StageTablero(juego,partida,puntoMira2,dialogoResultado,victoria,derrota,empate,dialogoCreaMas,ldialogom,compartirfacebook);   
   
   // Input goes to the stage here and again in show(), each time the screen becomes current.
   Gdx.input.setInputProcessor(stage);   

   boton=new TextButton(juego.trad.getText("comenzarpartida"), juego.style);
   
   
   bchat=new ActBotonImagen(juego,chat1,chat2,1); 
   // w is the board size in pixels; each corner button is a square 14% of w.
   float w=(juego.sizecuadricula*Gdx.graphics.getWidth());
	  bchat.setWidth(w*0.14f);
	  bchat.setHeight(w*0.14f);	
	  bchat.setPosition(Gdx.graphics.getWidth()-w*0.655f, Gdx.graphics.getHeight()-w*0.16f);
	  if (juego.adsController!=null) {
		 // With width 1000 and sizecuadricula 0.5, w is 500 and the chat x is 672.5. If the banner
		 // is wider than that, the button moves to the sound button's x of 787.5, and lower, to
		 // the height minus 0.30 w.
		 if (Gdx.graphics.getWidth()-w*0.655f<juego.adsController.adWidth()) {
			bchat.setPosition(Gdx.graphics.getWidth()-w*0.425f, Gdx.graphics.getHeight()-w*0.30f);
		 }
	  }	  
	  bsonido=new ActBotonImagen(juego,sonido1,sonido2,1);     	  
	  bsonido.setWidth(w*0.14f);
	  bsonido.setHeight(w*0.14f);		  
	  bsonido.setPosition(Gdx.graphics.getWidth()-w*0.425f, Gdx.graphics.getHeight()-w*0.16f);
	  atras=new Image(juego.botones.findRegion("atras"));
	  boton2=new ActBotonImagen(juego,atras,atras,1);
	  boton2.setWidth(w*0.14f);
	  boton2.setHeight(w*0.14f);
   	  boton2.setPosition(Gdx.graphics.getWidth()-w*0.18f, Gdx.graphics.getHeight()-w*0.16f);
   	  
      // The start button begins hidden; both grids receive a reference to it.
      boton.setVisible(false);
      
      // The grids sit at x 0 and 400, y 20, and their names "c1" and "c2" match the panel names.
      cuadricula=new ActCuadricula(0,20,"c1",juego,partida,puntoMira,puntoMira2,boton);   
      cuadricula2=new ActCuadricula(400,20,"c2",juego,partida,puntoMira,puntoMira2,boton);
      boton.addListener(new InputListener(){

  		public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) {
			return true;
		   }
		
		public void touchUp (InputEvent event, float x, float y,int pointer, int button) {
			// Flags the challenge on the match and hides the button, so it cannot be pressed again
			// until it is shown.
			partida.desafiar=true;
			boton.setVisible(false);			
			}
		});
      
      boton2.addListener(new InputListener(){

  		public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) {
			return true;
		   }
		
		public void touchUp (InputEvent event, float x, float y,int pointer, int button) {
			// This back logic matches the BACK key in render(); keep the two in step. With estado
			// 5 and estadoVsCPU 3, the screen is not left: quierosalir is set and tdispCPU is
			// zeroed instead.
			juego.msg.setRecibido(false);
			cuadricula.dibujarayuda=false;
			cuadricula2.dibujarayuda=false;
			if (partida.estado==5) {
				if (partida.estadoVsCPU!=3) {
			          juego.setPantalla(2); 	           
	            }
				else {
					partida.quierosalir=true;
					partida.tdispCPU=0;
				}		    			
			}
			else {
				juego.setPantalla(2);
			}			
			}
		});
      
      bchat.addListener(new InputListener(){

    		public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) {
			return true;
		   }
		
		public void touchUp (InputEvent event, float x, float y,int pointer, int button) {
			// Clears the received-message flag and opens screen 3.
			juego.msg.setRecibido(false);
			juego.setPantalla(3);			
			}
		});
      
      bsonido.addListener(new InputListener(){

  		public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) {
			return true;
		   }
		
		public void touchUp (InputEvent event, float x, float y,int pointer, int button) {
			// Turning sound off writes "0" under both sonido and sonidos, then stops the intro
			// music and the water and explosion effects if they exist.
			if (juego.sonido) {				
				juego.sonido=false;
				juego.global.guardarValorDeConfiguracion("opciones","sonido","0");
				juego.global.guardarValorDeConfiguracion("opciones","sonidos","0");
				if (juego.musicainicio != null) {
		    		if (juego.musicainicio.isPlaying()) {
		    			juego.musicainicio.stop();
		    			}
		    	}				
				bsonido.setOffOn(false);
				if (juego.agua!=null)
					juego.agua.stop();
				if (juego.explosion!=null)
					juego.explosion.stop();
			}	
			else {
				juego.global.guardarValorDeConfiguracion("opciones","sonido","1");
				juego.global.guardarValorDeConfiguracion("opciones","sonidos","1");				
				// Reads back the "sonidos" value just written as "1", so the music starts whenever
				// that write is stored.
				if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","sonidos","0" ))>0) {			    		
		    		 if (juego.musicainicio != null) {
		    			 if (!juego.musicainicio.isPlaying()) {
		    				 juego.musicainicio.play();
		    			 }		    			
		    			 // Looping is set after play, and also when the music was already playing.
		    			 juego.musicainicio.setLooping(true);
		    		 }
				}
				juego.sonido=true;
				juego.sonidos=true;
				bsonido.setOffOn(true);
			}	
			}
		});
      
      // Actors are drawn in the order added, so the background is at the bottom and the panels are
      // on top; hit detection checks them in the reverse order.
      stage.addActor(fondo);
      stage.addActor(txtturno);
      stage.addActor(txtdisparos);
      stage.addActor(cuadricula);
	  stage.addActor(cuadricula2);
	  stage.addActor(boton);
	  stage.addActor(boton2);	  
	  stage.addActor(bchat);
	  stage.addActor(bsonido);	   
	  stage.addActor(puntoMira);
	  for (int i=0;i<puntoMira2.size();i++) {
		  stage.addActor(puntoMira2.get(i));
	  }       
	  stage.addActor(panel1);	  
	  stage.addActor(panel2);	  	        
	}
	
	@Override
	public void render(float delta) {				 
		// Uses the same exit rule as the back button's listener.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			juego.msg.setRecibido(false);
			cuadricula.dibujarayuda=false;
			cuadricula2.dibujarayuda=false;
			if (partida.estado==5) {
				if (partida.estadoVsCPU!=3) {
			          juego.setPantalla(2); 	           
	            }
				else {
					partida.quierosalir=true;
					partida.tdispCPU=0;
				}		    			
			}
			else {
				juego.setPantalla(2);
			}	
		}	
		// The chat button's blink state is copied from the stage each frame, before the stage
		// acts.
		bchat.parpadea=stage.haychat;	
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();	
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {		
		// Takes input back, since another screen may have set its own processor.
		Gdx.input.setInputProcessor(stage);
		if (juego.adsController!=null) {
		   juego.adsController.showAds(true);
		   
		   // The "an" counter grows by one on each show while ads exist. An interstitial is loaded
		   // only on the show that reads exactly 6, for example the seventh show from a fresh
		   // count.
		   int anu=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("an","an","0" ));
		   if (anu==6) {		    			 
         	juego.adsController.loadInterstitial();
		   }
         	juego.global.guardarValorDeConfiguracion("an","an",Integer.toString(anu+1));		    		     							
		}	 
      // Vibration is off only when the stored option is 0; it defaults to 0, so off.
      if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","vibracionexplosion","0" ))==0) {
		     juego.vibracion=false;    	     
      }
      else {
    	 juego.vibracion=true;		    	 
      }
      // juego.sonido is written twice, and the "sonidos" check below overrides this one, so that
      // key alone decides. juego.sonidos is not touched here.
      if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","sonido","1" ))==0) {
	     juego.sonido=false;
      }
      else {
    	 juego.sonido=true;
      }
      if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","sonidos","1" ))==0) {
  	     juego.sonido=false;
        }
      else {
      	 juego.sonido=true;
      }
      // Chat starts off and shows only against a human opponent with a non-zero id whose
      // promptchat option is 0.
      bchat.setOffOn(false);
      if (juego.vsCPU==false && juego.idOponente!=0) {
    	  if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones","promptchat","0" ))==0) {
    	 	   bchat.setVisible(true);
    	  }
    	  else bchat.setVisible(false);
      }
      else bchat.setVisible(false);
      // The sound button is switched on only when sound is on; otherwise it keeps its previous
      // state.
      if (juego.sonido) {   		
    	  bsonido.setOffOn(true);
      }
      
      // This notice is shown before the mode or continue dialog below, so two dialogs can be open
      // at once.
      if (juego.espersonalizado) {
	    	dialogoPersonalizada.show(stage);
	    }
      
    stage.haychat=false;
    // A challenge with no match id yet opens the mode chooser. A CPU game opens the continue
    // dialog when the saved state is 3 or 4, and the mode chooser otherwise. Any other case shows
    // no dialog.
    if (juego.idOponente>0 && juego.idPartida==0) {    		
    		dialogoModo.show(stage);
	    }
      else if (juego.vsCPU)  {
    	  int e=Integer.parseInt(juego.global.obtenerValorDeConfiguracion("partida","estado","0"));
    	  if (e==3 || e==4)  	  
    		dialogoContinuar.show(stage);    		 
    	  else
    		dialogoModo.show(stage);      	    	
      }   
      
      // Every marker is reset each time the screen is shown.
      for (int i=0;i<puntoMira2.size();i++) {    		
		puntoMira2.get(i).inicializa();
      } 
      puntoMira.inicializa();       
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only the background is disposed here; the stage and other actors are left as they are.
		if (fondo!=null) {
			fondo.dispose();
		}
	}
}
