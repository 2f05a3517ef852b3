/*
 * Runs as a started Android service that, on each start, checks a server for new game turns,
 * challenges and chat messages and posts at most one status-bar notification. comprobarNovedades
 * loads the account fields and applies a backoff based on how many polls in a row found nothing.
 * If this start is allowed to poll, it launches Notificacion, which reads the list endpoint, picks
 * the first relevant newer game or chat entry and hands an encoded string to NotificacionP2.
 * NotificacionP2 fetches details from a second endpoint, builds the notification and then stores
 * the new timestamp and resets the empty-poll counter. Both tasks share the outer instance's
 * fields, mainly mContext, the account values, conschat and nuevotiempo, so comprobarNovedades
 * must fill them before either task starts.
 */
package com.solvotia.barcosp;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Servicio extends Service {
	/**
	 * Returns null so clients cannot bind; the service is only started, and each start triggers
	 * one check.
	 */
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }  
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
	    // Runs one check per start request; the intent, flags and startId are not used, so a null
	    // or redelivered intent behaves the same.
	    comprobarNovedades(this);
	    // START_STICKY asks Android to recreate the service after its process is killed, which
	    // calls onStartCommand again and so starts another check.
	    return(START_STICKY);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	
	/**
	 * Assigned by comprobarNovedades before either task is started; both tasks read settings and
	 * resources through it, so it must be set first.
	 */
	Context mContext;
	// variables de instancia
	String mNombreUsuario = "Jugador";
	String mPassword = "PASSWORD_PLACEHOLDER";
	/**
	 * Newest timestamp reported by the server list; Notificacion.doInBackground writes it and
	 * NotificacionP2.onPostExecute saves it as the "tiempo" setting, so later polls send it as
	 * tanterior.
	 */
	String nuevotiempo = "0";
	String mIdUsuario = "0";
	private NotificationManager notificationManager;
	static final String USUARIO = "USUARIO";
	static final String PASS = "PASS";
	private Global global = new Global();
	private String fase = "";
	/**
	 * Becomes true when notifchat is 1 and promptchat is 0; only then does Notificacion read the
	 * chat section of the response.
	 */
	boolean conschat = false;
		
	/**
	 * Reads the stored state, lets the backoff decide whether this start polls or is skipped, and
	 * if it polls starts Notificacion with the last saved timestamp.
	 */
	private void comprobarNovedades(Context contexto){
		mContext = contexto;
		
	    String tiempoanterior = global.obtenerValorDeConfiguracion("notificaciones", "tiempo", mContext, "0");
		// Any value with a non-digit, such as "-1" or "12a", is replaced by "0".
		if(!isNumeric(tiempoanterior)) tiempoanterior = "0";
		
		// Account id, name and password are copied into fields that the tasks read from their own
		// threads.
		mIdUsuario = global.obtenerValorDeConfiguracion("cuenta", "id", mContext);
		mNombreUsuario = global.obtenerValorDeConfiguracion("cuenta", "usuario", mContext);
		mPassword = global.obtenerValorDeConfiguracion("cuenta", "pass", mContext);

		// por si hay pocas consultas, que se las tome con calma
		boolean consultar = true;
		// leer y actualizar cont sin consultas
		int contSinNotif = Integer.parseInt(global.obtenerValorDeConfiguracion("notificaciones", "contsinnotif", mContext, "0"));
		// The contsinnotif count of polls in a row without news selects one of three disjoint
		// ranges, each with its own skip counter: 5 to 14 skips 2 starts, 15 to 29 skips 10, and
		// 30 or more skips 20. Example: contsinnotif 20 and espera5m 3 gives espera5m 4 and no
		// poll; once espera5m reaches 10 the next start polls, so one start in eleven queries the
		// server.
		int espera1m = Integer.parseInt(global.obtenerValorDeConfiguracion("notificaciones", "espera1m", mContext, "0"));
		if(contSinNotif>4 && contSinNotif<15 && espera1m<2){ 
			espera1m++;
			global.guardarValorDeConfiguracion("notificaciones", "espera1m", Integer.toString(espera1m), mContext);
			consultar = false;
		}
		int espera5m = Integer.parseInt(global.obtenerValorDeConfiguracion("notificaciones", "espera5m", mContext, "0"));
		if(contSinNotif>14 && contSinNotif<30 && espera5m<10){ 
			espera5m++;
			global.guardarValorDeConfiguracion("notificaciones", "espera5m", Integer.toString(espera5m), mContext);
			consultar = false;
		} 
		int espera10m = Integer.parseInt(global.obtenerValorDeConfiguracion("notificaciones", "espera10m", mContext, "0"));
		if(contSinNotif>29 && espera10m<20){ 
			espera10m++;
			global.guardarValorDeConfiguracion("notificaciones", "espera10m", Integer.toString(espera10m), mContext);
			consultar = false;
		}
		
		// si tiene activadas las notificaciones del chat
		if(consultar && Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifchat", this, "1"))==1
				 && Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "promptchat", this, "0"))==0){
			 conschat = true;
		}
				
		// y si toca consultar de toda la vida
		if(consultar){
			// A poll clears all three skip counters, so the next backoff round begins at zero.
			global.guardarValorDeConfiguracion("notificaciones", "espera1m", "0", mContext);
			global.guardarValorDeConfiguracion("notificaciones", "espera5m", "0", mContext);
			global.guardarValorDeConfiguracion("notificaciones", "espera10m", "0", mContext);
			// aquien consultar y mostrar la notificacion
			new Notificacion().execute(tiempoanterior);
			
		}
		
		// Stop is requested whether or not a poll was started; the AsyncTask runs on its own
		// thread and reads this instance's fields.
		stopSelf();
				
	}

	
	/**
	 * Returns true only when every character passes Character.isDigit; a sign or a space fails,
	 * and an empty string passes because the loop never runs.
	 */
	public static boolean isNumeric(String str)
	{
	  for (char c : str.toCharArray())
	 {
	    if (!Character.isDigit(c)) return false;
	 }
	  return true;
	}
	
	// ------------------------------------------------------------------------------------------------
	// comprobar novedades de partidas y chat
	class Notificacion extends AsyncTask<String, Void, String> {
		/**
		 * Holds args[0], the previous timestamp, which each entry's time is compared against.
		 */
		String tiempoanterior = "";
		AlertDialog.Builder salir;
		AlertDialog.Builder enviocorreo;
		
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	    /**
	     * Returns "nada" when nothing new was found, "0-<gameId>" for a game entry,
	     * "3-<chatId>-<user1>-<user2>" for a chat entry, "" when the response was rejected, or the
	     * raw response if an exception was thrown.
	     */
	    @Override
	    protected String doInBackground(String... args) {
	    	String response = "";
	    	String raenviar = "";
	    	try {
	    		tiempoanterior = args[0];
	    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    		nameValuePairs.add(new BasicNameValuePair("usuario", mNombreUsuario));
	    		nameValuePairs.add(new BasicNameValuePair("tanterior", tiempoanterior));
	    		
	    		// tiempo lenton por si acaso
	    		response = global.peticionAServidor("notif/notificaciones.html", nameValuePairs, 6000, 6000);
	    		
	    		// Only a response holding at least one ";" and none of "notif-", "error" or
	    		// "Warning" is parsed; anything else leaves raenviar empty and contsinnotif
	    		// unchanged.
	    		if(!response.startsWith("notif-") && !response.contains("error") && response.contains(";") && !response.contains("Warning")){
	    			// Sections are separated by "===="; section 0 lists games and section 2 lists
	    			// chats, and section 1 is not read here. In each section the first ";" item is
	    			// the newest timestamp and the remaining items are comma-separated entries.
	    			String[] mensaje = response.split("====");
	    			String[] partidas = mensaje[0].split(";");
	    			String idPartidaActual = global.obtenerValorDeConfiguracion("notificaciones", "idpartida", mContext);
	    			boolean haynotif = false;
	    			nuevotiempo = partidas[0];
	    			if(partidas.length>1){
	    				for(int i = 1; i < partidas.length; i++){
	    					String partidaelegida[] = partidas[i].split(",");
	    					// Game entry fields as used: 0 game id, 1 user whose turn it is (empty
	    					// for a challenge), 2 time, 3 challenged user. Scanning stops at the
	    					// first entry not newer than tiempoanterior, so only the leading run
	    					// of newer entries is examined. Example: tiempoanterior 100,
	    					// mIdUsuario 42 and section "150;7,42,140," give nuevotiempo 150 and
	    					// raenviar "0-7", unless 7 is the stored idpartida.
	    					if(Integer.parseInt(tiempoanterior) < Integer.parseInt(partidaelegida[2])){
	    						// si es de alguien que no estoy jugando ahora mismo
	    						if(!partidaelegida[0].equals(idPartidaActual) && (mIdUsuario.equals(partidaelegida[1]))){ // es mi turno
	    							// The leading "0" is the phase that onPostExecute passes to
	    							// NotificacionP2 to select the game endpoint.
	    							raenviar = "0-" + partidaelegida[0]; // ponerle fase 0 para hacer el primer Intent
	    							haynotif = true;
	    							// Setting i to the length ends the loop after the first match,
	    							// so only one game is reported.
	    							i=partidas.length;
	    						} else if(partidaelegida[1].equals("") && partidaelegida[3].equals(mIdUsuario)){ // es un desafío
	    							raenviar = "0-" + partidaelegida[0];
	    							haynotif = true;
	    							i=partidas.length;
	    						}
	    					} else {
	    						i=partidas.length;
	    					}
	    				}
	    			}
	    			
	    			// si hay que mostrar notif-chat y no hay de juego...
	    			if(conschat && !haynotif && mensaje.length > 2){
	    				// Chat is checked only when no game matched, and nuevotiempo is then
	    				// overwritten by the chat section's timestamp.
	    				String[] chat = mensaje[2].split(";");
	    				nuevotiempo = chat[0];
	    				if(chat.length>1){
	    					for(int i = 1; i < chat.length; i++){
				    			String chatelegido[] = chat[i].split(",");
				    			// Chat entry fields as used: 0 chat id, 1 and 2 the two
				    			// participants, 3 the last writer, 4 time. A match needs this user
				    			// to be a participant but not the writer.
				    			if(Integer.parseInt(tiempoanterior) < Integer.parseInt(chatelegido[4])){
				    				// formato: 3-idchat-user1-user2
									// si no lo ha escrito este usuario y es uno de los dos del chat
									if(!mIdUsuario.equals(chatelegido[3]) && (mIdUsuario.equals(chatelegido[1]) || mIdUsuario.equals(chatelegido[2]))){
										raenviar = "3-" + chatelegido[0] + "-" + chatelegido[1] + "-" + chatelegido[2]; 
										haynotif = true;
										i=chat.length;
			    					}
				    			} else {
				    				i=chat.length;
				    			}
	    					}
	    				}
	    			}
	    			
	    			// para saber cuanto esperar hasta la proxima consulta
	    			if(!haynotif){
	    				// No news: the empty-poll counter grows by one up to 40, which feeds the
	    				// backoff ranges in comprobarNovedades.
	    				int contSinNotif = Integer.parseInt(global.obtenerValorDeConfiguracion("notificaciones", "contsinnotif", mContext, "0"));
	    		    	contSinNotif++;
	    		    	if(contSinNotif>40) contSinNotif = 40;
	    		    	global.guardarValorDeConfiguracion("notificaciones", "contsinnotif", Integer.toString(contSinNotif), mContext);
	    				raenviar = "nada";
	    			}
	    		}
		
	    	} catch (Exception e) {
	    		System.out.println("error notif1: " + e.toString());
	    		// The raw response goes to onPostExecute, which acts on it only if it starts with
	    		// "0" or "3".
	    		raenviar = response;
			}
	    	return raenviar;
	    }

	    @Override
	    protected void onPostExecute(String response) { 
	    	// Splits the encoded result on "-" and starts NotificacionP2 with the id and phase,
	    	// plus both participant ids for a chat; "3-5-42-43" becomes ("5", "3", "42", "43").
	    	// Errors from malformed results are caught and only printed.
	    	try {
	    		// de la lista si hay alguna aviso sino nada
	    		if(!response.equals("nada")) {
		    		// "0-ID" o "3-idChat-user1-user2"
	    			if(response.startsWith("0")){
	    				String aux[] = response.split("-");
	    				new NotificacionP2().execute(aux[1], "0");
	    			} else if(response.startsWith("3")){
	    				String aux[] = response.split("-");
	    				new NotificacionP2().execute(aux[1], "3", aux[2], aux[3]); // idchat, fase chat, idUser1, idUser2
	    			}
	    		}
	    	} catch (Exception e) {
	    		System.out.println("error notif12: " + e.toString());
			}
	    }

	}
	
	
	
	// -----------------------------------------------------------------------------------------------------------------------------
	// buscar el turno y mostrar la notif
	class NotificacionP2 extends AsyncTask<String, Void, String> {
		String tiempoanterior = "";
		AlertDialog.Builder salir;
		AlertDialog.Builder enviocorreo;
		
	    @Override
	    protected void onPreExecute() { 
	    }

	    /**
	     * Phase args[1] selects the endpoint: "0" game data by id, "2" chat data by id, "3" new
	     * chat data by the two player ids. Any other phase, or an exception, returns "".
	     */
	    @Override
	    protected String doInBackground(String... args) {
	    	String response = "";
	    	try {
		    	// SERVER BARCOS --------------------------------------------------------------------------------------
		    	if(args[1].equals("0")){
		    		// Each request sends the user name and the password passed through
		    		// Encriptamiento.encriptarPass, with 6000 for both trailing arguments as in
		    		// the list request.
		    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					 nameValuePairs.add(new BasicNameValuePair("usuario", mNombreUsuario));
					 nameValuePairs.add(new BasicNameValuePair("id", args[0]));
					 Encriptamiento enc = new Encriptamiento();
					 String pass = enc.encriptarPass(mPassword);
					 nameValuePairs.add(new BasicNameValuePair("password", pass));
					 response = global.peticionAServidor("datospartida.php", nameValuePairs, 6000, 6000);
			     // SERVER CHAT para id del chat ------------------------------------------------------------------------------------
		    	} else if(args[1].equals("2")){
		    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					 nameValuePairs.add(new BasicNameValuePair("usuario", mNombreUsuario));
					 nameValuePairs.add(new BasicNameValuePair("id", args[0]));
					 Encriptamiento enc = new Encriptamiento();
					 String pass = enc.encriptarPass(mPassword);
					 nameValuePairs.add(new BasicNameValuePair("password", pass));
					 response = global.peticionAServidor("datoschat.php", nameValuePairs, 6000, 6000);
				// SERVIDOR CHAT para crear nueva conversacion
		    	} else if(args[1].equals("3")){
					 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					 nameValuePairs.add(new BasicNameValuePair("usuario", mNombreUsuario));
					 nameValuePairs.add(new BasicNameValuePair("idjugador1", args[2]));
					 nameValuePairs.add(new BasicNameValuePair("idjugador2", args[3]));
					 Encriptamiento enc = new Encriptamiento();
					 String pass = enc.encriptarPass(mPassword);
					 nameValuePairs.add(new BasicNameValuePair("password", pass));
					 response = global.peticionAServidor("datosnewchat.php", nameValuePairs, 6000, 6000);
		    	}
	    	} catch (Exception e) {
	    		 System.out.println("error notif2: " + e.toString());
			}
	    	return response;
	    }
	    
	    /**
	     * The detail response's prefix, "notif-", "chat-" or "newchat-", picks the branch, and any
	     * other text does nothing. Every branch splits on ";", and any parse or index error is
	     * caught and printed, leaving no notification and no saved timestamp.
	     */
	    @Override
	    protected void onPostExecute(String response) { 
	    	String nombres[];
	    	String textoNota = "";
	    	String textoNotif = "";
	    	try{
	    	// NOTIFICACION de PARTIDA
	    	if(response.startsWith("notif-") && !response.startsWith("notif-error")){
	    		nombres = response.replace("notif-", "").split(";");
	    		// nombres[1] holds dash-separated fields: texto[0] is the opponent name used in
	    		// every message, and texto[2] containing "0" picks the turn text over the
	    		// challenge text.
	    		String texto[] = nombres[1].split("-");
	    		
				if(texto[2].contains("0")){
		        	textoNota = fase + mContext.getResources().getString(R.string.notificaestuturno) + " " + texto[0];
		        } else {
		        	textoNota = texto[0] + " " + mContext.getResources().getString(R.string.notificadesafio);
		        }
				
				// si acaba de ganar o perder o no ha aceptado el desafío etc
				if(Integer.parseInt(nombres[9])>0){
					// A positive nombres[9] replaces the text: 4 uses harechazado, 3 uses
					// hasempatadoa, and any other value uses hasganadoa when nombres[10] equals it
					// and hasperdidoa otherwise. Example: 2 and 2 give hasganadoa, 2 and 1 give
					// hasperdidoa.
					if(Integer.parseInt(nombres[9])==4){
			    		textoNota =  texto[0] + " " + mContext.getResources().getString(R.string.harechazado);
			    	} else {
			    		if(Integer.parseInt(nombres[9])==3){
		    				textoNota = mContext.getResources().getString(R.string.hasempatadoa) + " "+texto[0];
			    		} else {
							if(Integer.parseInt(nombres[10])==Integer.parseInt(nombres[9])){
					    		textoNota =  mContext.getResources().getString(R.string.hasganadoa) + " "+texto[0];
					    	} else {
					    		textoNota =  mContext.getResources().getString(R.string.hasperdidoa) + " "+texto[0];
					    	}
			    		}
			    	}
				}
				
				// SI QUIERE QUE SE LE ENVIEN LAS NOTIFICACIONES
				if(global.obtenerValorDeConfiguracion("notificaciones", "enviarlas", mContext, "1").equals("1")){
					// Posting happens only when the enviarlas setting is "1", its fallback value;
					// the timestamp and counter below are saved either way.
					notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder notificacion = new NotificationCompat.Builder(mContext)
						.setContentTitle(mContext.getResources().getString(R.string.app_name))
						.setContentText(textoNota).setSmallIcon(R.drawable.noti);
					
					// sonido y vibrar
					int defs = 0;
					// Sound and vibration flags are OR-ed into one mask; with both settings at 1
					// the mask is DEFAULT_SOUND | DEFAULT_VIBRATE, and with both off it is 0, so
					// the notification is silent.
					if (Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifs", mContext, "1")) == 1) 
						defs = defs | Notification.DEFAULT_SOUND; 
					if (Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifv", mContext, "1")) == 1)
							defs = defs | Notification.DEFAULT_VIBRATE;
					notificacion.setDefaults(defs);
					
					// Auto-cancel removes the notification once the user taps it.
					notificacion.setAutoCancel(true);
					
					Intent myIntent = new Intent(mContext, ImagenInicio.class);
					myIntent.putExtra("id", nombres[0]);
					myIntent.putExtra("idoponente", nombres[11]);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for
					// ImagenInicio and replaces its extras with this game's values.
					PendingIntent pi = PendingIntent.getActivity(mContext, 0,myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					// All of the app's earlier notifications are cleared first, so only the newest
					// one stays visible.
					notificationManager.cancelAll();
					notificacion.setContentIntent(pi);
					
					// The notification id is the game id parsed from nombres[0]; a non-numeric id
					// throws and is caught below.
					notificationManager.notify(Integer.parseInt(nombres[0]), notificacion.build());
				}
				
				// Saving nuevotiempo advances the timestamp sent as tanterior, and resetting
				// contsinnotif to 0 ends any backoff.
				global.guardarValorDeConfiguracion("notificaciones", "tiempo", nuevotiempo, mContext);
				global.guardarValorDeConfiguracion("notificaciones", "contsinnotif", "0", mContext); 
				
			// ------ Notificacion de CHAT
			} else if(response.startsWith("chat-") && !response.startsWith("error")){
				// Chat fields as used: 0 notification id, 1 message text, 2 sender name, so the
				// text reads "sender: message...".
				nombres = response.replace("chat-", "").split(";");
				textoNota = nombres[2] + ": ";
				textoNotif = nombres[1] + "...";
				
				// SI QUIERE QUE SE LE ENVIEN LAS NOTIFICACIONES
				if(global.obtenerValorDeConfiguracion("notificaciones", "enviarlas", mContext, "1").equals("1")){
					notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder notificacion = new NotificationCompat.Builder(mContext)
						.setContentTitle(mContext.getResources().getString(R.string.app_name))
						.setContentText(textoNota+textoNotif).setSmallIcon(R.drawable.noti);
					
					int defs = 0;
					if (Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifs", mContext, "1")) == 1) 
						defs = defs | Notification.DEFAULT_SOUND; 
					if (Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifv", mContext, "1")) == 1)
						defs = defs | Notification.DEFAULT_VIBRATE;
					notificacion.setDefaults(defs);
					 
					notificacion.setAutoCancel(true);
					
					Intent myIntent = new Intent(mContext, ImagenInicio.class);
					// SINGLE_TOP lets an ImagenInicio already at the top of the task receive the
					// intent instead of a new instance; no extras are added.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent pi = PendingIntent.getActivity(mContext, 0,myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					notificacion.setContentIntent(pi);
					
					notificationManager.cancelAll();
					notificationManager.notify(Integer.parseInt(nombres[0]), notificacion.build());
				}
				global.guardarValorDeConfiguracion("notificaciones", "tiempo", nuevotiempo, mContext);
				global.guardarValorDeConfiguracion("notificaciones", "contsinnotif", "0", mContext);
				
			} else if(response.startsWith("newchat-") && !response.startsWith("error")){ 
				// Same field layout and handling as the chat branch, except that the intent sets
				// only NEW_TASK.
				nombres = response.replace("newchat-", "").split(";");
				textoNota = nombres[2] + ": ";
				textoNotif = nombres[1] + "...";
				// SI QUIERE QUE SE LE ENVIEN LAS NOTIFICACIONES
				if(global.obtenerValorDeConfiguracion("notificaciones", "enviarlas", mContext, "1").equals("1")){
					notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder notificacion = new NotificationCompat.Builder(mContext)
						.setContentTitle(mContext.getResources().getString(R.string.app_name))
						.setContentText(textoNota+textoNotif).setSmallIcon(R.drawable.noti);
					
					int defs = 0;
					if (Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifs", mContext, "1")) == 1) 
						defs = defs | Notification.DEFAULT_SOUND; 
					if (Integer.parseInt(global.obtenerValorDeConfiguracion("opciones", "notifv", mContext, "1")) == 1)
						defs = defs | Notification.DEFAULT_VIBRATE;
					notificacion.setDefaults(defs);
					
					notificacion.setAutoCancel(true);
					
					Intent myIntent = new Intent(mContext, ImagenInicio.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi = PendingIntent.getActivity(mContext, 0,myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					notificacion.setContentIntent(pi);
					
					notificationManager.cancelAll();
					notificationManager.notify(Integer.parseInt(nombres[0]), notificacion.build());
				}
				// As in the other branches, the timestamp and counter are saved only after a
				// recognised detail response, so a failed detail request leaves both unchanged.
				global.guardarValorDeConfiguracion("notificaciones", "tiempo", nuevotiempo, mContext);
				global.guardarValorDeConfiguracion("notificaciones", "contsinnotif", "0", mContext);
			} 
			
	    	
			
	    	} catch (Exception e) {
	    		 System.out.println("error notif22: " + e.toString());
			}
		}	
	}
	
}
