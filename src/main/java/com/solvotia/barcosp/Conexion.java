/*
 * Sends form-encoded POST requests to the api path of the server named by the barcosp.servidor
 * system property, and passes the reply body to a Mensaje, clearing its in-progress flag on
 * success or failure.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;

public class Conexion implements Net.HttpResponseListener{
    
    private String SERVIDOR_HTTP=System.getProperty("barcosp.servidor", "http://www.api-host.example/");
    private String SERVIDOR_DIR="api/";
    /**
     * -1 while a request is pending, the HTTP status after a reply, 0 after a failure.
     */
    int result_conection=0;
	DFleet game;
	Mensaje mens;

	public Conexion() {
	}
	
	public void  ejecutarConsulta(String uri,HashMap<String, String> parameters,Mensaje mensaje){
		 // Only the latest Mensaje is kept, so an earlier request's reply would go to the newer
		 // one; use one request at a time per instance.
		 mens=mensaje;
         result_conection=-1;
		 Net.HttpRequest  httpPost =new Net.HttpRequest("POST");
		 httpPost.setUrl(SERVIDOR_HTTP+SERVIDOR_DIR+uri);
		 httpPost.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		 Gdx.net.sendHttpRequest (httpPost, this);
         
	    }

	
	public void  handleHttpResponse(Net.HttpResponse httpResponse){
		     final String response = httpResponse.getResultAsString();
             result_conection=httpResponse.getStatus().getStatusCode();
             mens.setMensaje(response);
             mens.unsetEnProceso();
	    }
	    
	public void  failed(Throwable t){
            result_conection=0;
            mens.setMensaje("errormsg");
            mens.unsetEnProceso();
	    }

	public void cancelled() {
	}
}
