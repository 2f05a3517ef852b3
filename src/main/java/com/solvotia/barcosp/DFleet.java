/*
 * Sets up and runs the game. It sizes the layout and picks an asset folder from the screen, reads
 * the stored account into the request parameters, and opens the loading screen. cargarTexturas
 * does one numbered phase per call: images and atlases, then font generators, sounds, colors,
 * fonts and finally widget styles. Later phases read fields filled by earlier ones. setPantalla
 * builds each screen once, keeps it, and switches to it by number. ConsultaServidor runs as an
 * async task; it sends the shared parameters map and msg to the server script chosen by the
 * message type, and the reply travels back through msg.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.PauseableThread;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the state shared by every screen. The constructor only keeps the ads controller;
 * everything else is filled by create, cargarTexturas and the screens.
 */
public class DFleet extends Game {
	
	/*
	 * enc: para encriptar la contraseña
	 * parameters: información a enviar al consultar el servidor (usuario,password...)
	 */
	public String mpartidassu, mensajerecibido;
	public int status;
	/**
	 * Used in create to encrypt the stored password before it goes into parameters.
	 */
	public Encriptamiento enc = new Encriptamiento();
	private VistaTablero vistaTablero;
	private VistaListadoPartidas vistaListadoPartidas;
	private VistaChat vistaChat;
	private VistaCuenta vistaCuenta;
	private VistaOpciones vistaOpciones;
	private VistaDesafiar vistaDesafiar;
	private VistaPerfil vistaPerfil;
	private VistaLoading vistaCarga;
	public GlobalLibgdx global;
	/**
	 * idPartida and idOponente are read by setPantalla: screen 1 passes both to the board's game,
	 * and screen 3 opens the chat for idOponente.
	 */
	public int idPartida = 0, idOponente = 0, tipomensaje = 0;
	public List<String> mInfoPartidasTuTurno = new ArrayList<String>();
	public List<String> mInfoPartidasSuTurno = new ArrayList<String>();
	public List<String> mInfoPartidasFinalizadas = new ArrayList<String>();
	/**
	 * One map is reused for every server query; create fills "usuario" and the encrypted
	 * "password", and each call sends the map's current contents.
	 */
	HashMap<String, String> parameters = new HashMap<String, String>();
	public PauseableThread hiloJuego;
	public boolean sonido = true, tienepartidas = false;
	public float posicionlistadopuntuacion = 0, posicionlistadojugador = 0, posicionbotonjugar = 0;
	public boolean sonidos = true, haychat = true, vibracion = true;
	/**
	 * Defaults, overridden in create by screen size and aspect. cargarTexturas compares
	 * sizecuadricula with exactly 0.43f to choose the grid image, so the default survives only
	 * when create changes nothing.
	 */
	public float sizecuadricula = 0.43f, sizechat = 0.8f, sizelistado = 0.6f, sepcuadricula = 0.3f;
	public String desafiados = "";
	public boolean rechazardesafio = false, errorconexion = false;
	public String ascenso = "";
	/**
	 * Scale for text sizes: width divided by 800, set in every phase above 4. An 800 px wide
	 * screen gives 1, and 1280 px gives 1.6.
	 */
	public float pixelref400 = 0;
	public Texture tcursor,  tseleccion, tfondo, bordecristalysombra, circulo, cuadricula, fondo1, fondo2, luz, luzder, sombra, sombraizq, sombraizq2, sombracuadricula;
	public Image fondo, cursor, seleccion;	
	public TextField.TextFieldStyle styletxt, styletxtchat;
	public TextureAtlas  bocadillos, botones, chat, insignias, listados, medallas, barcos;
	public Texture sep1, sep2, sep3, fblanco, trecargar, cristalverde, cristalazul;
	public boolean noconfigurado = false;
	public String nombreoponente = "";
	public boolean vsCPU = false;
	public BitmapFont font, font12, font14, font18, font20,font20v, font30, fontg, fontys, fontyg, fontbs, fontbg, fonts;
	public Color c, cbis, cbis2, c2, c3, c4, c4bis, verde, rojo, rojoflojo, amarillo, azul;
	/**
	 * Prefix for image and atlas paths in cargarTexturas. Fonts and audio load from fixed folders
	 * and ignore it.
	 */
	public String datadir="data";
	public int gusuario=0, eusuario=0, pusuario=0, idusuario=0;
	/**
	 * cargarTexturas sets fixed values at set steps, and they don't rise steadily: phase 3 sets
	 * 0.9, phase 9 sets 0.2, and phase 19 walks 0.5, 0.6, 0.7, 1.
	 */
	public float porcentaje;
	public String listadoamigos="", mensajeservidor = "";
	public int rdia=0, rmes=0;
	public boolean errorauth = false, dbienvenida=false, espersonalizado=false;
	public Sound explosion, agua, misil;
	public Music musicainicio, musicatablero;
	Traductor trad;
	Mensaje msg;
	public Conexion con;
	ConsultaServidor comp;
	public TextButton.TextButtonStyle style;
	public TextButton.TextButtonStyle style2;
	public ImageButton.ImageButtonStyle istyle;
	public AdsController adsController;
	public Skin buttonskin, dialogskin;
	public AssetManager assets;
	FreeTypeFontGenerator generator, generator2;
	/**
	 * A single parameter object for every font. Its color and size are overwritten before each
	 * generateFont, so a font takes whatever values were last assigned.
	 */
	FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
	/**
	 * Current and previous screen numbers; setPantalla copies nsc into ansc before storing the new
	 * number.
	 */
	public int nsc=0, ansc=0;
	
