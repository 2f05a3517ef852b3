/*
 * Drives the online features against ServidorPrueba, with the game logged in as the rival held in
 * ana while the rival held in luis sends requests straight to the server as if from another
 * device. Setup writes the account into the "cuenta" preferences and marks the first-run help as
 * seen before the game starts, then waits for the listing. fila reopens the listing and returns
 * the first row of a section, tocarFila taps a row at a fraction of its width, and partida returns
 * the server's newest match.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import servidor.ServidorJuego;

/** Las tareas en línea, con el juego contra el servidor de prueba y Luis jugando desde otro dispositivo. */
public class EnLineaTest {
	ServidorPrueba s;
	ServidorPrueba.Rival ana, luis;
	JuegoPrueba p;
	// el submarino de Luis en la casilla (0,0)
	static final String TABLERO_LUIS = "1" + "0".repeat(99);

	@Before
	public void arrancar() throws Exception {
		s = new ServidorPrueba();
		// Creation order gives ana id 1 and luis id 2, as the listing test asserts.
		ana = s.new Rival("Ana");
		luis = s.new Rival("Luis");
		p = new JuegoPrueba();
		com.badlogic.gdx.Preferences cuenta = com.badlogic.gdx.Gdx.app.getPreferences("cuenta");
		cuenta.putString("usuario", "Ana");
		cuenta.putString("pass", "secreto9");
		cuenta.putString("correo", "Ana@correo.example");
		cuenta.flush();
		// la ayuda de la primera vez ya se vio (salvo en la prueba del listado)
		com.badlogic.gdx.Gdx.app.getPreferences("dialogos").putString("ayuda", "1").flush();
		p.arrancar();
		esperarListado();
	}

	@After
	public void cerrar() {
		p.cerrar();
		s.parar();
	}

	VistaListadoPartidas listado() {
		return (VistaListadoPartidas) p.juego.getScreen();
	}

	void esperarListado() {
		// Logged in (idusuario above 0), with no request running and no reply waiting to be
		// handled.
		p.hastaQue(() -> !p.juego.msg.estaProcesando() && !p.juego.msg.isRecibido() && p.juego.idusuario > 0);
		p.frames(2);
	}

	/** Vuelve al listado y espera a que la fila dada esté en pantalla. */
	ActElementoListado fila(java.util.function.Function<VistaListadoPartidas, java.util.List<ActElementoListado>> seccion) {
		p.juego.setPantalla(2);
		p.hastaQue(() -> seccion.apply(listado()).get(0).getStage() != null);
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		p.frames(2);
		return seccion.apply(listado()).get(0);
	}

	/** Toca la fila de partida en la parte dada de su ancho (0.7 jugar, 0.9 rechazar, 0.3 perfil). */
	void tocarFila(ActElementoListado fila, float parte) {
		p.tocar(fila, fila.getWidth() * parte, fila.getHeight() / 2);
	}

	ServidorJuego.Partida partida() {
		// Matches are appended, so the last one is the newest.
		return s.servidor.partidas.get(s.servidor.partidas.size() - 1);
	}



	@Test
	public void elListadoMuestraLasPartidasYSeRechazaUnDesafio() throws Exception {
		assertEquals("1", p.juego.global.obtenerValorDeConfiguracion("cuenta", "id"));
		assertTrue(p.buscar("listadonocuenta") == null || !p.buscar("listadonocuenta").isVisible());
		assertEquals("w-1", luis.pedir("desafiar.php", "idoponente", "" + ana.id, "configuracion", "1-1,1,2,1,0-3",
				"tablero", TABLERO_LUIS, "barcos", "0000"));
		// Resetting the help flag to "0" brings back the first-run help this test walks through.
		p.juego.global.guardarValorDeConfiguracion("dialogos", "ayuda", "0");
		ActElementoListado fila = fila(v -> v.partidasTuTurno);
		// con partidas y sin otro diálogo, la ayuda sale una vez y recorre el listado
		for (String paso : new String[] { "ayudainfo", "ayudalistas", "ayudalistas3", "ayudalistas2" }) {
			p.hastaQue(() -> p.buscar(paso) != null);
			p.pulsar("deacuerdo");
		}
		assertEquals("Luis", fila.nombre);
		assertEquals(2, fila.idoponente);
		assertNotNull(p.buscar("tuturno"));
		// la zona de rechazo empieza en el 81,5 % de la fila, se mida desde donde se mida la fila
		tocarFila(fila, 0.82f);
		p.frames(2);
		assertNotNull(p.buscar("rechazardesafio"));
		// The row's opponent id travels in the game's parameters map.
		assertEquals("2", p.juego.parameters.get("oponente"));
		p.pulsar("deacuerdo");
		// Result 4 is what the server stores for a rejected challenge.
		p.hastaQue(() -> partida().resultado == 4);
		p.hastaQue(() -> listado().partidasFinalizadas.get(0).getStage() != null);
		assertNotNull(p.buscar("finalizadas"));
		assertEquals("Luis", listado().partidasFinalizadas.get(0).nombre);
		assertTrue(luis.pedir("datosturno2.php", "id", "1").contains("rechazada"));
		// cuatro victorias de Ana la ascienden: se avisa al volver al listado
		for (int i = 0; i < 4; i++) ganaAna();
		p.juego.setPantalla(2);
		String ascenso = p.juego.trad.getText("ascenso", p.juego.trad.getText("or2"));
		p.hastaQue(() -> p.buscarTexto(ascenso) != null);
		// el siguiente ascenso (once victorias) también se ve
		p.pulsar("deacuerdo");
		for (int i = 0; i < 7; i++) ganaAna();
		p.juego.setPantalla(2);
		String ascenso2 = p.juego.trad.getText("ascenso", p.juego.trad.getText("or3"));
		p.hastaQue(() -> p.buscarTexto(ascenso2) != null);
	}

