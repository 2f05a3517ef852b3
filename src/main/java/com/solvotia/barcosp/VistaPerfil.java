/*
 * Shows the profile of the current opponent (juego.idOponente, juego.nombreoponente): rank, medal
 * and badge, points, positions, won/lost/drawn counts, a head-to-head block and a button to add or
 * remove them as a friend. The constructor builds every label, table and button once and hands the
 * value labels, medal, comparison actor, info dialog, friend button and friend icon to a
 * StagePerfil, which owns and fills them. inicializar resets that stage, refreshes the name and,
 * unless the opponent is a "Random Player", calls stage.consultar. show then installs the stage as
 * input processor and sets the friend controls from juego.listadoamigos. Every server action
 * follows the same pattern: fill juego.parameters, pick a message type with juego.msg.setTipo,
 * then run juego.comp.call().
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class VistaPerfil implements Screen
{
	Dialog dialogo,dialogorecuperacion;
	TextField tnomusu,tpass,trpass,textof,tmail;

	Input.TextInputListener txtl;
	Input in;
	InputMultiplexer multi;
	Image b1,b2,b3,b4,b5;

	SelectBox<String> sconf,sndisp,snivel;
	SelectBox<String> snb1,snb2,snb3,snb4,snb5;
	SelectBox.SelectBoxStyle selectstyle;
	CheckBox.CheckBoxStyle checkboxstyle;
	ActIndicaBlanco puntoMira,puntoMira2;
	CheckBox cdeschat,csonido,cvib,cmusica,cnotif,cnotifchat,cnotifsonido,cnotifvibracion;
	TextoChat areatexto;

	public DatosPartida partida;
	private String[] nb1,nb2,nb3,nb4,nb5,niveles,ndisp,nmodalidad;
	boolean showingExitDialog = false;
	
	/**
	 * Row height is one twelfth of the screen height, read once when the object is built, so a
	 * 1200px-tall screen gives 100px rows; resize is empty and never recomputes it.
	 */
	private float heightcell = Gdx.graphics.getHeight()/12f;
	/**
	 * Scale factor against an 800px-wide layout: on a 1600px-wide screen it is 2, so
	 * padLeft(20*pixelref400) becomes 40px.
	 */
	private float pixelref400 = Gdx.graphics.getWidth()/800f;

    DFleet juego;
    ActFondo fondo;
    ActMedalla med;
    ActComparativa comparar;
    ActInsignia insignia;
    Label.LabelStyle ls,lsr,lsa,ls2;
    Label lnombre,ltituloD;
    
    Label lrango;
    Label lpuntos;
    Label lrpuntos;
    
    Label lpuntosmes;
    Label lrpuntosmes;

    Label lclasif;
    Label lrclasif;

    Label lclasifmes;
    Label lrclasifmes;

    Label lclasifhoy;
    Label lrclasifhoy;


    Label lganadas;
    Label lrganadas;
    Label lempatadas;
    Label lrempatadas;
    Label lperdidas;
    Label lrperdidas;
    Label lrjugadores;

    Label lhasganado,lhasempatado,lhasperdido;
    Label lrhasganado,lrhasempatado,lrhasperdido;

    Label lvacio;
    
    Image iamigo;
    
    Dialog dialogoInfo;
    Label txtinfo;

    Image atras;
    ActBotonImagen boton;
    TextButton botonanadiramigo;
    
    /**
     * Receives references to the result labels and widgets in the constructor.
     */
    private StagePerfil stage;
    
    TextButton botoneliminaramigo;
    
    Table contenedor,scrollTable;
    Table tableIzq,tableDer,tableInIzq,tableInIzq2;
    ScrollPane scroller;

    public VistaPerfil(DFleet jueg)
    {
    	juego = jueg;

    	fondo = new ActFondo(juego,4);

    	med = new ActMedalla(juego);

    	comparar = new ActComparativa(juego);

    	insignia = new ActInsignia(juego);
    	
    	// Green is the default text colour, rojoflojo is used for losses, azul for draws, and the
    	// larger font30 for the name and the heading.
    	ls = new Label.LabelStyle(juego.font18,juego.verde);
    	lsr = new Label.LabelStyle(juego.font18,juego.rojoflojo);
    	lsa = new Label.LabelStyle(juego.font18,juego.azul);
    	ls2 = new Label.LabelStyle(juego.font30,juego.verde);

    	// Text is first set from an empty key and then replaced by the opponent name; inicializar
    	// sets it again for whichever opponent is current when it runs.
    	lnombre = new Label(juego.trad.getText(""),ls2);
    	lnombre.setText(juego.nombreoponente);
    	ltituloD = new Label(juego.trad.getText(""),ls2);
    	ltituloD.setText(juego.trad.getText("contra").toUpperCase());
    	
        // The lr* labels start empty; they are passed to StagePerfil, which writes the values into
        // them.
        lrango = new Label(juego.trad.getText(""),ls);
        lpuntos = new Label(juego.trad.getText("Puntos"),ls);
        lrpuntos = new Label(juego.trad.getText(""),ls);

        lpuntosmes = new Label(juego.trad.getText("Puntosmes"),ls);
        lrpuntosmes = new Label(juego.trad.getText(""),ls);

        lclasif = new Label(juego.trad.getText("posicion"),ls);
        lrclasif = new Label(juego.trad.getText(""),ls);

        lclasifmes = new Label(juego.trad.getText("posicionmes"),ls);
        lrclasifmes = new Label(juego.trad.getText(""),ls);

        lclasifhoy = new Label(juego.trad.getText("posicionhoy"),ls);
        lrclasifhoy = new Label(juego.trad.getText(""),ls);


        lganadas = new Label(juego.trad.getText("ganadas"),ls);
        lrganadas = new Label(juego.trad.getText(""),ls);
        lempatadas = new Label(juego.trad.getText("empatadas"),ls);
        lrempatadas = new Label(juego.trad.getText(""),ls);
        lperdidas = new Label(juego.trad.getText("perdidas"),ls);
        lrperdidas = new Label(juego.trad.getText(""),ls);
        lrjugadores = new Label(juego.trad.getText(""),ls);

        // Head-to-head captions and values use matching colours: green for won, azul for drawn,
        // rojoflojo for lost.
        lhasganado = new Label(juego.trad.getText("hasganado"),ls);lhasempatado = new Label(juego.trad.getText("hasempatado"),lsa);lhasperdido = new Label(juego.trad.getText("hasperdido"),lsr);
        lrhasganado = new Label(juego.trad.getText(""),ls);lrhasempatado = new Label(juego.trad.getText(""),lsa);; lrhasperdido = new Label(juego.trad.getText(""),lsr);

        // A single space keeps the spacer rows in tableDer from collapsing to zero width.
        lvacio = new Label(" ",ls);
        
        iamigo = new Image(juego.listados.findRegion("amigo"));
        // Pinned to the top-left corner; show decides whether it is visible.
        iamigo.setPosition(0, Gdx.graphics.getHeight()-iamigo.getHeight());
        
        Window.WindowStyle wstyle = new Window.WindowStyle(juego.font, juego.c, juego.dialogskin.getDrawable("cuadro"));
        // Info dialog whose only button sends true; on true it sends message type 12 through
        // juego.comp, and in every case it removes itself. A failing call is only printed, and the
        // dialog still closes.
        dialogoInfo = new Dialog("", wstyle )
        {   
          @Override
          protected void result(Object object)
          {
             boolean res = (Boolean)object;
             if(res)
             {
           	 juego.msg.setTipo(12);
           	 try
				{
					juego.comp.call();	
				} catch (Exception e) {
					e.printStackTrace();
				}
           	 remove();
             }
             else
             {
           	 remove();
              }
          }

   		@Override
          public Dialog show (Stage stage) {
              return super.show(stage);
          }

          @Override
          public void cancel () {
              super.cancel();
          }
        };
        
        // The third argument is the button style; true becomes the object passed to result.
        dialogoInfo.button(juego.trad.getText("deacuerdo"),true,juego.style);// sends "true" as the result
        txtinfo = new Label(juego.trad.getText("cambiosguardados"),ls);
        dialogoInfo.getContentTable().row();
        dialogoInfo.getContentTable().add(txtinfo);

        // Back button sized from the grid size: with w = 500 it is 70px square, placed 90px from
        // the right edge and 80px below the top.
        float w = juego.sizecuadricula*Gdx.graphics.getWidth();
		atras = new Image(juego.botones.findRegion("atras"));
		boton = new ActBotonImagen(juego,atras,atras,1);
		boton.setWidth(w * 0.14f);
		boton.setHeight(w * 0.14f);
		boton.setPosition(Gdx.graphics.getWidth() - w * 0.18f,Gdx.graphics.getHeight() - w * 0.16f);
		boton.addListener(new InputListener()
		{
			@Override
	        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				
	        	// Returning true claims the touch so scene2d delivers the matching touchUp.
	        	return true;
			}

			@Override
	        public void touchUp (InputEvent event, float x, float y, int pointer, int button){
				
				// Leaving clears the received flag and zeroes the match and opponent ids before
				// switching to screen 2; the hardware BACK key in render goes to juego.ansc
				// instead.
				juego.msg.setRecibido(false);
				juego.idPartida = 0;
				juego.idOponente = 0;
				juego.setPantalla(2);
			}		
		});

		botonanadiramigo = new TextButton(juego.trad.getText("anadiramigo"),juego.style);
		botonanadiramigo.addListener(new InputListener()
		{
			@Override
	        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				
	        	return true;
			}

			@Override
	        public void touchUp (InputEvent event, float x, float y, int pointer, int button){
				
				try
				{

					// On the player's own profile the button does nothing.
					if(juego.idusuario != juego.idOponente)
					{
						botonanadiramigo.setVisible(true);
						// The friend list is one string with every id wrapped in commas, so ",17,"
						// cannot match inside ",117,". If the opponent is already in it, every
						// ",17," is cut out, turning ",12,,17," into ",12,," and sending that as
						// the new list with message type 13.
						if(juego.listadoamigos.contains("," + Integer.toString(juego.idOponente) + ","))
						{
							// already a friend: send the list without this opponent
							try
							{
								juego.parameters.put("listado",juego.listadoamigos.replaceAll("," + Integer.toString(juego.idOponente) + ",", ""));
				   	    		juego.msg.setTipo(13);
				   	    		juego.comp.call();
				   			}catch (Exception e)
				   			{
								e.printStackTrace();
				   			}
						}
						else
						{
							// Adding appends ",id," to the end, so ",12," becomes ",12,,17,"; the
							// new list is saved in the local configuration under
							// "amigos"/"listado" and then sent with message type 13.
							// juego.listadoamigos itself is not changed here.
							juego.global.guardarValorDeConfiguracion("amigos","listado", juego.listadoamigos + "," + Integer.toString(juego.idOponente) + ",");
	
							try
							{
								juego.parameters.put("listado",juego.listadoamigos + "," + Integer.toString(juego.idOponente) + ",");
				   	    		juego.msg.setTipo(13);
				   	    		juego.comp.call();
				   			}catch (Exception e)
				   			{
								e.printStackTrace();
				   			}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}		
		});
        
		// From here on StagePerfil holds these labels, widgets and the info dialog and can update
		// them.
		stage = new StagePerfil(juego,lrango,lrpuntos,lrpuntosmes,lrclasif,lrclasifmes,lrganadas,lrperdidas,lrempatadas,lrjugadores,insignia,lrhasganado,lrhasperdido,lrhasempatado, lrclasifmes, lrclasifhoy, lhasganado, lhasperdido, lhasempatado,med,comparar,dialogoInfo,txtinfo,botonanadiramigo,iamigo);

		botoneliminaramigo = new TextButton(juego.trad.getText("eliminaramigo"),juego.style);
		botoneliminaramigo.addListener(new InputListener()
		{
			@Override
	        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				
	        	return true;
			}

			@Override
	        public void touchUp (InputEvent event, float x, float y, int pointer, int button){
				
				try
				{
					// Sends message type 10 with empty palabra and criterio and recientes set to
					// "si".
					juego.parameters.put("palabra","");
					juego.parameters.put("criterio","");
					juego.parameters.put("recientes","si");
					juego.msg.setTipo(10);
					juego.comp.call();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}		
		});
		
		// Full-screen root table anchored at the top-left corner; it holds only the scroll pane.
		contenedor = new Table();
		contenedor.setPosition(Gdx.graphics.getWidth() * 0, Gdx.graphics.getHeight() * 0);
		contenedor.left().top();
		contenedor.setWidth(Gdx.graphics.getWidth());
		contenedor.setHeight(Gdx.graphics.getHeight());
		
        scrollTable = new Table();
        
        tableIzq = new Table();
        tableDer = new Table();
        tableInIzq = new Table();
        tableInIzq2 = new Table();
        
        tableIzq.background(juego.buttonskin.getDrawable("fondocaja2"));
        tableDer.background(juego.buttonskin.getDrawable("fondocaja2"));

        // Left panel: the name across both columns, then the badge beside a small table with rank
        // and medal, then a two-column grid of seven caption/value rows.
        tableIzq.row().height(heightcell*0.75f);tableIzq.add(lnombre).colspan(2).center();

        tableIzq.row();tableIzq.add(insignia).left();
        
        tableInIzq.add(lrango).padLeft(20*pixelref400).padTop(3*pixelref400).width(220*pixelref400);
        tableInIzq.row();tableInIzq.add(med).left().padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);

        tableIzq.add(tableInIzq).left().padLeft(20*pixelref400).padTop(3*pixelref400);

        tableInIzq2.row().height(heightcell);tableInIzq2.add(lpuntos).left();tableInIzq2.add(lrpuntos).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableInIzq2.row().height(heightcell);tableInIzq2.add(lclasifhoy).left();tableInIzq2.add(lrclasifhoy).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableInIzq2.row().height(heightcell);tableInIzq2.add(lclasifmes).left();tableInIzq2.add(lrclasifmes).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableInIzq2.row().height(heightcell);tableInIzq2.add(lclasif).left();tableInIzq2.add(lrclasif).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);

        tableInIzq2.row().height(heightcell);tableInIzq2.add(lganadas).left();tableInIzq2.add(lrganadas).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableInIzq2.row().height(heightcell);tableInIzq2.add(lperdidas).left();tableInIzq2.add(lrperdidas).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableInIzq2.row().height(heightcell);tableInIzq2.add(lempatadas).left();tableInIzq2.add(lrempatadas).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        

        tableIzq.row();tableIzq.add(tableInIzq2).colspan(2).center();

        // Right panel: friend button, spacer, the "contra" heading, spacer, the three head-to-head
        // rows, the comparison actor and two closing spacers.
        tableDer.row().height(heightcell);tableDer.add(botonanadiramigo).colspan(2);
        
        tableDer.row().height(heightcell);tableDer.add(lvacio).colspan(2).left();
        tableDer.row().height(heightcell);tableDer.add(ltituloD).colspan(2).center().top();

        tableDer.row().height(heightcell);tableDer.add(lvacio).colspan(2).left();
        
        tableDer.row().height(heightcell);tableDer.add(lhasganado).left().width(0.5f);tableDer.add(lrhasganado).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableDer.row().height(heightcell);tableDer.add(lhasperdido).left();tableDer.add(lrhasperdido).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        tableDer.row().height(heightcell);tableDer.add(lhasempatado).left();tableDer.add(lrhasempatado).padLeft(20*pixelref400).padTop(3*pixelref400).width(120*pixelref400);
        
        tableDer.row();tableDer.add(comparar).colspan(2).left();
        
        tableDer.row().height(heightcell);tableDer.add(lvacio).colspan(2).left();
        tableDer.row().height(heightcell);tableDer.add(lvacio).colspan(2).left();

        tableDer.top().center();

        tableIzq.top().center();
        
        // Two side-by-side columns: the left gets half the width, the right half minus
        // 10*pixelref400; at 800px wide and pixelref400 = 1 that gives 400px and 390px, plus a 5px
        // gap.
        scrollTable.row();scrollTable.add(tableIzq).top().left().padTop(5*pixelref400).width(contenedor.getWidth()/2).fillY();
        scrollTable.add(tableDer).top().left().padLeft(5*pixelref400).padTop(5*pixelref400).fillX().width((contenedor.getWidth()/2)-10*pixelref400).fillY(); 
        
        scrollTable.setFillParent(true);
        scrollTable.left();
        scrollTable.top();
        
        scroller = new ScrollPane(scrollTable);
        // Scroll bars stay visible instead of fading out.
        scroller.setFadeScrollBars(false);
        
        contenedor.add(scroller).fill().expand();
        
        // Actors are drawn in the order added, so the background is at the back and the back
        // button and friend icon are drawn over the content.
        stage.addActor(fondo);
        stage.addActor(contenedor);
        stage.addActor(boton);
        stage.addActor(iamigo);
        
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
       // Checked before drawing on every frame; BACK returns to the screen stored in juego.ansc.
       if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            juego.setPantalla(juego.ansc);
        }
    	// Clears the colour buffer so the previous frame does not show through.
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	stage.act(delta);
    	stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show(){// called when this screen should render itself
        // Without this the stage, and so every button on this screen, gets no input.
        Gdx.input.setInputProcessor(stage);   
        
        // Gives the shorter panel the taller one's height so both background boxes end at the same
        // line.
        if(tableDer.getHeight() > tableIzq.getHeight()) tableIzq.setHeight(tableDer.getHeight());
        else tableDer.setHeight(tableIzq.getHeight());
        
		// The friend controls are hidden on the player's own profile and for an opponent named
		// exactly "Random Player"; inicializar uses a prefix test on the same name.
		if(juego.idusuario != juego.idOponente && !juego.nombreoponente.equals("Random Player"))
		{
			botonanadiramigo.setVisible(true);
			
			// When the opponent is already a friend the icon shows and the button reads
			// "eliminaramigo"; the same touch handler then removes them from the list.
			if(juego.listadoamigos.contains("," + Integer.toString(juego.idOponente) + ","))
			{
				iamigo.setVisible(true);
				botonanadiramigo.setText(juego.trad.getText("eliminaramigo"));
			}
			else
			{
				iamigo.setVisible(false);
				botonanadiramigo.setText(juego.trad.getText("anadiramigo"));
			}
			
		}
		else
		{
			iamigo.setVisible(false);
			botonanadiramigo.setVisible(false);
		}
    }

    /**
     * Resets StagePerfil and writes the current opponent name into the header; the profile query
     * is skipped for any name starting with "Random Player".
     */
    public void inicializar()
    {
    	stage.inicializar();

    	lnombre.setText(juego.nombreoponente);
    	
    	if(!juego.nombreoponente.startsWith("Random Player")) stage.consultar();
    }

	
}
