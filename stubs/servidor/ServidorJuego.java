/*
 * Stand-in for the game's server (the real one cannot be reached from here): a plain in-memory
 * server on 127.0.0.1 that answers the client's HTTP POSTs (accounts, game list, challenges,
 * matches, chat, search, profiles, friends and the Android notifications) in the formats the
 * client parses, computed from what it has stored. Nothing is kept after it stops and no mail
 * leaves this machine. Start: java servidor.ServidorJuego <port>
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Decodes each form-encoded POST body under /api/ into a parameter map and, while holding the
 * instance's lock, lets responder choose a handler by the path after /api/; every reply, errors
 * included, is sent with status 200. Only the account and notification paths skip the check that
 * usuario and password match a stored user. Users, matches and chat messages live in three shared
 * lists, and each new id is the list size plus one. A match opens with player 1's challenge,
 * becomes playable once player 2 accepts with a board, then alternates rounds of shots sized by
 * the third dash-separated field of configuracion.
 */
public class ServidorJuego {

	static final String VACIO = "0".repeat(100);

	public static class Usuario {
		public int id;
		public String nombre, correo, pass, amigos = "";
	}

	public static class Partida {
		public int id, turno = 1, parte = 1, turnoDe = 1, disparosHechos, resultado, ultimoMovio = 1;
		// jugador 1 desafía, jugador 2 es desafiado; índice 1 y 2 de cada par
		public Usuario[] jug = new Usuario[3];
		public String configuracion;
		public String[] tablero = { null, VACIO, VACIO }, barcos = { null, "", "" }, disparos = { null, VACIO, VACIO },
				coordenadas = { null, "", "" };
		public boolean desafio = true, hundida1;
		boolean[] chatNuevo = new boolean[3];
		long creada = ahora(), ultima = ahora();

		int numero(Usuario u) {
			return jug[1] == u ? 1 : 2;
		}

		/** La partida es entre a y b, en cualquier orden. */
		boolean entre(Usuario a, Usuario b) {
			return jug[1] == a && jug[2] == b || jug[2] == a && jug[1] == b;
		}

		int tiros() {
			return Integer.parseInt(configuracion.split("-")[2]);
		}
	}

	static class MensajeChat {
		int id;
		Usuario de, para;
		String texto;
		long tiempo = ahora();
	}

	public final List<Usuario> usuarios = new ArrayList<Usuario>();
	public final List<Partida> partidas = new ArrayList<Partida>();
	final List<MensajeChat> chat = new ArrayList<MensajeChat>();
	final Random azar = new Random();
	HttpServer http;

	static long ahora() {
		return System.currentTimeMillis() / 1000;
	}

