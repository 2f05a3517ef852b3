/*
 * Account form screen built with libGDX scene2d: the constructor builds labels, text fields, two
 * dialogs and the buttons once, and inicializa(accion) rebuilds the form table for one of the
 * modes "nueva", "actualizar", "comprobar", "cambiarpass". Releasing the main button validates the
 * fields. Valid input is written into the shared juego.parameters map, with passwords passed
 * through juego.enc, the raw texts are saved in the "cuentaprov" configuration section, and
 * juego.comp.call() runs with message type 9. Invalid input opens dialogo with the translated
 * error texts instead. The stage and both dialogs share the showingExitDialog flag.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public class VistaCuenta implements Screen{
	Input in;
	InputMultiplexer multi;
	public DatosPartida partida;
	ActIndicaBlanco puntoMira;
	ActIndicaBlanco puntoMira2;
	ScrollPane scroller;
	TextField.TextFieldStyle styletxt;
	TextField textof;
	BitmapFont font = new BitmapFont();
	boolean showingExitDialog = false;
	/**
	 * Row height of the form, one twelfth of the screen height read at construction; a 720 px high
	 * screen gives 60 px rows.
	 */
	private float heightcell = Gdx.graphics.getHeight()/12f; 
	/**
	 * Scale factor against an 800 px wide layout; at 1600 px width it is 2, so the 380 field width
	 * becomes 760 px and the 20 padding 40 px.
	 */
	private float pixelref400 = (Gdx.graphics.getWidth() / 800f);
	/**
	 * Current mode; inicializa sets it and may replace it with "nueva". It chooses both the layout
	 * and the "accion" parameter sent on submit.
	 */
	String mAccion = "";
	/**
	 * Values stored under "cuenta" when inicializa ran, sent as usuarioa, correoa and passworda
	 * next to the new values.
	 */
	private String mNombreUsuarioAnterior = "";
	private String mCorreoAnterior = "";
	private String mPasswordAnterior = "";
	
	/**
	 * Values used to prefill the text fields in inicializa.
	 */
	private String mNombreUsuario = "";
	private String mCorreo = "";
	private String mPassword = "";
	private String mRPassword = "";
	
	
	DFleet juego;
	ActFondo fondo;
	Label.LabelStyle ls;
	Dialog dialogo;
	Dialog dialogorecuperacion;
	Label ldialogor;
	Label ldialogo;
	private StageCuenta stage;
	Label nomusu;
	Label mail;
	Label pass;
	Label rpass;
	TextField tnomusu;
	TextField tmail;
	TextField tpass;
	TextField trpass;
	TextButton boton;
	TextButton botonchangepass;
	Image atras;
	ActBotonImagen boton2;
	Table scrollTable;
	Table table;
	Input.TextInputListener txtl;
	TextButton botonsolicitarpass;

	
	public VistaCuenta(DFleet jueg){
		juego = jueg;
		fondo = new ActFondo(juego, 4);
		Window.WindowStyle wstyle = new Window.WindowStyle(juego.font, juego.c, juego.dialogskin.getDrawable("cuadro"));
		ls = new Label.LabelStyle(juego.font18, juego.verde);		
		// Confirmation and error dialog: a true result removes it and switches to screen 2, false
		// only removes it, and show/cancel keep showingExitDialog in step with visibility.
		dialogo = new Dialog("", wstyle){ 
			@Override
		    protected void result(Object object) { 
				// The cast holds because every button added to this dialog passes a Boolean as its
				// result object.
				boolean exit = ((Boolean)object).booleanValue(); 
				if (exit) { 
					this.remove(); 
					juego.setPantalla(2);
				} else { 
					this.remove(); 
				}
				showingExitDialog = false; 
			} 
			@Override
			public Dialog show(Stage stage){ 
				showingExitDialog = true; 
				return super.show(stage); 
			} 

			@Override
			public void cancel(){ 
				showingExitDialog = false; 
				super.cancel(); 
			} 
		}; 	
		// Recovery dialog whose true result sends the same "nuevopass" request as
		// botonsolicitarpass, built from the email and password fields at the time of the click.
		dialogorecuperacion = new Dialog("", wstyle){ 
			@Override
		    protected void result(Object object) { 
				boolean exit = ((Boolean)object).booleanValue(); 
				if (exit) { 
					// La petición lleva su propia acción: la de la pantalla (mAccion) no cambia
					String accion = "nuevopass";
					juego.parameters.put("accion", accion);
					String idMovil = juego.global.obtenerValorDeConfiguracion("movil", "id");
					// The device id is encrypted reversibly with encriptarDesencriptable, while
					// the password goes through encriptarPass.
					idMovil = juego.enc.encriptarDesencriptable(idMovil);
					
					String pass = juego.enc.encriptarPass(tpass.getText());
					
					juego.parameters.put("correo",tmail.getText());
					// The raw field text is saved under "cuentaprov", while only the encrypted
					// password goes into the parameters.
					juego.global.guardarValorDeConfiguracion("cuentaprov", "correo", tmail.getText());
					
					juego.parameters.put("password", pass);
					juego.global.guardarValorDeConfiguracion("cuentaprov", "pass", tpass.getText());
					juego.parameters.put("accion", accion);
					juego.parameters.put("userinfo", idMovil);
					try{
						Gdx.app.log("Comprobando cuenta", accion + ",," + idMovil);
						juego.msg.setTipo(9);
						juego.comp.call();
					}catch(Exception e){
						e.printStackTrace();
					}
					
				} else { 
					this.remove(); 
				}
				showingExitDialog = false; 
			} 
			@Override
			public Dialog show(Stage stage){ 
				showingExitDialog = true; 
				return super.show(stage); 
			} 

			@Override
			public void cancel(){ 
				showingExitDialog = false; 
				super.cancel(); 
			} 
		}; 		
		ldialogor = new Label(juego.trad.getText("errorpass"), ls);
		ldialogor.setAlignment(Align.center, Align.center);
		dialogorecuperacion.getContentTable().add(ldialogor);
	
		ldialogo = new Label(juego.trad.getText("guardarcambios"), ls);
		ldialogo.setAlignment(Align.center, Align.center);
		stage = new StageCuenta(juego, dialogo, ldialogo, juego.style, dialogorecuperacion);
		nomusu = new Label(juego.trad.getText("nombreusuario"), ls);
		mail = new Label(juego.trad.getText("correoelectronico"), ls);
		pass = new Label(juego.trad.getText("password"), ls);
		rpass = new Label(juego.trad.getText("rpassword"), ls);
		tnomusu = new TextField("",juego.styletxt);
		tmail = new TextField("",juego.styletxt);
		tpass = new TextField("",juego.styletxt);
		trpass = new TextField("",juego.styletxt);
		// The second argument is the object later handed to result(), so "si" leads to screen 2
		// and "eleccionno" only closes the dialog.
		dialogo.button(juego.trad.getText("si"),true, juego.style); //sends "true" as the result
		dialogo.button(juego.trad.getText("eleccionno"),false, juego.style);
		dialogo.getContentTable().add(ldialogo);
		boton  = new TextButton(juego.trad.getText("crearcuenta"), juego.style);
		boton.setSize(Gdx.graphics.getWidth()*0.2f, Gdx.graphics.getHeight()*0.1f);
		// Re-applies the current position with the size just set, so the bounds match the 20% by
		// 10% screen size.
		boton.setBounds(boton.getX(), boton.getY(), boton.getWidth(), boton.getHeight());
		botonchangepass  = new TextButton(juego.trad.getText("cambiarpassword"), juego.style);
		botonchangepass.setSize(Gdx.graphics.getWidth()*0.2f, Gdx.graphics.getHeight()*0.1f);

		// The stage takes input right away; show() sets it again whenever this screen becomes
		// current.
		Gdx.input.setInputProcessor(stage);
		
		// Grid cell width in pixels; the back button is a square of 14% of it, placed 21.55% of it
		// from the right edge and 18% from the top.
		float w = juego.sizecuadricula*Gdx.graphics.getWidth();
		atras =new Image(juego.botones.findRegion("atras"));
		
		boton2 = new ActBotonImagen(juego, atras,atras, 1);
		boton2.setWidth(w * .14f);
		boton2.setHeight(w * .14f);
		boton2.setPosition(Gdx.graphics.getWidth()-(w*.2155f), Gdx.graphics.getHeight()-(w*.18f));
		
		// Container of the form; inicializa clears and refills it on every call.
		scrollTable = new Table();
		scrollTable.setWidth(Gdx.graphics.getWidth());
		scrollTable.setPosition(0,0);
		table = new Table();
		stage.addActor(fondo);
		stage.addActor(scrollTable);
		txtl = new Input.TextInputListener() {

			public void input(String text) {

			}

			public void canceled() {

				System.out.println("Cancelled.");

			}
		};
		// Only placed in the form in "cambiarpass" mode.
		botonsolicitarpass = new TextButton(juego.trad.getText("solicitarpass"), juego.style);

		
		// touchDown returns true so that scene2d delivers the matching touchUp to this listener.
		botonsolicitarpass.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			@Override
    		public void touchUp (InputEvent e, float x, float y, int pointerReal, int button) {
				// Sends a "nuevopass" request with the email, the encrypted password and the
				// encrypted device id, and leaves mAccion unchanged.
				String accion = "nuevopass";
				juego.parameters.put("accion", accion);
				String idMovil = juego.global.obtenerValorDeConfiguracion("movil", "id");
				idMovil = juego.enc.encriptarDesencriptable(idMovil);
				
				String pass = juego.enc.encriptarPass(tpass.getText());
				
				juego.parameters.put("correo",tmail.getText());
				juego.global.guardarValorDeConfiguracion("cuentaprov", "correo", tmail.getText());
				
				juego.parameters.put("password", pass);
				juego.global.guardarValorDeConfiguracion("cuentaprov", "pass", tpass.getText());
				juego.parameters.put("accion", accion);
				juego.parameters.put("userinfo", idMovil);
				try{
					juego.msg.setTipo(9);
					juego.comp.call();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
		});
		
		botonchangepass.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			@Override
    		public void touchUp (InputEvent e, float x, float y, int pointerReal, int button) {
				// Goes to screen 46 without sending anything.
				juego.setPantalla(46);
				
			}
		});
		
		boton2.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			@Override
    		public void touchUp (InputEvent e, float x, float y, int pointerReal, int button) {
				// Hides the keyboard and clears the message received flag before returning to
				// screen 2.
				Gdx.input.setOnscreenKeyboardVisible(false);
				juego.msg.setRecibido(false);
				juego.setPantalla(2);
			}
		});
		
		boton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The keyboard is hidden on press, before touchUp validates and sends.
				Gdx.input.setOnscreenKeyboardVisible(false);
				return true;
			}
			
			@Override
    		public void touchUp (InputEvent e, float x, float y, int pointerReal, int button) {
				
				// Guardar datos para enviar al servidor (encriptados)
				boolean algovamal = false;
				String resultado = "";
				
				// An invalid password is let through only in "comprobar" mode.
				if(!juego.global.passValido(tpass.getText())){
					if(!mAccion.equals("comprobar")){
						algovamal = true;
						resultado +="passinv-";
					}
				}
				// In "cambiarpass" the repeat field holds the new password, so it must pass the
				// same check.
				if(mAccion.equals("cambiarpass")){
					if(!juego.global.passValido(trpass.getText())){
						algovamal = true;
						resultado +="passinv-";
					}
				}
				if(!juego.global.isEmail(tmail.getText())){
					algovamal = true;
					resultado +="correo-";
				}
				if(!juego.global.usuarioValido(tnomusu.getText())){
					// The user name row is hidden in "comprobar", so its value is not checked
					// there or for "nuevopass".
					if(!mAccion.equals("comprobar") && !mAccion.equals("nuevopass")){
						algovamal = true;
						resultado +="usuario-";
					}
				}
				
				
				
				
				
				
				if(!algovamal){
					// This local instance only encrypts the stored previous password; all other
					// encryption goes through juego.enc.
					Encriptamiento enc = new Encriptamiento();
					String idMovil = juego.global.obtenerValorDeConfiguracion("movil", "id");
					idMovil = juego.enc.encriptarDesencriptable(idMovil);
					String dispositivo = juego.global.obtenerValorDeConfiguracion("movil", "modelo");
					String pass = juego.enc.encriptarPass(tpass.getText());
					
					// In "cambiarpass", tpass holds the current password and trpass the new one.
					// The new one is sent as password and the typed current one replaces the
					// stored value as passworda.
					if(mAccion.equals("cambiarpass")){
						pass = juego.enc.encriptarPass(trpass.getText());
					}
					String passanterior = enc.encriptarPass(mPasswordAnterior);
					if(mAccion.equals("cambiarpass")){
						passanterior = juego.enc.encriptarPass(tpass.getText());
					}


					// With juego.errorauth set, "actualizar" is sent as "comprobar", which matches
					// the "autenticar" label inicializa gives the button in that case.
					if(mAccion.equals("actualizar")){
						if(juego.errorauth){
							
							
							juego.parameters.put("accion", "comprobar");
						}else{
							juego.parameters.put("accion", mAccion);
						}
					}else{
						juego.parameters.put("accion", mAccion);
					}
					
					juego.parameters.put("usuario", tnomusu.getText());
					juego.global.guardarValorDeConfiguracion("cuentaprov", "usuario", tnomusu.getText());
					juego.parameters.put("correo",tmail.getText());
					juego.global.guardarValorDeConfiguracion("cuentaprov", "correo", tmail.getText());
					juego.parameters.put("password", pass);
					juego.global.guardarValorDeConfiguracion("cuentaprov", "pass", tpass.getText());
					// The "cuentaprov" password is overwritten with the new one, so after a change
					// it holds the value from trpass.
					if(mAccion.equals("cambiarpass")){
						juego.global.guardarValorDeConfiguracion("cuentaprov", "pass", trpass.getText());
					}
					juego.parameters.put("usuarioa", mNombreUsuarioAnterior);
					juego.parameters.put("correoa", mCorreoAnterior);
					juego.parameters.put("passworda", passanterior);
					juego.parameters.put("userinfo", idMovil);
					juego.parameters.put("dispositivo", dispositivo);
					// An exception from call() is only printed; the screen stays as it is.
					try{
						juego.msg.setTipo(9);
						juego.comp.call();
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}else{
					String mensaje = "";
					if(resultado.contains("passinv")){
						mensaje += juego.trad.getText("passincorr");
					}
					if(resultado.contains("passcon")){
						mensaje += juego.trad.getText("passnocon");
					}
					if(resultado.contains("correo")){
						mensaje += juego.trad.getText("correoincorr");
					}
					if(resultado.contains("usuario")){
						mensaje += juego.trad.getText("usumal");
					}
					// The si/no buttons are replaced by a single "deacuerdo" button returning
					// false, so closing the error only removes the dialog.
					dialogo.getButtonTable().clearChildren();
					dialogo.button(juego.trad.getText("deacuerdo"),false, juego.style);
				
					ldialogo.setText(mensaje);
					dialogo.show(stage);
				}
			}
			
			
		});

		stage.addActor(boton2);
	}
	
	/**
	 * Rebuilds the form for a mode: reloads the stored "cuenta" values, creates new prefilled text
	 * fields, sets the main button label and adds only the rows the mode needs.
	 */
	public void inicializa(String accion){
		nomusu.setVisible(true);
		int sizefield = 380;
		mAccion = accion;
		mNombreUsuarioAnterior = juego.global.obtenerValorDeConfiguracion("cuenta", "usuario");
		mCorreoAnterior = juego.global.obtenerValorDeConfiguracion("cuenta", "correo");
		mPasswordAnterior = juego.global.obtenerValorDeConfiguracion("cuenta", "pass");
		mNombreUsuario = juego.global.obtenerValorDeConfiguracion("cuenta", "usuario");
		mCorreo = juego.global.obtenerValorDeConfiguracion("cuenta", "correo");
		mPassword = juego.global.obtenerValorDeConfiguracion("cuenta", "pass");  
		mRPassword = juego.global.obtenerValorDeConfiguracion("cuenta", "pass");  
		// The listeners read these fields when an event fires, so they always see the instances
		// created by the latest call.
		tnomusu = new TextField(mNombreUsuario, juego.styletxt);
		tmail = new TextField(mCorreo,juego.styletxt);
		tpass = new TextField(mPassword,juego.styletxt);
		trpass = new TextField(mPassword,juego.styletxt);
		
		// With no stored user name, email or password, every mode except "comprobar" becomes
		// "nueva".
		if(mNombreUsuarioAnterior.equals("") && mPasswordAnterior.equals("") && mCorreoAnterior.equals("") && !mAccion.equals("comprobar")){
			mAccion = "nueva";
			boton.setText(juego.trad.getText("crearcuenta"));
		}
		
		if(mAccion.contains("actualizar")){
			if(juego.errorauth){
				boton.setText(juego.trad.getText("autenticar"));
			}else{
				boton.setText(juego.trad.getText("guardarcambios"));
			}
		}else if(mAccion.contains("comprobar")){
			boton.setText(juego.trad.getText("autenticar"));
			nomusu.setText(juego.trad.getText("nombreusuario"));
			tnomusu.setVisible(false);
			nomusu.setVisible(false);
			mCorreo ="";
			mPassword="";
			tmail.setText(mCorreo);
			tpass.setText(mPassword);
		}
		
		trpass.setVisible(false);
		rpass.setVisible(false);
		scrollTable.clearChildren();
		scrollTable.setFillParent(true);
		// Resulting rows: "nueva" shows user, email, password and a button spanning both columns;
		// "actualizar" shows user, email, then the change-password and main buttons; "comprobar"
		// shows email, password and the button; "cambiarpass" shows password, new password, then
		// the request and main buttons.
		if(!mAccion.contains("comprobar") && !mAccion.contains("cambiarpass")){
			scrollTable.row().height(heightcell);
			scrollTable.add(nomusu);
			scrollTable.add(tnomusu).padLeft(pixelref400*20).padTop(pixelref400*5).width(sizefield*pixelref400);
		}
		if(!mAccion.contains("cambiarpass")){
			scrollTable.row().height(heightcell);
			scrollTable.add(mail);
			scrollTable.add(tmail).padLeft(pixelref400*20).padTop(pixelref400*5).width(sizefield*pixelref400);
		}
		// The fields are emptied so the current and new passwords are always typed rather than
		// prefilled.
		if(mAccion.contains("cambiarpass")){
			trpass.setVisible(true);
			rpass.setVisible(true);
			rpass.setText(juego.trad.getText("newpass"));
			trpass.setText("");
			tpass.setText("");
		}
		scrollTable.row().height(heightcell);
		if(!mAccion.contains("actualizar")){
			scrollTable.add(pass);
			scrollTable.add(tpass).padLeft(pixelref400*20).padTop(pixelref400*5).width(sizefield*pixelref400);
		}
		if(!mAccion.contains("nueva") && !mAccion.contains("comprobar") && !mAccion.contains("actualizar")){
			scrollTable.row().height(heightcell);
			scrollTable.add(rpass);
			scrollTable.add(trpass).padLeft(pixelref400*20).padTop(pixelref400*5).width(sizefield*pixelref400);
		}
		scrollTable.row().height(heightcell);
		if(!mAccion.contains("actualizar")){
			if(mAccion.contains("cambiarpass")){
				scrollTable.add(botonsolicitarpass).padTop(pixelref400*5).right();
				scrollTable.add(boton).padTop(pixelref400*5).right();
			}else{
				scrollTable.add(boton).colspan(2).padTop(pixelref400*5).right();
			}
		}else{
			scrollTable.add(botonchangepass).padTop(pixelref400*5);
			scrollTable.add(boton).padTop(pixelref400*5);
		}
		
		
		// The limits are set on every call because the fields are new objects each time.
		trpass.setMaxLength(32);
		tpass.setMaxLength(32);
		tnomusu.setMaxLength(15);
		tmail.setMaxLength(128);
		
		
		
		// Anchors the rows to the top-left of the table, which fills the stage.
		scrollTable.left();
		scrollTable.top();
	}

	

	
	@Override
	public void render(float delta) {

		// The device back key returns to screen 2 the same way the on-screen back button does.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
			juego.setPantalla(2);
		
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);


		stage.act(delta);
		stage.draw();


	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Gives the stage input again each time this screen is shown.
		Gdx.input.setInputProcessor(stage);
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
		// Frees the stage and the font created by this class.
		stage.dispose();
		font.dispose();
	}


}
