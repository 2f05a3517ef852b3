/*
 * libGDX counterpart of the Android helpers. It stores strings in Gdx.app preferences, checks
 * passwords, user names and e-mail addresses with the same rules, and computes ranks and medal
 * keys from win, loss and draw counts. The preferences methods need a running libGDX application,
 * because they reach Gdx.app on every call. generarIdMovil and calculaMedallas add string keys
 * that the Android class does not produce.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalLibgdx  {
	

	public String obtenerValorDeConfiguracion(String bloque,
			String entrada
			){
		// Delegates with "" as the default, so a missing entry and an empty value look the same.
		return(obtenerValorDeConfiguracion(bloque, entrada,""));
	}
	
	public String obtenerValorDeConfiguracion(String bloque,
			String entrada,
			String valorxdefecto){
		Preferences conf = Gdx.app.getPreferences(bloque);
		String valor = conf.getString(entrada, valorxdefecto);
		return valor;
	}
	
	public void guardarValorDeConfiguracion(String bloque,
			String entrada,
			String valor
			){
		
		Preferences conf = Gdx.app.getPreferences(bloque);
		conf.putString(entrada, valor);
		// libGDX keeps changes in memory until flush(), so without this call the value would not
		// persist.
		conf.flush();
	}
	
	public void borrarValorDeConfiguracion(String bloque,
			String entrada
			){
		
		Preferences conf = Gdx.app.getPreferences(bloque);
		conf.remove(entrada);
		conf.flush();
	}
	
	
	/**
	 * The checks from here to isEmail use the same patterns and limits as the matching methods in
	 * Global.
	 */
	public boolean passValido(String pas) {
		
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
	 * Builds "desktopA" followed by four dash-separated groups of 4, 4, 4 and 12 characters, 36
	 * characters in all. Each group is taken from a new shuffle of the 35-character letters
	 * string, so no character repeats within a group, but groups may share characters.
	 */
	public String generarIdMovil() {
		String letters="abcefghijklmnopqrstuvwxyz1234567890";
		String tmp=shuffle(letters);
		String resultado= "desktopA";
		resultado=resultado+ "-"+tmp.substring(0, 4);
		tmp=shuffle(letters);
		resultado=resultado+ "-"+tmp.substring(0, 4);
		tmp=shuffle(letters);
		resultado=resultado+ "-"+tmp.substring(0, 4);
		tmp=shuffle(letters);
		resultado=resultado+ "-"+tmp.substring(0, 12);
		return resultado;
	}
	
	 /**
	  * Each pass removes a random index from the remaining characters, so the result is a
	  * permutation of input; with n characters this does n list removals.
	  */
	 private String shuffle(String input){
	       List<Character> characters = new ArrayList<Character>();
	       for(char c:input.toCharArray()){
	           characters.add(c);
	       }
	       StringBuilder output = new StringBuilder(input.length());
	       while(characters.size()!=0){
	           int randPicker = (int)(Math.random()*characters.size());
	           output.append(characters.remove(randPicker));
	       }
	       return output.toString();
	   }
	
	
	/**
	 * Uses the same ladder as Global.calculaFotoRango but builds the key by concatenation: band,
	 * then "usa" for locales whose display name lacks "espa", then the list suffix. Example: 20
	 * wins, 5 losses, 5 draws, listado 1 and a non-matching locale give "or4usatu".
	 */
	public String calculaRango(int ganadas, int perdidas, int empatadas,int listado) {
		int puntos=(ganadas*3)+empatadas;
		int total=ganadas+perdidas+empatadas;
		
		String rango="or1";
		String local = Locale.getDefault().getDisplayLanguage();
		
		String listring="";
		// Only 1 and 3 add a suffix, so listado 2 and any other value both give the bare key,
		// unlike Global, which returns "" for unknown values.
		if (listado==3) listring="fi";
		if (listado==1) listring="tu";
		
		String pais="";
		if (!local.toLowerCase(Locale.getDefault()).contains("espa")) {
			pais="usa";
		}
		
		
	  
			if (total>900 && puntos>1890){
				rango="of9";
			}else if (total>700 && puntos>1470){
				rango="of8";
			}else if (total>550 && puntos>1155){
				rango="of7";
			}else if (total>400 && puntos>840){
				rango="of6";
			}else if (total>300 && puntos>630){
				rango="of5";
			}else if (total>250 && puntos>525){
				rango="of4";
			}else if (total>200 && puntos>420){
				rango="of3";
			}else if (total>160 && puntos>336){
				rango="of2";
			}else if (total>120 && puntos>252){
				rango="of1";
			}else if (total>90 && puntos>189){
				rango="or9";
			}else if (total>70 && puntos>147){
				rango="or8";
			}else if (total>50 && puntos>105){
				rango="or7";
			}else if (total>42 && puntos>88){
				rango="or6";
			}else if (total>30 && puntos>63){
				rango="or5";
			}else if (total>18 && puntos>38){
				rango="or4";
			}else if (total>10 && puntos>21){
				rango="or3";
			}else if (total>3 && puntos>6){
				rango="or2";
			}else {
				rango="or1";
			}
	
			rango=rango+pais+listring;
		

			return rango;
	}
	
	
	/**
	 * Splits ganadas into base-5 digits and emits one medal key per unit, largest first, into a
	 * fixed array of five. Example: 137 wins give 0×625, 1×125, 0×25, 2×5 and 2×1, so the result
	 * is m125, m5, m5, m1, m1 plus the suffix.
	 */
	public String[] calculaMedallas(int ganadas,
			int listado) {
		int t = ganadas;
		int de625 = t / 625;
		int de125 = (t - (de625 * 625)) / 125;
		int de25 = (t - (de625 * 625) - (de125 * 125)) / 25;
		int de5 = (t - (de625 * 625) - (de125 * 125) - (de25 * 25)) / 5;
		int de1 = (t - (de625 * 625) - (de125 * 125) - (de25 * 25) - (de5 * 5));
		// Slots that receive no medal stay "". Zero or negative wins leave all five slots empty,
		// because every loop count is then zero or below.
		String r[] = { "", "", "", "", "" };
		int i = 0;
		int m = 0;
		String postfijo = "";
		if (listado == 1) {
			postfijo = "tu";
		} else if (listado == 3) {
			postfijo = "fi";
		}
		for (i = 0; i < de625; i++) {
			// m keeps counting past the array end, so medals beyond the fifth are silently dropped
			// instead of overflowing the array.
			if (m < r.length)
				r[m] = "m625" + postfijo;
			m++;
		}
		for (i = 0; i < de125; i++) {
			if (m < r.length)
				r[m] = "m125" + postfijo;
			m++;
		}
		for (i = 0; i < de25; i++) {
			if (m < r.length)
				r[m] = "m25" + postfijo;
			m++;
		}
		for (i = 0; i < de5; i++) {
			if (m < r.length)
				r[m] = "m5" + postfijo;
			m++;
		}
		for (i = 0; i < de1; i++) {
			if (m < r.length)
				r[m] = "m1" + postfijo;
			m++;
		}
		return r;
	}
	
	
}
