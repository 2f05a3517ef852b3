/*
 * Declares two String-returning methods: encriptarPass takes a String, idDispositivo takes any
 * Object.
 */
package com.solvotia.barcosp;

public interface IEncriptamiento{
	
	public String encriptarPass(String pas);
	public String idDispositivo(Object m);
	
}
