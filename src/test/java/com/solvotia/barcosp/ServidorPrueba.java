package com.solvotia.barcosp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import servidor.ServidorJuego;

/**
 * El servidor de prueba (stubs/servidor) en este proceso, en un puerto libre, con el juego
 * apuntando a él; y el otro jugador, que le habla por HTTP como lo haría su dispositivo.
 */
public class ServidorPrueba {
	ServidorJuego servidor;

	public ServidorPrueba() throws Exception {
		// Port 0 lets the system pick a free port; puerto() reads back the one actually bound.
		servidor = new ServidorJuego(0);
		servidor.iniciar();
		System.setProperty("barcosp.servidor", "http://127.0.0.1:" + servidor.puerto() + "/");
	}

	public void parar() {
		servidor.parar();
		System.clearProperty("barcosp.servidor");
	}

	/** POST de pares clave, valor al script dado; devuelve el cuerpo de la respuesta. */
	public String pedir(String script, String... pares) throws Exception {
		StringBuilder cuerpo = new StringBuilder();
		for (int i = 0; i < pares.length; i += 2)
			cuerpo.append(i > 0 ? "&" : "").append(pares[i] + "=" + URLEncoder.encode(pares[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.puerto() + "/api/" + script).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toString("UTF-8");
		}
	}

	/** El otro jugador, con su cuenta ya creada. */
	public class Rival {
		/**
		 * The server stores whatever password string it is sent, so the Rival logs in with this
		 * encrypted form.
		 */
		String nombre, pass = new Encriptamiento().encriptarPass("secreto9");
		int id;

		Rival(String nombre) throws Exception {
			this.nombre = nombre;
			pedir("actualizarusuario.php", "accion", "nueva", "usuario", nombre, "correo", nombre + "@correo.example", "password", pass);
			// The server gives a new account the id equal to the list size after adding it, so the
			// size read here is this player's id; this holds only while each name is new.
			id = servidor.usuarios.size();
		}

		public String pedir(String script, String... pares) throws Exception {
			String[] todos = new String[pares.length + 4];
			System.arraycopy(new String[] { "usuario", nombre, "password", pass }, 0, todos, 0, 4);
			System.arraycopy(pares, 0, todos, 4, pares.length);
			return ServidorPrueba.this.pedir(script, todos);
		}
	}
}
