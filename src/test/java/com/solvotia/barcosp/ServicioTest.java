/*
 * Runs the Android notification Servicio and the Alarma receiver under Robolectric against an
 * in-process ServidorPrueba. Ana's account is saved in the cuenta preferences, so the service
 * queries as Ana, while the Rival objects act from the other side by HTTP. Each test sets up
 * server state, starts the service as the alarm would and pumps the main looper until the expected
 * notification or preference shows up. It then checks the notification text, the notificaciones
 * preferences or the scheduled alarm.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** El servicio de avisos y el receptor que lo vuelve a programar, contra el servidor de prueba. */
@RunWith(RobolectricTestRunner.class)
public class ServicioTest {
	ServidorPrueba s;
	ServidorPrueba.Rival ana, luis;
	Application app;
	NotificationManager avisos;

	@Before
	public void preparar() throws Exception {
		// A fresh server per test. The server numbers accounts by creation order, so Ana gets id 1
		// and Luis id 2.
		s = new ServidorPrueba();
		ana = s.new Rival("Ana");
		luis = s.new Rival("Luis");
		app = RuntimeEnvironment.getApplication();
		avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		guardar("cuenta", "usuario", "Ana");
		guardar("cuenta", "pass", "secreto9");
		guardar("cuenta", "id", "" + ana.id);
	}

	@After
	public void parar() {
		// Stops the server and clears the barcosp.servidor property it set.
		s.parar();
	}

	void guardar(String bloque, String clave, String valor) {
		// commit writes synchronously, so the service started next already reads the value.
		app.getSharedPreferences(bloque, 0).edit().putString(clave, valor).commit();
	}

	String leer(String bloque, String clave) {
		return app.getSharedPreferences(bloque, 0).getString(clave, null);
	}

