/*
 * Boots DFleet straight from create() and follows the start: screen number nsc goes from 0 to 2
 * once loading ends, with ships, font and style loaded, then the no-account listing shows its
 * buttons, help opens a URI and options moves to screen 5.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ArranqueTest {
	JuegoPrueba p = new JuegoPrueba();

	@After
	public void cerrar() {
		p.cerrar();
	}

	@Test
	public void laCargaLlegaAlListadoSinCuenta() {
		p.juego = new DFleet(null);
		p.juego.create();
		assertEquals(0, p.juego.nsc);
		p.hastaQue(() -> p.juego.nsc == 2);
		// las 20 fases han cargado todo
		assertNotNull(p.juego.barcos);
		assertNotNull(p.juego.font30);
		assertNotNull(p.juego.style);
		assertTrue(p.juego.noconfigurado);
		// The listing needs a few frames to build its actors before they can be found.
		p.frames(3);
		assertNotNull(p.buscar("listadonocuenta"));
		for (String boton : new String[] { "jugarsolo", "opciones", "crearunacuenta", "usarexistente", "ayuda" })
			assertNotNull(boton, p.buscar(boton));
		p.pulsar("ayuda");
		assertEquals("http://www.juegobarcos.example/instrucciones.html", p.urisAbiertas.get(0));
		p.pulsar("opciones");
		assertEquals(5, p.juego.nsc);
	}
}