	public DFleet(AdsController adsC) {
		this.adsController = adsC;
	}

	/**
	 * The order matters. Size and folder choices come first because cargarTexturas reads them. msg
	 * is built before setPantalla(0) because setPantalla calls msg.setRecibido.
	 */
	@Override
	public void create(){
		/** Inicialización del juego: configuración, conexión y vista de carga **/		
		// Interceptar botón atrás de Android
		Gdx.input.setCatchBackKey(true);
		
		// Pantallas grandes: cuadrícula más pequeña
		if(this.getScreenSizeInches()>6) sizecuadricula = 0.4f;

		//Ajusto el tamaño de los elementos de la vista según la proporción de la pantalla
		if((float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight()<=1.5){
			// These aspect checks run after the size check, so they override it. A large 4:3
			// tablet (ratio 1.33) ends with sizecuadricula 0.45, not 0.4. A 1280x720 screen (1.78)
			// skips both branches.
			sizelistado=0.65f;
			sizecuadricula=0.45f;
			sepcuadricula=0.2f;
		}else if((float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight()>1.5 && (float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight()<=1.6){
			// Covers ratios above 1.5 up to 1.6, such as 1280x800 (exactly 1.6).
			sizecuadricula=0.44f;
			sepcuadricula=0.2f;
		}

		// Directorio de recursos según la altura de la pantalla
		if(Gdx.graphics.getHeight()<=320) datadir="datalr";
		if(Gdx.graphics.getHeight()>320 && Gdx.graphics.getHeight()<=600) datadir="datamr";
		
		// Carga inicial: configuraciones e información de la cuenta de usuario
		assets= new AssetManager();
		// Stored configuration is read and written through this object for the rest of create.
		global = new GlobalLibgdx();
		comp=new ConsultaServidor();
		// Must exist before setPantalla runs, since every screen change resets its received flag.
		msg=new Mensaje("");
		trad = new Traductor();
		status = 0; 
		mpartidassu = "hola";
		mensajerecibido = "adios";
		// Datos de acceso para las consultas al servidor
		parameters.put("usuario", global.obtenerValorDeConfiguracion("cuenta","usuario"));
		// Encriptar la contraseña de la cuenta de usuario
		parameters.put("password", enc.encriptarPass(global.obtenerValorDeConfiguracion("cuenta","pass")));
		// Comprobar si no están configuradas las preferencias de usuario y acceso a la cuenta
		if(global.obtenerValorDeConfiguracion("cuenta","usuario")=="" || global.obtenerValorDeConfiguracion("cuenta","pass")=="") noconfigurado=true;
		// Inicia la conexión
		con = new Conexion();
		// Identificador para el móvil
		if(global.obtenerValorDeConfiguracion("movil","id")==""){
			// A device id is generated only when none is stored, then saved so later runs reuse
			// it.
			String idMovil=global.generarIdMovil();
			// Guardar datos de identificación del dispositivo
			global.guardarValorDeConfiguracion("movil", "id", idMovil);
			// The model is stored as the fixed text "desktop-app" whatever the platform.
			global.guardarValorDeConfiguracion("movil", "modelo", "desktop-app");
		}		
		// Screen 0 builds VistaLoading and shows it.
		setPantalla(0);
	}
	/**
	 * Return the diagonal size of the screen, in inches. 
	 * @return diagonal length in inches.
	 */
	public float getScreenSizeInches() {
	    // libGDX density is relative to a 160 dpi baseline. With density 2 (320 dpi), 1280x720 is
	    // 4 by 2.25 inches, and sqrt(16 + 5.0625) gives about 4.59 inches.
	    float dpi = 160 * Gdx.graphics.getDensity();
	    float widthInches = Gdx.graphics.getWidth()/dpi;
	    float heightInches = Gdx.graphics.getHeight()/dpi;
	    return (float)Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));
	}

	@Override
	public void resume() {
	}

	/**
	 * Each field is loaded only in its own phase, and screens only when first shown, so every
	 * release is guarded by a null check. That lets dispose run after any number of phases.
	 */
	@Override
	public void dispose() {
		// Liberar recursos
		if(tcursor!=null)tcursor.dispose();
		if(tseleccion!=null)tseleccion.dispose();
		if(tfondo!=null)tfondo.dispose();
		if(bocadillos!=null)bocadillos.dispose();
		if(botones!=null)botones.dispose();
		if(sep1!=null)sep1.dispose();
		if(sep2!=null)sep2.dispose();
		if(sep3!=null)sep3.dispose();
		if(fblanco!=null)fblanco.dispose();
		if(explosion!=null)explosion.dispose();
		if(agua!=null)agua.dispose();
		if(musicatablero!=null)musicatablero.dispose();
		if(musicainicio!=null)musicainicio.dispose();
		if(insignias!=null)insignias.dispose();
		if(medallas!=null)medallas.dispose();
		if(listados!=null)listados.dispose();
		if(barcos!=null)barcos.dispose();
		porcentaje = 0.9f;
		if(circulo!=null)circulo.dispose();
		if(cuadricula!=null)cuadricula.dispose();
		if(fondo1!=null)fondo1.dispose();
		if(fondo2!=null)fondo2.dispose();
		if(luz!=null)luz.dispose();
		if(luzder!=null)luzder.dispose();
		if(sombra!=null)sombra.dispose();
		if(sombraizq!=null)sombraizq.dispose();
		if(sombraizq2!=null)sombraizq2.dispose();
		if(bordecristalysombra!=null)bordecristalysombra.dispose();
		if(cristalverde!=null)cristalverde.dispose();
		if(cristalazul!=null)cristalazul.dispose();
		if(font!=null)font.dispose();
		if(font12!=null)font12.dispose();
		if(font18!=null)font18.dispose();
		if(font20!=null)font20.dispose();
		if(font20v!=null)font20v.dispose();
		if(font30!=null)font30.dispose();
		if(fonts!=null)fonts.dispose();
		if(fontg!=null)fontg.dispose();
		if(fontys!=null)fontys.dispose();
		if(fontyg!=null)fontyg.dispose();
		if(fontbs!=null)fontbs.dispose();
		if(fontbg!=null)fontbg.dispose();
		if(generator!=null)generator.dispose();
		if(generator2!=null)generator2.dispose();
		// Only screens that setPantalla actually built are non-null here.
		if(vistaCarga!=null)vistaCarga.dispose();
		if(vistaTablero!=null)vistaTablero.dispose();
		if(vistaListadoPartidas!=null)vistaListadoPartidas.dispose();
		if(vistaChat!=null)vistaChat.dispose();
		if(vistaCuenta!=null)vistaCuenta.dispose();
		if(vistaOpciones!=null)vistaOpciones.dispose();
		if(vistaDesafiar!=null)vistaDesafiar.dispose();
		if(vistaPerfil!=null)vistaPerfil.dispose();
		if(buttonskin!=null)buttonskin.dispose();
		if(dialogskin!=null)dialogskin.dispose();	
	}
	/**
	 * Each call handles the single phase given. Every load is guarded by null, so repeating a
	 * phase doesn't reload its files. The color and parameter code below still runs on every call
	 * with a phase above 4.
	 */
	public void cargarTexturas(int fase){
		if(fase==0){
			// Cargar en memoria las texturas básicas
			if(tcursor==null) tcursor = new Texture(Gdx.files.internal(datadir+"/cursor.png"));
				if(cursor==null)cursor = new Image(tcursor);				
			if(tseleccion==null) tseleccion = new Texture(Gdx.files.internal(datadir+"/seleccion.png"));
				if(seleccion==null)seleccion = new Image(tseleccion);
			if(tfondo==null) tfondo = new Texture(Gdx.files.internal(datadir+"/fondotxtarea.png"));
				if(fondo==null)fondo = new Image(tfondo);
			if(bocadillos==null) bocadillos = new TextureAtlas(Gdx.files.internal(datadir+"/dialogos.pack"));			
			if(botones==null) botones = new TextureAtlas(Gdx.files.internal(datadir+"/botones.pack"));
			if(sep1==null)sep1 = new Texture(Gdx.files.internal(datadir+"/separadortu.png"));
			// Wrap is set outside the null check, so it is set again on each phase-0 call. Repeat
			// on U lets the separator tile horizontally, while ClampToEdge keeps it from tiling
			// vertically.
			sep1.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
			if(sep2==null)sep2 = new Texture(Gdx.files.internal(datadir+"/separadorsu.png"));
			sep2.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
			if(sep3==null)sep3 = new Texture(Gdx.files.internal(datadir+"/separadorfi.png"));
			sep3.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
			if(fblanco==null) fblanco = new Texture(Gdx.files.internal(datadir+"/fblanco30.png"));
		}
		if(fase==1){		
			if(insignias==null) insignias = new TextureAtlas(Gdx.files.internal(datadir+"/insignias.pack"));
		}
		if(fase==2){
			if(medallas==null) medallas = new TextureAtlas(Gdx.files.internal(datadir+"/medallas.pack"));
			if(listados==null) listados = new TextureAtlas(Gdx.files.internal(datadir+"/listados.pack"));
		}				
		if(fase==3){
			if(barcos==null) barcos = new TextureAtlas(Gdx.files.internal(datadir+"/barcos.pack"));

		porcentaje = 0.9f;			
			  
			if(circulo==null) circulo = new Texture(Gdx.files.internal(datadir+"/circulo.png"));

			// An exact float match: true only when create left the default. For example, a 5-inch
			// 1920x1080 phone (ratio 1.78) loads cuadriculabis.png.
			if(sizecuadricula==0.43f){
				if(cuadricula==null) cuadricula = new Texture(Gdx.files.internal(datadir+"/cuadriculabis.png"));
			}else{
				if(cuadricula==null) cuadricula = new Texture(Gdx.files.internal(datadir+"/cuadricula.png"));
			}
		}
		if(fase==4){
			if(fondo1==null) fondo1 = new Texture(Gdx.files.internal(datadir+"/fondo1.png"));
				// Repeat on both axes lets the backgrounds tile in any direction.
				fondo1.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
			if(fondo2==null) fondo2 = new Texture(Gdx.files.internal(datadir+"/fondo2.png"));
				fondo2.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
			if(luz==null) luz = new Texture(Gdx.files.internal(datadir+"/blanco25p.png"));
			if(luzder==null) luzder = new Texture(Gdx.files.internal(datadir+"/luzder.png"));
			if(sombra==null) sombra = new Texture(Gdx.files.internal(datadir+"/negro25p.png"));
			if(sombraizq==null) sombraizq = new Texture(Gdx.files.internal(datadir+"/sombraizq.png"));
			if(sombraizq2==null) sombraizq2 = new Texture(Gdx.files.internal(datadir+"/sombraizq2.png"));
			// The String constructor resolves the path as an internal file, just like
			// Gdx.files.internal above.
			if(bordecristalysombra==null) bordecristalysombra = new Texture(datadir+"/bordecristalysombra.png");
			if(cristalverde==null) cristalverde = new Texture(datadir+"/cristalverde.png"); cristalverde.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
			if(cristalazul==null) cristalazul = new Texture(datadir+"/cristalazul.png");
		}				

		if(fase>4){
			// Referencia para ajustar el tamaño de los textos según la resolución de la pantalla
			pixelref400 = Gdx.graphics.getWidth() / 800.0f;
			if(fase==5){
				// generateFont in phases 9 to 19 reads generator, so phase 5 must have run first.
				if (generator == null) generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/futura1.ttf"));
				if (generator2 == null) generator2 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/futura1.ttf"));
			}				
			if(fase==6) if(explosion==null) explosion = Gdx.audio.newSound(Gdx.files.internal("audio/explosion.mp3"));
			if(fase==7) if(agua==null) agua = Gdx.audio.newSound(Gdx.files.internal("audio/agua2.mp3"));
			if(fase==8){
				if(musicainicio==null){
					musicainicio = Gdx.audio.newMusic(Gdx.files.internal("audio/olas.mp3"));
					musicainicio.setLooping(true);
				}
			}
			// The colors are created on the first call above phase 4 and reused afterwards.
			if(c==null) c = new Color(1f, 1f, 1f, 1);
			if(cbis==null) cbis = new Color(0.2f, 1f, 0.2f, 1);
			if(cbis2==null) cbis2 = new Color(0.6f, 0f, 0f, 1);
			if(c2==null) c2 = new Color(1f,0f,0f,1); 
			if(c3==null) c3 = new Color(1f,1f,0f,1);
			if(c4==null) c4 = new Color(0,0.8f,1f,1);
			if(c4bis==null) c4bis = new Color(0.2f,1f,1f,1);
			if(verde==null) verde = new Color(0f, 0.8f, 0f, 1);
			if(rojo==null) rojo = new Color(1f, 0f, 0f, 1);
			if(rojoflojo==null) rojoflojo = new Color(0.6f, 0f, 0f, 1);
			if(amarillo==null) amarillo = new Color(1f, 1f, 0f, 1);
			if(azul==null) azul= new Color(0f, 0.8f, 1f, 1);
			// Each color assignment sits just above the phase blocks that use it. Phases 9–12 get
			// white, 13–14 yellow, 15–16 blue, and 17–19 green, including font20v and font30.
			parameter.color=c;
			if(fase==9){
				porcentaje = 0.2f;
				// Sizes are truncated to int. With pixelref400 = 1.6, 16 × 1.6 = 25.6 gives 25 px.
				parameter.size = (int) (16.0f*pixelref400);
				if(font==null) font = generator.generateFont(parameter);
			}
			if(fase==10){
				parameter.size = (int) (18.0f*pixelref400);
				if(font18==null) font18 = generator.generateFont(parameter);
			}
			if(fase==11){
				parameter.size = (int) (12.0f*pixelref400);
				if(font12==null) font12 = generator.generateFont(parameter);
			}
			if(fase==12){
				parameter.size = (int) (20.0f*pixelref400);
				if(font20==null) font20 = generator.generateFont(parameter);
			}
			parameter.color=amarillo;
			if(fase==13){
				parameter.size = (int) (18f*pixelref400);
				if(fontyg==null) fontyg = generator.generateFont(parameter);
			}
			if(fase==14){
				parameter.size = (int) (13.2f*pixelref400);
				if(fontys==null) fontys = generator.generateFont(parameter);
			}
			parameter.color=azul;
			if(fase==15){
				parameter.size = (int) (18f*pixelref400);
				if(fontbg==null) fontbg = generator.generateFont(parameter);
			}
			if(fase==16){
				parameter.size = (int) (13.2f*pixelref400);
				if(fontbs==null) fontbs = generator.generateFont(parameter);
			}
			parameter.color=verde;
			if(fase==17){
				parameter.size = (int) (18f*pixelref400);
				if(fontg==null) fontg = generator.generateFont(parameter);

				// Phase 17 makes two fonts. At 800 px wide they are 18 and 13 px (13.2 truncated).
				parameter.size = (int) (13.2f*pixelref400);
				if(fonts==null) fonts = generator.generateFont(parameter);
			}
			if(fase==18){
				parameter.size = (int) (20.0f*pixelref400);
				if(font20v==null) font20v = generator.generateFont(parameter);
			}
			if(fase==19){
				parameter.size = (int) (30.0f*pixelref400);
				if(font30==null) font30= generator.generateFont(parameter);
			porcentaje = 0.5f;
				if(styletxt==null){
					// Needs cursor, seleccion and fondo from phase 0 and font20 from phase 12 to
					// be non-null, or building the style fails.
					styletxt=new TextField.TextFieldStyle(font20, verde, cursor.getDrawable(),seleccion.getDrawable(), fondo.getDrawable());
				}
				// Screens shorter than 340 px use the larger font20 for chat input; taller ones
				// use font18.
				if(Gdx.graphics.getHeight()<340){
					if(styletxtchat==null){
						styletxtchat=new TextField.TextFieldStyle(font20, verde, cursor.getDrawable(),seleccion.getDrawable(), fondo.getDrawable());
					}
				}else{
					if(styletxtchat==null){
						styletxtchat=new TextField.TextFieldStyle(font18, verde, cursor.getDrawable(),seleccion.getDrawable(), fondo.getDrawable());
					}
				}
				// Skins are built from the phase-0 atlases, so the drawable names read below must
				// exist as regions in botones.pack.
				if(buttonskin ==null) buttonskin = new Skin(botones);
				if(dialogskin ==null) dialogskin = new Skin(bocadillos);
			porcentaje = 0.6f;
				if(style==null) style=new TextButton.TextButtonStyle();
				if(style2==null) style2=new TextButton.TextButtonStyle();
							
				// These button fields are assigned on every phase-19 call, not only when the style
				// is first created.
				style.up=buttonskin.getDrawable("botondown");
				style.down=buttonskin.getDrawable("botonup");
				style.over=buttonskin.getDrawable("botonup");
				style.fontColor=verde;
				style.font=font20;
							 
				style2.up=buttonskin.getDrawable("botondowna");
				style2.down=buttonskin.getDrawable("botonupa");
				style2.over=buttonskin.getDrawable("botonupa");
				style2.fontColor=azul;
				style2.font=font20;
				porcentaje = 0.7f;				 
				// Unlike the other styles, istyle is replaced with a new object on each phase-19
				// call.
				istyle=new ImageButton.ImageButtonStyle();
				istyle.up=buttonskin.getDrawable("botonup");
				istyle.down=buttonskin.getDrawable("botondown");
				porcentaje = 1f;
			}
		}
	}
	/**
	 * Number-to-screen map: 0 loading, 1 board, 2 game list, 3 chat, 4/44/45/46 account in
	 * different modes, 5 options, 6 challenge, 7 profile. Any other number updates only nsc, ansc
	 * and the msg flag, and the current screen stays.
	 */
	public void setPantalla(int ns){
		msg.setRecibido(false);
		ansc=nsc;
		nsc = ns;
		if(ns==0){
			crearScreen0();			
			setScreen(vistaCarga);
		}
		if(ns==1){// Pantalla de la partida de los tableros
			crearScreen1();
			// Callers set idPartida, idOponente and vsCPU before asking for screen 1; the board's
			// game is set up from them each time.
			vistaTablero.partida.inicializa(idPartida, idOponente, vsCPU);
			setScreen(vistaTablero);
		}else if(ns==2){// Pantalla del listado de partidas
			// Going to the list clears vsCPU. The board's game gets estado 4 only if the board has
			// been built.
			vsCPU=false;
			if(vistaTablero!=null)vistaTablero.partida.estado=4;
			crearScreen2();
			setScreen(vistaListadoPartidas);
		}else if(ns==3){ // Pantalla del chat
			// No null guard here, so screen 3 needs screen 1 to have been shown at least once.
			vistaTablero.partida.estado=4;
			crearScreen3();
			vistaChat.scroller.open(idOponente);
			setScreen(vistaChat);
		}else if(ns==4){ // Pantalla de la cuenta
			crearScreen4();
			// The account screen opens in "nueva" mode when create found no stored credentials,
			// and in "actualizar" otherwise.
			if(noconfigurado) vistaCuenta.inicializa("nueva");
			else vistaCuenta.inicializa("actualizar");
			setScreen(vistaCuenta);
		}else if(ns==44){ // Pantalla de la cuenta para re-comprobar datos
			crearScreen4();
			vistaCuenta.inicializa("comprobar");
			setScreen(vistaCuenta);
		}else if(ns==45){ // Pantalla de la cuenta para actualizar datos
			crearScreen4();
			vistaCuenta.inicializa("actualizar");
			setScreen(vistaCuenta);
		}else if(ns==46){ // Pantalla de la cuenta para cambiar contraseña
			crearScreen4();
			vistaCuenta.inicializa("cambiarpass");
			setScreen(vistaCuenta);
		}else if(ns==5){ // Pantalla de Opciones
			crearScreen5();
			setScreen(vistaOpciones);
		}else if(ns==6){ // Pantalla de Desafiar
			crearScreen6();
			setScreen(vistaDesafiar);
		}else if(ns==7){ // Pantalla de Perfil
			crearScreen7();
			vistaPerfil.inicializar();
			setScreen(vistaPerfil);
		}			
	}
	/**
	 * Each crearScreen method builds its screen only on first use and keeps it, so a screen keeps
	 * its state between visits.
	 */
	private void crearScreen0(){
		if(vistaCarga==null)vistaCarga=new VistaLoading(this);
	}
	private void crearScreen1(){
		if(vistaTablero==null)vistaTablero=new VistaTablero(this);
	}
	private void crearScreen2(){
		if(vistaListadoPartidas==null)vistaListadoPartidas=new VistaListadoPartidas(this);
	}
	private void crearScreen3(){
		if(vistaChat==null)vistaChat=new VistaChat(this);
	}
	private void crearScreen4(){
		if(vistaCuenta==null)vistaCuenta=new VistaCuenta(this);
	}
	private void crearScreen5(){
		if(vistaOpciones==null)vistaOpciones=new VistaOpciones(this);
	}
	private void crearScreen6(){
		if(vistaDesafiar==null)vistaDesafiar=new VistaDesafiar(this);
	}
	private void crearScreen7(){
		if(vistaPerfil==null)vistaPerfil=new VistaPerfil(this);
	}
	/**
	 * Screen 1 reads this value when it sets up the board.
	 */
	public void setIdPartida(int id){
		idPartida = id;
	}

	/** Tarea en segundo plano para la comunicación con el servidor **/
	
	class ConsultaServidor implements AsyncTask<String>{

		// Ejecuta la consulta al servidor que corresponde al tipo de mensaje
		@Override
		public String call() throws Exception {
			// The busy check and the mark make overlapping calls skip sending: a call that arrives
			// while msg is in process returns at once.
			if(!msg.estaProcesando()) {				
				msg.setEnProceso();
				// Types 1–13 each send the shared parameters to one server script, and con answers
				// through msg. Any other type sends nothing, though msg is already marked as in
				// process.
				switch(msg.getTipo()){
				case 1: // Obtener listados de partidas
					con.ejecutarConsulta("listadospartidas2.php", parameters, msg);
					break;
				case 2: // Obtener datos de una partida concreta
					con.ejecutarConsulta("datospartida.php", parameters, msg);				
					break;
				case 3: // Obtener datos del turno
					con.ejecutarConsulta("datosturno2.php", parameters, msg);
					break;
				case 4: // Enviar datos del disparo
					con.ejecutarConsulta("disparar2.php", parameters, msg);
					break;
				case 5: // Aceptar el desafío de otro usuario
					con.ejecutarConsulta("aceptardesafio.php", parameters, msg);
					break;
				case 6: // Desafiar a otro usuario
					con.ejecutarConsulta("desafiar.php", parameters, msg);
					break;
				case 7: // Recibir mensajes del chat
					con.ejecutarConsulta("getnewchat.php", parameters, msg);
					break;
				case 8: // Enviar mensajes al chat
					con.ejecutarConsulta("enviarnewchat.php", parameters, msg);				
					break;
				case 9: // Actualizar datos del usuario
					con.ejecutarConsulta("actualizarusuario.php", parameters, msg);
					break;
				case 10: // Buscar oponente
					con.ejecutarConsulta("buscaroponente2.php", parameters, msg);
					break;
				case 11: // Obtener puntuación
					con.ejecutarConsulta("obtenerpuntucion2.php", parameters, msg);
					break;
				case 12: // Rechazar desafío
					con.ejecutarConsulta("rechazarpartida.php", parameters, msg);
					break;
				case 13: // Añadir o eliminar amigo
					con.ejecutarConsulta("anadireliminaramigo.php", parameters, msg);
					break;
				}
			}			
			// The task's own result is always null; the reply is read from msg instead.
			return null;
		}
		
	}
	/**
	 * Stores the DFleet it is given; run has an empty body.
	 */
	public class MyRunnable implements Runnable {
		private DFleet data;
		public MyRunnable(DFleet datos) {
			data = datos;
		}
		@Override
		public void run() {
		}	
	}
}