	/** Arranca el servicio como lo hace la alarma y espera a que acaben sus consultas. */
	void arrancarServicio(BooleanSupplier fin) throws Exception {
		// Creates the service and delivers one start command, with flags 0 and start id 1.
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		long limite = System.currentTimeMillis() + 10000;
		// Each pass sleeps 20 ms, then runs whatever the service posted to the main looper. After
		// 10 s it gives up without failing and leaves the check to the asserts.
		while (!fin.getAsBoolean() && System.currentTimeMillis() < limite) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	String texto(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void avisaDelDesafioYDelChat() throws Exception {
		// Luis challenges Ana with an empty board and no ships; the server stores this as an open
		// challenge.
		luis.pedir("desafiar.php", "idoponente", "" + ana.id, "configuracion", "1-1,1,2,1,0-3", "tablero", "0".repeat(100), "barcos", "");
		arrancarServicio(() -> !shadowOf(avisos).getAllNotifications().isEmpty());
		List<Notification> lista = shadowOf(avisos).getAllNotifications();
		assertEquals(1, lista.size());
		assertEquals("Luis " + app.getString(R.string.notificadesafio), texto(lista.get(0)));
		assertEquals(app.getString(R.string.app_name), lista.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// After a notification the service has saved the time it queried and reset its count of
		// empty queries to 0.
		String tiempo = leer("notificaciones", "tiempo");
		assertNotNull(tiempo);
		assertEquals("0", leer("notificaciones", "contsinnotif"));

		// un mensaje nuevo de Luis, y nada más
		Thread.sleep(1100);
		luis.pedir("enviarnewchat.php", "idoponente", "" + ana.id, "idpartida", "1", "mensaje", "hola");
		// The notification list is already non-empty from the challenge, so the wait looks at
		// tiempo changing instead.
		arrancarServicio(() -> !tiempo.equals(leer("notificaciones", "tiempo")));
		lista = shadowOf(avisos).getAllNotifications();
		assertEquals(1, lista.size());
		assertEquals("Luis: hola...", texto(lista.get(0)));

		// sin novedades sube la cuenta de consultas vacías
		Thread.sleep(1100);
		// A query with nothing new raises contsinnotif from 0 to 1.
		arrancarServicio(() -> "1".equals(leer("notificaciones", "contsinnotif")));
		assertEquals("1", leer("notificaciones", "contsinnotif"));
	}

	@Test
	public void conLosAvisosApagadosNoPublicaPeroGuardaElTiempo() throws Exception {
		guardar("notificaciones", "enviarlas", "0");
		luis.pedir("desafiar.php", "idoponente", "" + ana.id, "configuracion", "1-1,1,2,1,0-3", "tablero", "0".repeat(100), "barcos", "");
		arrancarServicio(() -> leer("notificaciones", "tiempo") != null);
		assertNotNull(leer("notificaciones", "tiempo"));
		assertTrue(shadowOf(avisos).getAllNotifications().isEmpty());
	}

	@Test
	public void laAlarmaSeProgramaSegunLaOpcion() {
		AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		new Alarma().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// sin la opción guardada, se programa
		assertEquals(30000, shadowOf(alarmas).getNextScheduledAlarm().interval);
		guardar("opciones", "notif", "0");
		new Alarma().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With notif set to 0 the receiver leaves no alarm scheduled.
		assertNull(shadowOf(alarmas).peekNextScheduledAlarm());
		guardar("opciones", "notif", "1");
		new Alarma().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(shadowOf(alarmas).peekNextScheduledAlarm());
	}

	@Test
	public void trasConsultasVaciasEsperaMasEntreConsultas() throws Exception {
		// de 5 a 14 vacías: salta dos arranques y consulta en el tercero
		guardar("notificaciones", "contsinnotif", "5");
		// Starting with contsinnotif at 5, espera1m goes to 1 and then to 2, so two starts are
		// skipped; the third start resets it to 0 and queries.
		for (String espera : new String[] { "1", "2", "0" }) {
			Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
			assertEquals(espera, leer("notificaciones", "espera1m"));
		}
		// de 15 a 29: diez saltos; desde 30: veinte
		guardar("notificaciones", "contsinnotif", "15");
		// espera5m at 9 becomes 10 on one start and goes back to 0 on the next; likewise espera10m
		// goes from 19 to 20, and espera1m stays 0.
		guardar("notificaciones", "espera5m", "9");
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		assertEquals("10", leer("notificaciones", "espera5m"));
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		assertEquals("0", leer("notificaciones", "espera5m"));
		guardar("notificaciones", "contsinnotif", "30");
		guardar("notificaciones", "espera10m", "19");
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		assertEquals("20", leer("notificaciones", "espera10m"));
		assertEquals("0", leer("notificaciones", "espera1m"));
	}

	@Test
	public void elAvisoDeUnaPartidaAcabadaDiceComoAcabo() throws Exception {
		String[][] casos = {
				{ "rechazo", "Luis " + app.getString(R.string.harechazado) },
				{ "pierde", app.getString(R.string.hasperdidoa) + " Luis" },
				{ "gana", app.getString(R.string.hasganadoa) + " Luis" },
				{ "empata", app.getString(R.string.hasempatadoa) + " Luis" } };
		// Only cell 0 is occupied, and the ships string 0000 is one ship from (0, 0) to (0, 0).
		// The configuration allows one shot per turn, so each player shoots once.
		String sub = "1" + "0".repeat(99);
		for (String[] caso : casos) {
			// Restarting the server gives every case the same accounts and game id 1.
			s.parar();
			preparar();
			guardar("notificaciones", "tiempo", "0");
			ana.pedir("desafiar.php", "idoponente", "" + luis.id, "configuracion", "1-0,0,0,0,1-1", "tablero", sub, "barcos", "0000");
			if (caso[0].equals("rechazo")) luis.pedir("rechazarpartida.php", "idpartida", "1");
			else {
				luis.pedir("aceptardesafio.php", "idpartida", "1", "tablero", sub, "barcos", "0000");
				// Losing: Ana misses at 9,9 and Luis sinks her ship at 0,0, so the server records
				// Luis as winner. Winning: Ana sinks his ship, Luis gets his half turn and misses,
				// so Ana wins. Drawing: both sink, so the result is a draw.
				ana.pedir("disparar2.php", "id", "1", "punto", caso[0].equals("pierde") ? "9,9" : "0,0");
				luis.pedir("disparar2.php", "id", "1", "punto", caso[0].equals("gana") ? "9,9" : "0,0");
			}
			// Clears earlier cases' notifications, so the wait sees only this case's.
			avisos.cancelAll();
			arrancarServicio(() -> !shadowOf(avisos).getAllNotifications().isEmpty());
			assertEquals(caso[1], texto(shadowOf(avisos).getAllNotifications().get(0)));
		}
	}

	@Test
	public void lasPeticionesFallidasDevuelvenUnError() throws Exception {
		// Ana's message starts with Warning:, so Luis's getnewchat reply, 1#;#Warning: algo,
		// carries that text and peticionAServidor answers error warning.
		ana.pedir("enviarnewchat.php", "idoponente", "" + luis.id, "idpartida", "0", "mensaje", "Warning: algo");
		List<org.apache.http.NameValuePair> datos = new java.util.ArrayList<org.apache.http.NameValuePair>();
		datos.add(new org.apache.http.message.BasicNameValuePair("usuario", "Luis"));
		datos.add(new org.apache.http.message.BasicNameValuePair("password", luis.pass));
		datos.add(new org.apache.http.message.BasicNameValuePair("idoponente", "" + ana.id));
		assertEquals("error warning", new Global().peticionAServidor("getnewchat.php", datos, 6000, 6000));
		String servidor = System.getProperty("barcosp.servidor");
		// A wrong base address on the running server gives error protocolo; a port nothing listens
		// on gives error inesperado.
		System.setProperty("barcosp.servidor", servidor + "otra/");
		assertEquals("error protocolo", new Global().peticionAServidor("getnewchat.php", datos, 6000, 6000));
		System.setProperty("barcosp.servidor", "http://127.0.0.1:1/");
		assertEquals("error inesperado", new Global().peticionAServidor("getnewchat.php", datos, 6000, 6000));
	}
}
