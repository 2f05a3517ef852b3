/*
 * Turns credentials into text for the server: a password becomes a one-way SHA-256 digest in hex,
 * other data a reversible Base64 string, and the device id the string form of whatever object is
 * passed.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.utils.Base64Coder;

import java.security.MessageDigest;

/**
 * Encriptación de las credenciales que se envían al servidor.
 * Sólo usa java.* y libGDX, para que sirva igual en escritorio y en Android.
 */
public class Encriptamiento implements IEncriptamiento {

	/**
	 * Resumen SHA-256 (en hexadecimal) de la contraseña: lo que el servidor guarda y compara.
	 */
	@Override
	public String encriptarPass(String pas) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			StringBuilder resultado = new StringBuilder();
			// Each byte prints as two lowercase hex digits, a byte of -1 as "ff", so the 32-byte
			// digest always gives 64 characters.
			for (byte b : md.digest(pas.getBytes("UTF-8")))
				resultado.append(String.format("%02x", b));
			return resultado.toString();
		} catch (Exception e) {
			// Any failure, a null password included, comes out unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Codificación reversible (Base64) para datos que el servidor debe poder leer.
	 */
	public String encriptarDesencriptable(String texto) {
		return Base64Coder.encodeString(texto);
	}

	@Override
	public String idDispositivo(Object m) {
		// A null argument gives the four letters "null".
		return String.valueOf(m);
	}
}
