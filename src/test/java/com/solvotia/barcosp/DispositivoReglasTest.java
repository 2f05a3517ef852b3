/*
 * Tests the device's turn and the end-of-game rules by writing DatosPartida and StageTablero
 * fields by hand and calling stage.act directly instead of playing through taps. Every test starts
 * a modern-rules game with the player's ship at cells 43 to 45 and no device shots yet; maps are
 * 100-character strings indexed column*10+row, and tocados are kept as "column-row" strings.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Las reglas de la partida contra el dispositivo: su puntería, el hundimiento, las victorias y la colocación. */
public class DispositivoReglasTest {
	JuegoPrueba p = new JuegoPrueba();
	StageTablero stage;
	DatosPartida datos;

	@Before
	public void empezar() {
		p.arrancar();
		p.pulsar("jugarsolo");
		p.frames(2);
		p.pulsar("moderno");
		stage = (StageTablero) p.escenario();
		datos = stage.datosP;
		// el jugador tiene un crucero vertical en la columna 4, filas 3 a 5
		datos.mMapaU = mapa("1", 43, 44, 45);
		datos.mMapaDisparosCPU = mapa("0");
	}

	@After
	public void cerrar() {
		p.cerrar();
	}

	/** Un mapa de 100 casillas con el valor dado en las casillas dadas (columna*10+fila). */
	static String mapa(String valor, int... casillas) {
		char[] m = "0".repeat(100).toCharArray();
		for (int c : casillas) m[c] = valor.charAt(0);
		return new String(m);
	}

	/** El dispositivo dispara una vez; devuelve la casilla (columna*10+fila). */
	int disparoCPU() {
		// State 3 with one shot per turn makes a single act fire exactly one device shot, after
		// which the player's state 4 must hold and coordenadas holds the cell as digits.
		datos.estadoVsCPU = 3;
		datos.ndisparosporturno = 1;
		stage.act(0.01f);
		assertEquals(4, datos.estadoVsCPU);
		return Integer.parseInt(datos.coordenadas);
	}

	@Test
	public void trasUnTocadoDisparaAlLadoYSigueElEje() {
		datos.mMapaDisparosCPU = mapa("2", 44);
		stage.mTocados.add("4-4");
		stage.mTocado = 1;
		stage.mTocadoX = 4;
		stage.mTocadoY = 4;
		stage.mLongitudBuscado = 3;
		// With one hit at (4,4) and a length-3 target, the next shot must be a side neighbour: 34
		// and 54 in the next columns, 43 and 45 in the same column.
		assertTrue(Arrays.asList(34, 54, 43, 45).contains(disparoCPU()));
		// con dos tocados en la misma columna sólo prueba arriba y abajo
		datos.mMapaDisparosCPU = mapa("2", 44, 45);
		stage.mTocados.clear();
		stage.mTocados.addAll(Arrays.asList("4-4", "4-5"));
		stage.mTocado = 2;
		stage.mDireccionParaHundir = "y";
		assertTrue(Arrays.asList(43, 46).contains(disparoCPU()));
	}

	@Test
	public void alHundirRodeaDeAguaYDescuentaElBarco() {
		// tocados 44 y 45, agua en 46: sólo queda 43
		datos.mMapaDisparosCPU = mapa("2", 44, 45).substring(0, 46) + "1" + mapa("0").substring(47);
		stage.mTocados.addAll(Arrays.asList("4-4", "4-5"));
		stage.mTocado = 2;
		stage.mDireccionParaHundir = "y";
		int pendientes = datos.mBarcosPendientesCPU[3];
		assertEquals(43, disparoCPU());
		// 43 is a ship cell of the player's map, so the third hit sinks the length-3 ship: the
		// pending count at index 3 drops by one and the hunt resets.
		assertEquals(pendientes - 1, datos.mBarcosPendientesCPU[3]);
		assertEquals(0, stage.mTocado);
		// el anillo alrededor queda marcado como agua, los tocados siguen tocados
		for (int c : new int[] { 32, 42, 52, 33, 53, 36, 56 }) assertEquals("casilla " + c, '1', datos.mMapaDisparosCPU.charAt(c));
		for (int c : new int[] { 43, 44, 45 }) assertEquals('2', datos.mMapaDisparosCPU.charAt(c));
	}

