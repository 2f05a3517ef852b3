/*
 * Animates a shot marker on a 10-by-10 grid. Once disparado is set, crosshair lines shrink over
 * two seconds. Then disparorecibido picks what follows: a fading ring (1 is green with a water
 * sound, 2 is red with an explosion and vibration) or, while it is 0, a pulsing green dot. act
 * advances the timers tiempo and tiempo2 and derives the line geometry, and draw reads that state.
 * setFilaYCol and the actor size must be set for the lines to line up with the cells.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ActIndicaBlanco extends Actor {

	boolean paintdot;

	SpriteBatch sb;
	public float r, g, b;
	ShapeRenderer shapeRenderer;

	/**
	 * These three textures are loaded for every instance when it is created.
	 */
	Texture lineah = new Texture(Gdx.files.internal("data/lineah.png"));
	Texture lineav = new Texture(Gdx.files.internal("data/lineav.png"));
	Texture tcirculo = new Texture(Gdx.files.internal("data/circulo.png"));

	private float tantoporuno_width = .46f;
	public float tiempo, tiempo2;
	boolean detonada, lanzada, segundafase;
	DFleet juego;
	private DatosPartida datosP;
	boolean despuespaintdot = false;

	public float posx, posy;
	public boolean disparado;
	
	public int disparorecibido = 0;
	private float auxfactor = .1f;
	private float partexy, w, h, px, py;
	Pixmap circulo;

	int columna, fila;

	public ActIndicaBlanco(float pox, float poy, DatosPartida dp, DFleet j, boolean tipo) {
		this.setName("puntomira");

		posx = pox;
		posy = poy;
		juego = j;
		setPosition(posx, posy);
		setVisible(false);
		// Sólo se ve: los toques pasan a la cuadrícula de debajo
		setTouchable(Touchable.disabled);
		datosP = dp;
		disparado = false;
		tiempo = 2;
		tiempo2 = 2;

		w = 0;
		h = 0;
		px = 0;
		py = 0;
		columna = 0;
		r = 1.0f;
		g = 0.0f;
		b = 0.0f;
		fila = 0;

		pause = false;

		sb = new SpriteBatch();

		esenemigo = tipo;

		disparorecibido = 0;

		paintdot = false;

		detonada = false;
		lanzada = false;
	}

	/**
	 * Returns the marker to its constructed state at posx, posy; the old SpriteBatch is disposed
	 * before its replacement is created.
	 */
	public void inicializa() {
		setPosition(posx, posy);
		setVisible(false);
		disparado = false;
		tiempo = 2;
		tiempo2 = 2;
		w = 0;
		h = 0;
		px = 0;
		py = 0;
		columna = 0;
		r = 1.0f;
		g = 0.0f;
		b = 0.0f;
		fila = 0;

		pause = false;

		sb.dispose();
		sb = new SpriteBatch();
		disparorecibido = 0;
		paintdot = false;
		detonada = false;
		lanzada = false;
	}

	@Override
	public void act(float delta) {
		if (disparado) {
			if (tiempo > 0) {
				if (!lanzada) {
					lanzada = true;
				}
				// The subtraction can take tiempo below zero in this frame; the check below then
				// restores the full size instead of a negative one.
				tiempo = tiempo - delta;
				w = getWidth() * (tiempo / 2);
				h = getHeight() * (tiempo / 2);
				if (w <= 0){
					w = getWidth();
					h = getHeight();
				}

			} else {
				// Results 1 and 2 play their sound only once, guarded by detonada, and then fade
				// over two seconds with paintdot kept off.
				if (tiempo2 > 0 && disparorecibido>0 &&disparorecibido<3) {
					paintdot = false;
					tiempo2 = tiempo2 - delta;
					if (disparorecibido == 2) {
						if (!detonada) {
							if (juego.sonido)
								juego.explosion.play(0.4f);
							if (juego.vibracion)
								Gdx.input.vibrate(500);
							detonada = true;
						}
						r = 1.0f;
						g = 0.0f;
					} else if (disparorecibido == 1) {
						if (!detonada) {
							if (juego.sonido)
								juego.agua.play(.5f);
							detonada = true;
						}
						r = .0f;
						g = 1.0f;
					}
				} else {
					// Ends the shot once the fade is over, or at once for any result above 2; a
					// result still at 0 holds tiempo2 at 2 and shows the waiting dot.
					if (tiempo2 <= 0 && disparorecibido>0 &&disparorecibido<3  || disparorecibido > 2) {
						disparado = false;
						setVisible(false);
						paintdot = false;
						disparorecibido = 0;
					} else if (disparorecibido == 0) {	
						tiempo2 = 2;
						paintdot = true;
					}
				}
			}

		} else {
			tiempo = 2;
			tiempo2 = 2;
			w = getWidth();
			h = getHeight();
			detonada = false;
			lanzada = false;
		}

		partexy = w/10;
		
		// partexy is one cell, a tenth of the line length. With w 500, columna 3 and getX 400, the
		// horizontal line starts at 400-150-25=225 and runs to 725.
		px = getX() - (partexy*columna)-(partexy/2);
		py = getY() - (partexy*(10-fila))+(partexy/2);
	}

	public void SetPos(float posx, float posy) {
		setPosition(posx, posy);
	}

	public void setFilaYCol(int fil, int col) {
		this.fila = fil;
		this.columna = col;
	}

	boolean pause, esenemigo;
	@Override
	public void draw(Batch batch, float alpha) {
		if (tiempo <= 0 && tiempo2 <= 2 && !paintdot) {
			float factor=1 - (tiempo2 / 2);
			// The stage batch is ended first so what it has queued is drawn before the ring, and
			// restarted afterwards for the actors that follow. With tiempo2 at 1, the ring is 1.5
			// cells wide at half opacity.
			batch.end();
			sb.setColor(r, g, b, tiempo2 / 2);
			sb.begin();
			float wb = (3*partexy*factor);
			float hb = (3*partexy*factor);
			sb.draw(tcirculo, getX()-wb/2, getY()-hb/2, wb,hb);
			sb.end();
			batch.begin();
		} else if (tiempo <= 2 && !paintdot) {
			batch.draw(lineah, px, getY()-3, w, 6);
			batch.draw(lineav, getX()-3, py, 6, h);
		}else if (paintdot) {
			// auxfactor climbs by 0.01 from 0.1; past 0.15 it drops to 0 and climbs again, so the
			// dot pulses. It is also scaled by the alpha passed in.
			float factor=auxfactor*alpha;
			if (auxfactor<.15f)
				auxfactor+=0.01f;
			else
				auxfactor=0f;
			batch.end();
			r=0f;
			g=1f;
			sb.setColor(r, g, b, tiempo2 / 2);
			sb.begin();
			float wb = (3*partexy*factor);
			float hb = (3*partexy*factor);
			sb.draw(tcirculo, getX()-wb/2, getY()-hb/2, wb,hb);
			sb.end();
			batch.begin();
		}
	}

}
