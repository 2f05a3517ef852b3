/*
 * Runs the Android activity ImagenInicio under Robolectric and checks what it does from creation
 * to its first game frames: saving a device id and model in the "movil" preferences, scheduling a
 * repeating alarm, adding an AdView whose visibility showAds switches, tracking its resumed state,
 * keeping notifications enabled on pause and cancelling the alarm when they are disabled. The test
 * then feeds the Android graphics callbacks by hand until DFleet reaches the listing, screen 2.
 */
package com.solvotia.barcosp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * SombraGraficos shadows graphics code, and the libGDX Android backend package is instrumented so
 * Robolectric can apply shadows to its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SombraGraficos.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ImagenInicioTest {

	String preferencia(String bloque, String clave) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(bloque, 0).getString(clave, null);
	}

	@Test
	public void arrancaGuardaElMovilProgramaElServicioYMuestraLosAnuncios() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before create so onCreate runs with the phone-state permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<ImagenInicio> c = Robolectric.buildActivity(ImagenInicio.class).create();
		ImagenInicio actividad = c.get();
		assertEquals(36, preferencia("movil", "id").length());
		assertEquals(Build.MODEL, preferencia("movil", "modelo"));
		AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The next alarm repeats every 30000 ms.
		assertEquals(30000, shadowOf(alarmas).peekNextScheduledAlarm().interval);

		ViewGroup raiz = (ViewGroup) ((ViewGroup) actividad.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, raiz.getChildCount());
		assertTrue(raiz.getChildAt(1) instanceof AdView);
		actividad.showAds(true);
		// The visibility change is checked only after the main looper has run its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, actividad.adView.getVisibility());
		actividad.showAds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, actividad.adView.getVisibility());

		assertFalse(actividad.esResumed());
		c.start().resume();
		assertTrue(actividad.esResumed());
		// resetIntentsParams also clears the resumed flag.
		actividad.resetIntentsParams();
		assertFalse(actividad.esResumed());
		c.pause();
		assertEquals("1", preferencia("notificaciones", "enviarlas"));
		actividad.deshabilitarNotificaciones();
		assertNull(shadowOf(alarmas).peekNextScheduledAlarm());

		// De vuelta, la superficie llega y el juego corre como en el hilo GL de un aparato: lo que
		// hace onSurfaceCreated salvo el EGL, con el stand-in de la GPU, y luego frame tras frame.
		// El MediaPlayer de Robolectric no decodifica: se le da la duración de cada sonido.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		c.resume().visible();
		AndroidGraphics graficos = (AndroidGraphics) actividad.getGraphics();
		// A proxy whose every method returns null is the GL10 the callbacks receive; setGL20
		// supplies the GL20 used for drawing.
		GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class }, (p, m, a) -> null);
		graficos.setGL20(JuegoPrueba.glFalsa());
		graficos.onSurfaceChanged(gl10, JuegoPrueba.ANCHO, JuegoPrueba.ALTO);
		DFleet juego = (DFleet) actividad.getApplicationListener();
		// Up to 200 frames, each followed by 20 ms of main-looper time, until loading reaches
		// screen 2.
		for (int i = 0; i < 200 && juego.nsc != 2; i++) {
			graficos.onDrawFrame(gl10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals(2, juego.nsc);
		assertNotNull(juego.musicainicio);
	}
}