	@Test
	public void cadaDificultadApuntaDondeCabeElBarcoBuscado() {
		// sólo queda un portaaviones y sólo cabe en la fila 0, columnas 0 a 4
		char[] m = "1".repeat(100).toCharArray();
		for (int x = 0; x < 5; x++) m[x * 10] = '0';
		m[99] = '0';
		// Indexed by length: one ship of length 5 is still to find.
		datos.mBarcosPendientesCPU = new int[] { 0, 0, 0, 0, 0, 1 };
		datos.mMapaU = mapa("1", 0, 10, 20, 30, 40);
		List<Integer> fila0 = Arrays.asList(0, 10, 20, 30, 40);
		for (int dificultad = 0; dificultad < 3; dificultad++) {
			datos.dificultad = dificultad;
			datos.mMapaDisparosCPU = new String(m);
			// busca de nuevo, sin un barco tocado a medias
			stage.mTocado = 0;
			stage.mTocados.clear();
			assertTrue(fila0.contains(disparoCPU()));
		}
		// el difícil prefiere las casillas sin disparos al lado
		datos.dificultad = 2;
		stage.mTocado = 0;
		stage.mTocados.clear();
		datos.mMapaDisparosCPU = mapa("0");
		datos.mMapaDisparosCPU = "1" + datos.mMapaDisparosCPU.substring(1);
		int c = disparoCPU();
		// Cells 1 and 10 border the shot at cell 0.
		assertFalse(c == 1 || c == 10);
	}

	/** El último disparo del turno del jugador, con la marca dada ya caída en (fila, col). */
	void ultimoDisparo(int marca, int fila, int col) {
		// Forces mark marca to have landed at (fila, col) with its timer run out; two acts later
		// the game must be over, state 6.
		datos.disparar = true;
		stage.aPuntoMira.get(marca).disparado = true;
		stage.aPuntoMira.get(marca).tiempo = 0;
		stage.aPuntoMira.get(marca).setFilaYCol(fila, col);
		stage.act(0.01f);
		stage.act(0.01f);
		assertEquals(6, datos.estadoVsCPU);
	}

	@Test
	public void laPartidaAcabaEnDerrotaOEmpateSegunQuienHunde() {
		// el dispositivo ya lo ha hundido todo; el jugador no termina la flota en su turno
		datos.estado = 5;
		datos.estadoVsCPU = 4;
		datos.mMapaCPU = mapa("1", 0);
		// The player's target is one length-1 ship at cell 0 and the device has none pending, so
		// the shot at (9,9) misses and the game is lost.
		datos.mBarcosPlantilla = new int[] { 0, 1, 0, 0, 0, 0 };
		datos.mBarcosPendientesCPU = new int[] { 0, 0, 0, 0, 0, 0 };
		datos.ndisparosporturno = 1;
		datos.ndisparos = 0;
		ultimoDisparo(0, 9, 9);
		assertNotNull(p.buscar("hasperdido"));
		p.pulsar("deacuerdo");
		// si en ese mismo turno el jugador también hunde lo último, es empate
		datos.estadoVsCPU = 4;
		datos.mMapaDisparos = mapa("0");
		// This time the shot lands on cell 0, finishing the player's target in the same turn.
		ultimoDisparo(1, 0, 0);
		assertNotNull(p.buscar("hasempatado"));
	}

	@Test
	public void laColocacionRechazaBarcosQueTocanEnDiagonalOSonLargos() {
		ActCuadricula c = p.cuadricula("c1");
		datos.mMapaU = mapa("0");
		datos.barcos = "";
		datos.mBarcosPendientesUsuario = "11210";
		com.badlogic.gdx.math.GridPoint2 a = new com.badlogic.gdx.math.GridPoint2(2, 3), b = new com.badlogic.gdx.math.GridPoint2(4, 4);
		// un arrastre en diagonal se ajusta al eje más largo
		datos.barcoprov = c.colocaBarco(a, b);
		assertEquals("2343", datos.barcoprov);
		assertEquals(1, c.evaluaBarco(datos.barcoprov));
		c.guardarBarco();
		// The pending string counts ships from length 5 down to 1, so a length-3 ship lowers the
		// third digit.
		assertEquals("11110", datos.mBarcosPendientesUsuario);
		// Codes seen here: 1 accepted, 2 a length with none left (one cell, or six cells), 3
		// touching the saved ship at a corner, 4 the same cells as the saved ship.
		assertEquals(3, c.evaluaBarco("5262"));
		assertEquals(4, c.evaluaBarco("2343"));
		assertEquals(2, c.evaluaBarco("0000"));
		assertEquals(2, c.evaluaBarco("0959"));
		assertEquals(1, c.evaluaBarco("6080"));
	}
}
