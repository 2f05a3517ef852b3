/*
 * Stage for the account screen that checks on each frame whether the shared message object holds a
 * reply of type 9 and turns that reply into a dialog. The reply text is matched by substring in a
 * fixed order, so the first branch that matches wins. On success replies, the provisional account
 * values under "cuentaprov" are copied into the saved "cuenta" configuration and into the request
 * parameters, with the password encrypted. Every reply ends by showing either the main dialog or
 * the recovery dialog.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class StageCuenta extends Stage{
	DFleet juego;
	/**
	 * Shared result dialog; its buttons are rebuilt for every reply and its message comes from
	 * ldialogo.
	 */
	Dialog dialogo;
	/**
	 * Shown instead of dialogo only for the "error falla pass" reply.
	 */
	Dialog rdialogo;
	Label ldialogo;
	TextButton.TextButtonStyle sdialogo;
	
	/**
	 * Only stores widgets the caller has already built; nothing is created here.
	 */
	public StageCuenta(DFleet g, Dialog d, Label ld, TextButton.TextButtonStyle sd, Dialog rd) {
		juego=g;
		dialogo=d;
		rdialogo=rd;
		ldialogo=ld;
		sdialogo=sd;
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		// Decides which dialog is shown at the end; only the password-failure branch sets it.
		boolean recuperacion=false;
		//RECIBIR COMPROBACION
		if(juego.msg.isRecibido() && juego.msg.getTipo()==9){
			// Old buttons are removed first because each branch below adds its own, otherwise they
			// would pile up across replies.
			dialogo.getButtonTable().clearChildren();
			String response=juego.msg.getMensaje();
			Gdx.app.log("Comprobando cuenta", response);
			//COMPROBAMOS RESULTADO
			if(response.contains("actualizado")){
				//SE HAN ACTUALIZADO LOS DATOS
				//GUARDAMOS LOS CAMBIOS
				juego.global.guardarValorDeConfiguracion("cuenta", "usuario", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "usuario"));
				juego.global.guardarValorDeConfiguracion("cuenta", "correo", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "correo"));
				juego.global.guardarValorDeConfiguracion("cuenta", "pass", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "pass"));
				//CAMBIAMOS EN PARAMETROS
				juego.parameters.put("usuario",juego.global.obtenerValorDeConfiguracion("cuenta", "usuario"));
				// The password goes through encriptarPass before entering the request parameters,
				// while the configuration keeps the value read from cuentaprov.
				juego.parameters.put("password", juego.enc.encriptarPass(juego.global.obtenerValorDeConfiguracion("cuenta", "pass")));
				//DEFINIMOS MENSAJE
				dialogo.button(juego.trad.getText("deacuerdo"),true,sdialogo);
				ldialogo.setText(juego.trad.getText("cambiosguardados"));
			}else if(response.contains("creado")){
				//SE HA CREADO UN USUARIO
				juego.global.guardarValorDeConfiguracion("cuenta", "usuario", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "usuario"));
				// Account creation saves the same values as an update, but also clears
				// noconfigurado and sets dbienvenida.
				juego.global.guardarValorDeConfiguracion("cuenta", "correo", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "correo"));
				juego.global.guardarValorDeConfiguracion("cuenta", "pass", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "pass"));
				//CAMBIAMOS EN PARAMETROS
				juego.parameters.put("usuario",juego.global.obtenerValorDeConfiguracion("cuenta", "usuario"));
				juego.parameters.put("password", juego.enc.encriptarPass(juego.global.obtenerValorDeConfiguracion("cuenta", "pass")));
				//TENEMOS DATOS YA
				juego.noconfigurado=false;
				//MANDAMOS MENSAJE BIENVENIDA
				juego.dbienvenida=true;
				//DEFINIMOS MENSAJE
				dialogo.button(juego.trad.getText("deacuerdo"),true,sdialogo);
				ldialogo.setText(juego.trad.getText("creado"));
			}else if(response.contains("envio")){
				//SE HA ENVIADO MENSAJE
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("envionuevopass"));
			}else if(response.contains("error passnocon")){
				//SI LA PASS ES INCORRECTA
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("passnocon"));
			}else if(response.contains("error al enviar correo")){
				//SI ERROR AL ENVIAR EL CORREO
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("errorenvionuevopass"));
			}else if(response.contains("yaexiste")){
				//SI EXISTE YA USUARIO O CUENTA CORREO
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("yaexisteusuario"));
				// The generic user-exists text is set first and then replaced when the reply also
				// names the mail, e.g. "yaexiste correo" ends with the yaexistecorreo text.
				if(response.contains("correo")){
					ldialogo.setText(juego.trad.getText("yaexistecorreo"));
				}
			}else if(response.contains("error intrusoid")){
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("errorintrusoid"));
			}else if(response.contains("error intrusoip")){
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("errorintrusoip"));
			}else if(response.startsWith("correctos")){
				//LOS DATOS SON CORRECTOS
				juego.noconfigurado=false;
				//MANDAMOS MENSAJE BIENVENIDA
				juego.dbienvenida=true;
				//GUARDAMOS LOS CORRECTOS COMO USUARIO
				String[] res=response.split("---");
				// The user name is the part after the first "---", e.g. "correctos---Ana" stores
				// Ana, and with no separator the saved name is empty. Unlike the other success
				// branches, the name comes from the reply, not from cuentaprov.
				String mNombreUsuario="";
				if(res!=null && res.length>1){
					mNombreUsuario=res[1];
				}
				juego.global.guardarValorDeConfiguracion("cuenta", "usuario", mNombreUsuario);
				juego.global.guardarValorDeConfiguracion("cuenta", "correo", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "correo"));
				juego.global.guardarValorDeConfiguracion("cuenta", "pass", 
						juego.global.obtenerValorDeConfiguracion("cuentaprov", "pass"));
				//CAMBIAMOS EN PARAMETROS
				juego.parameters.put("usuario",juego.global.obtenerValorDeConfiguracion("cuenta", "usuario"));
				juego.parameters.put("password", juego.enc.encriptarPass(juego.global.obtenerValorDeConfiguracion("cuenta", "pass")));
				//DEFINIMOS MENSAJE
				dialogo.button(juego.trad.getText("deacuerdo"),true,sdialogo);
				ldialogo.setText(juego.trad.getText("comprobado"));
			}else if(response.contains("error falla pass")){
				//SE HA DETECTADO QUE NO ES LA PASS
				rdialogo.getButtonTable().clearChildren();
				rdialogo.button(juego.trad.getText("deacuerdo"),true,sdialogo);
				rdialogo.button(juego.trad.getText("cancelar"),false,sdialogo);
				recuperacion=true;
			}else if(response.contains("error falla correo")){
				//EL USUARIO O EL CORREO NO COINCIDEN
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				ldialogo.setText(juego.trad.getText("errornousucorreo"));
			}else{
				//SE HA PRODUCIDO ALGUN ERROR EN EL SERVIDOR
				dialogo.button(juego.trad.getText("deacuerdo"),false,sdialogo);
				// Any reply that matches none of the markers above, including an empty one, is
				// shown as a server error.
				ldialogo.setText(juego.trad.getText("errorservidor"));
			}
			//MOSTRAMOS DIALOGO
			if(!recuperacion)
				dialogo.show(this);
			else
				rdialogo.show(this);
		}
	}
}
