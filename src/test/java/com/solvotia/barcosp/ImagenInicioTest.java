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

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SombraGraficos.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ImagenInicioTest {

	String preferencia(String bloque, String clave) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(bloque, 0).getString(clave, null);
	}

	@Test
	public void arrancaGuardaElMovilProgramaElServicioYMuestraLosAnuncios() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<ImagenInicio> c = Robolectric.buildActivity(ImagenInicio.class).create();
		ImagenInicio actividad = c.get();
		assertEquals(36, preferencia("movil", "id").length());
		assertEquals(Build.MODEL, preferencia("movil", "modelo"));
		AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(30000, shadowOf(alarmas).peekNextScheduledAlarm().interval);

		ViewGroup raiz = (ViewGroup) ((ViewGroup) actividad.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, raiz.getChildCount());
		assertTrue(raiz.getChildAt(1) instanceof AdView);
		actividad.showAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, actividad.adView.getVisibility());
		actividad.showAds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, actividad.adView.getVisibility());

		assertFalse(actividad.esResumed());
		c.start().resume();
		assertTrue(actividad.esResumed());
		actividad.resetIntentsParams();
		assertFalse(actividad.esResumed());
		c.pause();
		assertEquals("1", preferencia("notificaciones", "enviarlas"));
		actividad.deshabilitarNotificaciones();
		assertNull(shadowOf(alarmas).peekNextScheduledAlarm());
	}
}
