/*
 * Loads the internal i18n/MyBundle bundle for the device's default locale when constructed, and
 * looks up translated texts and two-letter language codes from it.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class Traductor {
	//DEFINIMOS FILEHANDLE
	FileHandle baseFileHandle = Gdx.files.internal("i18n/MyBundle");
	//DEFINIMOS LOCALE
	Locale locale = Locale.getDefault();
	//DEFINIMOS BARRA I18n PRINCIPAL
	I18NBundle myBundle = I18NBundle.createBundle(baseFileHandle, locale);
	
	/**
	 * Returns an empty string instead of throwing when the key is missing or formatting fails.
	 */
	public String getText(String text, Object... args){
		String resultado="";
		try{
			resultado=myBundle.format(text, args);
		}catch (Exception e) {
		}
		return resultado;
	}
	
	public String getText(String text){
		String resultado="";
		try{
			resultado=myBundle.format(text);
		}catch (Exception e) {
		}
		return resultado;
	}
	
	public String getLocale(){
		return locale.toString().substring(0, 2);
	}
	
	/**
	 * Returns the language code only for pt, fr or es, e.g. de_DE gives defaultl.
	 */
	public String getLocaleBis(String defaultl){
		return(locale.toString().substring(0, 2).equals("pt")||
				locale.toString().substring(0, 2).equals("fr")||
				locale.toString().substring(0, 2).equals("es"))
				?locale.toString().substring(0, 2):defaultl;
	}
}
