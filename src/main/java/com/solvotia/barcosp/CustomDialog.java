/*
 * Modal dialog, fixed in place and size, that positions itself at a stored anchor point when
 * shown.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class CustomDialog extends Dialog {
	
float x,y;
public boolean esizquierdo=false;
	public CustomDialog(String title, Window.WindowStyle s,float posx,float posy) {
		super(title, s);
		x=posx;
		y=posy;
		initialize();
	}

	private void initialize() {
		this.getButtonTable().defaults().height(60);
		this.setModal(true);
		this.setMovable(false);
		this.setResizable(false);
	}

	@Override
	public Dialog show(Stage stage) {
		super.show(stage);
		// The anchor is the top-right corner, or the top-left when esizquierdo: anchor (500, 400)
		// with a 200×100 dialog places it at (300, 300).
		if(!esizquierdo)setPosition(x-getWidth(), y-getHeight());
		else setPosition(x, y-getHeight());
		return this;
	}
	
	public void setPosicion(float posx,float posy){
		x=posx;
		y=posy;
	}
	

}
