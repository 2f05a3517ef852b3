/*
 * Runs one account through its life against ServidorPrueba: rejected input that never reaches the
 * server, creation, a taken name, a data update, a password change with a wrong and then a right
 * current password, a request for a new password, and, on a fresh JuegoPrueba, the login to the
 * existing account. enviar fills only the non-null fields, taps the main button and waits for the
 * server's reply; guardado reads what the game stored in the "cuenta" preferences.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CuentaTest {
	ServidorPrueba s;
	JuegoPrueba p;

	@Before
	public void arrancar() throws Exception {
		s = new ServidorPrueba();
		p = new JuegoPrueba().arrancar();
	}

	@After
	public void cerrar() {
		p.cerrar();
		s.parar();
	}

	VistaCuenta cuenta() {
		return (VistaCuenta) p.juego.getScreen();
	}

	/** Escribe en los campos visibles y pulsa el botón principal; espera el diálogo de respuesta. */
	void enviar(String nombre, String correo, String pass, String nuevo) {
		// una consulta a la vez: la del listado que se acaba de dejar tiene que haber vuelto
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		VistaCuenta v = cuenta();
		if (nombre != null) v.tnomusu.setText(nombre);
		if (correo != null) v.tmail.setText(correo);
		if (pass != null) v.tpass.setText(pass);
		if (nuevo != null) v.trpass.setText(nuevo);
		p.tocar(v.boton, v.boton.getWidth() / 2, v.boton.getHeight() / 2);
		// Two frames after the reply give the answer dialog time to appear before the caller looks
		// for it.
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		p.frames(2);
	}

	String guardado(String clave) {
		return p.juego.global.obtenerValorDeConfiguracion("cuenta", clave);
	}

	@Test
	public void seCreaUsaActualizaYCambiaLaCuenta() throws Exception {
		p.pulsar("crearunacuenta");
		assertEquals(4, p.juego.nsc);
		// lo que no vale no sale del juego, y el aviso deja el formulario con lo escrito
		enviar("Ana", "ana@correo.example", "corta", null);
		assertNotNull(p.buscar("passincorr"));
		p.pulsar("deacuerdo");
		assertEquals(4, p.juego.nsc);
		assertEquals("ana@correo.example", cuenta().tmail.getText());
		enviar("A!", "no es correo", "secreto9", null);
		assertEquals(p.juego.trad.getText("correoincorr") + p.juego.trad.getText("usumal"), cuenta().ldialogo.getText().toString());
		// cada texto en su línea
		assertEquals(2, cuenta().ldialogo.getText().toString().trim().split("\n").length);
		// The server still has no users, so neither invalid form was sent.
		assertEquals(0, s.servidor.usuarios.size());
		p.pulsar("deacuerdo");
		enviar("Ana", "ana@correo.example", "secreto9", null);
		assertNotNull(p.buscar("creado"));
		assertEquals("Ana", guardado("usuario"));
		// The password is kept as typed, not as its digest.
		assertEquals("secreto9", guardado("pass"));
		p.pulsar("deacuerdo");
		assertEquals(2, p.juego.nsc);
		assertFalse(p.juego.noconfigurado);
		// el listado ya trae el id del jugador
		p.hastaQue(() -> "1".equals(guardado("id")));

		// el nombre repetido se avisa
		s.new Rival("Luis");
		// Screen 45 edits name and e-mail; screen 46, used below, changes the password.
		p.juego.setPantalla(45);
		p.frames(2);
		enviar("Luis", "ana@correo.example", null, null);
		assertNotNull(p.buscar("yaexisteusuario"));
		p.pulsar("deacuerdo");
		enviar("Anabel", "anabel@correo.example", null, null);
		assertNotNull(p.buscar("cambiosguardados"));
		p.pulsar("deacuerdo");
		assertEquals("Anabel", guardado("usuario"));
		assertEquals("anabel@correo.example", guardado("correo"));

		p.juego.setPantalla(46);
		p.frames(2);
		enviar(null, null, "equivocada1", "nuevaclave2");
		assertEquals(p.juego.trad.getText("passnocon"), ((StageCuenta) p.escenario()).ldialogo.getText().toString());
		p.pulsar("deacuerdo");
		enviar(null, null, "secreto9", "nuevaclave2");
		assertNotNull(p.buscar("cambiosguardados"));
		p.pulsar("deacuerdo");
		assertEquals("nuevaclave2", guardado("pass"));
		p.juego.setPantalla(46);
		p.frames(2);
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		p.pulsar("solicitarpass");
		p.hastaQue(() -> p.buscar("envionuevopass") != null);
		// la petición no cambia lo que hace el botón de la pantalla
		p.pulsar("deacuerdo");
		enviar(null, null, "nuevaclave2", "nuevaclave2");
		assertNotNull(p.buscar("cambiosguardados"));
		// Closing and building a new JuegoPrueba plays another installation; the server keeps its
		// data.
		p.cerrar();

		// en otra instalación se usa la cuenta existente
		p = new JuegoPrueba().arrancar();
		p.pulsar("usarexistente");
		assertEquals(44, p.juego.nsc);
		// The old password no longer works after the change.
		enviar(null, "anabel@correo.example", "secreto9", null);
		assertNotNull(p.buscar("errorpass"));
		p.pulsar("cancelar");
		enviar(null, "anabel@correo.example", "secreto9", null);
		// On the second failure the dialog offers two buttons, the accept one requesting a new
		// password.
		assertEquals(2, ((StageCuenta) p.escenario()).rdialogo.getButtonTable().getChildren().size);
		// se pide una clave nueva y luego se entra con la buena
		p.pulsar("deacuerdo");
		p.hastaQue(() -> !p.juego.msg.estaProcesando() && p.buscar("envionuevopass") != null);
		p.pulsar("deacuerdo");
		enviar(null, "anabel@correo.example", "nuevaclave2", null);
		assertNotNull(p.buscar("comprobado"));
		assertEquals("Anabel", guardado("usuario"));
		p.pulsar("deacuerdo");
		assertEquals(2, p.juego.nsc);
	}
}
