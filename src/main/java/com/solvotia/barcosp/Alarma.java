/*
 * Broadcast receiver that, when the stored notification option is 1 (the default when unset),
 * schedules a repeating wake-up alarm that starts Servicio.
 */
package com.solvotia.barcosp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarma extends BroadcastReceiver {
	
	private Global global=new Global();
	static final String USUARIO="USUARIO";
	String mNombreUsuario="";
	static final String PASS="PASS";
	String mPassword="";
	
	public void habilitarNotificaciones(Context contexto) {
    	Intent serviceIntent = new Intent( contexto, Servicio.class );
    	serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	PendingIntent servicePendingIntent = PendingIntent.getService(
    			contexto, 0, serviceIntent, 0);
    	AlarmManager am = (AlarmManager)contexto.getSystemService(Context.ALARM_SERVICE);
    	// First run 10 seconds from now, then every 30 seconds; the PendingIntent is rebuilt from
    	// the same intent and request code, so a later call replaces the earlier alarm instead of
    	// adding one.
    	am.setRepeating(AlarmManager.RTC_WAKEUP,
    			System.currentTimeMillis() + 10*1000,
    			30*1000,servicePendingIntent);
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int notificaciones=Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notif", context, "1"));

		if(notificaciones==1)habilitarNotificaciones(context);
		
	}
}