	void ganaAna() {
		// jug is indexed from 1; resultado 1 is a win for jug[1], just as result 2 marks the win
		// of jug[2] in the accepted-challenge test.
		ServidorJuego.Partida g = new ServidorJuego.Partida();
		g.jug[1] = s.servidor.usuarios.get(0);
		g.jug[2] = s.servidor.usuarios.get(1);
		g.resultado = 1;
		g.configuracion = "1-1,1,2,1,0-3";
		s.servidor.partidas.add(g);
	}

	@Test
	public void seBuscaUnRivalYSeLeDesafia() throws Exception {
		p.pulsar("jugar");
		assertEquals(6, p.juego.nsc);
		VistaDesafiar v = (VistaDesafiar) p.juego.getScreen();
		p.frames(2);
		// A partial name is enough for the search to find the rival.
		v.txtbusqueda.setText("lui");
		p.pulsar("buscar");
		p.hastaQue(() -> v.listadoJugadores.get(0).isVisible() && v.listadoJugadores.get(0).getStage() != null);
		p.frames(2);
		ActElementoListado fila = v.listadoJugadores.get(0);
		assertEquals("Luis", fila.nombre);
		// 0.7 of the width is the play area, which opens the board, screen 1, to challenge this
		// player.
		tocarFila(fila, 0.7f);
		assertEquals(1, p.juego.nsc);
		p.frames(2);
		p.pulsar("moderno");
		p.colocarFlota();
		p.pulsar("comenzarpartida");
		p.hastaQue(() -> s.servidor.partidas.size() == 1);
		assertEquals("Ana", partida().jug[1].nombre);
		assertEquals("Luis", partida().jug[2].nombre);
		assertEquals("1-1,1,2,1,0-3", partida().configuracion);
		// The challenger's board, slot 1, holds the 17 ship cells of the modern fleet.
		assertEquals(17, partida().tablero[1].replace("0", "").length());
		p.hastaQue(() -> p.juego.idPartida == 1);
		// un segundo desafío abierto al mismo jugador se rechaza
		assertEquals("error yadesafiado", ana.pedir("desafiar.php", "idoponente", "" + luis.id, "tablero", TABLERO_LUIS, "barcos", "0000"));
	}

	@Test
	public void seAceptaUnDesafioYSeJuegaHastaElFinal() throws Exception {
		luis.pedir("desafiar.php", "idoponente", "" + ana.id, "configuracion", "1-0,0,0,0,1-1", "tablero", TABLERO_LUIS, "barcos", "0000");
		tocarFila(fila(v -> v.partidasTuTurno), 0.7f);
		assertEquals(1, p.juego.nsc);
		// reglas personalizadas: se avisa
		p.frames(2);
		p.pulsar("deacuerdo");
		StageTablero stage = (StageTablero) p.escenario();
		// State 3 is ship placement; with this configuration one single-cell ship is the whole
		// fleet, so the drag at (5,5) places it and the server then holds only cell 55.
		p.hastaQue(() -> stage.datosP.estado == 3);
		p.arrastrar("c1", 5, 5, 5, 5);
		p.frames(2);
		p.pulsar("comenzarpartida");
		// Accepting clears the challenge flag, and state 2 is the wait for the rival's shot.
		p.hastaQue(() -> !partida().desafio && stage.datosP.estado == 2);
		assertEquals("0".repeat(55) + "1" + "0".repeat(44), partida().tablero[2]);
		// Luis dispara y falla; pasa el turno a Ana
		assertEquals("0yyyyyyyyultimayyyy", luis.pedir("disparar2.php", "id", "1", "punto", "9,9"));
		// The miss at (9,9) reaches the game as '1' at index 99 and hands the turn back in state
		// 1.
		p.hastaQue(() -> stage.datosP.estado == 1);
		assertEquals('1', stage.datosP.mMapaDisparosCPU.charAt(99));
		p.esperarMarcas();
		// Cell (0,0) holds the rival's only ship, so this hit ends the game in state 4 and the
		// server records result 2, a win for the accepter in slot 2.
		p.arrastrar("c2", 0, 0, 0, 0);
		p.hastaQue(() -> stage.datosP.estado == 4);
		assertNotNull(p.buscar("hasganado"));
		assertEquals(2, partida().resultado);
		assertTrue(luis.pedir("datosturno2.php", "id", "1").contains("derrota"));
	}

