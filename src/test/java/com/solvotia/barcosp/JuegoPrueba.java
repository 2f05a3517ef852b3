/*
 * Boots DFleet on libGDX's headless backend with a fixed 1280x720 screen, a fixed frame time and a
 * GL20 proxy that draws nothing. The input mock keeps whatever processor the game sets, and the
 * net mock records every URI the game opens. Tests call arrancar first, then drive frames, find
 * actors by their text in the stage behind the kept processor, and touch or drag through that same
 * processor. Stage y grows upward and screen y grows downward, so every touch flips y before it is
 * sent. Each instance writes preferences under its own random folder, and cerrar ends the headless
 * application.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Banco de pruebas con un stand-in de la GPU (glFalsa, una GL20 que no dibuja: el backend headless
 * no tiene GL). Arranca DFleet, tal como lo crea el arranque de escritorio, sobre el backend
 * headless de libGDX. La pantalla tiene un tamaño real (la vista y la cuadrícula dividen por el
 * ancho), la entrada guarda su procesador para poder tocar la pantalla y la red anota las
 * direcciones que se abren en el navegador. Cada juego tiene sus propias preferencias.
 */
public class JuegoPrueba {
	/**
	 * Screen size reported by the graphics mock; arrastrar also uses ALTO to turn stage y into
	 * screen y.
	 */
	public static final int ANCHO = 1280, ALTO = 720;
	HeadlessApplication app;
	public DFleet juego;
	/**
	 * Filled by the net mock's openURI in call order and never cleared, so a test sees every URI
	 * opened since this object was made.
	 */
	public List<String> urisAbiertas = new ArrayList<String>();
	/**
	 * Set only when the game calls setInputProcessor and null until then, so escenario, tocar and
	 * arrastrar need arrancar to have run.
	 */
	InputProcessor procesador;

