/*
 * Shows a loading screen and drives the texture loading behind it. After the first half second,
 * each act call passes the next step number, 0 to 19, to cargarTexturas. The same counter turns
 * three turrets by 15 degrees per step. When DFleet's porcentaje reaches exactly 1, act switches
 * to screen 2. draw paints a tiled background, the turrets across the middle, and the localized
 * title and loading image near the top.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActIndicadorCarga extends Actor {

	float hlocale=0.07f;
	float tantoporuno_height =0.04f;
	float tantoporuno_width =0.6f;
	DFleet g;
	private float porcentaje=0;
	private float t, t2, angulo=15;
	int fase=0;
	String tipo;
	Texture torreta, loading, titulo, fondo3;
	
	public ActIndicadorCarga(DFleet game) {
		g=game;		
		Gdx.app.log("Locale", g.trad.getLocale());
		
		t=0;
		t2=0;      
		if (torreta==null)
			torreta = new Texture(Gdx.files.internal(g.datadir+"/torreta.png"));
		if (loading==null)
			loading = new Texture(Gdx.files.internal(g.datadir+"/loading.png"));
		if (fondo3==null)
			fondo3 = new Texture(Gdx.files.internal(g.datadir+"/textura3.png"));
		// A title named after the locale is tried first; if creating that texture throws, the
		// plain title is used instead.
		try{
			if (titulo==null)
			titulo = new Texture(Gdx.files.internal(g.datadir+"/titulo" + g.trad.getLocale() + ".png"));
		}catch(Exception ex){
			if (titulo==null)
			titulo = new Texture(Gdx.files.internal(g.datadir+"/titulo.png"));			
		}
		
		// Repeat wrap lets the source-region draw below tile textura3 across the whole screen
		// instead of stretching it.
		fondo3.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		
		porcentaje=0;
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		setPosition(0, 0);
	}	

	public void setValores(int ge, int per, int totales){
	}
	@Override
	public void draw(Batch batch , float alpha) {
		batch.draw(fondo3, 0, 0, 1, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// Each turret rotates about its own center by fase*angulo, so after all 20 steps it has
		// turned 300 degrees.
		batch.draw(torreta, 
				getX()+(getWidth()/4)-(torreta.getWidth()/2f), 
				(getHeight()/2)-(torreta.getHeight()/2), 
				torreta.getWidth()/2, 
				torreta.getHeight()/2f, 
				torreta.getWidth(), 
				torreta.getHeight(), 
				1, 
				1, 
				fase*angulo,
				0, 
				0, 
				torreta.getWidth(), 
				torreta.getHeight(), 
				false,
				false);
				

		batch.draw(torreta, 
				getX()+(getWidth()/2)-(torreta.getWidth()/2f), 
				(getHeight()/2)-(torreta.getHeight()/2), 
				torreta.getWidth()/2, 
				torreta.getHeight()/2f, 
				torreta.getWidth(), 
				torreta.getHeight(), 
				1, 
				1, 
				fase*angulo,
				0, 
				0, 
				torreta.getWidth(), 
				torreta.getHeight(), 
				false,
				false);
				

		batch.draw(torreta, 
				getX()+((getWidth()/4)*3)-(torreta.getWidth()/2f), 
				(getHeight()/2)-(torreta.getHeight()/2), 
				torreta.getWidth()/2, 
				torreta.getHeight()/2f, 
				torreta.getWidth(), 
				torreta.getHeight(), 
				1, 
				1, 
				fase*angulo,
				0, 
				0, 
				torreta.getWidth(), 
				torreta.getHeight(), 
				false,
				false);

		// The title's height is 0.07 of its width, so on an actor 1200 wide the title is 800 by
		// 56. This image's bottom is then set 56 pixels below 80% of the height, just under the
		// title.
		batch.draw(loading, 
				getX()+(getWidth()/2)-(loading.getWidth()/2f), 
				(getHeight())-(getHeight()*.2f)-((getWidth()/(6))*4*.07f), 
				loading.getWidth(), 
				loading.getHeight());

		batch.draw(titulo, 
				getX()+(getWidth()/6), 
				(getHeight())-(getHeight()*.18f), 
				(getWidth()/(6))*4, 
				hlocale*((getWidth()/(6))*4));
	}

	public void dispose(){
		torreta.dispose();
		if (loading!=null)
		loading.dispose();
		if (fondo3!=null)
			fondo3.dispose();
		if (titulo!=null)
		titulo.dispose();
	}

	@Override
	public void act(float delta) {
		t+=delta;
		t2+=delta;
		// t is never reset, so once half a second has passed one loading step runs on every frame
		// until fase reaches 20.
		if (fase<20 && t>.5f){
			g.cargarTexturas(fase);
			fase++;
		}
		
		if (g.porcentaje==1)
			g.setPantalla(2);
	}
}