	public ServidorJuego(int puerto) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		http.createContext("/api/", this::atender);
	}

	public void iniciar() {
		http.start();
	}

	public void parar() {
		http.stop(0);
	}

	public int puerto() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		ServidorJuego s = new ServidorJuego(Integer.parseInt(args[0]));
		s.iniciar();
		System.out.println("Servidor de prueba en http://127.0.0.1:" + s.puerto() + "/");
	}

	void atender(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String par : cuerpo.split("&")) {
			int i = par.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
		}
		String respuesta;
		synchronized (this) {
			respuesta = responder(ex.getRequestURI().getPath().substring("/api/".length()), p);
		}
		byte[] b = respuesta.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	Usuario buscar(Predicate<Usuario> condicion) {
		for (Usuario u : usuarios) if (condicion.test(u)) return u;
		return null;
	}

	Usuario porId(String id) {
		return buscar(u -> Integer.toString(u.id).equals(id));
	}

	Partida partida(String id) {
		for (Partida g : partidas) if (Integer.toString(g.id).equals(id)) return g;
		return null;
	}

	String responder(String script, Map<String, String> p) {
		if (script.equals("actualizarusuario.php")) return cuenta(p);
		if (script.equals("notif/notificaciones.html")) return notificaciones(p);
		Usuario yo = buscar(u -> u.nombre.equals(p.get("usuario")) && u.pass.equals(p.get("password")));
		if (yo == null) return "error login";
		switch (script) {
		case "listadospartidas2.php": return listado(yo);
		case "datospartida.php": return datosPartida(yo, partida(p.get("id")));
		case "datosturno2.php": return turno(yo, partida(p.get("id")));
		case "disparar2.php": return disparar(yo, partida(p.get("id")), p.get("punto"));
		case "desafiar.php": return desafiar(yo, p);
		case "aceptardesafio.php": return aceptar(yo, partida(p.get("idpartida")), p);
		case "rechazarpartida.php": {
			Partida g = partida(p.get("idpartida"));
			if (g != null && g.desafio && g.resultado == 0 && g.jug[2] == yo) {
				g.resultado = 4;
				g.ultimoMovio = 2;
				g.ultima = ahora();
			}
			return "ok";
		}
		case "getnewchat.php": return leerChat(yo, porId(p.get("idoponente")));
		case "enviarnewchat.php": {
			Usuario otro = porId(p.get("idoponente"));
			if (otro != null && !p.getOrDefault("mensaje", "").isEmpty()) {
				MensajeChat m = new MensajeChat();
				m.id = chat.size() + 1;
				m.de = yo;
				m.para = otro;
				m.texto = p.get("mensaje");
				chat.add(m);
				for (Partida g : partidas) if (g.resultado == 0 && g.entre(yo, otro)) g.chatNuevo[3 - g.numero(yo)] = true;
			}
			return "ok";
		}
		case "buscaroponente2.php": return buscarOponente(yo, p);
		case "obtenerpuntucion2.php": return puntuacion(yo, porId(p.get("idusuario")));
		case "anadireliminaramigo.php":
			yo.amigos = p.getOrDefault("listado", "");
			return "ok";
		case "datosnewchat.php": {
			MensajeChat ultimo = null;
			for (MensajeChat m : chat)
				if (m.para == yo && (m.de == porId(p.get("idjugador1")) || m.de == porId(p.get("idjugador2")))) ultimo = m;
			return ultimo == null ? "error nochat" : "newchat-" + ultimo.id + ";" + ultimo.texto + ";" + ultimo.de.nombre;
		}
		}
		return "error script";
	}

	// ---------------------------------------------------------------- cuentas
	String cuenta(Map<String, String> p) {
		String accion = p.getOrDefault("accion", ""), nombre = p.getOrDefault("usuario", "").trim(),
				correo = p.getOrDefault("correo", ""), pass = p.getOrDefault("password", "");
		Usuario porCorreo = buscar(u -> u.correo.equalsIgnoreCase(correo));
		switch (accion) {
		case "nueva":
			if (buscar(u -> u.nombre.equalsIgnoreCase(nombre)) != null) return "error yaexiste";
			if (porCorreo != null) return "error yaexiste correo";
			Usuario u = new Usuario();
			u.id = usuarios.size() + 1;
			u.nombre = nombre;
			u.correo = correo;
			u.pass = pass;
			usuarios.add(u);
			return "creado";
		case "comprobar":
			if (porCorreo == null || !nombre.isEmpty() && !porCorreo.nombre.equals(nombre)) return "error falla correo";
			if (!porCorreo.pass.equals(pass)) return "error falla pass";
			return "correctos---" + porCorreo.nombre;
		case "actualizar": {
			Usuario yo = buscar(x -> x.nombre.equals(p.get("usuarioa")) && x.pass.equals(p.get("passworda")));
			if (yo == null) return "error login";
			if (buscar(x -> x != yo && x.nombre.equalsIgnoreCase(nombre)) != null) return "error yaexiste";
			if (porCorreo != null && porCorreo != yo) return "error yaexiste correo";
			yo.nombre = nombre;
			yo.correo = correo;
			return "actualizado";
		}
		case "cambiarpass": {
			Usuario yo = buscar(x -> x.nombre.equals(nombre));
			if (yo == null) return "error login";
			if (!yo.pass.equals(p.get("passworda"))) return "error passnocon";
			yo.pass = pass;
			return "actualizado";
		}
		case "nuevopass":
			return porCorreo == null ? "error falla correo" : "envio";
		}
		return "error accion";
	}

	// ---------------------------------------------------------------- listado y puntuaciones
	/** Ganadas, empatadas y perdidas de u en las partidas acabadas desde el momento dado, contra quien sea o contra rival. */
	int[] cuentas(Usuario u, long desde, Usuario rival) {
		int[] r = new int[3];
		for (Partida g : partidas) {
			if (g.resultado == 0 || g.resultado == 4 || g.ultima < desde || g.jug[1] != u && g.jug[2] != u) continue;
			if (rival != null && g.jug[1] != rival && g.jug[2] != rival) continue;
			r[g.resultado == 3 ? 1 : g.resultado == g.numero(u) ? 0 : 2]++;
		}
		return r;
	}

	int puntos(Usuario u, long desde) {
		int[] c = cuentas(u, desde, null);
		return c[0] * 3 + c[1];
	}

	int posicion(Usuario u, long desde) {
		int pos = 1;
		for (Usuario otro : usuarios) if (puntos(otro, desde) > puntos(u, desde)) pos++;
		return pos;
	}

	static String hace(long t) {
		long s = ahora() - t;
		return s < 60 ? s + "s" : s < 3600 ? s / 60 + "m" : s < 86400 ? s / 3600 + "h" : s / 86400 + "d";
	}

	String listado(Usuario yo) {
		StringBuilder fin = new StringBuilder(), tu = new StringBuilder(), su = new StringBuilder();
		int nfin = 0;
		for (int i = partidas.size() - 1; i >= 0; i--) {
			Partida g = partidas.get(i);
			if (g.jug[1] != yo && g.jug[2] != yo) continue;
			int n = g.numero(yo);
			Usuario otro = g.jug[3 - n];
			int[] c = cuentas(otro, 0, null);
			String estado = g.desafio && g.resultado == 0 ? "1" : "0";
			if (g.resultado > 0) estado = g.resultado == 4 ? (n == 1 ? "harechazada" : "rechazada")
					: g.resultado == 3 ? "empate" : g.resultado == n ? "victoria" : "derrota";
			String fila = g.id + ";" + otro.nombre + "-" + hace(g.ultima) + "-" + hace(g.creada) + "-" + c[0] + "-" + c[2] + "-" + c[1]
					+ "-" + g.turno + "-" + estado + "-" + posicion(otro, ahora() - 86400) + "-" + posicion(otro, ahora() - 30 * 86400)
					+ ";-;-;" + g.configuracion + ";-;-;-;";
			String chatFila = g.chatNuevo[n] ? "si" : "no";
			if (g.resultado > 0) {
				if (nfin++ < 10) fin.append(fin.length() > 0 ? ":" : "").append(fila + otro.id + ";" + chatFila);
			} else if (g.desafio ? n == 2 : g.turnoDe == n) {
				tu.append(tu.length() > 0 ? ":" : "").append(fila + "-;" + otro.id + ";" + chatFila);
			} else {
				su.append(su.length() > 0 ? ":" : "").append(fila + otro.id + ";" + chatFila);
			}
		}
		int[] c = cuentas(yo, 0, null);
		return (fin.length() > 0 ? fin : "nofinalizadas") + "===" + (tu.length() > 0 ? tu : "notuturno") + "==="
				+ (su.length() > 0 ? su : "nosuturno") + "===" + c[0] + "-" + c[1] + "-" + c[2] + "-" + yo.id + "-0-0-"
				+ posicion(yo, ahora() - 86400) + "-" + posicion(yo, ahora() - 30 * 86400) + "===" + yo.amigos;
	}

	String puntuacion(Usuario yo, Usuario u) {
		if (u == null) return "error usuario";
		int[] c = cuentas(u, 0, null), contra = cuentas(yo, 0, u);
		return c[0] + "-" + c[1] + "-" + c[2] + "-" + usuarios.size() + "-" + posicion(u, 0) + "-" + puntos(u, 0) + "-"
				+ (contra[0] + contra[1] + contra[2]) + "-" + contra[0] + "-" + contra[2] + "-"
				+ posicion(u, ahora() - 30 * 86400) + "-" + posicion(u, ahora() - 86400);
	}

	String buscarOponente(Usuario yo, Map<String, String> p) {
		String palabra = p.getOrDefault("palabra", "").trim().toLowerCase(), criterio = p.getOrDefault("criterio", "");
		StringBuilder r = new StringBuilder();
		int n = 0;
		for (Usuario u : usuarios) {
			boolean vale;
			if ("si".equals(p.get("recientes"))) {
				vale = false;
				for (Partida g : partidas) vale |= g.entre(yo, u);
			} else if (criterio.equals("amigos")) vale = yo.amigos.contains("," + u.id + ",");
			else if (criterio.equals("correo")) vale = u.correo.equalsIgnoreCase(palabra);
			else vale = !palabra.isEmpty() && u.nombre.toLowerCase().contains(palabra);
			if (!vale || u == yo || n++ >= 60) continue;
			int[] c = cuentas(u, 0, null);
			r.append(r.length() > 0 ? ":" : "").append(u.nombre + "-" + c[0] + "-" + c[2] + "-" + c[1] + "-" + u.id);
		}
		return r.length() > 0 ? r.toString() : "no hay resultados";
	}

	// ---------------------------------------------------------------- partidas
	String desafiar(Usuario yo, Map<String, String> p) {
		Usuario otro = porId(p.get("idoponente"));
		if ("0".equals(p.get("idoponente"))) {
			List<Usuario> otros = new ArrayList<Usuario>(usuarios);
			otros.remove(yo);
			if (otros.isEmpty()) return "error nohayoponente";
			otro = otros.get(azar.nextInt(otros.size()));
		}
		if (otro == null || otro == yo) return "error oponente";
		for (Partida g : partidas)
			if (g.desafio && g.resultado == 0 && g.jug[1] == yo && g.jug[2] == otro) return "error yadesafiado";
		Partida g = new Partida();
		g.id = partidas.size() + 1;
		g.jug[1] = yo;
		g.jug[2] = otro;
		g.configuracion = p.getOrDefault("configuracion", "1-1,1,2,1,0-3");
		g.tablero[1] = p.get("tablero");
		g.barcos[1] = p.get("barcos");
		partidas.add(g);
		return "w-" + g.id;
	}

	String aceptar(Usuario yo, Partida g, Map<String, String> p) {
		if (g == null || !g.desafio || g.jug[2] != yo || g.resultado != 0) return "error partida";
		g.tablero[2] = p.get("tablero");
		g.barcos[2] = p.get("barcos");
		g.desafio = false;
		g.ultimoMovio = 2;
		g.ultima = ahora();
		return "s";
	}

	String datosPartida(Usuario yo, Partida g) {
		if (g == null || g.jug[1] != yo && g.jug[2] != yo) return "notif-error partida";
		int n = g.numero(yo), o = 3 - n;
		String hechos = "null";
		if (g.turnoDe == n && g.disparosHechos > 0) hechos = g.coordenadas[n].replace("x", "-");
		return "notif-" + g.id + ";" + g.jug[o].nombre + "-" + g.turno + " . " + g.parte + "-" + (g.desafio ? 1 : 0) + ";"
				+ g.disparos[n] + ";" + hechos + ";" + g.configuracion + ";" + g.tablero[n] + ";" + g.barcos[n] + ";"
				+ g.disparos[o] + ";" + g.coordenadas[o] + ";" + g.resultado + ";" + n + ";" + g.jug[o].id;
	}

	/** Los barcos de tablero (x1y1x2y2 separados por comas) que los disparos han tocado entero, o no. */
	static String barcos(String lista, String disparos, boolean hundidos) {
		StringBuilder r = new StringBuilder();
		for (String b : lista.split(",")) {
			if (b.length() != 4) continue;
			boolean hundido = true;
			for (int x = b.charAt(0) - '0'; x <= b.charAt(2) - '0'; x++)
				for (int y = b.charAt(1) - '0'; y <= b.charAt(3) - '0'; y++)
					hundido &= disparos.charAt(x * 10 + y) == '2';
			if (hundido == hundidos) r.append(r.length() > 0 ? ";" : "").append(b);
		}
		return r.toString();
	}

	static String resultado(Partida g, int n) {
		return g.resultado == 4 ? "rechazada" : g.resultado == 3 ? "empate" : g.resultado == n ? "victoria" : "derrota";
	}

	String turno(Usuario yo, Partida g) {
		if (g == null || g.jug[1] != yo && g.jug[2] != yo) return "error partida";
		int n = g.numero(yo), o = 3 - n;
		String datos = g.turno + "-" + g.parte + "-" + g.barcos[n] + "-" + g.disparos[n] + "-" + g.disparos[o] + "-"
				+ g.coordenadas[o] + "-" + (g.chatNuevo[n] ? "si" : "no");
		String hundidos = barcos(g.barcos[o], g.disparos[n], true);
		if (g.resultado > 0)
			return "turnooponente:0:" + datos + ":" + hundidos + "yyyy" + resultado(g, n) + "yyyy" + barcos(g.barcos[o], g.disparos[n], false);
		if (g.desafio) return "turnooponente";
		if (g.turnoDe == n) return "miturno:" + g.disparosHechos + ":" + datos + ":" + hundidos;
		return "turnooponente:" + g.disparosHechos + ":" + datos + ":" + hundidos;
	}

	String disparar(Usuario yo, Partida g, String punto) {
		if (g == null || g.desafio || g.resultado > 0 || g.turnoDe != g.numero(yo) || punto == null) return "error turno";
		int n = g.numero(yo), o = 3 - n;
		String[] xy = punto.split(",");
		int casilla = Integer.parseInt(xy[0]) * 10 + Integer.parseInt(xy[1]);
		if (g.disparos[n].charAt(casilla) != '0') return "error repetido";
		boolean tocado = g.tablero[o].charAt(casilla) == '1';
		g.disparos[n] = g.disparos[n].substring(0, casilla) + (tocado ? '2' : '1') + g.disparos[n].substring(casilla + 1);
		g.coordenadas[n] += (g.coordenadas[n].isEmpty() ? "" : "x") + xy[0] + xy[1];
		g.disparosHechos++;
		g.ultimoMovio = n;
		g.ultima = ahora();
		String aFlote = barcos(g.barcos[o], g.disparos[n], false);
		boolean todoHundido = aFlote.isEmpty();
		String fin = "";
		// el que empieza (1) hunde la flota: el rival aún tiene su media vuelta para empatar
		if (todoHundido && n == 1) {
			g.hundida1 = true;
			g.disparosHechos = g.tiros();
		} else if (todoHundido) {
			g.resultado = g.hundida1 ? 3 : 2;
		}
		if (g.resultado == 0 && g.disparosHechos >= g.tiros()) {
			if (n == 2 && g.hundida1) g.resultado = 1;
			else {
				fin = "ultima";
				g.turnoDe = o;
				g.disparosHechos = 0;
				g.coordenadas[o] = "";
				if (g.parte == 2) g.turno++;
				g.parte = 3 - g.parte;
			}
		}
		if (g.resultado > 0) fin = resultado(g, n);
		return (tocado ? "1" : "0") + "yyyy" + barcos(g.barcos[o], g.disparos[n], true) + "yyyy" + fin + "yyyy"
				+ (g.resultado > 0 ? aFlote : "");
	}

	// ---------------------------------------------------------------- chat y avisos
	String leerChat(Usuario yo, Usuario otro) {
		StringBuilder r = new StringBuilder();
		for (MensajeChat m : chat)
			if (m.de == yo && m.para == otro || m.de == otro && m.para == yo)
				r.append(r.length() > 0 ? "#:#:#" : "").append(m.de.id + "#;#" + m.texto);
		for (Partida g : partidas)
			if (g.entre(yo, otro)) g.chatNuevo[g.numero(yo)] = false;
		return r.length() > 0 ? r.toString() : "no hay resultados";
	}

	String notificaciones(Map<String, String> p) {
		Usuario yo = buscar(u -> u.nombre.equals(p.get("usuario")));
		if (yo == null) return "error login";
		StringBuilder juego = new StringBuilder(Long.toString(ahora())), charla = new StringBuilder(Long.toString(ahora()));
		// lo más reciente primero
		List<Partida> mias = new ArrayList<Partida>();
		for (Partida g : partidas) if (g.jug[1] == yo || g.jug[2] == yo) mias.add(g);
		mias.sort((a, b) -> Long.compare(b.ultima, a.ultima));
		for (Partida g : mias) {
			String aQuien = g.desafio && g.resultado == 0 ? "" : g.jug[g.resultado > 0 ? 3 - g.ultimoMovio : g.turnoDe].id + "";
			juego.append(";" + g.id + "," + aQuien + "," + g.ultima + "," + g.jug[2].id);
		}
		for (int i = chat.size() - 1; i >= 0; i--) {
			MensajeChat m = chat.get(i);
			if (m.de == yo || m.para == yo)
				charla.append(";" + m.id + "," + m.de.id + "," + m.para.id + "," + m.de.id + "," + m.tiempo);
		}
		return juego + "====0====" + charla;
	}
}
