/*
 * Declares an empty public class with no fields or methods.
 */
package com.solvotia.barcosp;

public class Globales {

	
	



}