	public JuegoPrueba() {
		HeadlessApplicationConfiguration conf = new HeadlessApplicationConfiguration();
		// A random folder per instance, so the options one game saves never reach another.
		conf.preferencesDirectory = ".prefs/" + UUID.randomUUID() + "/";
		app = new HeadlessApplication(new ApplicationAdapter() {}, conf);
		// Set after the HeadlessApplication constructor, which installs its own graphics, input
		// and net objects in Gdx; anything assigned earlier would be replaced.
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return ANCHO; }
			@Override public int getHeight() { return ALTO; }
			@Override public int getBackBufferWidth() { return ANCHO; }
			@Override public int getBackBufferHeight() { return ALTO; }
			// Every render sees 0.1 s pass whatever the real time, so timed steps advance by frame
			// count: ten frames are one second of game time.
			@Override public float getDeltaTime() { return 0.1f; }
			@Override public float getDensity() { return 1; }
		};
		// Gdx.gl and Gdx.gl20 point to the same proxy, so code that uses either one draws nothing.
		Gdx.gl = Gdx.gl20 = glFalsa();
		Gdx.input = new MockInput() {
			@Override public void setInputProcessor(InputProcessor p) { procesador = p; }
			@Override public InputProcessor getInputProcessor() { return procesador; }
		};
		Gdx.net = new HeadlessNet(conf) {
			// Records the URI and reports success without opening anything.
			@Override public boolean openURI(String uri) { urisAbiertas.add(uri); return true; }
		};
	}

	/**
	 * Stand-in de la GPU: una GL20 que no dibuja nada, da números a lo que se crea y da por
	 * compilados y enlazados los shaders (SpriteBatch los exige).
	 */
	static GL20 glFalsa() {
		// A one-element array, so the lambda can increment it. It is shared by every call on this
		// proxy, so handles keep counting across shaders, programs, buffers and textures.
		final int[] ids = { 0 };
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			String n = m.getName();
			// Shader and program queries write into the IntBuffer at its current position without
			// moving it: 1 for compile or link status, 0 for any other query.
			if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
				int pedido = (Integer) a[1];
				IntBuffer b = (IntBuffer) a[2];
				b.put(b.position(), pedido == GL20.GL_COMPILE_STATUS || pedido == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> r = m.getReturnType();
			// Int-returning glGen and glCreate calls get the next number, starting at 1, because
			// GL reserves handle 0 for no object; every other int query answers 0. Example: the
			// first glCreateShader gets 1 and a following glCreateProgram gets 2.
			if (r == int.class) return n.startsWith("glGen") || n.startsWith("glCreate") ? ++ids[0] : 0;
			// Remaining return types get false or 0, and void or object methods get null.
			if (r == boolean.class) return false;
			if (r == float.class) return 0f;
			if (r == String.class) return "";
			return null;
		});
	}

	/** Crea el juego y pasa la pantalla de carga hasta el listado. */
	public JuegoPrueba arrancar() {
		juego = new DFleet(null);
		juego.create();
		// Loading takes several renders, so this keeps rendering until nsc is 2, and fails once
		// the 20 s limit of hastaQue runs out.
		hastaQue(() -> juego.nsc == 2);
		return this;
	}

	public void frames(int n) {
		// Renders back to back without sleeping, each frame with the fixed 0.1 s delta.
		for (int i = 0; i < n; i++) juego.render();
	}

	/** Dibuja frames hasta que se cumple la condición (las respuestas del servidor llegan por otro hilo). */
	public void hastaQue(BooleanSupplier condicion) {
		// The condition is tested before each render, so nothing is rendered when it already
		// holds. The 20 s deadline is wall time, not game time.
		long fin = System.currentTimeMillis() + 20000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) throw new AssertionError("no se cumple la condición");
			juego.render();
			// The 5 ms pause leaves time to the thread that brings the server's answers; an
			// interrupt becomes a RuntimeException.
			try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	public Stage escenario() {
		// The game's processor is either the Stage itself or an InputMultiplexer that holds it. In
		// a multiplexer the first Stage wins, the result is null if it holds none, and any other
		// processor type makes the cast fail.
		if (procesador instanceof Stage) return (Stage) procesador;
		for (InputProcessor p : ((InputMultiplexer) procesador).getProcessors())
			if (p instanceof Stage) return (Stage) p;
		return null;
	}

	/** El actor visible de más arriba cuyo texto es el de la clave dada (sin mirar mayúsculas). */
	public Actor buscar(String clave) {
		// The translated text is trimmed, matching how buscar trims each actor's text before
		// comparing.
		return buscarTexto(juego.trad.getText(clave).trim());
	}

	/** El actor visible de más arriba con ese texto. */
	public Actor buscarTexto(String texto) {
		Actor hallado = null;
		// Roots are scanned in draw order and a later match replaces an earlier one, so the one
		// drawn last, which is on top, is returned; the result is null when nothing matches.
		for (Actor a : escenario().getActors()) {
			Actor h = buscar(a, texto);
			if (h != null) hallado = h;
		}
		return hallado;
	}

	private Actor buscar(Actor a, String texto) {
		// An invisible actor hides its whole subtree, so no text under it is found.
		if (!a.isVisible()) return null;
		Actor hallado = null;
		// Only TextButton and Label texts count, compared trimmed and ignoring case.
		if (a instanceof TextButton && ((TextButton) a).getText().toString().trim().equalsIgnoreCase(texto)) hallado = a;
		if (a instanceof Label && ((Label) a).getText().toString().trim().equalsIgnoreCase(texto)) hallado = a;
		// A match among the children replaces the group's own, and the last matching child wins,
		// so the topmost-drawn rule holds inside groups as well.
		if (a instanceof Group)
			for (Actor h : ((Group) a).getChildren()) {
				Actor e = buscar(h, texto);
				if (e != null) hallado = e;
			}
		return hallado;
	}

	/** Toca el centro del botón (o texto) de la clave dada. */
	public void pulsar(String clave) {
		Actor a = buscar(clave);
		// Fails the test rather than silently touching nothing when the key's text is not on
		// screen.
		if (a == null) throw new AssertionError("no está en pantalla: " + clave);
		tocar(a, a.getWidth() / 2, a.getHeight() / 2);
	}

	/** Toca el punto (x, y) del actor, en sus coordenadas. */
	public void tocar(Actor a, float x, float y) {
		// Turns the actor-local point into stage coordinates; a drag of zero length then acts as a
		// tap.
		Vector2 v = a.localToStageCoordinates(new Vector2(x, y));
		arrastrar(v.x, v.y, v.x, v.y);
	}

	/** Arrastra el dedo entre dos puntos del escenario (y hacia arriba) y dibuja un frame. */
	public void arrastrar(float x1, float y1, float x2, float y2) {
		// Screen y is ALTO minus stage y: a stage point at y 100 is sent as 620. All three events
		// use pointer 0, and the down and up events use button 0.
		procesador.touchDown((int) x1, (int) (ALTO - y1), 0, 0);
		procesador.touchDragged((int) x2, (int) (ALTO - y2), 0);
		procesador.touchUp((int) x2, (int) (ALTO - y2), 0, 0);
		// One frame lets the game react to the touch before the caller checks anything.
		frames(1);
	}

	/** La cuadrícula del tablero ("c1" la propia, "c2" la del rival). */
	public ActCuadricula cuadricula(String nombre) {
		// Looks the name up anywhere under the root. The result is null when no actor has that
		// name, and the cast fails if the actor found is not an ActCuadricula.
		return (ActCuadricula) escenario().getRoot().findActor(nombre);
	}

	/** Arrastra de la casilla (col, fila) a la (col2, fila2) de la cuadrícula dada. */
	public void arrastrar(String nombre, int col, int fila, int col2, int fila2) {
		ActCuadricula c = cuadricula(nombre);
		// The grid is 10 by 10, so a cell is a tenth of its width. Rows count from the top while
		// stage y grows upward, hence 9 - fila. Example: with a width of 500 a cell is 50, and
		// cell (0, 0) is tapped at (x + 25, y + 475).
		float t = c.getWidth() / 10;
		arrastrar(c.getX() + (col + .5f) * t, c.getY() + (9 - fila + .5f) * t,
				c.getX() + (col2 + .5f) * t, c.getY() + (9 - fila2 + .5f) * t);
	}

	/** Coloca una flota moderna (5, 4, 3, 3, 2) en filas alternas. */
	public void colocarFlota() {
		// Ship i, of length L, is dragged from column 0 to column L - 1 on row 2i. Rows 0, 2, 4, 6
		// and 8 hold ships and the rows between stay empty; the ship of length 5 spans columns 0
		// to 4 of row 0.
		int[] largos = { 5, 4, 3, 3, 2 };
		for (int i = 0; i < largos.length; i++)
			arrastrar("c1", 0, 2 * i, largos[i] - 1, 2 * i);
		// Two more frames, so the placement is shown before the test goes on.
		frames(2);
	}

	/** Las marcas de los disparos tapan el tablero mientras se ven. */
	public void esperarMarcas() {
		// Only the stage's direct children are checked; the wait ends once none of them named
		// puntomira is visible.
		hastaQue(() -> !escenario().getActors().select(a -> a.getName() == "puntomira" && a.isVisible()).iterator().hasNext());
	}

	public void cerrar() {
		// Ends the headless application; tests call it after each run.
		app.exit();
	}
}
