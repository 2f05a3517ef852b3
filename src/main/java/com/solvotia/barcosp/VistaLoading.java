/*
 * Loading screen whose only content is one ActIndicadorCarga, built with the game object, on its
 * own Stage; each frame it clears the screen, advances the indicator and draws it, and every other
 * lifecycle hook is empty.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Pantalla de carga (pantalla 0): el indicador carga los recursos por fases y pasa al listado.
 */
public class VistaLoading implements Screen {

	DFleet juego;
	/**
	 * Donde se ubica el indicador de carga.
	 */
	private Stage stage;
	ActIndicadorCarga indicador;

	public VistaLoading(DFleet jueg) {
		juego = jueg;
		stage = new Stage();
		indicador = new ActIndicadorCarga(juego);
		stage.addActor(indicador);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acting before drawing shows the indicator in its state for this frame.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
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
		// Releases the stage and the indicator made in the constructor.
		stage.dispose();
		indicador.dispose();
	}
}
