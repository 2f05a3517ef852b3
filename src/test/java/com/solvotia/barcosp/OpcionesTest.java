/*
 * Opens the options screen from the listing and changes each option by touch. It checks what gets
 * saved in the opciones block, and that the saved fleet, shots and level reach a solo game.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OpcionesTest {
	/**
	 * JUnit makes one object per test, so each test gets a fresh JuegoPrueba and empty
	 * preferences.
	 */
	JuegoPrueba p = new JuegoPrueba();
	VistaOpciones vista;

	@Before
	public void arrancar() {
		p.arrancar();
		p.pulsar("opciones");
		// The cast holds only if the opciones button has led to VistaOpciones.
		vista = (VistaOpciones) p.juego.getScreen();
		p.frames(2);
	}

	@After
	public void cerrar() {
		p.cerrar();
	}

	String opcion(String clave) {
		return p.juego.global.obtenerValorDeConfiguracion("opciones", clave);
	}

	/** Abre la lista y toca el elemento dado, como haría el dedo. */
	void elegir(SelectBox<String> caja, int indice) {
		p.tocar(caja, caja.getWidth() / 2, caja.getHeight() / 2);
		p.frames(2);
		com.badlogic.gdx.scenes.scene2d.ui.List<String> lista = caja.getList();
		// List rows count from the top while actor y grows upward, so row i is at the height minus
		// itemHeight times (i + 0.5). Example: with items 30 high, index 2 is touched 75 below the
		// top.
		p.tocar(lista, lista.getWidth() / 2, lista.getHeight() - lista.getItemHeight() * (indice + .5f));
		p.frames(2);
	}

	@Test
	public void lasOpcionesSeGuardanYSeUsanContraElDispositivo() {
		// sin nada guardado, la flota 1,1,2,1,0 es la moderna
		assertEquals(p.juego.trad.getText("moderno"), vista.sconf.getSelected());
		p.tocar(vista.cnotif, 5, vista.cnotif.getHeight() / 2);
		assertFalse(vista.cnotif.isChecked());
		assertEquals("0", opcion("notif"));
		assertEquals("1", opcion("sonidos"));
		elegir(vista.snivel, 2);
		assertEquals("2", opcion("dificultad"));
		elegir(vista.sndisp, 4);
		assertEquals("5", opcion("tiros"));
		// más de 27 casillas: aviso y vuelven los valores de antes
		elegir(vista.snb5, 4);
		assertNotNull(p.buscar("avisomuchascasillas"));
		// After the warning the box is back at index 1, and nothing is stored for barcosde5.
		assertEquals(1, vista.snb5.getSelectedIndex());
		assertEquals("", opcion("barcosde5"));
		p.pulsar("deacuerdo");
		elegir(vista.snb1, 2);
		assertEquals("2", opcion("barcosde1"));
		assertEquals("2", opcion("modo"));
		// Touching the screen's button returns to the listing, where nsc is 2.
		p.tocar(vista.boton, vista.boton.getWidth() / 2, vista.boton.getHeight() / 2);
		assertEquals(2, p.juego.nsc);
		// la flota personalizada, los tiros y la dificultad valen para la partida
		p.pulsar("jugarsolo");
		p.frames(2);
		p.pulsar("personalizadonp");
		DatosPartida datos = ((VistaTablero) p.juego.getScreen()).partida;
		assertEquals("1-1,1,2,1,2-5", datos.configuracion);
		assertEquals("11212", datos.mBarcosPendientesUsuario);
		assertEquals(2, datos.dificultad);
	}
}
