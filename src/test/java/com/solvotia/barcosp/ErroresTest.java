/*
 * Checks two failures at startup with an account already stored by conCuenta: a password the
 * server rejects sets errorauth and shows its notice, after which the account screen's button
 * offers to authenticate; a server property pointing at a port where nothing answers brings the
 * connection notice, which acknowledging closes, without setting errorauth.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.After;
import org.junit.Test;

/** Las respuestas de error y la falta de conexión en el juego. */
public class ErroresTest {
	ServidorPrueba s;
	JuegoPrueba p = new JuegoPrueba();

	@After
	public void cerrar() {
		p.cerrar();
		if (s != null) s.parar();
		// Cleared after each test so the address does not carry over to later tests in the same
		// JVM.
		System.clearProperty("barcosp.servidor");
	}

	void conCuenta(String pass) {
		Preferences cuenta = Gdx.app.getPreferences("cuenta");
		cuenta.putString("usuario", "Ana");
		cuenta.putString("pass", pass);
		cuenta.flush();
		p.arrancar();
	}

	@Test
	public void unaRespuestaDeErrorDeAccesoSeMuestra() throws Exception {
		s = new ServidorPrueba();
		s.new Rival("Ana");
		conCuenta("otraclave1");
		p.hastaQue(() -> p.juego.errorauth);
		assertTrue(p.buscar("errorauth").isVisible());
		// desde la cuenta se vuelve a comprobar en vez de actualizar
		p.pulsar("cuenta");
		p.frames(2);
		assertEquals(p.juego.trad.getText("autenticar"), ((VistaCuenta) p.juego.getScreen()).boton.getText().toString());
	}

	@Test
	public void sinConexionSeMuestraElAviso() {
		System.setProperty("barcosp.servidor", "http://127.0.0.1:1/");
		conCuenta("secreto9");
		p.hastaQue(() -> p.buscar("errorconexion") != null);
		assertFalse(p.juego.errorauth);
		p.pulsar("deacuerdo");
		assertNull(p.buscar("errorconexion"));
	}
}
