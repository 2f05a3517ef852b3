/*
 * Builds a libGDX options screen with two panels side by side inside one scroll pane. The left
 * panel holds per-game settings (difficulty, shots per turn, fleet mode and ship counts per size)
 * and the right panel holds general toggles (notifications, chat prompt, vibration, sound). show()
 * reads each value from juego.global under the "opciones" section, with a default, and loads it
 * into the widgets, while touch listeners write values back as the user changes them. Ship counts
 * pass through guardarConfBarcos, which keeps a fleet only if it covers 1 to 27 cells; otherwise
 * it shows a warning dialog and restores the stored counts. The back button and the Back key leave
 * through juego.setPantalla.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The constructor builds every widget, layout and listener once, and show() only refreshes widget
 * state from storage on each entry, so new widgets must be created in the constructor and loaded
 * in show().
 */
public class VistaOpciones implements Screen{

	//Skin
	Skin skin;
	//Input
	Input in;
	//TEXTOS
	Input.TextInputListener txtl;
	//Campos de texto
	TextField.TextFieldStyle styletxt;
	TextField tpass,trpass,tmail,textof,tnomusu;
	Label ldialogo;
	Label lnivel,lndisp,lconfbarcos,lajustesgeneral,lajustesperson,ldeschat,lvib,lvibrnotif,lrnotifchat,lrnotif,lsnotif,lsonido;
	Label.LabelStyle ls;
	//Area de texto
	TextoChat areatexto;
	//INPUT
	InputMultiplexer multi;
	//IMAGEN DE FONDO
	ActFondo fondo2;
	DFleet juego;//El Juego principal
	private Stage stage;// El Stage
	//Interfaz de usuario
	boolean showingExitDialog=false;
	/**
	 * Built from the juego.botones atlas, this skin supplies every button, checkbox, select box
	 * and panel drawable used below.
	 */
	Skin buttonskin;
	Image cursor,seleccion,fondo;
	CheckBox cnotif,cnotifchat,cnotifsonido,cnotifvibracion,cdeschat,cvib,csonido,cmusica;
	CheckBox.CheckBoxStyle checkboxstyle;
	Image atras;
	//con los niveles de dificultad
	private String[] niveles;
	private String[] nmodalidad;
	private String[] ndisp;
	//con las opciones de numero de barcos
	private String[] nb1;
    private String[] nb2;
    private String[] nb3;
    private String[] nb4;
    private String[] nb5;
	//SelecBox donde se elgen los niveles
	SelectBox<String> snivel;
	SelectBox<String> sndisp;
	SelectBox<String> sconf;
	/** SelectBox donde se elige el numero de barcos de cada tamaño*/
	SelectBox<String> snb5,snb4,snb3,snb2,snb1;
	/** Imagenes que muestran informacion acerca de los barcos*/
	Image b5,b4,b3,b2,b1;
	SelectBox.SelectBoxStyle selectstyle;
	TextButton.TextButtonStyle style;
	ActBotonImagen boton;//El boton atras
	//PARA EL DIALOGO
	Dialog dialogo;
//tabla principal
	Table contenedor;
	Table scrollTable,tableIzq,tableDer;
	ScrollPane scroller;
	/**
	 * The field initializers run before the constructor body, so pixelref400 is ready when the
	 * constructor replaces this height/12 value with 40 reference pixels.
	 */
	private float heightcell=Gdx.graphics.getHeight()/12.0f;
	/**
	 * Scale factor against an 800-pixel-wide reference, which sizes and pads every layout value.
	 * For example, a 1280-wide screen gives 1.6, so a 40-unit row becomes 64 pixels.
	 */
	private float pixelref400=Gdx.graphics.getWidth()/800.0f;
	public DatosPartida partida;
	public VistaOpciones(DFleet jueg){
		heightcell=pixelref400*40;
		juego=jueg;
		fondo2=new ActFondo(juego,4);
		stage=new Stage();
		buttonskin=new Skin(juego.botones);
		//Recuadro del char
		cursor=new Image(new Texture(Gdx.files.internal("data/cursor.png")));
		seleccion=new Image(new Texture(Gdx.files.internal("data/seleccion.png")));
		fondo=new Image(new Texture(Gdx.files.internal("data/fondotxtarea.png")));
		/*Dialogo*/
		Window.WindowStyle wstyle = new Window.WindowStyle(juego.font,juego.c,juego.dialogskin.getDrawable("cuadro"));
		// A single warning dialog, reused whenever guardarConfBarcos rejects a fleet. result
		// removes it whatever the answer is, so it closes after every button press.
		dialogo = new Dialog("", wstyle) {
			@Override
			protected void result (Object object) {
				boolean res=false;
				// The cast holds because the only button added below passes Boolean true as its
				// result object.
				res=(Boolean) object;
				if(res){
					this.remove();
				}else{
					this.remove();
				}
			}
			@Override
			public Dialog show (Stage stage) {
				return super.show(stage);
			}

			@Override
			public void cancel() {

				super.cancel();
			}
		};
		dialogo.button(juego.trad.getText("deacuerdo"), true,juego.style);
		ls=new Label.LabelStyle(juego.font18,juego.verde);
		// Warning text shown when the chosen ship counts fall outside the accepted cell total.
		ldialogo=new Label(juego.trad.getText("avisomuchascasillas"),ls);
		ldialogo.setAlignment(1,1);
		dialogo.getContentTable().add(ldialogo).center();

		/*Checkbox*/
		checkboxstyle = new CheckBox.CheckBoxStyle();
		checkboxstyle.fontColor=juego.verde;
		checkboxstyle.font = juego.font;
		checkboxstyle.checkboxOn = buttonskin.getDrawable("checkon");
		checkboxstyle.checkboxOff = buttonskin.getDrawable("checkoff");
		// The two leading spaces in each label put a gap between the box drawable and its text.
		cnotif=new CheckBox("  "+juego.trad.getText("notif"), checkboxstyle);
		cnotifchat=new CheckBox("  "+juego.trad.getText("notifchat"), checkboxstyle);
		cnotifsonido=new CheckBox("  "+juego.trad.getText("notifsonido"), checkboxstyle);
		cnotifvibracion=new CheckBox("  "+juego.trad.getText("notifvibracion"), checkboxstyle);
		cdeschat=new CheckBox("  "+juego.trad.getText("promptchat"), checkboxstyle);
		cvib=new CheckBox("  "+juego.trad.getText("vibracionexplosion"), checkboxstyle);
		csonido=new CheckBox("  "+juego.trad.getText("sonido"), checkboxstyle);
		cmusica=new CheckBox("  "+juego.trad.getText("sonidos"), checkboxstyle);
		/*Selectbox*/
		selectstyle=new SelectBox.SelectBoxStyle();
		selectstyle.fontColor=juego.verde;
		selectstyle.font = juego.font;
		selectstyle.background = buttonskin.getDrawable("selects");
		selectstyle.scrollStyle=new ScrollPane.ScrollPaneStyle();
		selectstyle.listStyle=new List.ListStyle();
		selectstyle.listStyle.font=juego.font;
		selectstyle.listStyle.fontColorSelected=juego.verde;
		selectstyle.listStyle.fontColorUnselected=juego.c2;
		selectstyle.listStyle.background=buttonskin.getDrawable("select");
		selectstyle.listStyle.selection=buttonskin.getDrawable("botondown");
		// The order matters because the listener stores the selected index as "dificultad" and
		// show() restores by that index.
		niveles=new String[]{juego.trad.getText("facil"),juego.trad.getText("medio"),juego.trad.getText("dificil")};
		// Indices 0 and 1 are linked to fixed fleets in the sconf listener and in
		// guardarConfBarcos, and index 2 stands for any other mix.
		nmodalidad=new String[]{juego.trad.getText("clasico"),juego.trad.getText("moderno"),juego.trad.getText("personalizado")};
		//Numero de tiros permitidos
		ndisp=new String[]{"1","2","3","4","5","6"};
		//Choices para numero de barcos de cada tipo
		nb1 = new String[]{"0","1","2","3","4","5","6"};
        nb2 = new String[]{"0","1","2","3","4","5"};
        nb3 = new String[]{"0","1","2","3","4"};
        nb4 = new String[]{"0","1","2","3","4"};
        nb5 = new String[]{"0","1","2","3","4"};
		//SelectBoxs
		//niveles
		snivel=new SelectBox<String>(selectstyle);
		snivel.setItems(niveles );
		//numero de tiros permitidos
		sndisp = new SelectBox<String>(selectstyle);
		sndisp.setItems(ndisp);
		//Modalidad de juego
		sconf = new SelectBox<String>(selectstyle);
		sconf.setItems(nmodalidad);
		//Barcos de 5 ..1
		snb5 = new SelectBox<String>(selectstyle);
		snb5.setItems(nb5);
		snb4 = new SelectBox<String>(selectstyle);
		snb4.setItems(nb4);
		snb3 = new SelectBox<String>(selectstyle);
		snb3.setItems(nb3);
		snb2 = new SelectBox<String>(selectstyle);
		snb2.setItems(nb2);
		snb1 = new SelectBox<String>(selectstyle);
		snb1.setItems(nb1);
		//Imagenes
		b5 = new Image(juego.barcos.findRegion("portaaviones"));
		b4 = new Image(juego.barcos.findRegion("acorazado"));
		b3 = new Image(juego.barcos.findRegion("crucero"));
		b2 = new Image(juego.barcos.findRegion("destructor"));
		b1 = new Image(juego.barcos.findRegion("submarino"));
		style=new TextButton.TextButtonStyle();
		style.up=buttonskin.getDrawable("botonup");
		style.down=buttonskin.getDrawable("botondown");
		style.font=juego.font;
		ls=new Label.LabelStyle(juego.font,juego.verde);
		lnivel=new Label(juego.trad.getText("ndificultad"),ls);
		lndisp=new Label(juego.trad.getText("ndisparosturno"),ls);
		lconfbarcos=new Label(juego.trad.getText("confbarcos"),ls);
		lajustesgeneral=new Label(juego.trad.getText("configgeneral"),ls);
		lajustesperson=new Label(juego.trad.getText("configpartindiv"),ls);
		//SALIR
		float w=juego.sizecuadricula*Gdx.graphics.getWidth();
		atras=new Image(juego.botones.findRegion("atras"));
		boton=new ActBotonImagen(juego,atras,atras,1);
		boton.setWidth(0.14f*w);
		boton.setHeight(0.14f*w);
		boton.setPosition(Gdx.graphics.getWidth()-0.18f*w,Gdx.graphics.getHeight()-0.16f*w);
		// touchDown returns true because scene2d delivers touchUp only to listeners that claimed
		// the touchDown. The same pattern repeats in every listener below.
		boton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// The received flag on juego.msg is cleared before the screen changes, on
					// every exit through this button.
					juego.msg.setRecibido(false);
					juego.setPantalla(2);//Volvemos al menu principal
			}
		});
		/*Tablas*/
		contenedor=new Table();
		contenedor.setPosition(Gdx.graphics.getWidth()*0,Gdx.graphics.getHeight()*0);
		contenedor.left().top();
		contenedor.setWidth(Gdx.graphics.getWidth());
		contenedor.setHeight(Gdx.graphics.getHeight());
	//Tabla scroll
		scrollTable=new Table();
		tableIzq=new Table();
		tableDer=new Table();
		tableIzq.background(buttonskin.getDrawable("fondocaja2"));
		tableDer.background(buttonskin.getDrawable("fondocaja2"));

	//Tables tableIzq
	tableIzq.row().height(heightcell*0.75f);
	tableIzq.add(lajustesperson).colspan(2).center();
	tableIzq.row().height(heightcell);
	tableIzq.add(lnivel).left();
	tableIzq.add(snivel).padLeft(pixelref400*20).padTop(pixelref400*5).width(120*pixelref400);
	tableIzq.row().height(heightcell);
	tableIzq.add(lndisp).left();
	tableIzq.add(sndisp).padLeft(pixelref400*20).padTop(pixelref400*5).width(120*pixelref400);
	tableIzq.row().height(heightcell);
	tableIzq.add(lconfbarcos).left();
	tableIzq.add(sconf).padLeft(pixelref400*20).padTop(pixelref400*5).width(120*pixelref400);
	tableIzq.row().height(heightcell);
	// Image widths fall by 40 reference pixels per size, from 200 for the five-cell row to 40 for
	// the one-cell row. The count boxes next to them all stay 32 units wide.
	tableIzq.add(b5).left().width(200*pixelref400);
	tableIzq.add(snb5).padLeft(pixelref400*20).padTop(pixelref400*5).width(32*pixelref400);
	tableIzq.row().height(heightcell);
	tableIzq.add(b4).left().width(160*pixelref400);
	tableIzq.add(snb4).padLeft(pixelref400*20).padTop(pixelref400*5).width(32*pixelref400);
	tableIzq.row().height(heightcell);
	tableIzq.add(b3).left().width(120*pixelref400);
	tableIzq.add(snb3).padLeft(pixelref400*20).padTop(pixelref400*5).width(32*pixelref400);
	tableIzq.row().height(heightcell);
	tableIzq.add(b2).left().width(80*pixelref400);
	tableIzq.add(snb2).padLeft(pixelref400*20).padTop(pixelref400*5).width(32*pixelref400);
	tableIzq.row().height(heightcell);
	tableIzq.add(b1).left().width(40*pixelref400);
	tableIzq.add(snb1).padLeft(pixelref400*20).padTop(pixelref400*5).width(32*pixelref400);
	//Tabla Derecha
	tableDer.row().height(heightcell*0.75f);
	tableDer.add(lajustesgeneral).colspan(2).center();
	tableDer.row().height(heightcell);
	tableDer.add(cnotif).colspan(2).padLeft(pixelref400*20).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(cnotifchat).colspan(2).padLeft(pixelref400*40).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(cnotifsonido).colspan(2).padLeft(pixelref400*40).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(cnotifvibracion).colspan(2).padLeft(pixelref400*40).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(cdeschat).colspan(2).padLeft(pixelref400*20).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(cvib).colspan(2).padLeft(pixelref400*20).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(csonido).colspan(2).padLeft(pixelref400*20).padTop(pixelref400*5).left().expandX();
	tableDer.row().height(heightcell);
	tableDer.add(cmusica).colspan(2).padLeft(pixelref400*20).padTop(pixelref400*5).left().expandX();

	tableDer.top().right();
	tableIzq.top().left();
	scrollTable.row();
	// Each column gets half the screen. The right column is 10 reference pixels narrower so that,
	// together with its 5-unit left pad, the row fits the width.
	scrollTable.add(tableIzq).top().left().padTop(pixelref400*5).width(contenedor.getWidth()/2);
	scrollTable.add(tableDer).top().left().padLeft(pixelref400*5).padTop(pixelref400*5).fillX().width(contenedor.getWidth()/2-10*pixelref400);
	scrollTable.setFillParent(true);
	scrollTable.left();
	scrollTable.top();
	// One listener on the whole scroll table, not one per checkbox: releasing a touch anywhere in
	// it rewrites all eight toggles as "1" or "0". This also catches taps on the left panel, which
	// only rewrites the same values again.
	scrollTable.addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		//guardamos todas las opciones

			//Notificaciones ->
			if(cnotif.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "notif", "1");
				// The notification toggle also switches platform notifications on or off, but only
				// when adsController is non-null. Every other toggle is only stored.
				if(juego.adsController!=null){
					juego.adsController.habilitarNotificaciones();
				}
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "notif", "0");
				if(juego.adsController!=null){
					juego.adsController.deshabilitarNotificaciones();
				}
			}
			if(cnotifchat.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "notifchat", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "notifchat", "0");
			}
			if(cnotifsonido.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "notifs", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "notifs", "0");
			}
			if(cnotifvibracion.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "notifv", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "notifv", "0");
			}
			//Sonido musica y vibracion
			if(csonido.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "sonido", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "sonido", "0");
			}
			if(cmusica.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "sonidos", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "sonidos", "0");
			}
			//Opciones de juego
			if(cdeschat.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "promptchat", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "promptchat", "0");
			}
			if(cvib.isChecked()== true){
				juego.global.guardarValorDeConfiguracion("opciones", "vibracionexplosion", "1");
			}else{
				juego.global.guardarValorDeConfiguracion("opciones", "vibracionexplosion", "0");
			}
		}
		});//Fin del listener
	snivel.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			// Difficulty is stored as the list index (0 to 2), not as the translated text, so a
			// stored value does not depend on the language.
			juego.global.guardarValorDeConfiguracion("opciones", "dificultad", Integer.toString(snivel.getSelectedIndex()));
		}});
	sndisp.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			// Unlike difficulty, this stores the item text ("1" to "6"). show() converts it back
			// with a minus one.
			juego.global.guardarValorDeConfiguracion("opciones", "tiros", sndisp.getSelected());
		}});
	// All five ship-size lists send their changes through guardarConfBarcos, so the cell-total
	// check and the mode detection run in one place.
	snb5.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			guardarConfBarcos();
		}});
	snb4.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			guardarConfBarcos();
		}});
	snb3.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			guardarConfBarcos();
		}});
	snb2.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			guardarConfBarcos();
		}});
	snb1.getList().addListener(new InputListener(){
		@Override
		public boolean touchDown(InputEvent event2, float x, float y,
								 int pointer, int button) {
			return true;
		}
		@Override
		public void touchUp(InputEvent event2, float x, float y,
							int pointer, int button) {
			guardarConfBarcos();
		}});
	sconf.getList().addListener(new InputListener(){
	@Override
	public boolean touchDown(InputEvent event2, float x, float y,
							 int pointer, int button) {
		return true;
	}
	@Override
	public void touchUp(InputEvent event2, float x, float y,
						int pointer, int button) {
		// Selecting a preset fills the counts for sizes 5 down to 1. Classic is 0,1,2,3,4, which
		// covers 4+6+6+4=20 cells, and modern is 1,1,2,1,0, which covers 5+4+6+2=17 cells. Index 2
		// leaves the counts unchanged. Changes made in code do not fire the touch listeners, so
		// guardarConfBarcos is not run here.
		if(sconf.getSelectedIndex()==0){
			snb5.setSelectedIndex(0);
			snb4.setSelectedIndex(1);
			snb3.setSelectedIndex(2);
			snb2.setSelectedIndex(3);
			snb1.setSelectedIndex(4);
		}else if(sconf.getSelectedIndex()==1){
			snb5.setSelectedIndex(1);
			snb4.setSelectedIndex(1);
			snb3.setSelectedIndex(2);
			snb2.setSelectedIndex(1);
			snb1.setSelectedIndex(0);
		}
		// The mode and all five counts are saved without the cell-total check. Both presets fall
		// inside the 1 to 27 range anyway.
		juego.global.guardarValorDeConfiguracion("opciones","modo",  Integer.toString(sconf.getSelectedIndex()));
		juego.global.guardarValorDeConfiguracion("opciones",  "barcosde5", snb5.getSelected());
		juego.global.guardarValorDeConfiguracion("opciones",  "barcosde4", snb4.getSelected());
		juego.global.guardarValorDeConfiguracion("opciones",  "barcosde3", snb3.getSelected());
		juego.global.guardarValorDeConfiguracion("opciones",  "barcosde2", snb2.getSelected());
		juego.global.guardarValorDeConfiguracion("opciones",  "barcosde1", snb1.getSelected());
	}
});
	scroller=new ScrollPane(scrollTable);
	// The scroll bars stay visible at all times instead of fading out after scrolling.
	scroller.setFadeScrollBars(false);
	contenedor.add(scroller).top().fill().expand();
		/* La pila de ACTORES*/
		stage.addActor(fondo2);
		stage.addActor(contenedor);
		stage.addActor(boton);
		}
	//Guardar la configuracio de los barcos seleccionados
	private void guardarConfBarcos(){
		int de5,de4,de3,de2,de1;
		de5=snb5.getSelectedIndex();
		de4=snb4.getSelectedIndex();
		de3=snb3.getSelectedIndex();
		de2=snb2.getSelectedIndex();
		de1=snb1.getSelectedIndex();
		// Only totals from 1 to 27 are kept. For example, 1,1,2,1,0 gives 17 and passes, and
		// 4,1,0,0,0 gives 24 and passes as a custom mix. All zeros give 0 and fail, and the
		// largest choice, 4,4,4,5,6, gives 20+16+12+10+6=64 and fails.
		if(de5*5+de4*4+de3*3+de2*2+de1 <28 && de5*5+de4*4+de3*3+de2*2+de1>0){
			//GUARDAMOS
			juego.global.guardarValorDeConfiguracion( "opciones", "barcosde5", snb5.getSelected());
			juego.global.guardarValorDeConfiguracion( "opciones", "barcosde4", snb4.getSelected());
			juego.global.guardarValorDeConfiguracion( "opciones", "barcosde3", snb3.getSelected());
			juego.global.guardarValorDeConfiguracion( "opciones", "barcosde2", snb2.getSelected());
			juego.global.guardarValorDeConfiguracion( "opciones", "barcosde1", snb1.getSelected());
			// The mode box is moved to match the counts: modern when they equal 1,1,2,1,0, classic
			// when they equal 0,1,2,3,4, and custom otherwise.
			if( de5==1 && de4==1 && de3==2 && de2==1 && de1==0){
				sconf.setSelectedIndex(1);
			}else if(de5==0 && de4==1 && de3==2 && de2==3 && de1==4){
				sconf.setSelectedIndex(0);
			}else{
				sconf.setSelectedIndex(2);
			}
		}else{
			// On a rejected fleet the warning is shown and every list is put back to the last
			// stored counts. If nothing is stored yet, they fall back to the defaults that show()
			// displays, the modern fleet 1,1,2,1,0.
			dialogo.show(stage);
			//ponemos valores antiguos
			snb5.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde5", "1")));
			// Integer.parseInt throws NumberFormatException if a stored count is not a plain
			// integer. The same holds for the matching reads in show().
			snb4.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde4", "1")));
			snb3.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde3", "2")));
			snb2.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde2", "1")));
			snb1.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde1", "0")));
		}
		// The mode is saved in both branches. After a rejection, sconf is not updated to the
		// restored counts, so whatever index it already had is saved again.
		juego.global.guardarValorDeConfiguracion("opciones", "modo", Integer.toString(sconf.getSelectedIndex()));
	}
	@Override
	public void render(float delta) {
		// This is checked every frame, and isKeyJustPressed is true only on the frame of the
		// press. The Back key goes to the screen in juego.ansc, not to the fixed screen 2 used by
		// the back button.
		if (Gdx.input.isKeyJustPressed (Input.Keys.BACK) ) {
			juego.setPantalla(juego.ansc);
		}
		// Limpiamos
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Actualizamos el escenario
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		//NOTIFICACIONES
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "notif", "1").contains("1")){
			cnotif.setChecked(true);
		}else{
			cnotif.setChecked(false);
		}
		//chat
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "notifchat", "1").contains("1")){
			cnotifchat.setChecked(true);
		}else{
			cnotifchat.setChecked(false);
		}
		//vibracion
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "notifv", "1").contains("1")){
			cnotifvibracion.setChecked(true);
		}else{
			cnotifvibracion.setChecked(false);
		}
		//SONIDOS
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "notifs", "1").contains("1")){
			cnotifsonido.setChecked(true);
		}else{
			cnotifsonido.setChecked(false);
		}
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "sonido", "1").contains("1")){
			csonido.setChecked(true);
		}else{
			csonido.setChecked(false);
		}
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "sonidos", "1").contains("1")){
			cmusica.setChecked(true);
		}else{
			cmusica.setChecked(false);
		}
		//OPCIONES DE JUEGO
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "promptchat", "0").contains("1")){
			cdeschat.setChecked(true);
		}else{
			cdeschat.setChecked(false);
		}
		if(juego.global.obtenerValorDeConfiguracion( "opciones", "vibracionexplosion", "1").contains("1")){
			cvib.setChecked(true);
		}else{
			cvib.setChecked(false);
		}
		/*Seleccion de barcos*/
		snb5.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde5", "1")));
		snb4.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde4", "1")));
		snb3.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde3", "2")));
		snb2.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde2", "1")));
		snb1.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "barcosde1", "0")));
		//Ndisp
		sndisp.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "tiros", "3"))-1);
		//Dificultad
		snivel.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones", "dificultad", "0")));
		//Modalidad de juego
		sconf.setSelectedIndex(Integer.parseInt(juego.global.obtenerValorDeConfiguracion( "opciones",  "modo", "1")));
		//Input
		Gdx.input.setInputProcessor(stage);
		// The view returns to the top on each entry, because scrollY 0 is the top of a ScrollPane.
		scroller.setScrollY(0.0f);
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
		// Disposing the stage does not free these three textures from the constructor. Each one is
		// reached through its image's TextureRegionDrawable and released explicitly.
		stage.dispose();
		((TextureRegionDrawable)cursor.getDrawable()).getRegion().getTexture().dispose();
		((TextureRegionDrawable)seleccion.getDrawable()).getRegion().getTexture().dispose();
		((TextureRegionDrawable)fondo.getDrawable()).getRegion().getTexture().dispose();
	}

}
