/*
 * Builds the chat screen: a background, a text field with a translated placeholder, a send button,
 * a back button and a table holding the scrolling chat view, all sized from the current screen
 * dimensions. The constructor creates and wires everything and makes the stage the input
 * processor, which show repeats. Sending hands the field text to the scroller's enviarMsg.
 * Leaving, by the back button or the BACK key, hides the keyboard, resets the game's
 * message-received flag, calls the scroller's exitChat and switches the game to screen 1. dispose
 * frees the stage, background, font and the two textures loaded here.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class VistaChat implements Screen {

	Input in;
	InputMultiplexer multi;
	TextField textof;
	Input.TextInputListener txtl;
	/**
	 * Created with the screen and released in dispose.
	 */
	BitmapFont font = new BitmapFont();
	DFleet juego;
	/**
	 * El fondo de la pantalla.
	 */
	ActFondo fondo;
	/**
	 * La imagen del cursor.
	 */
	Image cursor;
	/**
	 * La imagen de selección.
	 */
	Image seleccion;
	/**
	 * Imagen de la región "select" de los botones.
	 */
	Image fondo2;
	/**
	 * Datos de la partida.
	 */
	public DatosPartida partida;
	/**
	 * Donde se ubican los elementos.
	 */
	private Stage stage;
	/**
	 * Área de texto para ingresar nuestros mensajes.
	 */
	TextField areatexto;
	/**
	 * Imagen del botón atrás
	 */
	Image atras;
	/**
	 * Botón con imagen pulsado para salir del chat
	 */
	ActBotonImagen boton2;
	/**
	 * Botón enviar.
	 */
	TextButton boton;
	/**
	 * Donde se ubica la scrollbar para hacer scroll en el widget
	 * {@link #table}
	 */
	Table scrollTable;
	/**
	 * Scroll del widget {@link #table}.
	 */
	ScrollChat scroller;
	/**
	 *  Objeto que muestra en pantalla todos los mesajes del chat.
	 */
	Table table;

	/**
	 * Constructor de la clase.
	 * @param jueg
	 * -> Pantalla del juego.
	 */
	public VistaChat(DFleet jueg) {
		juego = jueg;
		fondo = new ActFondo(juego, 3);
		// Replaces the game's shared buttonskin with a new Skin built from the botones atlas each
		// time this screen is constructed.
		juego.buttonskin = new Skin(juego.botones);
		cursor = new Image(new Texture(Gdx.files.internal("data/cursor.png")));
		seleccion = new Image(new Texture(Gdx.files.internal(
				"data/seleccion.png")));
		fondo2 = new Image(juego.botones.findRegion("select"));
		partida = new DatosPartida(juego.idPartida);
		stage = new Stage();
		// The stage takes input straight away, so the listeners below work even before show is
		// called.
		Gdx.input.setInputProcessor(stage);
		areatexto = new TextoChat(juego.trad.getText("escribaaqui"),
				 juego.styletxtchat, juego);
		// w is the screen width scaled by sizecuadricula; with width 1000, height 600 and
		// sizecuadricula 0.5, w is 500, so the back button is a 65 px square at x 910, y 470.
		float w = juego.sizecuadricula * Gdx.graphics.getWidth();
		atras = new Image(juego.botones.findRegion("atras"));
		boton2 = new ActBotonImagen(juego, atras,
				atras, 1);
		boton2.setWidth(0.13f * w);
		boton2.setHeight(0.13f * w);
		boton2.setPosition(Gdx.graphics.getWidth() - 0.18f * w,
				Gdx.graphics.getHeight() * 0.9f - (0.14f * w));
		boton = new TextButton(juego.trad.getText("enviar"), juego.style);
		boton.setSize(Gdx.graphics.getWidth() * 0.15f,
				Gdx.graphics.getHeight() * 0.08f);
		// The send button's top edge sits at 90% of the height, level with the text field's bottom
		// edge, since its y is 81% of the height and its height is 8%.
		boton.setPosition(Gdx.graphics.getWidth() - 0.6555f * w,
				Gdx.graphics.getHeight() * 0.9f - Gdx.graphics.getHeight() * 0.09f);
		areatexto.setVisible(true);
		// With an ads controller, the field starts 2% past the ad width and runs to the right edge.
		// The send button moves to 4% past it, overriding the position set above.
		if (juego.adsController != null) {
			areatexto.setSize(Gdx.graphics.getWidth()
					- juego.adsController.adWidth() * 1.02f,
					Gdx.graphics.getHeight() * 0.1f);
			areatexto.setPosition(juego.adsController.adWidth() * 1.02f,
					Gdx.graphics.getHeight() * 0.9f);
			boton.setPosition(juego.adsController.adWidth() * 1.04f,
							Gdx.graphics.getHeight() * 0.9f - Gdx.graphics.getHeight() * 0.09f);
		} else {
			// Without ads the field spans 90% of the width with a 5% margin on each side, in the
			// top tenth of the screen.
			areatexto.setSize(Gdx.graphics.getWidth() * 0.9f,
					Gdx.graphics.getHeight() * 0.1f);
			areatexto.setPosition(Gdx.graphics.getWidth() * 0.05f,
					Gdx.graphics.getHeight() * 0.9f);
		}
		// Only a default branch exists, so every application type builds the same layout.
		switch (Gdx.app.getType()) {
		default: {
			scrollTable = new Table();
			scrollTable.setWidth(Gdx.graphics.getWidth());
			scrollTable.setFillParent(true);
			scroller = new ScrollChat(
					scrollTable, juego, scrollTable);
			scroller.setFadeScrollBars(false);
			table = new Table();
			table.setPosition(Gdx.graphics.getWidth() * 0f,
					Gdx.graphics.getHeight() * 0f);
			table.left().bottom();
			table.setWidth(Gdx.graphics.getWidth());
			// The chat table fills the screen height times sizechat minus 0.005, anchored at the
			// bottom-left corner.
			table.setHeight(Gdx.graphics.getHeight() * (juego.sizechat- 0.005f));
			table.add(scroller).expandX();
			areatexto.addListener(new InputListener() {
				@Override
				public boolean touchDown(final InputEvent event, final float x,
						final float y, final int pointer, final int button) {
					// The field is cleared only while it still shows the placeholder, so text the
					// user has typed survives later taps.
					if (areatexto.getText().equals(
							juego.trad.getText("escribaaqui"))) {
						areatexto.setText("");
					}
					// Returning true claims the touch so this listener also gets the matching
					// touchUp.
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {				
				}
			});
			// Maps the field's keyboard requests straight onto the platform on-screen keyboard.
			areatexto.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			    @Override
			    public void show(boolean visible) {

					if (visible) {
						Gdx.input.setOnscreenKeyboardVisible(true);
						Application.ApplicationType appType = Gdx.app.getType();
						if (appType == Application.ApplicationType.Android) {
						}
					} else {
						Gdx.input.setOnscreenKeyboardVisible(false);
					}
			    }
			});
			boton2.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					// Same exit sequence as the BACK key in render: keyboard hidden, received flag
					// reset, chat exited, then screen 1 shown.
					Gdx.input.setOnscreenKeyboardVisible(false);
					juego.msg.setRecibido(false);
					scroller.exitChat();
					juego.setPantalla(1);
				}
			});
			boton.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Envía el mensaje escrito (la indicación inicial no) y vacía el área de texto
					if (!areatexto.getText().equals(juego.trad.getText("escribaaqui")))
						scroller.enviarMsg(areatexto.getText());
					// The field is emptied and the keyboard hidden whether or not a message was
					// sent.
					areatexto.setText("");
					Gdx.input.setOnscreenKeyboardVisible(false);
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
				}

			});

			// Actors draw in the order added, so the background is painted first and the chat
			// table last, on top.
			stage.addActor(fondo);
			stage.addActor(areatexto);
			stage.addActor(boton2);
			stage.addActor(boton);
			stage.addActor(table);
		}
		}
	}

	@Override
	public void render(float delta) {
		// The device BACK key takes the same exit path as the back button.
		if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
			juego.msg.setRecibido(false);
			scroller.exitChat();
			juego.setPantalla(1);
		}
		// The frame is cleared before the stage is updated with delta and drawn.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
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
		// Only the cursor and selection images keep their textures, so they are reached through
		// each Image's TextureRegionDrawable to be freed.
		if (fondo != null) {
			fondo.dispose();
		}
		stage.dispose();
		((TextureRegionDrawable) cursor.getDrawable()).getRegion().getTexture().dispose();
		((TextureRegionDrawable) seleccion.getDrawable()).getRegion().getTexture().dispose();
		font.dispose();
	}

}
