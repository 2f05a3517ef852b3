/*
 * A libGDX screen for choosing an opponent. A left column holds buttons for a random match, a text
 * search by word or email, recent opponents and friends, and a right column holds a scrolling list
 * backed by 60 prebuilt entries. Each search button writes its criteria into the shared
 * juego.parameters map, sets message type 10 on juego.msg and calls juego.comp.call(), while the
 * loading label and reload text are shown to the user. The random button and the exit button
 * switch screens instead. show() re-registers the stage for input and flags the scroller for a
 * first load.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.PauseableThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class VistaDesafiar implements Screen {

	public Conexion con;
	public Encriptamiento enc = new Encriptamiento();
	ActElementoListado elistado;
	ArrayList<ActElementoListado> listadoJugadores = new ArrayList<ActElementoListado>();
	private ScheduledExecutorService scheduleTaskExecutor = Executors
			.newScheduledThreadPool(1);
	HashMap<String, String> parameters = new HashMap<String, String>();
	private boolean consulta = false;

	private PauseableThread hiloJuego;

	int counter = 0;

	DFleet juego;

	ActFondo fondo;
	
	ActCuadricula cuadricula;	
	ActCuadricula cuadricula2;
	
	ActElementoListado elistado2;	

	Image atras;

	ActBotonImagen botonsalir;
	TextButton botonbuscar;
	TextButton botonrandom;
	TextButton botonrecientes;
	TextButton botonamigos;

	Table tableIzq, tableDer, scrollTable;
	public StageListado stage;

	TextField txtbusqueda;

	ActTextoRecarga textorecarga;

	InputMultiplexer multi;	
	Image seleccion;
	Image cursor;
	String estado;
	
	Label ltxtcargando;
	Label.LabelStyle ls4;

	ActIndicaBlanco puntoMira;

	ActCapCoaListado capsu;
	ActCapCoaListado coasu;

	public ScrollListadoBusqueda scroller;

	public VistaDesafiar(DFleet jueg) {

		juego = jueg;
		TextureRegion atrasn;			

		// The field starts out holding the translated "escribaaqui" placeholder, which the
		// touchDown listener below clears.
		txtbusqueda = new TextField(juego.trad.getText("escribaaqui"),juego.styletxt);
		fondo = new ActFondo(juego,1);
		stage = new StageListado(juego);		
		textorecarga = new ActTextoRecarga(juego, "buscando");		
		estado = "0";
		// The input processor is also set again in show(), so the stage gets input each time the
		// screen returns.
		Gdx.input.setInputProcessor(stage);
		capsu = new ActCapCoaListado(juego, true, "suturno","");
		coasu = new ActCapCoaListado(juego, true, "finsuturno",null);

		// wb is the left column width: screen width times (1 - sizelistado - 0.02). For example, a
		// width of 1000 and sizelistado 0.6 give 1000 * 0.38 = 380.
		float wb = (Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.02f);
		float w = juego.sizecuadricula*Gdx.graphics.getWidth();
		
		atrasn = juego.botones.findRegion("atras");		
		atras = new Image(atrasn);		
		botonsalir = new ActBotonImagen(juego,atras, atras,1);
		// The exit button is a square with a side of 14% of w. It sits at 80% of wb horizontally
		// and 16% of the screen height.
		botonsalir.setWidth(w*0.14f);
		botonsalir.setHeight(w*0.14f);	
		
		botonsalir.setPosition(wb*0.8f, Gdx.graphics.getHeight()*0.16f);		

		txtbusqueda.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Clearing only when the text still equals the placeholder keeps anything the user
				// already typed.
				if (txtbusqueda.getText().equals(juego.trad.getText("escribaaqui"))) {					
					txtbusqueda.setText("");
				}				
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

			}
		});
		
		botonsalir.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button){
            	// Returning true from touchDown is what makes scene2d deliver the matching
            	// touchUp, where the action happens.
            	return true;
            }
            @Override
			public void touchUp(InputEvent event,float x, float y,int pointer,int button){	
			    // Before returning to screen 2, the keyboard is hidden, the message received flag
			    // is cleared and the match id is reset to 0.
			    Gdx.input.setOnscreenKeyboardVisible(false);
			    
			    juego.msg.setRecibido(false);
			    juego.idPartida = 0;
			   
			    juego.setPantalla(2);
			    

		   }
        });
		
		/*Boton buscar por palabra o correo*/		
		botonbuscar = new TextButton (juego.trad.getText("buscar"),juego.style);
		botonbuscar.setWidth(wb);				
		botonbuscar.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button){				
				// Feedback is shown on press, and the request itself is sent on release.
				// ltxtcargando is assigned later in the constructor, but it exists by the time any
				// touch arrives.
				Gdx.input.setOnscreenKeyboardVisible(false);
				textorecarga.setVisible(true);					
				ltxtcargando.setAlignment(Align.top,Align.center);
				ltxtcargando.setText(juego.trad.getText("buscando"));
				ltxtcargando.setVisible(true);
            	return true;
            }
            @Override
			public void touchUp(InputEvent event,float x, float y,int pointer,int button){
            	try{            		
            		juego.parameters.put("palabra", txtbusqueda.getText());
            		// The account email is read from the "cuenta" configuration section, with ""
            		// as the default.
            		juego.parameters.put("correo", juego.global.obtenerValorDeConfiguracion("cuenta", "correo", ""));	
            		String criterio="";
            		if (juego.global.isEmail(txtbusqueda.getText())){
            			criterio = "correo";
            		}
            		juego.parameters.put("criterio", criterio);
            		juego.parameters.put("recientes", "no");
            		// All three search buttons use message type 10 and differ only in the
            		// parameter values placed beforehand.
            		juego.msg.setTipo(10);
            		juego.comp.call();
    	        }catch(Exception e){
    	        	e.printStackTrace();
    	       }			
            }
        });
		
		/*Boton buscar aleatorio*/		
		botonrandom = new TextButton (juego.trad.getText("oaleatorio"),juego.style);
		botonrandom.setWidth(wb);				
		botonrandom.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button){				
            	return true;
            }
            @Override
			public void touchUp(InputEvent event,float x, float y,int pointer,int button){           		
            		// Both the match and opponent ids are zeroed before screen 1 opens, so no
            		// earlier selection carries over.
            		juego.idPartida = 0;
            		juego.idOponente = 0;
    				juego.setPantalla(1);    			
            }
        });

		/*Boton de busqueda de recientes*/
		botonrecientes = new TextButton (juego.trad.getText("mostraroponentes"),juego.style);
		botonrecientes.setWidth(wb);				
		botonrecientes.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button){				
            	return true;
            }
            @Override
			public void touchUp(InputEvent event,float x, float y,int pointer,int button){
            	try{
            		textorecarga.setVisible(true);
    				ltxtcargando.setAlignment(Align.top,Align.center);
    				ltxtcargando.setText(juego.trad.getText("buscando"));
    				ltxtcargando.setVisible(true);
            		// Recent opponents are requested with recientes "si" and empty palabra and
            		// criterio.
            		juego.parameters.put("palabra", "");
            		juego.parameters.put("criterio", "");
            		juego.parameters.put("recientes", "si");
            		juego.msg.setTipo(10);
    	            juego.comp.call();
    	        }catch(Exception e){
    	        	e.printStackTrace();
    	       }
            }
        });

		/*Boton de busqueda de amigos*/
		botonamigos = new TextButton (juego.trad.getText("amigos"),juego.style2);
		botonamigos.setWidth(wb);				
		botonamigos.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event,float x, float y,int pointer,int button){				
            	return true;
            }
            @Override
			public void touchUp(InputEvent event,float x, float y,int pointer,int button){
            	try{
            		
            		textorecarga.setVisible(true);					
    				ltxtcargando.setAlignment(Align.top,Align.center);
    				ltxtcargando.setText(juego.trad.getText("buscando"));
    				ltxtcargando.setVisible(true);
            		// "correo" is not rewritten here, so the shared map keeps whatever value an
            		// earlier word search stored.
            		juego.parameters.put("palabra", "");            				
            		juego.parameters.put("criterio", "amigos");
            		juego.parameters.put("recientes", "no");
            		juego.msg.setTipo(10);
    	            juego.comp.call();
    	        }catch(Exception e){
    	        	e.printStackTrace();
    	       }			
            }
        });

		// Sixty list entries are built once and handed to the scroller, which reuses them.
		for (int i = 0; i < 60; i++) {
			listadoJugadores.add(new ActElementoListado(juego));
		}
		
		ls4 = new Label.LabelStyle(juego.font18, juego.c); 
		ltxtcargando = new Label(juego.trad.getText("buscando"), ls4);
		// The label covers the right-hand list area: a width of sizelistado times the screen
		// width, the full height, starting at x = (1 - sizelistado) * width.
		ltxtcargando.setSize(Gdx.graphics.getWidth()*juego.sizelistado, Gdx.graphics.getHeight());
		ltxtcargando.setPosition(Gdx.graphics.getWidth()*(1-juego.sizelistado),0);
		ltxtcargando.setAlignment(Align.top ,Align.left);

		tableIzq = new Table();
		tableIzq.center().top();
		tableIzq.setX(0);
		tableIzq.setY(0);
		tableIzq.setWidth((Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.02f));
		tableIzq.setHeight(Gdx.graphics.getHeight());		

		// Buttons take a width of (1 - sizelistado - 0.04) of the screen and the text field takes
		// (1 - sizelistado - 0.025). Each row is padded by 1% of the height.
		tableIzq.add(botonrandom).width((Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.04f)).padTop(Gdx.graphics.getHeight() * 0.01f);
		tableIzq.row();		
		tableIzq.add(txtbusqueda).width((Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.025f)).height(Gdx.graphics.getHeight() * 0.08f).padTop(Gdx.graphics.getHeight() * 0.01f);
		tableIzq.row();
		tableIzq.add(botonbuscar).width((Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.04f)).padTop(Gdx.graphics.getHeight() * 0.01f);
		tableIzq.row();				
		tableIzq.add(botonrecientes).width((Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.04f)).padTop(Gdx.graphics.getHeight() * 0.01f);
		tableIzq.row();				
		tableIzq.add(botonamigos).width((Gdx.graphics.getWidth())* (1 - juego.sizelistado - 0.04f)).padTop(Gdx.graphics.getHeight() * 0.01f);		

		scrollTable = new Table();
		scrollTable.background(juego.buttonskin.getDrawable("fondocaja2"));
		// The bounds use the table's own current size, and the width is then overridden on the
		// next line.
		scrollTable.setBounds(0, 0, scrollTable.getWidth(),scrollTable.getHeight());
		scrollTable.setWidth(Gdx.graphics.getWidth() * (juego.sizelistado -0.05f));

		// The scroller receives scrollTable twice, the entry list, both list headers and the
		// reload widgets it can toggle.
		scroller = new ScrollListadoBusqueda(scrollTable,juego,listadoJugadores, scrollTable, capsu, coasu, textorecarga, ltxtcargando);
		scroller.setFadeScrollBars(false);
		scroller.setWidth(Gdx.graphics.getWidth() * (juego.sizelistado -0.06f));

		tableDer = new Table();
		tableDer.left().top();

		// Actors are drawn in the order they are added, so the background is drawn first and the
		// loading label is drawn last, on top.
		stage.addActor(fondo);
		stage.addActor(tableIzq);
		stage.addActor(tableDer);
		stage.addActor(botonsalir);		
		// The right table starts 0.01 of the width past the list boundary, leaving a gap after the
		// left column.
		tableDer.setX(Gdx.graphics.getWidth() * (1 - juego.sizelistado + 0.01f));
		tableDer.setY(0);
		tableDer.setWidth((Gdx.graphics.getWidth() * juego.sizelistado) - 0.5f);
		tableDer.setHeight(Gdx.graphics.getHeight());
		tableDer.add(scroller);
		tableDer.left().top();
		stage.addActor(textorecarga);
		stage.addActor(ltxtcargando);
		
		// Adding botonrandom to the stage re-parents it from tableIzq to the stage root when
		// juego.noconfigurado is set.
		if (juego.noconfigurado){
			stage.addActor(botonrandom);
		}
		
		// The reload text stays hidden until a search button shows it.
		textorecarga.setVisible(false);

	}

	@Override
	public void render(float delta) {

		// The BACK key goes to screen 2 directly, without the keyboard, message and match id
		// resets that the exit button performs.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {

			juego.setPantalla(2);

		}

		// Clearing to opaque black each frame means nothing from the previous frame shows through.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Calling act before draw means actions and listeners update before the frame is rendered.
		stage.act(delta);
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		// Setting first load on every show lets the scroller treat each return to this screen as a
		// fresh load.
		scroller.setFirstLoad(true);		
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
	}
	
}
