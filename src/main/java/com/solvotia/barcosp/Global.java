/*
 * Shared helpers for an Android client: checks on numbers, passwords, user names and e-mail
 * addresses, a rank ladder computed from win, loss and draw counts, string storage in
 * SharedPreferences, and form POSTs to a server. The two rank methods use one threshold ladder.
 * calculaFotoRango returns a key string built from the band, the locale and a list selector, while
 * calculaNombreRango returns the matching R.string id. The configuration methods open the named
 * preferences block on every call and keep nothing between calls. peticionAServidor is the only
 * method that reads instance state, the server base fixed when the object is built, and it blocks
 * the calling thread for up to the given timeouts.
 */
package com.solvotia.barcosp;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Global {
	
	
	
	
	/**
	 * Accepts anything Double.parseDouble accepts, so "1e3", "NaN", "Infinity" and numbers with
	 * surrounding spaces all count; a null argument throws NullPointerException instead of
	 * returning false.
	 */
	public boolean isNumeric(String texto) {
		boolean valido = false;
		try {
			Double.parseDouble(texto);
			valido = true;
		}
		catch(NumberFormatException nfe) {
			valido = false;
		}
		return valido;
	}
	
	
	/**
	 * True unless the default locale's display language name, lower-cased, contains "espa".
	 * calculaFotoRango repeats this same test inline.
	 */
	public boolean esIngles() {
		String local = Locale.getDefault().getDisplayLanguage();
		return (!local.toLowerCase(Locale.getDefault()).contains("espa"));
	}
	
	
	
	/**
	 * puntos is 3 per win plus 1 per draw, and total is the number of games; both feed the ladder
	 * below, whose puntos thresholds are roughly 2.1 times its total thresholds.
	 */
	public String calculaFotoRango(int ganadas, int perdidas, int empatadas,int listado) {
		int puntos=(ganadas*3)+empatadas;
		int total=ganadas+perdidas+empatadas;
		String of1="";
		String of2="";
		String of3="";
		String of4="";
		String of5="";
		String of6="";
		String of7="";
		String of8="";
		String of9="";
		String or1="";
		String or2="";
		String or3="";
		String or4="";
		String or5="";
		String or6="";
		String or7="";
		String or8="";
		String or9="";
		
		String usa="";
		String local = Locale.getDefault().getDisplayLanguage();
		// Same locale test as esIngles; when it passes, "usa" is inserted between the band name
		// and any list suffix.
		if (!local.toLowerCase(Locale.getDefault()).contains("espa")) {
			usa="usa";
		}
		
		// listado 2 gives bare keys, 1 appends "tu" and 3 appends "fi"; any other value leaves
		// every key empty, so the method returns "".
		if (listado==2){
			or1="or1"+usa;
			or2="or2"+usa;
			or3="or3"+usa;
			or4="or4"+usa;
			or5="or5"+usa;
			or6="or6"+usa;
			or7="or7"+usa;
			or8="or8"+usa;
			or9="or9"+usa;
			of1="of1"+usa;
			of2="of2"+usa;
			of3="of3"+usa;
			of4="of4"+usa;
			of5="of5"+usa;
			of6="of6"+usa;
			of7="of7"+usa;
			of8="of8"+usa;
			of9="of9"+usa;
		}else
			if (listado==1) {
			or1="or1"+usa+"tu";
			or2="or2"+usa+"tu";
			or3="or3"+usa+"tu";
			or4="or4"+usa+"tu";
			or5="or5"+usa+"tu";
			or6="or6"+usa+"tu";
			or7="or7"+usa+"tu";
			or8="or8"+usa+"tu";
			or9="or9"+usa+"tu";
			of1="of1"+usa+"tu";
			of2="of2"+usa+"tu";
			of3="of3"+usa+"tu";
			of4="of4"+usa+"tu";
			of5="of5"+usa+"tu";
			of6="of6"+usa+"tu";
			of7="of7"+usa+"tu";
			of8="of8"+usa+"tu";
			of9="of9"+usa+"tu";
			}else if (listado==3){
				or1="or1"+usa+"fi";
				or2="or2"+usa+"fi";
				or3="or3"+usa+"fi";
				or4="or4"+usa+"fi";
				or5="or5"+usa+"fi";
				or6="or6"+usa+"fi";
				or7="or7"+usa+"fi";
				or8="or8"+usa+"fi";
				or9="or9"+usa+"fi";
				of1="of1"+usa+"fi";
				of2="of2"+usa+"fi";
				of3="of3"+usa+"fi";
				of4="of4"+usa+"fi";
				of5="of5"+usa+"fi";
				of6="of6"+usa+"fi";
				of7="of7"+usa+"fi";
				of8="of8"+usa+"fi";
				of9="of9"+usa+"fi";
			}
	
		String img="";
		
				// Bands are tested from the highest down, and the first band where both total and
				// puntos exceed their limits wins. Example: 20 wins, 5 losses, 5 draws gives total
				// 30 and puntos 65; total>30 fails, total>18 and puntos>38 pass, so the or4 key is
				// chosen.
				if (total>900 && puntos>1890){
					img=of9;
				}else if (total>700 && puntos>1470){
					img=of8;
				}else if (total>550 && puntos>1155){
					img=of7;
				}else if (total>400 && puntos>840){
					img=of6;
				}else if (total>300 && puntos>630){
					img=of5;
				}else if (total>250 && puntos>525){
					img=of4;
				}else if (total>200 && puntos>420){
					img=of3;
				}else if (total>160 && puntos>336){
					img=of2;
				}else if (total>120 && puntos>252){
					img=of1;
				}else if (total>90 && puntos>189){
					img=or9;
				}else if (total>70 && puntos>147){
					img=or8;
				}else if (total>50 && puntos>105){
					img=or7;
				}else if (total>42 && puntos>88){
					img=or6;
				}else if (total>30 && puntos>63){
					img=or5;
				}else if (total>18 && puntos>38){
					img=or4;
				}else if (total>10 && puntos>21){
					img=or3;
				}else if (total>3 && puntos>6){
					img=or2;
				}else {
					img=or1;
				}
		
					return img;
	}
	
	
	/**
	 * Uses the same ladder as calculaFotoRango but returns an R.string id with no locale or list
	 * suffix; every branch assigns one, so the initial 0 is never returned.
	 */
	public int calculaNombreRango(int ganadas, int perdidas , int empatadas) {
		int puntos=(ganadas*3)+empatadas;
		int total=ganadas+perdidas+empatadas;
		int nombre=0;
		
		int or1=R.string.or1;
		int or2=R.string.or2;
		int or3=R.string.or3;
		int or4=R.string.or4;
		int or5=R.string.or5;
		int or6=R.string.or6;
		int or7=R.string.or7;
		int or8=R.string.or8;
		int or9=R.string.or9;
		int of1=R.string.of1;
		int of2=R.string.of2;
		int of3=R.string.of3;
		int of4=R.string.of4;
		int of5=R.string.of5;
		int of6=R.string.of6;
		int of7=R.string.of7;
		int of8=R.string.of8;
		int of9=R.string.of9;
		
		if (total>900 && puntos>1890){
			nombre=of9;
		}else if (total>700 && puntos>1470){
			nombre=of8;
		}else if (total>550 && puntos>1155){
			nombre=of7;
		}else if (total>400 && puntos>840){
			nombre=of6;
		}else if (total>300 && puntos>630){
			nombre=of5;
		}else if (total>250 && puntos>525){
			nombre=of4;
		}else if (total>200 && puntos>420){
			nombre=of3;
		}else if (total>160 && puntos>336){
			nombre=of2;
		}else if (total>120 && puntos>252){
			nombre=of1;
		}else if (total>90 && puntos>189){
			nombre=or9;
		}else if (total>70 && puntos>147){
			nombre=or8;
		}else if (total>50 && puntos>105){
			nombre=or7;
		}else if (total>42 && puntos>88){
			nombre=or6;
		}else if (total>30 && puntos>63){
			nombre=or5;
		}else if (total>18 && puntos>38){
			nombre=or4;
		}else if (total>10 && puntos>21){
			nombre=or3;
		}else if (total>3 && puntos>6){
			nombre=or2;
		}else {
			nombre=or1;
		}
	return nombre;
	}
			
		
			
	public String obtenerValorDeConfiguracion(String bloque,
			String entrada,
			Context contexto){
		// Delegates with "" as the default, so a missing entry and an empty stored value look the
		// same to the caller.
		return(obtenerValorDeConfiguracion(bloque, entrada, contexto, ""));
	}
	
	public String obtenerValorDeConfiguracion(String bloque,
			String entrada,
			Context contexto,
			String valorxdefecto){
		// Each bloque names its own preferences file, opened in private mode; a missing entry
		// yields valorxdefecto.
		SharedPreferences conf = contexto.getSharedPreferences(bloque, Context.MODE_PRIVATE);
		String valor = conf.getString(entrada, valorxdefecto);
		return valor;
	}
	
	public void guardarValorDeConfiguracion(String bloque,
			String entrada,
			String valor,
			Context contexto){
		
		SharedPreferences conf = contexto.getSharedPreferences(bloque, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = conf.edit();
		editor.putString(entrada, valor);
		// commit() writes synchronously before returning, so a read made right after this call
		// sees the new value.
		editor.commit();
	}
	
	public void borrarValorDeConfiguracion(String bloque,
			String entrada,
			Context contexto){
		
		SharedPreferences conf = contexto.getSharedPreferences(bloque, Context.MODE_PRIVATE);
		conf.edit().remove(entrada).commit();
	}
	
	
	public boolean passValido(String pas) {
		
    	// Only ASCII letters and digits, at least one, with the length limited to 6 to 32
    	// characters; a null argument throws.
    	Pattern pat =
                Pattern.compile("^[a-zA-Z0-9]+$");
    	Matcher mat = pat.matcher(pas);
    	if(pas.length()>=6
    			&& pas.length()<=32
    			&& mat.find())
    		return true;
    	else
    		return false;
	}
    
	public boolean usuarioValido(String nusuario) {
		// Trimming first means leading and trailing whitespace never counts toward the 3 to 16
		// length, while inner whitespace, tabs included, is allowed by \s.
		String nusuarioT=nusuario.trim();
		
		Pattern pat =
            Pattern.compile("^[a-zA-Z0-9\\s]*$");
		Matcher mat = pat.matcher(nusuarioT);
		
		 if(nusuarioT.length()>=3
		    			&& nusuarioT.length()<=16
		    			&& mat.find()){
		    		return true;
		 }else{
		    		return false;
		 }
	}
	

	/**
	 * Looser than usuarioValido: the trimmed text may be 1 to 16 characters long, and the length
	 * test and the character test each clear valido on their own.
	 */
	public boolean usuarioValidoBusqueda(String nusuario) {
		 boolean valido=true;

			String nusuarioT=nusuario.trim();
			
			Pattern pat =
		            Pattern.compile("^[a-zA-Z0-9\\s]*$");
			Matcher mat = pat.matcher(nusuarioT);
			
			if(nusuarioT.length()>=1
			    			&& nusuarioT.length()<=16){
			    		
			 }else{
				 valido=false;
			 }
			 
		     if(!mat.find()){
		    		valido=false;
			 }
		     
		     return valido;	 
	 }
	
	
	public boolean isEmail(String correo){
		
		  Pattern pat =
	                Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	    	Matcher mat = pat.matcher(correo);
		  

		    if (mat.find()) {
		        return true;
		    } else {
		        return false;
		    }
	}


	/**
	 * Read from the barcosp.servidor system property once, when the Global object is built; it
	 * must end with a slash because SERVIDOR_DIR and the script name are appended directly.
	 */
	private String SERVIDOR_HTTP=System.getProperty("barcosp.servidor", "http://www.gameserver.example/");
	private String SERVIDOR_DIR="api/";
	
	/**
	 * Sends parametros as a form-encoded POST to base + "api/" + script, with both timeouts in
	 * milliseconds. It returns the response body on success, or one of several strings beginning
	 * with "error" on failure; no exception leaves this method.
	 */
	public String peticionAServidor(String script, List<NameValuePair> parametros,
			int timeout, int sotimeout){
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(SERVIDOR_HTTP+SERVIDOR_DIR+script);
		
		HttpParams cparams = new BasicHttpParams();
		HttpConnectionParams
				.setConnectionTimeout(cparams, timeout);
		HttpConnectionParams.setSoTimeout(cparams,
				sotimeout);
		httppost.setParams(cparams);
		
		// This value stays in place when ClientProtocolException is caught, which includes the
		// HttpResponseException that BasicResponseHandler throws for any status of 300 or above.
		String response = "error protocolo";
		try {
		    httppost.setEntity(new UrlEncodedFormEntity(parametros));
		    ResponseHandler<String> responseHandler=new BasicResponseHandler();
		    response=httpclient.execute(httppost, responseHandler);
		} catch (ClientProtocolException e) {
		} catch (ConnectTimeoutException e) {
		    response = "error timeout";
		} catch (SocketTimeoutException e){
		    response = "error sotimeout";
		}
		catch (Exception e) {
		    response = "error inesperado";
		}
		// A new client is built on every call, so its connection manager is shut down here whether
		// the request succeeded or failed.
		httpclient.getConnectionManager().shutdown();
		// Any body that contains "Warning" is replaced with "error warning", even if the request
		// itself succeeded.
		if (response.contains("Warning")) {
			response = "error warning";
		}
		return response;
	}
	
	
}
