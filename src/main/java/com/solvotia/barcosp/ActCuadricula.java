/*
 * Draws and drives one 10x10 battleship grid as a scene2d actor. The name given at construction
 * decides its role: "c1" is the player's own board and "c2" the opponent board. The game state
 * lives in DatosPartida as text. Boards are 100-character digit strings indexed column*10+row, and
 * ships are four-digit "xo yo xf yf" strings joined by commas. On c1, touch drags build a
 * candidate ship with colocaBarco, evaluaBarco grades it, and guardarBarco or borrarBarco commits
 * it; on c2, touches pick a cell with an ActIndicaBlanco marker and raise datosP.disparar. Each
 * frame, act replays incoming shots and moves c2 aside during placement, and draw renders ships,
 * hits, water and the placement help animation from the same shared strings.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.HashMap;

public class ActCuadricula extends Actor {
	

	public int direccion = 0;		// direccion barco
	/**
	 * Last column computed by setColumna; setColumna, setFila and setFilaDibujar overwrite these
	 * on every call, so they only hold the most recent touch.
	 */
	private int columna = 0;
	public Encriptamiento enc = new Encriptamiento();
	private int fila = 0;
	/**
	 * Set by a touch on c2 during placement; while true, draw plays the timed help animation
	 * driven by tiempoAyuda and clears this flag once tiempoAyuda reaches 22.6 seconds.
	 */
	public boolean dibujarayuda = false;  // para ver el mensaje coloca barcos
	HashMap<String, String> parameters = new HashMap<String, String>();		
	/**
	 * True while puntoMira2 already refers to a free marker chosen by disparoValido; touchUp
	 * clears it after a shot, so the next valid touch picks a fresh marker from aPuntoMira.
	 */
	boolean puntomiraasignado = false;
	DFleet juego;
	DatosPartida datosP;
	/**
	 * puntoMira2 is the marker the player aims with on c2; draw reuses puntoMira3 to remember the
	 * last marker still waiting for the result of its shot.
	 */
	ActIndicaBlanco puntoMira2,puntoMira3;
	boolean rodearaguas = false;
	/**
	 * Seconds accumulated in act: tiempoParpadeo wraps every second to blink the turn corners, and
	 * tiempoAyuda times the help animation.
	 */
	float tiempoParpadeo = 0, tiempoAyuda = 0;
	/**
	 * Screen x of c2 recorded in the constructor, so act can move c2 back after shifting it aside
	 * for ship placement; it stays 0 for c1.
	 */
	float c2PosXOriginal = 0;
	String sufijoParpadeo = "";
    /**
     * Grid cells (column, row) where the current placement drag started and where it is now;
     * colocaBarco may move puntoFinBarco onto the start's row or column.
     */
    private GridPoint2 puntoIniBarco,puntoFinBarco; // Barco en posición inicial y final
    /**
     * puntoMira animates shots received on c1; aPuntoMira is the pool of aim markers used for the
     * player's shots on c2.
     */
    ActIndicaBlanco puntoMira;
    ArrayList<ActIndicaBlanco> aPuntoMira;
    Skin skin;
    TextButton boton;
    	
    /**
     * Sizes the grid as a square whose side is the screen width times juego.sizecuadricula,
     * positions it, and attaches the input listener that matches its name. Only the names c1 and
     * c2 get listeners; any other name yields a grid with no touch handling. The TextButton is
     * laid out only for c2, where act and draw later toggle its visibility.
     */
    public ActCuadricula(final float posx, final float posy, final String name,DFleet j, DatosPartida dp, ActIndicaBlanco puntoM, ArrayList<ActIndicaBlanco> puntoM2,TextButton b) {    	
    	super();		
    	juego=j; 
    	datosP = dp;
    	boton = b;
	    
		puntoIniBarco = new GridPoint2(0, 0);
    	puntoFinBarco = new GridPoint2(0, 0);
    	puntoMira = puntoM;
    	aPuntoMira = puntoM2;
        setName(name);        
    	setSize(Gdx.graphics.getWidth()*juego.sizecuadricula,Gdx.graphics.getWidth()*juego.sizecuadricula);
    	// dejamos algo de margen a la izquierda y abajo
    	if (getName()=="c2") {
    		// c2 sits against the right edge with a 2% gap; e.g. a screen 1000 wide and a grid 450
    		// wide give x = 1000 - 450 - 9 = 541.
    		setPosition(Gdx.graphics.getWidth() - getWidth() - getWidth()*0.02f,getHeight()*0.02f);
    		c2PosXOriginal = getX();
    	} else {
    		// c1 keeps a 6% margin on the left; both grids sit 2% of their height above the
    		// bottom.
    		setPosition(getWidth()*0.06f,getHeight()*0.02f);
    	}
    	setBounds(getX(), getY(), getWidth(), getHeight());
    	
    	if (getName()=="c2") {
    		// The button covers the lower 30% of c2 and 90% of its width, starting at c2's corner.
    		boton.setWidth(getWidth() - getWidth()*0.1f);
    		boton.setHeight(getHeight()*0.3f);
    		boton.setPosition(getX(), getY());
    		boton.setBounds(boton.getX(), boton.getY(), boton.getWidth(), boton.getHeight());
    	}
       	
        if (getName() == "c2") {
            // Opponent grid: aiming and firing. The listener receives touch coordinates in the
            // actor's own space, so setColumna and setFila map them straight to cells.
            addListener(new InputListener() {      	
                @Override
            	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            		// Acts only in the states where c2 accepts shots (estado 1, or estado 5 with
            		// estadoVsCPU 4), and disparoValido also blocks it while an earlier shot still
            		// awaits its answer.
            		if ((datosP.estado == 1) || (datosP.estado == 5 && datosP.estadoVsCPU == 4)) {
            			if (disparoValido()) {
            				// The marker is positioned with the unflipped drawing row, while
            				// setFilaYCol gets the board row from setFila, whose row 0 is the top
            				// of the grid.
            				puntoMira2.setPosition(posPuntoMiraX(setColumna (x)), posPuntoMiraY(setFilaDibujar (y)));
            				puntoMira2.setWidth(getWidth());
            				puntoMira2.setHeight(getHeight());
            				puntoMira2.setFilaYCol(setFila(y), setColumna(x));
            				// The marker is shown only on a cell not yet shot and not marked as
            				// water by rodearBarcoAgua; on any other cell it stays hidden, and
            				// touchUp will not fire there.
            				if (Character.getNumericValue(datosP.mMapaDisparos.charAt(puntoMira2.columna*10 + puntoMira2.fila))==0 &&
            					Character.getNumericValue(datosP.mMapaRodearAgua.charAt(puntoMira2.columna*10 + puntoMira2.fila))==0) {  // evita disparo repetido
            					puntoMira2.setVisible(true);
            				} else {
            					puntoMira2.setVisible(false);
            				}
            			}
            		}
            		if ((datosP.estado == 3) || (datosP.estado == 5 && datosP.estadoVsCPU == 1)) {  // coloca barcos muestra ayuda
                    	// During placement, a touch whose y is above getY() plus half the height
                    	// restarts the help animation from time 0.
                    	if (y > (getY() + getHeight()/2)) {
                    		dibujarayuda = true;
                    		tiempoAyuda = 0;
                    	}
            		}
            		// Returning true keeps touchDragged and touchUp coming to this listener for
            		// the pointer.
            		return true;            		
            	}
            	@Override
            	public void touchDragged (InputEvent event, float x, float y, int pointer) {
            		if ((datosP.estado == 1) || (datosP.estado == 5 && datosP.estadoVsCPU == 4)) {
            			if (disparoValido()) {
            				// Dragging moves the marker cell by cell and applies the same
            				// visibility test as touchDown.
            				puntoMira2.setPosition(posPuntoMiraX( setColumna (x) ), posPuntoMiraY( setFilaDibujar (y) ));	
            				puntoMira2.setFilaYCol(setFila(y), setColumna(x));
            				if (Character.getNumericValue(datosP.mMapaDisparos.charAt(puntoMira2.columna*10 + puntoMira2.fila))==0 &&
                					Character.getNumericValue(datosP.mMapaRodearAgua.charAt(puntoMira2.columna*10 + puntoMira2.fila))==0) {  // evita disparo repetido
                					puntoMira2.setVisible(true);
                			} else {
                					puntoMira2.setVisible(false);
                			}
            				
            			}
            			
            		}
            	}
            	@Override
            	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {		
            		if ((datosP.estado == 1) || (datosP.estado == 5 && datosP.estadoVsCPU == 4)) {
            			if (disparoValido()) {
            				puntoMira2.setFilaYCol(setFila(y), setColumna(x));
            				if (Character.getNumericValue(datosP.mMapaDisparos.charAt(puntoMira2.columna*10 + puntoMira2.fila))==0 &&
                					Character.getNumericValue(datosP.mMapaRodearAgua.charAt(puntoMira2.columna*10 + puntoMira2.fila))==0) {  // evita disparo repetido
            					// Firing is signalled through shared state: datosP.disparar is
            					// raised, the marker is flagged as fired, and puntomiraasignado is
            					// cleared so the next shot takes another marker.
            					datosP.disparar = true;
                				puntoMira2.disparado = true;
                				puntomiraasignado = false;
            				}
            				// The chosen cell is stored as "column,row" in juego.parameters even
            				// when that cell was already shot.
            				juego.parameters.put("punto", Integer.toString(puntoMira2.columna) + "," +  Integer.toString(puntoMira2.fila));
            			} 
            			
            		}
            	}
            	
            });
        }
        
        // Own grid: the Back key switches screen, and touch drags place or remove ships during
        // placement.
        if (getName() == "c1") {
            addListener(new InputListener() {      	
                // Only Back has an effect, but every key event is consumed.
                public boolean keyDown (InputEvent event, int keycode) {
                    if(keycode ==Keys.BACK)
                    	juego.setPantalla(2);
                    return true;
                }
                @Override
            	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                	if (datosP.estado == 3 || (datosP.estado == 5 && datosP.estadoVsCPU == 1)) {
						// A press starts a one-cell candidate ship; colocaBarco with the same
						// point twice yields e.g. "32" twice, "3232", for column 3, row 2.
						puntoIniBarco.set(setColumna(x), setFila(y));
						// colocar barco
						datosP.barcoprov = colocaBarco(puntoIniBarco,puntoIniBarco); 
					}
                	
                	return true;
                }
            	public void touchDragged (InputEvent event, float x, float y, int pointer) {
				if (datosP.estado == 3 || (datosP.estado == 5 && datosP.estadoVsCPU == 1)) {
					// While dragging, the candidate is rebuilt from the start to the current cell
					// and graded, so draw can tint the preview from colortemporal.
					puntoFinBarco.set(setColumna(x) , setFila(y));
					datosP.barcoprov = colocaBarco(puntoIniBarco,puntoFinBarco);
					 // ver color
					datosP.colortemporal = evaluaBarco(datosP.barcoprov);
				}
            	}
            	
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {					
					if (datosP.estado == 3 || (datosP.estado == 5 && datosP.estadoVsCPU == 1)) {
						puntoFinBarco.set(setColumna(x), setFila(y));
						// On release, grade 1 (valid) stores the ship and grade 4 (exact match of
						// a placed ship) deletes it; grades 2 and 3 drop it. barcoprov is emptied
						// afterwards so draw stops showing the preview.
						datosP.barcoprov = colocaBarco(puntoIniBarco,puntoFinBarco);
						// comprobar color 
						if (evaluaBarco(datosP.barcoprov) == 1)
							guardarBarco();
						else if (evaluaBarco(datosP.barcoprov)==4)
							borrarBarco();
						datosP.barcoprov = "";
					}
				}
        	});
        }
    }
    /**
     * Returns false while any marker in aPuntoMira has been fired but still has disparorecibido 0,
     * which blocks a new shot until its answer arrives. Otherwise it returns true and, if
     * puntoMira2 is not yet assigned, binds it to the first marker that is unfired, unanswered and
     * hidden. When no such marker exists and none was assigned before, puntoMira2 keeps its
     * earlier value.
     */
    private boolean disparoValido() {
    	for (int i=0; i< aPuntoMira.size(); i++) { // si hay un disparo pendiente de respuesta no hay puntoMira válido
    		if (aPuntoMira.get(i).disparado && aPuntoMira.get(i).disparorecibido==0) {
    			return false;
    		}    			
    	}
    	for (int i=0; i< aPuntoMira.size(); i++) { 
    		if (!aPuntoMira.get(i).disparado && aPuntoMira.get(i).disparorecibido==0 && !aPuntoMira.get(i).isVisible() && !puntomiraasignado) {
    			puntoMira2 = aPuntoMira.get(i);
    			puntomiraasignado = true;
    		}		
    	}
    	return true;
    }
    /**
     * Maps an actor-local x to a column 0..9 in tenths of the width, clamping touches outside the
     * grid; e.g. width 500 and x = 176 give (int)(1760/500) = 3.
     */
    public int setColumna(float x) {
    	columna = (int) (10*x/getWidth());
    	if (columna > 9){
    		columna = 9;
    	}
    	if (columna < 0){
    		columna = 0;
    	}
		return columna;
    }
    /**
     * Converts a local y to a board row where row 0 is the top: the raw tenth counts upward from
     * the bottom and is then flipped. It divides by the width, which equals the height because the
     * constructor makes the grid square. E.g. width 500 and y = 480 give raw 9 and return 0.
     */
    public int setFila(float y) {
    	fila =  (int) (10*y/getWidth());
		if (fila > 9) {
			fila = 9;
		}			
		if (fila < 0) {
			fila = 0;
		}				
		return 9-fila;
    }
    /**
     * Same as setFila but without the flip, giving the row counted from the bottom that drawing
     * positions use.
     */
    public int setFilaDibujar(float y) {
    	fila =  (int) (10*y/getWidth());
		if (fila > 9) {
			fila = 9;
		}			
		if (fila < 0) {
			fila = 0;
		}				
		return fila;
    }
    /**
     * Screen x of the centre of a column: getX() plus (column + 0.5) tenths of the width; e.g.
     * column 3 at width 500 gives getX() + 175.
     */
    public float posPuntoMiraX(int columna) {
		return getX() + getWidth()*(0.05f + columna*0.1f);
    }
    /**
     * Screen y of the centre of a row counted from the bottom, so callers holding a board row pass
     * 9 - row.
     */
    public float posPuntoMiraY(int fila) {
		return getY() + getHeight()*(0.05f + fila*0.1f);
    }
    @Override 
    public void act(float delta) {
    	tiempoParpadeo+= delta;
    	tiempoAyuda+= delta;
		if (getName() == "c1") {
	        // coordenadas lists received shots as two-digit "column row" cells separated by 'x';
	        // dibujados counts the shots already animated and ndisparose the number to animate.
	        if (datosP.coordenadas.length()>1) {
	        	String[] d = datosP.coordenadas.split("x");
	        	// Starts animating the next shot only when none is in progress. E.g. entry "37"
	        	// puts puntoMira on column 3, board row 7 (drawing row 2), and copies that cell's
	        	// result from index 37 of mMapaDisparosCPU into disparorecibido.
	        	if (datosP.dibujados < datosP.ndisparose && datosP.dibujando == false && d.length > datosP.dibujados) {
	        		rodearaguas = false;
	            	puntoMira.setPosition(posPuntoMiraX(Character.getNumericValue(d[datosP.dibujados].charAt(0))),posPuntoMiraY(9 - Character.getNumericValue(d[datosP.dibujados].charAt(1))));
	            	puntoMira.setWidth(getWidth());
	            	puntoMira.setHeight(getHeight());
	            	puntoMira.setVisible(true);
	            	datosP.dibujando = true;
	            	puntoMira.setFilaYCol(Character.getNumericValue(d[datosP.dibujados].charAt(1)), Character.getNumericValue(d[datosP.dibujados].charAt(0)));
	            	puntoMira.disparado = true;
	            	int i = Character.getNumericValue(d[datosP.dibujados].charAt(0))*10 + Character.getNumericValue(d[datosP.dibujados].charAt(1));
	            	puntoMira.disparorecibido = Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(i));
	        	} else {
	        		// A shot in progress is finished once puntoMira.disparado has become false;
	        		// only then does dibujados advance, so shots are replayed strictly in order.
	        		if (datosP.dibujando){
		        		if (!puntoMira.disparado) {
		            		datosP.dibujados ++;
		            		rodearaguas = true;
		            		datosP.dibujando = false;
		            		                 		
		            	}
		        		// In estado 1 the counter is reset once every received shot has been
		        		// replayed.
		        		if (datosP.estado == 1 && datosP.ndisparose == datosP.dibujados) {
		        			datosP.ndisparose = 0;
		        		}
	        		}
	        		
	            	
	        	}
	        		
	        	
	        }
		} else if (getName() == "c2"){
			// The button is hidden in any state other than 3; draw makes it visible again only
			// when every ship is placed.
			if (datosP.estado != 3)
				boton.setVisible(false);
		}
		
		// During placement c2 moves right to 1.15 grid widths from the screen's left edge to serve
		// as the pending-ships panel; in every other state it returns to c2PosXOriginal. Only c2
		// can reach the else branch.
		if (!((datosP.estado == 3) || (datosP.estado == 5 && datosP.estadoVsCPU == 1)) || getName()!="c2") {
			if (getX() != c2PosXOriginal && getName()=="c2"){
				setX(c2PosXOriginal);
			}
		} else {
			setX(Gdx.graphics.getWidth()*juego.sizecuadricula*1.15f);
		}

    }
    
    @Override
    public void draw(Batch batch, float alpha) {
    	if (getName()!="c2" || (!((datosP.estado == 3) || (datosP.estado == 5 && datosP.estadoVsCPU == 1)))) {
        	// gestion mensaje tu turno
    	  	if (tiempoParpadeo > 0.5f && tiempoParpadeo <=1) {
    	  		sufijoParpadeo = "b";
    	  	} else {
    	  		sufijoParpadeo = "";
    	  	}
    		if (tiempoParpadeo>1) {
    			tiempoParpadeo=0;
    		}	
    		
    		// Corners frame the grid whose turn it is: c2 in estado 1 or in estado 5 with
    		// estadoVsCPU 4, c1 in estado 2 or in estado 5 with estadoVsCPU 7.
    		if ((datosP.estado == 1 && getName().equals("c2") ) || (datosP.estado == 2 && getName().equals("c1"))
    				|| (datosP.estadoVsCPU == 4 && datosP.estado == 5 && getName().equals("c2"))
    				|| (datosP.estadoVsCPU == 7 && datosP.estado == 5 && getName().equals("c1"))
    			) {
    	    	batch.draw(juego.botones.findRegion("esquina1"+sufijoParpadeo), getX() - getWidth()*0.025f, getY() + getHeight() - getHeight()*0f, getWidth()*0.03f, 0.03f*getHeight());
    	    	batch.draw(juego.botones.findRegion("esquina2"+sufijoParpadeo), getX() + getWidth() - getWidth()*0.01f, getY() + getHeight() - getHeight()*0f , getWidth()*0.03f, 0.03f*getHeight());
    	    	batch.draw(juego.botones.findRegion("esquina4"+sufijoParpadeo), getX() - getWidth()*0.025f, getY() - getHeight()*0.020f, getWidth()*0.03f, 0.03f*getHeight());
    	    	batch.draw(juego.botones.findRegion("esquina3"+sufijoParpadeo), getX() + getWidth() - getWidth()*0.01f, getY() - getHeight()*0.020f, getWidth()*0.03f, 0.03f*getHeight()); 
    		}
        	
    	} 
    	// Received shots, split once here and read by c1's shot overlay below.
    	String[] d = datosP.coordenadas.split("x");
    	if (getName()=="c1"){
    		if (datosP.barcos != null && datosP.barcos.length()>0) {
	    		String[] barcos = datosP.barcos.split(",");
	    		for (int i=0;i<barcos.length;i++) {
	    			String vertical = "";
			    	String nbarco = "";
			    	String color = "rojo";
			    	
			    	// Characters 0 and 2 are the start and end columns, 1 and 3 the start and end
			    	// rows; colocaBarco stores the lower coordinate first.
			    	int xo = Character.getNumericValue(barcos[i].charAt(0));
			        int xf = Character.getNumericValue(barcos[i].charAt(2));
			        int yo = Character.getNumericValue(barcos[i].charAt(1));
			        int yf = Character.getNumericValue(barcos[i].charAt(3));
			        int dist = 0;
			        // A ship keeps "rojo" only if every one of its cells is 2 or more in
			        // mMapaDisparosCPU; a single cell below 2 switches it to the plain sprite. A
			        // one-cell ship takes this vertical branch, but the switch leaves "v" off for
			        // submarino.
			        if (xo == xf) {
			            vertical="v";
			            dist = yf-yo;
			            
				    	for (int j=yo; j<yf+1;j++){
				    		if (Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(xo*10+j)) < 2){
				    			color = "";
				    		}
				    	}
			        }	
			        if (yo == yf && xo != xf) {
			        	vertical = "";
			            dist = xf-xo;
			            for (int j=xo; j<xf+1;j++){
				    		if (Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(j*10+yo)) < 2){
				    			color = "";
				    		}
				    	}
			        }
			        
			        
			        // dist is the length minus one and picks the sprite; e.g. a three-cell ship is
			        // "crucero" plus the colour, plus "v" if vertical. Lengths above 5 leave
			        // nbarco empty.
			        switch (dist) {
        		        case 0:  nbarco = "submarino" + color; 
        		                 break;
        		        case 1: nbarco = "destructor" + color + vertical;
        		                 break;
        		        case 2: nbarco = "crucero" + color + vertical;
		                 	 	 break;
        		        case 3: nbarco = "acorazado" + color + vertical;
        		                 break;
        		        case 4: nbarco = "portaaviones" + color + vertical;
        		                 break;
        		    }
			  		    	
	    	    	// Rows count from the top, so the sprite's bottom edge is at drawing row 9 -
	    	    	// yf; e.g. "3236" draws at x = 0.3 width and y = 0.3 width above getY(), one
	    	    	// cell wide and five tall.
	    	    	batch.draw(juego.barcos.findRegion(nbarco), getX() + getWidth()*xo*0.1f, getY() + getWidth()*(9-yf)*0.1f, getWidth()*(xf-xo+1)*0.1f, 0.1f*(getHeight()*(yf-yo+1)));
	    		}
	    	
		    	// Shot results on c1 appear only outside placement, scanning cells as index =
		    	// column*10 + row.
		    	if (datosP.estado !=3 && !((datosP.estado == 5 && datosP.estadoVsCPU == 1))) {
	    	    	for (int i=0;i<datosP.mMapaDisparosCPU.length();i++) {
	    	    		int x = i/10;
	    	    		int y = i%10;
	    	    		boolean didisp = true;
	    	    		
	    	    		// A cell targeted by a shot not yet replayed is held back so its result
	    	    		// does not appear before its animation, unless puntoMira is on that cell
	    	    		// with tiempo at or below 0.
	    	    		for (int l=datosP.dibujados; l<datosP.ndisparose;l++){ 
				    		if (d!=null && d.length>0 && d.length > l && d[l].length()>1 && Character.getNumericValue(d[l].charAt(0))==x && Character.getNumericValue(d[l].charAt(1))==y) {
				    			didisp = false;
				    			if (puntoMira.fila == y && puntoMira.columna == x && puntoMira.tiempo <= 0) {
				    				didisp = true;
				    			}
				    		}
	    	    		}
	    	    		// Cells of shots already replayed are drawn as "tocado" for value 2 or
	    	    		// "agua" for value 1.
	    	    		for (int l=0; l<datosP.dibujados;l++){ 
					    	if (d!=null && d.length>0 && d.length > l && d[l].length()>1 &&
					           Character.getNumericValue(d[l].charAt(0))==x && Character.getNumericValue(d[l].charAt(1))==y)
					        {
			    			 if (Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(i))==2) {
								batch.draw(juego.barcos.findRegion("tocado"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, 0.1f*getHeight());
					    		} else if (Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(i))==1) {	
				    				batch.draw(juego.barcos.findRegion("agua"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, 0.1f*getHeight());
				    	    	}
			    	    	}
	    	    		}
	    	    		// Every cell not held back is drawn here from its recorded value, which
	    	    		// also covers results that are not listed in coordenadas.
	    	    		if (didisp) {
	    	    			if (Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(i))==2) {
								batch.draw(juego.barcos.findRegion("tocado"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, 0.1f*getHeight());
					    	} else if (Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(i))==1) {	
				    			batch.draw(juego.barcos.findRegion("agua"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, 0.1f*getHeight());
					    	}
	    	    		}
	    	    		
	    	    	}
		    	}
    		}
    	}  	
    	if (getName()=="c1"){
    		// Preview of the ship being dragged: colortemporal 3 (touches another ship) tints it
    		// red, 2 or 4 turn it grey, and grade 1 uses the plain sprite.
    		if (datosP.barcoprov.length()>0) {
	    		String vertical = ""; 
		    	String nbarco = "";
		    	String color = "";
		    	
		    	if (datosP.colortemporal == 3)
		    		color = "rojo";
		    	else if (datosP.colortemporal == 4 || datosP.colortemporal == 2) {
		    		color = "gris";
		    	} 
		    	
		    	int xo = Character.getNumericValue(datosP.barcoprov.charAt(0));
		        int xf = Character.getNumericValue(datosP.barcoprov.charAt(2));
		        int yo = Character.getNumericValue(datosP.barcoprov.charAt(1));
		        int yf = Character.getNumericValue(datosP.barcoprov.charAt(3));
		        int dist = 0;
		        if (xo == xf) {
		            vertical="v";
		            dist = yf-yo;
		        }	
		        if (yo == yf && xo != xf) {
		        	vertical = "";
		            dist = xf-xo;
		        }
		    	
		        switch (dist) {
        		        case 0:  nbarco = "submarino" + color; 
        		                 break;
        		        case 1: nbarco = "destructor" + color + vertical;
        		                 break;
        		        case 2: nbarco = "crucero" + color + vertical;
		                 	 	 break;
        		        case 3: nbarco = "acorazado" + color + vertical;
        		                 break;
        		        case 4: nbarco = "portaaviones" + color + vertical;
        		                 break;
		        }
		        	
	    		// Skips drags longer than five cells, which have no sprite.
	    		if (dist<5 && nbarco!="")
	    			batch.draw(juego.barcos.findRegion(nbarco), getX() + getWidth()*xo*0.1f, getY() + getWidth()*(9-yf)*0.1f, getWidth()*(xf-xo+1)*0.1f, 0.1f*(getHeight()*(yf-yo+1)));
    		} 	
		}
    	
    	String[] barcos;
    	
    	// barcosNH ships on c2 are drawn plain in every state.
    	if (getName()=="c2" && datosP.barcosNH!=null && datosP.barcosNH.length()>0) {
    		barcos = datosP.barcosNH.split(",");
    		for (int i=0;i<barcos.length;i++) {
		    	String vertical = ""; 
		    	String nbarco = "";
		    	String color = "";
		    	
		    	int xo = Character.getNumericValue(barcos[i].charAt(0));
		        int xf = Character.getNumericValue(barcos[i].charAt(2));
		        int yo = Character.getNumericValue(barcos[i].charAt(1));
		        int yf = Character.getNumericValue(barcos[i].charAt(3));
		        int dist = 0;
		        if (xo == xf) {
		            vertical="v";
		            dist = yf-yo;
		        }	
		        if (yo == yf && xo != xf) {
		        	vertical = "";
		            dist = xf-xo;
		        }
		        
		    	switch (dist) {
        		        case 0:  nbarco = "submarino" + color; 
        		                 break;
        		        case 1: nbarco = "destructor" + color + vertical;
        		                 break;
        		        case 2: nbarco = "crucero" + color + vertical;
		                 	 	 break;
        		        case 3: nbarco = "acorazado" + color + vertical;
        		                 break;
        		        case 4: nbarco = "portaaviones" + color + vertical;
        		                 break;
		        }
	    		if (dist<5 && nbarco!="")
	    			batch.draw(juego.barcos.findRegion(nbarco), getX() + getWidth()*xo*0.1f, getY() + getWidth()*(9-yf)*0.1f, getWidth()*(xf-xo+1)*0.1f, 0.1f*(getHeight()*(yf-yo+1)));
    		} // fin for	
    	} // fin if BarcosNH
    	// Outside placement c2 shows its fleets and shot results; during placement the else branch
    	// draws the pending-ships panel instead.
    	if (getName()=="c2" && (!((datosP.estado == 3) || (datosP.estado == 5 && datosP.estadoVsCPU == 1)))) {
    		
	    	// Every barcosH ship is drawn red, and each frame its surrounding cells are marked as
	    	// water in mMapaRodearAgua.
	    	if (datosP.barcosH!=null && datosP.barcosH.length()>0) {
	    		barcos = datosP.barcosH.split(",");
	    		for (int i=0;i<barcos.length;i++) {
			    	String vertical = ""; 
			    	String nbarco = "";
			    	String color = "rojo";
			    	
			    	int xo = Character.getNumericValue(barcos[i].charAt(0));
			        int xf = Character.getNumericValue(barcos[i].charAt(2));
			        int yo = Character.getNumericValue(barcos[i].charAt(1));
			        int yf = Character.getNumericValue(barcos[i].charAt(3));
			        int dist = 0;
			        rodearBarcoAgua(xo, xf, yo, yf, 1);
			        if (xo == xf) {
			            vertical="v";
			            dist = yf-yo;
			        }	
			        if (yo == yf && xo != xf) {
			        	vertical = "";
			            dist = xf-xo;
			        }
			        
			        switch (dist) {
        		        case 0:  nbarco = "submarino" + color; 
        		                 break;
        		        case 1: nbarco = "destructor" + color + vertical;
        		                 break;
        		        case 2: nbarco = "crucero" + color + vertical;
		                 	 	 break;
        		        case 3: nbarco = "acorazado" + color + vertical;
        		                 break;
        		        case 4: nbarco = "portaaviones" + color + vertical;
        		                 break;
			        }
		    		if (dist<5 && nbarco!="")
		    	    	batch.draw(juego.barcos.findRegion(nbarco), getX() + getWidth()*xo*0.1f, getY() + getWidth()*(9-yf)*0.1f, getWidth()*(xf-xo+1)*0.1f, getHeight()*(yf-yo+1)*0.1f);
	    		}
	    	}
	    	
	    	
	    	// In estado 5 a barcosCPU ship whose cells are all 2 or more in mMapaDisparos is drawn
	    	// red and surrounded with water; other ships are drawn plain only when estadoVsCPU is
	    	// 5 or 6.
	    	if (datosP.barcosCPU!=null && datosP.barcosCPU.length()>0 && datosP.estado == 5){
	    		barcos = datosP.barcosCPU.split(",");
	    		for (int i=0;i<barcos.length;i++) {
	    			String vertical = ""; 
			    	String nbarco = "";
			    	String color = "rojo";
			    	
			    	int xo = Character.getNumericValue(barcos[i].charAt(0));
			        int xf = Character.getNumericValue(barcos[i].charAt(2));
			        int yo = Character.getNumericValue(barcos[i].charAt(1));
			        int yf = Character.getNumericValue(barcos[i].charAt(3));
			        int dist = 0;
			        
			        if (xo == xf) {
			            vertical="v";
			            dist = yf-yo;
			            for (int j=yo; j<yf+1;j++){
				    		if (Character.getNumericValue(datosP.mMapaDisparos.charAt(xo*10+j)) < 2){
				    			color = "";
				    		}
				    	}
			            
			        }	
			        if (yo == yf && xo != xf) {
			        	vertical = "";
			            dist = xf-xo;
			            for (int j=xo; j<xf+1;j++){
				    		if (Character.getNumericValue(datosP.mMapaDisparos.charAt(j*10+yo)) < 2){
				    			color = "";
				    		}
				    	}
			        }
			        if (color.equals("rojo")) {
			        	rodearBarcoAgua(xo, xf, yo, yf, 1);
			        }
			        
			        switch (dist) {
    		        case 0:  nbarco = "submarino" + color; 
    		                 break;
    		        case 1: nbarco = "destructor" + color + vertical;
    		                 break;
    		        case 2: nbarco = "crucero" + color + vertical;
		                 	 break;
    		        case 3: nbarco = "acorazado" + color + vertical;
    		                 break;
    		        case 4: nbarco = "portaaviones" + color + vertical;
    		                 break;
			        }
		    		if (dist<5 && nbarco!="" && (color == "rojo" || datosP.estadoVsCPU == 6 || datosP.estadoVsCPU == 5))
		    	    	batch.draw(juego.barcos.findRegion(nbarco), getX() + getWidth()*xo*0.1f, getY() + getWidth()*(9-yf)*0.1f, getWidth()*(xf-xo+1)*0.1f, getHeight()*(yf-yo+1)*0.1f);
	    		}
	    	}
	    	
	    	
	    	for (int i=0;i<datosP.mMapaDisparos.length();i++) {
	    		int x = i/10;
	    		int y = i%10;
	    		int k = 0;
	    		// puntoMira3 ends up as the last marker that was fired and is still unanswered; it
	    		// keeps its old value when none is waiting.
	    		for (k=0; k<aPuntoMira.size();k++){
	    			if (aPuntoMira.get(k).disparado && aPuntoMira.get(k).disparorecibido==0) {
	    				puntoMira3 = aPuntoMira.get(k);
	    			}	
	    		}
	    		// The cell under that marker is skipped while the marker is visible with tiempo
	    		// above 0, so its result shows only after the marker's animation.
	    		if (puntoMira3==null || (puntoMira3.columna != x || puntoMira3.fila != y || !puntoMira3.isVisible() || puntoMira3.tiempo<=0) ) {// valor '2' dibuja tocado, '1' dibuja agua
	    			if (Character.getNumericValue(datosP.mMapaDisparos.charAt(i))==2) {
						batch.draw(juego.barcos.findRegion("tocado"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, getHeight()*0.1f);
		    		} else if (Character.getNumericValue(datosP.mMapaDisparos.charAt(i))==1) {	
					    batch.draw(juego.barcos.findRegion("agua"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, getHeight()*0.1f);
			    	}
	    			// Cells marked by rodearBarcoAgua are drawn as water too, although they were
	    			// never shot.
	    			if (Character.getNumericValue(datosP.mMapaRodearAgua.charAt(i))==1) {
						batch.draw(juego.barcos.findRegion("agua"), getX() + getWidth()*x*0.1f, getY() + getWidth()*(9-y)*0.1f, getWidth()*0.1f, getHeight()*0.1f);
					 	    		}
	    	}
	    }
    	
    	} else if (getName()=="c2" && (datosP.estado == 3 || (datosP.estado == 5 && datosP.estadoVsCPU == 1))) {
    		// Colocar barco: se dibujan los barcos pendientes
    		String vertical = ""; 
	    	String nbarco = "";
	    	String color = "";
    		
    		// Digit tipo of mBarcosPendientesUsuario counts the ships still to place, longest
    		// first: tipo 0 is the five-cell portaaviones and tipo 4 the submarino, matching the 5
    		// - size index used by guardarBarco and borrarBarco. Copy j of a type is drawn j
    		// ship-lengths to the right on drawing row 9 - tipo; e.g. the second acorazado (tipo
    		// 1, j 1) starts 0.4 widths beyond 1.15 widths.
    		for (int tipo=0; tipo < 5; tipo++){ 
    			for (int j=0; j< StrInt(datosP.mBarcosPendientesUsuario, tipo); j++){
		        	switch (4-tipo) {
			            case 0:  nbarco = "submarino" + color; 
			                     break;
			            case 1: nbarco = "destructor" + color + vertical;
			                     break;
			            case 2: nbarco = "crucero" + color + vertical;
			                     break;
			            case 3: nbarco = "acorazado" + color + vertical;
			                     break;
			            case 4: nbarco = "portaaviones" + color + vertical;
			                     break; 
		        	}// switch
		    		
		        	// ayuda
		    		if (!dibujarayuda) {
				    	batch.draw(juego.barcos.findRegion(nbarco), getWidth()*1.15f + getWidth()*(5-tipo)*j*0.1f, getY() + getWidth()*(9-tipo)*0.1f, getWidth()*(4-tipo+1)*0.1f, getHeight()*(1)*0.1f);
		    		} else if (!((tiempoAyuda>8.6f && tiempoAyuda<20.6f && tipo==0) || (tiempoAyuda>14f && tipo==1))) {
		    			batch.draw(juego.barcos.findRegion(nbarco), getWidth()*1.15f + getWidth()*(5-tipo)*j*0.1f, getY() + getWidth()*(9-tipo)*0.1f, getWidth()*(4-tipo+1)*0.1f, getHeight()*(1)*0.1f);
		    		}
		    		
		    		
		    	}//for j
    		}//for tipo 
        	
    		// The button appears only when all five counts are zero.
    		if (datosP.mBarcosPendientesUsuario.equalsIgnoreCase("00000")) {
    			boton.setVisible(true);
    		} else {
    			boton.setVisible(false);
    			// Otherwise the instruction text is drawn to the left of c2's original position,
    			// offset by juego.sepcuadricula minus 0.1 grid widths.
    			juego.fontg.draw(batch, juego.trad.getText("coloquesusbarcos2"), c2PosXOriginal - getWidth()*(juego.sepcuadricula-0.1f), getY()+ getWidth()*5*0.1f);
    		}
        	 
    	}
    	if (getName()!="c2" || (!((datosP.estado == 3) || (datosP.estado == 5 && datosP.estadoVsCPU == 1)))) { 
    		// The grid image is drawn after the ships and shot marks, with 5% extra on the left
    		// and top; c2 skips it while acting as the panel.
    		batch.draw(juego.cuadricula, getX() - getWidth()*0.05f, getY() - getHeight()*0f, getWidth() + getWidth()*0.05f, getHeight()+getHeight()*0.05f);
    	}
    		
    	// animacion de ayuda para colocar y borrar barcos
    	if (dibujarayuda && getName()=="c2") {
    		float t2bis;
    		if (tiempoAyuda<22.6f) {
    			if (tiempoAyuda<2f) {
    				batch.draw(juego.bocadillos.findRegion("cancel"), getX() + getWidth()*0.25f, getY()+getHeight()*0.5f, getWidth()*0.5f, getHeight()*0.5f);
    			}
    			if (tiempoAyuda>3f && tiempoAyuda<8.6f) {
    				t2bis = tiempoAyuda-3;
    				// The finger moves right one tenth of the width per second from 3 s on.
    				batch.draw(juego.bocadillos.findRegion("dedo"), getWidth()*0.08f + getWidth()*(0.1f*t2bis), getY()+getHeight()*0.4f, getWidth()*0.25f, getHeight()*0.25f);
    			}
    			if (tiempoAyuda>0)
    				juego.font20v.draw(batch, juego.trad.getText("comocolocar"), getWidth()*0.16f, getY()+ getWidth()*9*0.1f);
    			// The "colocar" caption shows from 3 to 14 s and "borrar" after 16 s.
    			if (tiempoAyuda>3f && tiempoAyuda <14f)
    				juego.font20v.draw(batch, juego.trad.getText("colocar"), getWidth()*0.16f, getY()+ getWidth()*8*0.1f);
    			else if (tiempoAyuda> 16f)
    				juego.font20v.draw(batch, juego.trad.getText("borrar"), getWidth()*0.16f, getY()+ getWidth()*8*0.1f);
    		
    			int segundo = (int) tiempoAyuda;
    			int indice;
    			String nbarco;
    			if (tiempoAyuda>3f && tiempoAyuda<20.6f) {
    				t2bis = tiempoAyuda-3f;
    				indice = (int)t2bis;
    				if (indice >= 5)
    					indice = 4;
    				switch(indice) {
			            case 0:  nbarco = "submarino";
			                     break;
			            case 1: nbarco = "destructor";
			                     break;
			            case 2: nbarco = "crucero";
			                 	 break;
			            case 3: nbarco = "acorazado";
			                     break;
			            case 4: nbarco = "portaaviones";
			                     break;
			            default: nbarco = "portaaviones";break;
			                     
			         }
			         batch.draw(juego.barcos.findRegion(nbarco), getWidth()*0.16f, getY() + getHeight()*(0.6f), getWidth()*(indice+1)*0.1f, getHeight()*(1)*0.1f);
    			}
    			if (tiempoAyuda >= 10f && tiempoAyuda <14f) {
    				t2bis = tiempoAyuda- 10;
    				// Between 10 and 14 s the finger moves down one tenth of the height per
    				// second.
    				batch.draw(juego.bocadillos.findRegion("dedo"), getWidth()*0.72f, getY()+getHeight()*0.4f - getHeight()*(0.1f*t2bis), getWidth()*0.25f, getHeight()*0.25f);
    			}
    			if (tiempoAyuda >= 10f && tiempoAyuda <22.6f) {
    				t2bis = tiempoAyuda-10f;
    				indice = (int)t2bis;
    				if (indice >= 4)
    					indice = 3;
    				switch(indice) {
			            case 0:  nbarco = "submarino";
			                     break;
			            case 1: nbarco = "destructorv";
			                     break;
			            case 2: nbarco = "crucerov";
			                 	 break;
			            case 3: nbarco = "acorazadov";
			                     break;
			            case 4: nbarco = "portaavionesv";
			                     break;
			            default: nbarco = "portaavionesv";break;
			                     
			         }
			         // The top stays at 0.7 of the height while the bottom moves down one cell per
			         // step, so the ship appears to extend downward.
			         batch.draw(juego.barcos.findRegion(nbarco), getWidth()*0.76f, getY()+getHeight()*0.6f - getHeight()*indice*0.1f, getWidth()*0.1f, getHeight()*(indice+1)*0.1f);
    			}
    			if (tiempoAyuda > 16f && tiempoAyuda<20.6f) {
    				t2bis = tiempoAyuda-16;
    				batch.draw(juego.bocadillos.findRegion("dedo"), getWidth()*0.099999994f + getWidth()*(0.1f*t2bis), getY()+getHeight()*0.4f, getWidth()*0.25f, getHeight()*0.25f);
    			} 
    			if (tiempoAyuda > 16f && tiempoAyuda<20.6f) {
    				t2bis = tiempoAyuda-16;
    				indice = (int)t2bis;
    				if (indice >= 4)
    					indice = 4;
    				switch(indice) {
			            case 0:  nbarco = "submarinorojo";
			                     break;
			            case 1: nbarco = "destructorrojo";
			                     break;
			            case 2: nbarco = "crucerorojo";
			                 	 break;
			            case 3: nbarco = "acorazadorojo";
			                     break;
			            case 4: nbarco = "portaavionesgris";
			                     break;
			            default: nbarco = "portaavionesgris";break;
			                     
			         }
			         batch.draw(juego.barcos.findRegion(nbarco), getWidth()*0.16f, getY() + getHeight()*(0.6f), getWidth()*(indice+1)*0.1f, getHeight()*(1)*0.1f);
    			} 
    			
    		} else {
    			// Past 22.6 s the timer and the flag are cleared, so the animation plays once per
    			// triggering touch.
    			tiempoAyuda=0;
    			dibujarayuda = false;
    		}
			
			
		} 
    	
    }
    /**
     * Marks the water around every cell of a straight ship by calling rodearPuntoAgua on each
     * cell; a ship that is neither vertical nor horizontal marks nothing.
     */
    private void rodearBarcoAgua(int xo, int xf, int yo, int yf, int mapa) {
		// rodear de agua cada punto del barco, vertical u horizontal
        if (xo == xf) {
            int x = xo;
            int y = yo;
	    	for (y =yo; y<yf+1;y++) {    		    		
	    		rodearPuntoAgua(x,y,mapa);   	
	    	}
        } else if (yo == yf) {
	        int x = xo, y=yo;
	        for (x = xo; x<xf+1;x++) {  
	    		rodearPuntoAgua(x,y,mapa);   	
	    	}
        }	    
    }
	/**
	 * For mapa 1, each of the up to eight neighbours whose mMapaDisparos value is 0 is set to 1 in
	 * mMapaRodearAgua; for any other mapa, neighbours at 0 are written as 1 directly into
	 * mMapaDisparosCPU. Edge checks such as x > 0 and y < 9 keep every index on the board.
	 */
	private void rodearPuntoAgua(int x, int y, int mapa) {
		// marca como agua las casillas vecinas no disparadas
		if (mapa==1) {
			
			if (x>0 && Character.getNumericValue(datosP.mMapaDisparos.charAt((x-1)*10+(y)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, (x-1)*10+(y), '1');
			if (x>0 && y>0 && Character.getNumericValue(datosP.mMapaDisparos.charAt((x-1)*10+(y-1)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, (x-1)*10+(y-1), '1');
			if (x>0 && y<9 && Character.getNumericValue(datosP.mMapaDisparos.charAt((x-1)*10+(y+1)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, (x-1)*10+(y+1), '1');
			
			if (y>0 && Character.getNumericValue(datosP.mMapaDisparos.charAt(x*10+(y-1)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, x*10+(y-1), '1');
			if (x<9 && Character.getNumericValue(datosP.mMapaDisparos.charAt((x+1)*10+(y)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, (x+1)*10+(y), '1');
			if (x<9 && y>0 && Character.getNumericValue(datosP.mMapaDisparos.charAt((x+1)*10+(y-1)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, (x+1)*10+(y-1), '1');
			if (x<9 && y<9 && Character.getNumericValue(datosP.mMapaDisparos.charAt((x+1)*10+(y+1)))==0) 
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, (x+1)*10+(y+1), '1');
			if (y<9 && Character.getNumericValue(datosP.mMapaDisparos.charAt(x*10+(y+1)))==0) {
				datosP.mMapaRodearAgua = replaceChr(datosP.mMapaRodearAgua, x*10+(y+1), '1');
			}
		} else {
			if (x>0 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((x-1)*10+(y)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, (x-1)*10+(y), '1');
			if (x>0 && y>0 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((x-1)*10+(y-1)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, (x-1)*10+(y-1), '1');
			if (x>0 && y<9 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((x-1)*10+(y+1)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, (x-1)*10+(y+1), '1');
			
			if (y>0 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(x*10+(y-1)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, x*10+(y-1), '1');
			if (x<9 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((x+1)*10+(y)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, (x+1)*10+(y), '1');
			if (x<9 && y>0 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((x+1)*10+(y-1)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, (x+1)*10+(y-1), '1');
			if (x<9 && y<9 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt((x+1)*10+(y+1)))==0) 
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, (x+1)*10+(y+1), '1');
			if (y<9 && Character.getNumericValue(datosP.mMapaDisparosCPU.charAt(x*10+(y+1)))==0) {
				datosP.mMapaDisparosCPU = replaceChr(datosP.mMapaDisparosCPU, x*10+(y+1), '1');
			
			}
		}
		
			
	}
    // reemplaza un caracter de una cadena 
    public String replaceChr(String str, int index, char replace){     
        // Strings are immutable, so a copy with one character changed is returned and every caller
        // reassigns the result; null, or an index outside the string, returns the input unchanged.
        if(str==null){
            return str;
        }else if(index<0 || index>=str.length()){
            return str;
        }
        char[] chars = str.toCharArray();
        chars[index] = replace;
        str = String.valueOf(chars);              
        return str;
    }
    /**
     * Builds the 100-character board of zeros, ten characters per column.
     */
    private String inicializa_mapa() { // mapa vacio de 10x10
    	String mapa =   "0000000000";
    	mapa +=  	    "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	mapa +=         "0000000000";
    	return mapa;
    }
	/**
	 * Turns a drag from punto to punto2 into a straight ship along the axis with the larger
	 * change, with ties going vertical. It returns "xo yo xf yf" with the smaller coordinate
	 * first, resets mMapaT to hold only that ship's cells, and snaps punto2 onto punto's column or
	 * row. E.g. (3,2) to (4,6): rows differ by 4 and columns by 1, so cells 32 to 36 are marked,
	 * punto2 becomes (3,6) and "3236" is returned. A null point or any coordinate above 9 returns
	 * null.
	 */
	public String colocaBarco(GridPoint2 punto, GridPoint2 punto2) {
		
		GridPoint2 unIniBarco = new GridPoint2(0, 0) ;
		GridPoint2 unFinBarco = new GridPoint2(0, 0);
		String barcoprov =null;
		
		if (punto==null || punto2==null || punto.x > 9 || punto.y > 9 || punto2.x > 9 || punto2.y > 9 ) {
        }	else {
        	datosP.mMapaT = inicializa_mapa();
		    if (Math.abs(punto.y - punto2.y) >= Math.abs(punto.x - punto2.x)) {
		    	if (punto.y > punto2.y) {
					for (int i=punto2.y; i<=punto.y;i++) {
						// In this branch unIniBarco is punto2 itself, so the later snap of
						// punto2.x also sets the start column written into the result.
						unIniBarco = punto2;
						unFinBarco = punto;
						datosP.mMapaT = replaceChr(datosP.mMapaT, punto.x*10 + i, '1'); 
						
					}
					
				} else if (punto.y < punto2.y) {
					unIniBarco = punto;
					unFinBarco = punto2;
					for (int i=punto.y ; i<=punto2.y;i++) {
						datosP.mMapaT = replaceChr(datosP.mMapaT, punto.x*10 + i, '1'); 
					}
				} else {
					unIniBarco = punto;
					unFinBarco = punto2;
					datosP.mMapaT = replaceChr(datosP.mMapaT, punto.x*10 + punto.y, '1'); 
				}
				// Snapping punto2 keeps the end on the start's column, which is what makes the
				// result string straight.
				punto2.x = punto.x;
				
			} else if (Math.abs(punto.y - punto2.y) < Math.abs(punto.x - punto2.x)) {
				
				if (punto.x > punto2.x) {
					unIniBarco = punto2;
					unFinBarco = punto;
					for (int i=punto2.x; i<=punto.x;i++) {
						datosP.mMapaT = replaceChr(datosP.mMapaT, i*10 + punto.y, '1'); 
					}
					
				} else if (punto.x < punto2.x) {
					unIniBarco = punto;
					unFinBarco = punto2;
					for (int i=punto.x ; i<=punto2.x;i++) {
						datosP.mMapaT = replaceChr(datosP.mMapaT, i*10 + punto.y, '1'); 
					}
				} else {
					unIniBarco = punto;
					unFinBarco = punto2;
					datosP.mMapaT = replaceChr(datosP.mMapaT, punto.x*10 + punto.y, '1'); 
				}
				punto2.y = punto.y;
			}
		    // Coordinates coming from setColumna and setFila are in 0..9, so the string has four
		    // characters.
		    barcoprov = Integer.toString(unIniBarco.x) + Integer.toString(unIniBarco.y) + Integer.toString(unFinBarco.x) + Integer.toString(unFinBarco.y);
		}
        
		return barcoprov;
	}
	public void borrarBarco() {
		// The three replacements remove the ship from the middle or end of the list, from its
		// start, and as the only entry.
		datosP.barcos = datosP.barcos.replaceAll("," + datosP.barcoprov, "");
		datosP.barcos = datosP.barcos.replaceAll(datosP.barcoprov + ",", "");
		datosP.barcos = datosP.barcos.replaceAll(datosP.barcoprov, "");
		// quitamos recta del mapa
		for (int i=0; i<100;i++) {
				// mMapaT still holds exactly this ship from colocaBarco, so XOR with mMapaU clears
				// its cells (1^1 = 0) and keeps all others (0^1 = 1).
				datosP.mMapaU = replaceChr(datosP.mMapaU,i,Integer.toString(StrInt(datosP.mMapaT,i) ^ StrInt(datosP.mMapaU,i)).charAt(0)); //^ saca los que no coinciden
		}
		// el barco vuelve a quedar pendiente
		int size;
		if (Math.abs(StrInt(datosP.barcoprov, 0) - StrInt(datosP.barcoprov, 2)) > Math.abs(StrInt(datosP.barcoprov, 1) - StrInt(datosP.barcoprov, 3))) {
			size =  Math.abs(StrInt(datosP.barcoprov, 0) - StrInt(datosP.barcoprov, 2)) + 1;		
		} else {
			size =  Math.abs(StrInt(datosP.barcoprov, 1) - StrInt(datosP.barcoprov, 3)) + 1;	
		}
		// Pending counts are indexed by 5 - size; e.g. "3236" has size 5 and increments digit 0,
		// and a submarino (size 1) uses digit 4.
		datosP.mBarcosPendientesUsuario = replaceChr(datosP.mBarcosPendientesUsuario,5-size, Integer.toString(StrInt(datosP.mBarcosPendientesUsuario, 5-size) + 1 ).charAt(0));
		
	}
	// devuelve true cuando ya no quedan barcos por colocar
	public boolean guardarBarco() {

		// Appends barcoprov to the comma list, decrements the count at 5 - size, and ORs mMapaT
		// into mMapaU so the ship's cells count as occupied for later evaluaBarco checks. touchUp
		// calls this only after evaluaBarco returns 1, so the decremented count is at least 1.
		boolean terminadecolocar = true;
		if (datosP.barcos.length()>0)
			datosP.barcos = datosP.barcos + "," + datosP.barcoprov;
		else
			datosP.barcos = datosP.barcoprov;
		//restar barco
		int size;
		if (Math.abs(StrInt(datosP.barcoprov, 0) - StrInt(datosP.barcoprov, 2)) > Math.abs(StrInt(datosP.barcoprov, 1) - StrInt(datosP.barcoprov, 3))) {
			size =  Math.abs(StrInt(datosP.barcoprov, 0) - StrInt(datosP.barcoprov, 2)) + 1;		
		} else {
			size =  Math.abs(StrInt(datosP.barcoprov, 1) - StrInt(datosP.barcoprov, 3)) + 1;	
		}
		datosP.mBarcosPendientesUsuario = replaceChr(datosP.mBarcosPendientesUsuario,5-size, Integer.toString(StrInt(datosP.mBarcosPendientesUsuario, 5-size) - 1 ).charAt(0));
		for (int i=0; i<100;i++) {
				datosP.mMapaU = replaceChr(datosP.mMapaU,i,Integer.toString(StrInt(datosP.mMapaT,i) | StrInt(datosP.mMapaU,i)).charAt(0));
		}
		if (!datosP.mBarcosPendientesUsuario.equalsIgnoreCase("00000")) {
			terminadecolocar = false;
    	}
		return terminadecolocar;	
	}

    // 1 valido, 2 tamaño no disponible, 3 toca otro barco, 4 ya colocado
    public int evaluaBarco(String barco) {
		// Checks run in order: an exact duplicate of a placed ship, then a length above 5 or no
		// ship of that length pending, then contact. For contact, the eight neighbours of every
		// cell are looked up in mMapaU, and any occupied neighbour gives 3, so ships may not touch
		// even diagonally. The ship counts as horizontal when the column change is at least the
		// row change, so a single cell is scanned as horizontal. A null ship grades 3.
		int verde = 1, rojo=3;
		if (barco!=null){
			// An empty barcos splits into a single empty entry, which the length check skips.
			String[] barcos = datosP.barcos.split(",");
			for (int i=0; i<barcos.length;i++) {
				if (barcos[i].length()>0 && StrInt(barco, 0)==StrInt(barcos[i], 0) && StrInt(barco, 1)==StrInt(barcos[i], 1)  && StrInt(barco, 2)==StrInt(barcos[i], 2) && StrInt(barco, 3)==StrInt(barcos[i], 3)) {
					return 4; // ya está incluido
				}
			}
			int size;
			if (Math.abs(StrInt(barco, 0) - StrInt(barco, 2)) > Math.abs(StrInt(barco, 1) - StrInt(barco, 3))) {
				size =  Math.abs(StrInt(barco, 0) - StrInt(barco, 2)) + 1;		
			} else {
				size =  Math.abs(StrInt(barco, 1) - StrInt(barco, 3)) + 1;	
			}
			if (size > 5) {
				return 2;
			}
			// E.g. a size 3 ship reads digit 2; a zero there means every crucero has been placed.
			if (StrInt(datosP.mBarcosPendientesUsuario, 5-size) == 0)
				return 2;
			if (Math.abs(StrInt(barco, 0) - StrInt(barco, 2)) >= Math.abs(StrInt(barco, 1) - StrInt(barco, 3))) {
				for (int i=StrInt(barco, 0); i<StrInt(barco, 2)+1;i++) {
					if (i>0 && StrInt(datosP.mMapaU,(i-1)*10+StrInt(barco, 1)) > 0
							|| (StrInt(barco, 1)>0 && StrInt(datosP.mMapaU,(i)*10+(StrInt(barco, 1)-1)) > 0)
							|| (StrInt(barco, 1)<9 && StrInt(datosP.mMapaU,(i)*10+(StrInt(barco, 1)+1)) > 0) 
							|| (i<9 && StrInt(datosP.mMapaU,(i+1)*10+StrInt(barco, 1)) > 0) 
							|| (i<9 && StrInt(barco, 1)<9 && StrInt(datosP.mMapaU,(i+1)*10+(StrInt(barco, 1)+1)) > 0) 
							|| (i>0 && StrInt(barco, 1)<9 && StrInt(datosP.mMapaU,(i-1)*10+(StrInt(barco, 1)+1)) > 0)
							|| (i<9 && StrInt(barco, 1)>0 && StrInt(datosP.mMapaU,(i+1)*10+(StrInt(barco, 1)-1)) > 0)
							|| (i>0 && StrInt(barco, 1)>0 && StrInt(datosP.mMapaU,(i-1)*10+(StrInt(barco, 1)-1)) > 0)) {
						return rojo;
					}
				}
				return verde;
			} else {
				for (int i=StrInt(barco, 1); i<StrInt(barco, 3)+1;i++) {
					if (i>0 && StrInt(datosP.mMapaU,(StrInt(barco, 0))*10+(i-1)) > 0
								|| (StrInt(barco, 0)>0 && StrInt(datosP.mMapaU,(StrInt(barco, 0)-1)*10+(i)) > 0)
								|| (StrInt(barco, 0)<9 && StrInt(datosP.mMapaU,(StrInt(barco, 0)+1)*10+(i)) > 0) 
								|| (i<9 && StrInt(datosP.mMapaU,(StrInt(barco, 0))*10+(i+1)) > 0)
								|| (i<9 && StrInt(barco, 0)<9 && StrInt(datosP.mMapaU,(StrInt(barco, 0)+1)*10+(i+1)) > 0)
								|| (i>0 && StrInt(barco, 0)<9 && StrInt(datosP.mMapaU,(StrInt(barco, 0)+1)*10+(i-1)) > 0)
								|| (i<9 && StrInt(barco, 0)>0 && StrInt(datosP.mMapaU,(StrInt(barco, 0)-1)*10+(i+1)) > 0)
								|| (i>0 && StrInt(barco, 0)>0 && StrInt(datosP.mMapaU,(StrInt(barco, 0)-1)*10+(i-1)) > 0)) {
							return rojo;
					}
				}
				return verde;
			}	
		} else {
			return rojo;
		}
		 
	}
	/**
	 * Reads the digit at pos as an int; callers rely on every character being 0-9.
	 */
	int StrInt(String st, int pos) {
		return Character.getNumericValue(st.charAt(pos));
	}
    
}
