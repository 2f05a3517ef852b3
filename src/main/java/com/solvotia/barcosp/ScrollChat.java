/*
 * Shows a chat with the current opponent as speech bubbles in a scroll pane, talking to the server
 * through the game's shared Mensaje and parameter map. The whole transcript lives in chatactual as
 * entries split by "#:#:#", each a sender id and text split by "#;#". A fixed pool of maxchats
 * buttons shows at most that many entries at once. While estado is 1, act requests the chat (type
 * 7), sends queued text (type 8) and merges replies through fillLista. Scrolling past either edge
 * swaps the visible window through fillListaScrolled.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashMap;

public class ScrollChat extends ScrollPane {
	String msgactual;
	ActTextoRecarga textorecarga;
	private boolean cargar;
	private float tiempo;
	/**
	 * Entry i of a window goes to bubble i minus the window start, so a window never uses more
	 * than maxchats entries.
	 */
	private ArrayList<TextButton> bocadillos=new ArrayList<TextButton>();
	HashMap<String,String> chats = new HashMap<String,String>();
	public int estado = 0;
	private float tantoporuno_width = 0.85f;
	private float ltantoporuno_height = 0.05f;
	private int maxchats = 40;
	private int numchats = 0;
	int l=46;
	boolean listallenada = false;
	int count = 0;
	boolean despuesdeenviar=false;
	/**
	 * Holds the previous frame's scroll percentage; comparing it with the current value shows
	 * which way the user is scrolling.
	 */
	private float visualscroll = 0;
	/**
	 * ninicio is the first entry index of the shown window; nfin is an end index kept for paging.
	 */
	private int ninicio = 0;
	private int nfin = 0;
	String textochat = "";
	String chatactual = "";
	private DFleet juego;
	Actor smile;
	private boolean consultar;
	private boolean enviar;
	private Skin buttonskin;
    private TextButtonStyle style;
    private TextButtonStyle style2;
    Color colorTexto, colorTextoAlt;
    TextButton boton2;
    Table scrollTable;
	
    
    
	public ScrollChat(Actor widget, DFleet thejuego, Table tabla) {
		super(widget);
		juego = thejuego;
		smile = new Actor();
		consultar = false;
		enviar = false;
		buttonskin=new Skin(juego.bocadillos);
		estado = 0;
		chatactual = "";
		
		//crear los estilos de los botones
        style = new TextButtonStyle();
        style.up = buttonskin.getDrawable("bocadillonine");
        style.down = buttonskin.getDrawable("bocadillonine");
        style.fontColor = juego.verde;
        style.font = juego.font;
        if (Gdx.graphics.getHeight() < 340) { style.font = juego.font20; } 
        
        // The second style
        style2 = new TextButtonStyle();
        style2.up = buttonskin.getDrawable("bocadillornine");
        style2.down = buttonskin.getDrawable("bocadillornine");
        style2.fontColor = juego.rojo;
        style2.font = juego.font;
        // Screens under 340 pixels high get the smaller font in both styles and a wrap width l of
        // 36 instead of 46.
        if (Gdx.graphics.getHeight() < 340) { style2.font = juego.font20; l=36;} 
        
		for (int i = 0; i < maxchats; i++) {
			bocadillos.add(new TextButton("", style));
			bocadillos.get(i).getLabel().setAlignment(Align.left, Align.top);
	    }
		
		scrollTable=tabla;
	}

	public void open(int idOp) {
		numchats = 0;
		msgactual ="";
		chatactual = "";
		// A transcript stored under this opponent id is reused; otherwise an empty one is
		// registered for that key.
		if (!chats.isEmpty() && chats.containsKey(Integer.toString(idOp))) {
    		chatactual = chats.get(Integer.toString(idOp));
    	}
		else {
			chats.put(Integer.toString(idOp),"");
		}
    	estado = 1;
    	cargar = true;
    	// cargar makes the next request ask for the full chat, and despuesdeenviar makes act send
    	// it on the next frame instead of after 8 seconds.
    	despuesdeenviar=true;
    	for (int i = 0; i < maxchats; i++) {
    		bocadillos.get(i).setVisible(false);
        }
    	tiempo = 0;
	}  
	
 	public void enviarMsg (String txt) { textochat = txt; enviar = true;}
	
	public void exitChat() {
		estado = 0;
	}
	
	@Override
	public void act(float delta) { 
           super.act(delta);
           if (estado == 1)  {
        	   //para arreglar el problema del listado vacio
        	   if (listallenada) {
		        	this.scrollY(this.getMaxY());
		        	count++;
		        	if (count > 4){ listallenada=false; count=0; }
	           }
        	   
	           tiempo += delta;
	           
	           // A load goes out only when no send is queued and no request is in flight. Checking
	           // estaProcesando matters because Mensaje ignores setTipo while processing. The
	           // else-if limits each frame to one request.
	           if ((tiempo > 8 || despuesdeenviar) && ! enviar && ! juego.msg.estaProcesando() ) {
	        	   tiempo = 0;
					// Send request to server   
	        		try{
						// Type 7 loads the chat. cargatodo is "si" after open until a reply fills
						// the list.
						juego.msg.setTipo(7);
						if (cargar)  juego.parameters.put("cargatodo", "si");
						else juego.parameters.put("cargatodo", "no");							
						juego.parameters.put("idoponente", Integer.toString(juego.idOponente));
						juego.comp.call();
						despuesdeenviar=false;
					}catch(Exception e){
		         		   e.printStackTrace();
		            } 
	           }
				
				else if (enviar && ! juego.msg.estaProcesando()) {
					try{
						juego.msg.setTipo(8);
						juego.parameters.put("mensaje", textochat);
						juego.parameters.put("idoponente", Integer.toString(juego.idOponente));
						juego.parameters.put("idpartida", Integer.toString(juego.idPartida));
						juego.comp.call();
						enviar = false;
					}catch(Exception e){
		         		   e.printStackTrace();
		            } 
				}
				
				// getMensaje clears the received flag, so each type 7 reply is merged once.
				if (juego.msg.isRecibido() && juego.msg.getTipo() == 7) {
					listallenada = fillLista(juego.msg.getMensaje());
				}
				// A type 8 reply only triggers an immediate reload; its received flag stays set
				// until the next setTipo clears it.
				if (juego.msg.isRecibido() && juego.msg.getTipo() == 8) {
					despuesdeenviar=true;
				}
	   }
	   // Paging runs whether or not estado is 1. Reaching the top while scrolling up loads an
	   // earlier window that overlaps by five entries. With ninicio 60, nfin becomes 65 and
	   // ninicio 60 + 5 - 40 = 25, so entries 25 to 64 are shown and the pane jumps to the bottom.
	   if ((ninicio > 0) && (numchats > maxchats) && (this.getVisualScrollPercentY() <= 0) && (visualscroll > this.getVisualScrollPercentY()) && (visualscroll < 0.1f)) {
		   	nfin = ninicio + 5;
		   	
		   	if ((ninicio + 5 - maxchats) < 0 ) { ninicio = 0; }
		   	else ninicio = ninicio + 5 - maxchats;
		   	
		   	// Near the start, a window ending before 20 is widened to entries 0 to 19 and shown
		   	// from the top.
		   	if (ninicio == 0 && nfin < maxchats/2) {
		   		fillListaScrolled(ninicio, maxchats/2, false);
		   	}
		   	else fillListaScrolled(ninicio, nfin, true);
		   	
		   	
	   }
	   
	   // Reaching the bottom while scrolling down moves the window forward by maxchats - 5 while
	   // more than 2 * maxchats + 5 entries lie from ninicio on. With 100 entries and ninicio 10,
	   // it shows 45 to 84 and sets nfin to 85. Otherwise it shows the last maxchats entries.
	   if ((ninicio + maxchats < numchats) && (numchats > maxchats) && (this.getVisualScrollPercentY() >= 1) && (visualscroll < this.getVisualScrollPercentY()) && (visualscroll > 0.8f)) {
		   if (ninicio + maxchats * 2 < numchats - 5 ) {
			   if (ninicio == 0) {
				   fillListaScrolled(nfin - 5, nfin - 5 + maxchats, false);
				   ninicio = nfin - 5;
				   nfin = nfin - 5 + maxchats; 
				   
			   } else {
				   fillListaScrolled(ninicio + maxchats - 5, ninicio + maxchats * 2 - 5, false);				   
				   nfin = ninicio + maxchats * 2 -5;
				   ninicio = ninicio + maxchats - 5;
				   
			   }
			   
		   }
		   else {
			   fillListaScrolled(numchats - maxchats, numchats, false);
			   ninicio = numchats - maxchats; 
		   }
	   }
	   
	   visualscroll = this.getVisualScrollPercentY();
	}
	
	
	
	public void setConsultado(boolean consultado) {
		consultar = consultado;
	}
	
	/**
	 * Merges a type 7 reply into chatactual and redraws the last maxchats entries when the text
	 * changed or a full load was pending. It returns whether it redrew. Null or empty replies,
	 * replies starting with "error" or "no hay resultados", and replies without "#;#" are ignored.
	 */
	private boolean fillLista(String resultado) {
		boolean redibujar = false;
		String texto= "";
		if (resultado!=null && !resultado.equals("") && !resultado.startsWith("error") && !resultado.startsWith("no hay resultados") && resultado.contains("#;#"))  {
			//si cargar = true es porq solo debe cargar esto 
			redibujar = false;
			int posant = 0;
			int cont = 1;
			if (cargar) {
				redibujar = true;
				cargar = false;
			}
			// position is the longest prefix of the reply that chatactual already ends with, and
			// only the rest is appended. With chatactual "5#;#hi" and reply "5#;#hi#:#:#7#;#yo",
			// position is 6. The empty prefix always matches. The loop's l hides the wrap-width
			// field.
			if (!this.chatactual.endsWith(resultado)) {
				int position = 0;
				for (int l = resultado.length(); l > -1; l--) {
					if (this.chatactual.endsWith(resultado.substring(0, l))) {
						position = l;
						l = -1;
					}
				}
			
				this.chatactual = this.chatactual + resultado.substring(position);
				redibujar = true;
			}
			
			if (redibujar) {
				int inicio = 0;
				String[] chats = chatactual.split("#:#:#");
				int fin = chats.length;
				numchats = fin;
				if (fin > maxchats - 1) {
					inicio = fin - maxchats;
				}
				//En lugar de rehacer la lista, borro y agrego las etiquetas
				scrollTable.clearChildren();
				scrollTable.left().bottom();
				ninicio = inicio;
				for (int i = inicio; i < fin; i++) {
					String[] achat = chats[i].split("#;#");
					if (achat.length==2) {
						if (i - inicio < maxchats) {
							int lm=achat[1].length();
							texto = "";
							posant = 0;
							cont = 1;
							// At each multiple of l, the text breaks at the next space. With l 46,
							// 100 characters and a single space at 50: cont 1 emits characters 0
							// to 49 and a newline. On cont 2 there is no space past 92, and the 50
							// characters left are not over 62, so they are appended and posant
							// becomes -1, which skips the tail append. A run without spaces longer
							// than l + 16 gets a hyphenated break at l characters.
							if (achat[1].length() > l) {
								while (achat[1].length() > l * cont) {
									int pos = achat[1].indexOf(" ",l * cont);
									if (pos == -1) {
										if (achat[1].substring(posant).length() > l + 16) {
											texto += achat[1].substring(posant,posant + l) + "-\n";
											posant += l;
										} else {
											texto += achat[1].substring(posant);
											posant = pos;
										}
									} else {
										if (achat[1].substring(posant, pos).length() > l + 20) {
											texto += achat[1].substring(posant , posant + l) + "\n";
											posant += l;
	
										} else {
											texto += achat[1].substring(posant , pos) + "\n";
											posant = pos;
	
										}
									}
									cont++;
								}
							if (posant != -1) texto += achat[1].substring(posant);  
							bocadillos.get(i-inicio).setText(texto); 
							} else {
								bocadillos.get(i-inicio).setText(achat[1]);
							}
							
							// The opponent's entries use the red style, aligned left; all others
							// use the green style, aligned right.
							if (achat[0].equals(Integer.toString(juego.idOponente))) {
								bocadillos.get(i - inicio).setStyle(style2);
								scrollTable.row();
								scrollTable.add(bocadillos.get(i - inicio)).spaceBottom(10).expandX().left();
							} else {
								bocadillos.get(i - inicio).setStyle(style);
								scrollTable.row();
								scrollTable.add(bocadillos.get(i - inicio)).spaceBottom(10).expandX().right();
							}
							bocadillos.get(i - inicio).setVisible(true);
						}
					}
				}
				this.scrollY(this.getMaxY());
			}
		}
		return redibujar;
	}
	
	/**
	 * Rebuilds the table from entries primero up to ultimo with the same wrapping and styling as
	 * fillLista. It then scrolls to the bottom when scroll is true and to the top otherwise, and
	 * always returns true. Callers must keep ultimo within the entry count of chatactual.
	 */
	private boolean fillListaScrolled(int primero, int ultimo, boolean scroll) {
		boolean res = true;
		String texto= "";
			int posant = 0;
			int cont = 1;
			String[] chats = chatactual.split("#:#:#");
			int fin = ultimo;
			int inicio = primero;
			//En lugar de rehacer la lista, borro y agrego las etiquetas
			scrollTable.clearChildren();
			scrollTable.left().bottom();
			for (int i = inicio; i < fin; i++) {
				String[] achat = chats[i].split("#;#");
				if (achat.length==2) {
					if (i - inicio < maxchats) {
						int lm=achat[1].length();
						texto = "";
						posant = 0;
						cont = 1;
						if (achat[1].length() > l) {
							while (achat[1].length() > l * cont) {
								int pos = achat[1].indexOf(" ",l * cont);
								if (pos == -1) {
									if (achat[1].substring(posant).length() > l + 16) {
										texto += achat[1].substring(posant,posant + l) + "-\n";
										posant += l;
									} else {
										texto += achat[1].substring(posant);
										posant = pos;
									}
								} else {
									if (achat[1].substring(posant, pos).length() > l + 20) {
										texto += achat[1].substring(posant , posant + l) + "\n";
										posant += l;

									} else {
										texto += achat[1].substring(posant , pos) + "\n";
										posant = pos;

									}
								}
								cont++;
							}
						if (posant != -1) texto += achat[1].substring(posant);  
						bocadillos.get(i-inicio).setText(texto); 
						} else {
							bocadillos.get(i-inicio).setText(achat[1]);
						}
						
						if (achat[0].equals(Integer.toString(juego.idOponente))) {
							bocadillos.get(i - inicio).setStyle(style2);
							scrollTable.row();
							scrollTable.add(bocadillos.get(i - inicio)).spaceBottom(10).expandX().left();
						} else {
							bocadillos.get(i - inicio).setStyle(style);
							scrollTable.row();
							scrollTable.add(bocadillos.get(i - inicio)).spaceBottom(10).expandX().right();
						}
						bocadillos.get(i - inicio).setVisible(true);
					}
				}
			}
			
			if (scroll) {
				this.scrollY(this.getMaxY());
			}
			else {
				this.scrollY(0);
			}
		return res;
	}
}
