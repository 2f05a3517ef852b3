/*
 * Holds one server reply and its state flags. setMensaje stores the text, marks it received and
 * flags "errormsg" in any case or text starting with "error". getMensaje clears the received flag,
 * so each reply is consumed once. setTipo is ignored while enproceso is set.
 */
package com.solvotia.barcosp;

public class Mensaje {
	private String msg;
	private boolean enproceso;
	private boolean recibido;
	private boolean error;
	private int tipo;
	public Mensaje(String mensaje){
		msg=mensaje;
		enproceso=false;
		tipo=0;
		error=false;
		recibido=false;
	}
	
	public void setMensaje(String mensaje){
		msg=mensaje;
		error = (mensaje.equalsIgnoreCase("errormsg") || mensaje.startsWith("error"));
		recibido=true;
	}
	
	public String getMensaje(){
		if (recibido)
			recibido=false;
		return msg;
	}
	
	public void setRecibido(boolean recibidonuevo){
		recibido=recibidonuevo;
	}
	
	public boolean isRecibido(){
		return recibido;
	}
	
	public int getTipo(){
		return tipo;
	}
	
	public void setTipo(int nuevotipo){
		if (!enproceso){
			tipo=nuevotipo;
			recibido=false;
		}
	}
	
	public boolean isError(){
		return error;
	}
	
	public void setEnProceso(){
		enproceso=true;
	}
	
	public void unsetEnProceso(){
		enproceso=false;
	}
	
	public boolean estaProcesando(){
		return enproceso;
	}
	
}
