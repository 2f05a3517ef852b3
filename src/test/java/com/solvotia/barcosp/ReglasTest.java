/*
 * Checks three sets of shared rules without starting a game. The first is Mensaje's read-once flag
 * and its type freezing while in process. The second is that GlobalLibgdx and Global accept and
 * reject the same user names, passwords, searches and mail addresses. The third is the rank and
 * medal codes derived from counts under two locales.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

/** Las reglas de las que viven todas las tareas: el buzón de mensajes, las validaciones y los rangos. */
public class ReglasTest {

	@Test
	public void elMensajeSeConsumeAlLeerloYSeCongelaMientrasSeProcesa() {
		Mensaje m = new Mensaje("");
		m.setTipo(3);
		// While the message is in process, setTipo is ignored and the type stays 3.
		m.setEnProceso();
		m.setTipo(9);
		assertEquals(3, m.getTipo());
		m.setMensaje("miturno:0");
		// After unsetEnProceso the message counts as received; reading it with getMensaje consumes
		// it, so the next isRecibido is false.
		m.unsetEnProceso();
		assertTrue(m.isRecibido());
		assertFalse(m.isError());
		assertEquals("miturno:0", m.getMensaje());
		assertFalse(m.isRecibido());
		// ERRORMSG and error login both count as errors; s-error, which only contains error, does
		// not.
		m.setMensaje("ERRORMSG");
		assertTrue(m.isError());
		m.setMensaje("error login");
		assertTrue(m.isError());
		m.setMensaje("s-error");
		assertFalse(m.isError());
		// Once out of processing, setTipo takes effect again and does not mark the message
		// received.
		m.setTipo(9);
		assertEquals(9, m.getTipo());
		assertFalse(m.isRecibido());
	}

	@Test
	public void lasValidacionesDeEscritorioYAndroidCoinciden() {
		// The two classes share no type here, so each lambda calls whichever of l and a is set,
		// and the same cases run against both.
		for (Object g : new Object[] { new GlobalLibgdx(), new Global() }) {
			GlobalLibgdx l = g instanceof GlobalLibgdx ? (GlobalLibgdx) g : null;
			Global a = g instanceof Global ? (Global) g : null;
			java.util.function.Function<String, Boolean> pass = s -> l != null ? l.passValido(s) : a.passValido(s);
			java.util.function.Function<String, Boolean> usuario = s -> l != null ? l.usuarioValido(s) : a.usuarioValido(s);
			java.util.function.Function<String, Boolean> busqueda = s -> l != null ? l.usuarioValidoBusqueda(s) : a.usuarioValidoBusqueda(s);
			java.util.function.Function<String, Boolean> correo = s -> l != null ? l.isEmail(s) : a.isEmail(s);
			// Passwords: 6 characters pass, while 5 characters, a space or 33 characters fail.
			assertTrue(pass.apply("abc123"));
			assertFalse(pass.apply("abc12"));
			assertFalse(pass.apply("abc 123"));
			assertFalse(pass.apply("a".repeat(33)));
			// User names: spaces around and inside pass, while 2 letters, an underscore or 17
			// characters fail.
			assertTrue(usuario.apply("  Ana Sol "));
			assertFalse(usuario.apply("An"));
			assertFalse(usuario.apply("Ana_Sol"));
			assertFalse(usuario.apply("a".repeat(17)));
			assertTrue(busqueda.apply("A"));
			assertFalse(busqueda.apply("  "));
			assertFalse(busqueda.apply("ana@x"));
			// A plus sign and dots before the at sign pass; a domain without a dot or a text
			// without an at sign fails.
			assertTrue(correo.apply("ana+juego.sol@correo.example"));
			assertFalse(correo.apply("ana@correo"));
			assertFalse(correo.apply("ana correo.example"));
		}
	}

	@Test
	public void elRangoYLasMedallasSalenDeLosUmbrales() {
		Locale antes = Locale.getDefault();
		try {
			// Rank codes depend on the default locale, which is JVM-wide, so it is set here and
			// restored in finally for the tests that follow.
			Locale.setDefault(new Locale("es", "ES"));
			GlobalLibgdx g = new GlobalLibgdx();
			// por debajo y por encima de cada umbral (partidas y puntos)
			assertEquals("or1", g.calculaRango(2, 0, 1, 0));
			assertEquals("or2tu", g.calculaRango(3, 1, 0, 1));
			assertEquals("or1fi", g.calculaRango(2, 2, 0, 3));
			assertEquals("of1", g.calculaRango(85, 36, 0, 2));
			assertEquals("or9", g.calculaRango(84, 37, 0, 2));
			assertEquals("of9", g.calculaRango(631, 270, 0, 0));
			Locale.setDefault(Locale.ENGLISH);
			assertEquals("or2usafi", new GlobalLibgdx().calculaRango(3, 1, 0, 3));

			assertEquals(Arrays.asList("", "", "", "", ""), Arrays.asList(g.calculaMedallas(0, 0)));
			assertEquals(Arrays.asList("m25tu", "m5tu", "m1tu", "m1tu", ""), Arrays.asList(g.calculaMedallas(32, 1)));
			assertEquals(Arrays.asList("m625fi", "m125fi", "m125fi", "m25fi", "m5fi"), Arrays.asList(g.calculaMedallas(906, 3)));
			assertEquals(Arrays.asList("m1", "m1", "m1", "m1", ""), Arrays.asList(g.calculaMedallas(4, 2)));
		} finally {
			Locale.setDefault(antes);
		}
	}
}