	@Test
	public void elChatEnviaYRecibeMensajes() throws Exception {
		luis.pedir("desafiar.php", "idoponente", "" + ana.id, "configuracion", "1-1,1,2,1,0-3", "tablero", TABLERO_LUIS, "barcos", "0000");
		// Match and opponent are set directly, so the board opens without going through the
		// listing.
		p.juego.idPartida = 1;
		p.juego.idOponente = luis.id;
		p.juego.setPantalla(1);
		p.frames(2);
		VistaTablero tablero = (VistaTablero) p.juego.getScreen();
		assertTrue(tablero.bchat.isVisible());
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		p.tocar(tablero.bchat, tablero.bchat.getWidth() / 2, tablero.bchat.getHeight() / 2);
		assertEquals(3, p.juego.nsc);
		VistaChat chat = (VistaChat) p.juego.getScreen();
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		// sin escribir nada, la indicación del campo no se envía
		p.pulsar("enviar");
		// al cerrarse el teclado, el campo se queda donde está
		float y = chat.areatexto.getY();
		chat.areatexto.getOnscreenKeyboard().show(false);
		assertEquals(y, chat.areatexto.getY(), 0);
		chat.areatexto.setText("hola Luis");
		p.pulsar("enviar");
		// Waits until luis, reading the whole chat, sees the message.
		p.hastaQue(() -> s.servidor.partidas.size() > 0 && luisLee().contains("hola Luis"));
		assertFalse(luisLee().contains(p.juego.trad.getText("escribaaqui")));
		luis.pedir("enviarnewchat.php", "idoponente", "" + ana.id, "idpartida", "1", "mensaje", "hola Ana");
		p.hastaQue(() -> p.buscarTexto("hola Ana") != null);
		assertNotNull(p.buscarTexto("hola Luis"));
	}

	@Test
	public void cadaPantallaAvanzaUnaVezPorFrame() {
		List<Integer> deMas = new ArrayList<Integer>();
		for (int n : new int[] { 2, 1, 3, 4, 5, 6, 7 }) {
			p.juego.setPantalla(n);
			p.frames(1);
			Stage e = p.escenario();
			// un frame dura 0,1 s: la espera de 0,15 s no acaba en uno
			Action espera = Actions.delay(0.15f);
			e.addAction(espera);
			p.frames(1);
			if (!e.getRoot().getActions().contains(espera, true)) deMas.add(n);
		}
		assertEquals("[]", deMas.toString());
	}

	String luisLee() {
		try {
			return luis.pedir("getnewchat.php", "idoponente", "" + ana.id, "cargatodo", "si");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void elPerfilMuestraLasCifrasYAnadeUnAmigo() throws Exception {
		// luis challenges and ana accepts with the same one-cell board; luis hits ana's only ship
		// at (0,0), then ana's miss at (9,9) leaves luis the winner.
		luis.pedir("desafiar.php", "idoponente", "" + ana.id, "configuracion", "1-0,0,0,0,1-1", "tablero", TABLERO_LUIS, "barcos", "0000");
		ana.pedir("aceptardesafio.php", "idpartida", "1", "tablero", TABLERO_LUIS, "barcos", "0000");
		luis.pedir("disparar2.php", "id", "1", "punto", "0,0");
		// Ana no empata en su media vuelta: gana Luis
		assertEquals("0yyyyyyyyderrotayyyy0000", ana.pedir("disparar2.php", "id", "1", "punto", "9,9"));
		ActElementoListado fila = fila(v -> v.partidasFinalizadas);
		// 0.3 of the width is the profile area, which opens screen 7 with the rival's figures.
		tocarFila(fila, 0.3f);
		assertEquals(7, p.juego.nsc);
		VistaPerfil perfil = (VistaPerfil) p.juego.getScreen();
		p.hastaQue(() -> perfil.lrganadas.getText().toString().equals("1 (100%)"));
		assertEquals("0 (0%)", perfil.lrperdidas.getText().toString());
		// «Contra ti», desde quien mira: Ana ha perdido con Luis, y Luis ha ganado a Ana
		assertEquals("1", perfil.lrhasperdido.getText().toString());
		assertEquals("", perfil.lrhasganado.getText().toString());
		// Fields 7 and 8 of the rival's own reply, split on '-', hold the same head-to-head counts
		// from the rival's side.
		String[] deLuis = luis.pedir("obtenerpuntucion2.php", "idusuario", "" + ana.id).split("-");
		assertEquals("1", deLuis[7]);
		assertEquals("0", deLuis[8]);
		p.hastaQue(() -> !p.juego.msg.estaProcesando());
		p.pulsar("anadiramigo");
		// The player's friend list becomes ",2,", the rival's id between commas.
		p.hastaQue(() -> s.servidor.usuarios.get(0).amigos.equals(",2,"));
		p.hastaQue(() -> p.buscar("cambiosguardados") != null);
	}
}
