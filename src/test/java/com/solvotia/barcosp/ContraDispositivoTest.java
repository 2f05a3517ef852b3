/*
 * Plays whole single-player games against the device through the real screens, driven by
 * JuegoPrueba taps and drags. empezar goes from the listing to the board and picks a rule set,
 * keeping the board stage's DatosPartida so the tests read game state directly; disparar aims at
 * the rival grid c2 and waits for the shot map to change. Cells are numbered column*10+row
 * throughout.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ContraDispositivoTest {
	JuegoPrueba p = new JuegoPrueba();
	DatosPartida datos;

	@Before
	public void arrancar() {
		p.arrancar();
	}

	@After
	public void cerrar() {
		p.cerrar();
	}



	/**
	 * Screen 1 is the board; two frames let its stage exist before datosP is read, and two more
	 * follow the choice of mode.
	 */
	void empezar(String modo) {
		p.pulsar("jugarsolo");
		assertEquals(1, p.juego.nsc);
		p.frames(2);
		datos = ((StageTablero) p.escenario()).datosP;
		p.pulsar(modo);
		p.frames(2);
	}



	/** Dispara a la casilla (col, fila) del tablero rival y espera la respuesta. */
	void disparar(int col, int fila) {
		p.esperarMarcas();
		p.arrastrar("c2", col, fila, col, fila);
		// '0' marks an unshot cell, so the wait ends once this shot is recorded; column 4, row 7
		// is checked at index 47.
		p.hastaQue(() -> datos.mMapaDisparos.charAt(col * 10 + fila) != '0');
	}

	@Test
	public void unaPartidaSeJuegaHastaLaVictoria() {
		empezar("moderno");
		assertEquals("1-1,1,2,1,0-3", datos.configuracion);
		assertEquals(5, datos.estado);
		// un barco que toca a otro o de un tamaño que no queda no se guarda
		p.arrastrar("c1", 0, 0, 4, 0);
		p.arrastrar("c1", 0, 1, 3, 1);
		p.arrastrar("c1", 5, 0, 8, 0);
		p.arrastrar("c1", 0, 4, 5, 4);
		assertEquals("01210", datos.mBarcosPendientesUsuario);
		// arrastrar otra vez sobre un barco colocado lo quita
		p.arrastrar("c1", 0, 0, 4, 0);
		assertEquals("11210", datos.mBarcosPendientesUsuario);
		p.colocarFlota();
		assertEquals("00000", datos.mBarcosPendientesUsuario);
		assertTrue(p.buscar("comenzarpartida").isVisible());
		p.pulsar("comenzarpartida");
		// el dispositivo coloca su flota y dispara primero
		p.hastaQue(() -> datos.estadoVsCPU == 4);
		// The device's fleet covers exactly 17 cells marked '1'.
		assertEquals(17, datos.mMapaCPU.replaceAll("[^1]", "").length());
		assertEquals(3, datos.ndisparose);
		int turno = datos.turno;
		// se hunde toda la flota del dispositivo, tres disparos por turno
		for (int i = 0; i < 100 && datos.estadoVsCPU < 5; i++) {
			if (datos.mMapaCPU.charAt(i) != '1') continue;
			p.hastaQue(() -> datos.estadoVsCPU >= 4);
			if (datos.estadoVsCPU > 4) break;
			disparar(i / 10, i % 10);
		}
		// The turn counter grew, so the device took turns between the player's.
		assertTrue(datos.turno > turno);
		p.hastaQue(() -> datos.estadoVsCPU == 6);
		Actor resultado = p.buscar("hasganado");
		assertNotNull(resultado);
		assertEquals("5", p.juego.global.obtenerValorDeConfiguracion("partida", "estado"));
	}

	@Test
	public void alVolverSeOfreceContinuarLaPartidaGuardada() {
		empezar("moderno");
		p.colocarFlota();
		p.pulsar("comenzarpartida");
		p.hastaQue(() -> datos.estadoVsCPU == 4);
		disparar(0, 9);
		// la marca de ese disparo cubre el tablero rival y aún se ve: el toque siguiente llega a la cuadrícula
		int casilla = datos.mMapaCPU.indexOf('1', 10);
		p.arrastrar("c2", casilla / 10, casilla % 10, casilla / 10, casilla % 10);
		p.hastaQue(() -> datos.mMapaDisparos.charAt(casilla) != '0');
		String flotaCPU = datos.mMapaCPU, disparos = datos.mMapaDisparos, recibidos = datos.mMapaDisparosCPU;
		VistaTablero vista = (VistaTablero) p.juego.getScreen();
		// Shot marks must finish before the button is tapped.
		p.esperarMarcas();
		p.tocar(vista.boton2, vista.boton2.getWidth() / 2, vista.boton2.getHeight() / 2);
		assertEquals(2, p.juego.nsc);
		assertEquals("4", p.juego.global.obtenerValorDeConfiguracion("partida", "estado"));
		p.pulsar("jugarsolo");
		p.frames(2);
		assertNotNull(p.buscar("continuar"));
		p.pulsar("si");
		p.frames(2);
		assertEquals(4, datos.estadoVsCPU);
		assertEquals(flotaCPU, datos.mMapaCPU);
		assertEquals(disparos, datos.mMapaDisparos);
		assertEquals(recibidos, datos.mMapaDisparosCPU);
		// The two shots already taken this turn come back with the maps.
		assertEquals(2, datos.ndisparos);
		assertEquals(p.juego.trad.getText("dispositivo"), datos.noponente);
	}

	@Test
	public void conElFocoEnElTableroPropioLaTeclaAtrasVuelveAlListado() {
		empezar("moderno");
		p.escenario().setKeyboardFocus(p.cuadricula("c1"));
		p.escenario().keyDown(Input.Keys.BACK);
		assertEquals(2, p.juego.nsc);
	}

	@Test
	public void elBotonDeSonidoLoApagaYLoEnciende() {
		empezar("clasico");
		assertEquals("1-0,1,2,3,4-3", datos.configuracion);
		VistaTablero vista = (VistaTablero) p.juego.getScreen();
		// Tapping the centre of the sound button toggles the game's sonido flag and writes it to
		// the "opciones" preferences.
		p.tocar(vista.bsonido, vista.bsonido.getWidth() / 2, vista.bsonido.getHeight() / 2);
		assertFalse(p.juego.sonido);
		assertEquals("0", p.juego.global.obtenerValorDeConfiguracion("opciones", "sonido"));
		assertEquals("0", p.juego.global.obtenerValorDeConfiguracion("opciones", "sonidos"));
		p.tocar(vista.bsonido, vista.bsonido.getWidth() / 2, vista.bsonido.getHeight() / 2);
		assertTrue(p.juego.sonido);
		assertEquals("1", p.juego.global.obtenerValorDeConfiguracion("opciones", "sonidos"));
	}
}
