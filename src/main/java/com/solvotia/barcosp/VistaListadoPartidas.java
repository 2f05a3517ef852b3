/*
 * Shows the player's games in a scrolling list on the right and a column of navigation buttons on
 * the left, and runs a series of modal dialogs over them. The constructor builds every actor,
 * button and dialog once. show() runs each time the screen becomes current: it refills the left
 * column depending on whether an account is configured, forces a list reload and sets one-shot
 * flags from stored settings. render() checks those flags and the flags on the shared game object
 * each frame, opens the matching dialogs, then draws the stage. Dialog buttons pass a Boolean to
 * result(), and persistent choices are written to juego.global by section and key.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.PauseableThread;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A libGDX Screen; the game object passed to the constructor supplies fonts, skins, translations,
 * configuration storage and screen switching through setPantalla.
 */
public class VistaListadoPartidas implements Screen {

    public Conexion con;
    ActCuadricula cuadricula;
    ActCuadricula cuadricula2;
    private PauseableThread hiloJuego;
    Image iascenso;
    InputMultiplexer multi;
    ActFondo myActor;
    ActIndicaBlanco puntoMira;
    Table sct;
    Table t;
    Label textoascenso;
    public Encriptamiento enc = new Encriptamiento();
    /**
     * Pools of list-entry actors created once in the constructor (60, 60 and 10 entries) and
     * handed to the ScrollListado, which receives them as the your-turn, their-turn and finished
     * groups.
     */
    ArrayList<ActElementoListado> partidasTuTurno = new ArrayList<ActElementoListado>();
    ArrayList<ActElementoListado> partidasSuTurno = new ArrayList<ActElementoListado>();
    ArrayList<ActElementoListado> partidasFinalizadas = new ArrayList<ActElementoListado>();
    private ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
    HashMap<String, String> parameters = new HashMap<String, String>();
    private boolean consulta = false;
    int counter = 0;
    /**
     * Step counter for the guided help over the list. The list help's OK button adds one, and
     * render adds one more each time it shows the next step: 0 → 1 on the first OK, render shows
     * step two and sets 2; OK gives 3, render shows step three and sets 4; OK gives 5, after which
     * nothing more is shown.
     */
    int mostrarayuda = 0;
    /**
     * Vertical position shared by every step of the list help, worked out once in the constructor
     * from the player-info actor.
     */
    float yayudad = 0;
    /**
     * Set by show() while the stored dialogos/ayuda value is 0, and cleared by render when the
     * first help dialog actually opens.
     */
    boolean showhelp = false;
    /**
     * One-shot request from show() to open the vote reminder on the next frame.
     */
    boolean showvotar = false;
    /**
     * Starts true so a server message can open once; render clears it after showing the message
     * and sets it again only when the message is addressed to another user.
     */
    boolean showmsgsrv = true;
    boolean mostradobienvenida = false; // Controla si ya se mostro la bienvenida
    DFleet juego;
    ActInfoJugador infojugador;
    public StageListado stage; // Stage del listado
    ActTextoRecarga textorecarga; // Texto recarga
    String estado;
    ActFondo fondo;
    ActCapCoaListado captu; // Cabecera para tuturno
    ActCapCoaListado capsu;
    ActCapCoaListado capfin;
    ActCapCoaListado coatu; // Pie para tuturno
    ActCapCoaListado coasu;
    ActCapCoaListado coafin;
    TextButton nueva; // Boton nueva partida
    TextButton botonsolitario; // Boton jugar solo
    TextButton botoncuenta; // Boton crearuncuenta
    TextButton bayuda; // Boton Ayuda 
    TextButton bclasificacion; // Boton Posicion 
    TextButton botoncuenta2; //Boton Usarunacuenta
    TextButton botoncuenta3; //Boton cuenta
    TextButton botonopciones; // Boton opciones
    Image imgfacebook;
    ActBotonImagen botonfacebook;
    Dialog dialogoErrorConexion; //Cuadro dialogo para mostrar imagen error y mensaje
    Label.LabelStyle ls; // Estilo de la fuente para el texto en el cuadro de dialogo
    Label.LabelStyle ls3; // Estilo de la fuente para el texto en el cuadro de dialogo azul
    Label.LabelStyle ls4; // Estilo de la fuente para el texto de carga
    Label ltxtcargando;
    Label problamasconex; // Mensaje en el cuadro de dialogo error
    Image wifiico; // Imagen del icono de wifi del cuadro de dialogo
    Dialog dialogoConfirmar; //Cuadro dialogo para confirmar rechazar desafio
    Label confirmar; // Mensaje en el cuadro de dialogo de confirmacion
    CustomDialog dialogoAyuda; //Cuadro dialogo de ayuda
    Label layuda; // Mensaje en el cuadro de dialogo de ayuda
    CustomDialog dialogoAyudaD; //Cuadro dialogo de ayuda del listado
    Label layudad; // Mensaje en el cuadro de dialogo de ayuda del listado
    Dialog dialogoAscenso;
    Dialog dialogoBienvenida; //Cuadro dialogo para mensaje de bienvenida
    Image bienvenido; // Imagen del cuadro de dialogo de bienvenida
    Label txtbienvenido; // Mensaje de bienvenida en el cuadro de dialogo
    Dialog dialogoMenores; //Cuadro dialogo para mensaje de aviso a menores
    Label txtavisomenores; // Mensaje de aviso en el cuadro de dialogo
    Dialog dialogoVotar; //Cuadro dialogo para pedir votos
    Label txtvotar; // Mensaje de aviso en el cuadro de dialogo
    Dialog dialogoMsgServidor; //Cuadro dialogo para mostrar mensaje del servidor
    Table table;
    Table scrollTable;
    Image recargar;
    public ScrollListado scroller;
    Table tableIzq;

    /**
     * Builds the whole screen once. Listeners and dialog results refer to fields such as scroller,
     * table and dialogoAyudaD that are assigned further down, and this is fine because those
     * fields are only read when an event fires, after the constructor has finished.
     */
    public VistaListadoPartidas(DFleet jueg) {
        this.juego = jueg;
        this.infojugador = new ActInfoJugador(juego, dialogoAscenso);
        this.stage = new StageListado(juego);
        this.textorecarga = new ActTextoRecarga(this.juego, "cargando");
        estado = "0";
        // Resets the stored notification wait counters to "0" whenever this screen is created.
        // resume() resets the first three again but leaves contsinnotif alone.
        juego.global.guardarValorDeConfiguracion("notificaciones", "espera1m", "0");
        juego.global.guardarValorDeConfiguracion("notificaciones", "espera5m", "0");
        juego.global.guardarValorDeConfiguracion("notificaciones", "espera10m", "0");
        juego.global.guardarValorDeConfiguracion("notificaciones", "contsinnotif", "0");

        // Sends touch input to this screen's stage. show() does the same again, because another
        // screen may have taken input in the meantime.
        Gdx.input.setInputProcessor(stage); // Permito que el stage capture los input (Touch)

        fondo = new ActFondo(this.juego, 1);
        captu = new ActCapCoaListado(juego, true, "tuturno", "tuturno");
        capsu = new ActCapCoaListado(juego, true, "suturno", "suturno");
        capfin = new ActCapCoaListado(juego, true, "finalizadas", "finalizadas");
        coatu = new ActCapCoaListado(juego, true, "fintuturno", null);
        coasu = new ActCapCoaListado(juego, true, "finsuturno", null);
        coafin = new ActCapCoaListado(juego, true, "finfinalizadas", null);

        // ********** Creación del boton nueva partida

        nueva = new TextButton(juego.trad.getText("jugar").toUpperCase(), this.juego.style);
        // Left-column buttons get the width left over after the list plus a 10% margin. For
        // example, with a 1000 px screen and sizelistado 0.6, the width is 1000 × 0.3 = 300 px,
        // and the height is 10% of the screen height.
        nueva.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        nueva.setPosition(Gdx.graphics.getWidth() * 0.05F, Gdx.graphics.getHeight() * 0.75F);
        nueva.setBounds(nueva.getX(), nueva.getY(), nueva.getWidth(), nueva.getHeight());
        // touchDown returns true so that scene2d delivers the matching touchUp to this listener.
        // The action runs only on release. The same pattern is used for every button below.
        nueva.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Switches to screen 6 when the play button is released.
                juego.setPantalla(6);
            }
        });

        // ********** Creación del boton jugar contra la maquina
        botonsolitario = new TextButton(juego.trad.getText("jugarsolo").toUpperCase(), this.juego.style);
        botonsolitario.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        botonsolitario.setPosition(Gdx.graphics.getWidth() * 0.05F, Gdx.graphics.getHeight() * 0.65F);
        botonsolitario.setBounds(botonsolitario.getX(), botonsolitario.getY(), botonsolitario.getWidth(), botonsolitario.getHeight());
        botonsolitario.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Solo play: marks the game as against the computer and zeroes the game and
                // opponent ids before switching to screen 1, so no earlier online match carries
                // over.
                juego.vsCPU = true;
                juego.idPartida = 0;
                juego.idOponente = 0;
                juego.setPantalla(1);

            }
        });//fin boton jugar solo

        // ********** Creación del boton de crearuncuenta
        botoncuenta = new TextButton(juego.trad.getText("crearunacuenta"), this.juego.style);
        botoncuenta.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        botoncuenta.setPosition(Gdx.graphics.getWidth() * 0.05F, Gdx.graphics.getHeight() * 0.7F);
        botoncuenta.setBounds(botoncuenta.getX(), botoncuenta.getY(), botoncuenta.getWidth(), botoncuenta.getHeight());
        botoncuenta.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                juego.setPantalla(4);
            }
        });//fin crear cuenta

        // ********** Creación del boton de Ayuda
        bayuda = new TextButton(juego.trad.getText("ayuda").toUpperCase(), this.juego.style);
        bayuda.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        bayuda.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Opens the instructions page in the device browser without leaving this screen.
                Gdx.net.openURI("http://www.juegobarcos.example/instrucciones.html");
            }
        });//fin boton ayuda

        // ********** Creación del boton de Clasificación
        bclasificacion = new TextButton(juego.trad.getText("posicion").toUpperCase(), this.juego.style);
        bclasificacion.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.08f);
        bclasificacion.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Opens the daily ranking page in the browser.
                Gdx.net.openURI("http://www.juegobarcos.example/clasificacionhoy.html");
            }
        });//fin boton Ver clasificación

        // ********** Creación del boton Usar un cuenta ya creada
        botoncuenta2 = new TextButton(juego.trad.getText("usarexistente"), this.juego.style);
        botoncuenta2.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        botoncuenta2.setPosition(Gdx.graphics.getWidth() * 0.05F, Gdx.graphics.getHeight() * 0.5F);
        botoncuenta2.setBounds(botoncuenta2.getX(), botoncuenta2.getY(), botoncuenta2.getWidth(), botoncuenta2.getHeight());
        botoncuenta2.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Switches to screen 44 for signing in with an existing account.
                juego.setPantalla(44);
            }
        });//fin Usar un cuenta ya creada
        // ********** Creación del boton para usar la cuenta
        botoncuenta3 = new TextButton(juego.trad.getText("cuenta").toUpperCase(), this.juego.style);
        botoncuenta3.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        botoncuenta3.setPosition(Gdx.graphics.getWidth() * 0.05F, Gdx.graphics.getHeight() * 0.5F);
        botoncuenta3.setBounds(botoncuenta2.getX(), botoncuenta2.getY(), botoncuenta2.getWidth(), botoncuenta2.getHeight());
        botoncuenta3.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Switches to screen 45, the account screen for players who are already
                // configured.
                juego.setPantalla(45);
            }
        });//fin boton cuenta
        // ********** Creación del boton de Opciones
        botonopciones = new TextButton(juego.trad.getText("opciones").toUpperCase(), this.juego.style);
        botonopciones.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        botonopciones.setPosition(Gdx.graphics.getWidth() * 0.05F, Gdx.graphics.getHeight() * 0.4F);
        botonopciones.setBounds(botonopciones.getX(), botonopciones.getY(), botonopciones.getWidth(), botonopciones.getHeight());
        botonopciones.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Switches to screen 5 for the options.
                juego.setPantalla(5);
            }
        });//fin boton opciones

        // ********** Creación del boton enlace a facebook
        TextureAtlas.AtlasRegion r22 = juego.botones.findRegion("facebook");
        imgfacebook = new Image(r22);
        botonfacebook = new ActBotonImagen(juego, imgfacebook, imgfacebook, 1);
        botonfacebook.setSize(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.1F), Gdx.graphics.getHeight() * 0.1f);
        botonfacebook.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Opens the game's social page in the browser.
                Gdx.net.openURI("https://www.facebook.com/pagina-del-juego-000000000000000/");
            }
        });//fin boton enlace a facebook

        // ********** Acción para la ventana con la informacion del jugador
        infojugador.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                try {
                    juego.nombreoponente = juego.parameters.get("usuario");
                    juego.idOponente = juego.idusuario;
                    juego.setPantalla(7);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });//******************* fin boton Ventana informacion del usuario

        // ********** Estilos de los cuadros de dialogo
        Window.WindowStyle estilo = new Window.WindowStyle(juego.font, juego.c, juego.dialogskin.getDrawable("cuadro"));
        Window.WindowStyle estiloa = new Window.WindowStyle(juego.font, juego.c, juego.dialogskin.getDrawable("cuadroa"));
        Window.WindowStyle estiloayuda = new Window.WindowStyle(juego.font, juego.azul, juego.buttonskin.getDrawable("ayuda"));
        Window.WindowStyle estiloayudaD = new Window.WindowStyle(juego.font, juego.azul, juego.buttonskin.getDrawable("ayudad"));

        // ********** Creación del dialogo de error (cabecera ,estilo, mensaje)
        dialogoErrorConexion = new Dialog("", estilo) {
            //result recibe los botones
            protected void result(Object object) {
                // Every button in these dialogs passes a Boolean, so the cast holds. An object of
                // another type would throw ClassCastException, and null would throw on unboxing.
                boolean res = (Boolean) object;
                if (res == true) {
                    remove();
                    // Passes false to the scroller's setConsultado after the dialog closes.
                    scroller.setConsultado(false);
                }
            }

            @Override
            public Dialog show(Stage stage) {
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }
        };
        dialogoErrorConexion.button(juego.trad.getText("deacuerdo"), true, this.juego.style);
        // Three 18-point label styles with the green, blue and base colours of the game, used by
        // the dialog texts and the loading label.
        ls = new Label.LabelStyle(this.juego.font18, this.juego.verde);
        ls3 = new Label.LabelStyle(this.juego.font18, this.juego.azul);
        ls4 = new Label.LabelStyle(this.juego.font18, this.juego.c);
        ltxtcargando = new Label(juego.trad.getText("cargando"), this.ls4);
        // The loading label covers exactly the list area: it starts at x = width × (1 −
        // sizelistado), is width × sizelistado wide and full height, and its text is centred in
        // that space.
        ltxtcargando.setSize(Gdx.graphics.getWidth() * this.juego.sizelistado, Gdx.graphics.getHeight());
        ltxtcargando.setPosition(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado), 0);
        ltxtcargando.setAlignment(Align.center, Align.center);
        problamasconex = new Label(juego.trad.getText("errorconexion"), this.ls);
        problamasconex.setAlignment(Align.top, Align.center);
        TextureAtlas.AtlasRegion r = juego.bocadillos.findRegion("wi-fi");
        wifiico = new Image(r);
        // Content is the wifi icon in one row with the error message in the row below.
        dialogoErrorConexion.getContentTable().add(wifiico);
        dialogoErrorConexion.getContentTable().row();
        dialogoErrorConexion.getContentTable().add(problamasconex);

        // ********** Creación del dialogo de confirmación
        dialogoConfirmar = new Dialog("", estilo) {
            //result recibe los botones
            protected void result(Object object) {
                boolean res = (Boolean) object;
                if (res == true) {
                    juego.msg.setTipo(12);
                    try {
                        juego.comp.call();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    remove();
                } else {
                    remove();
                }
            }

            @Override
            public Dialog show(Stage stage) {
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }

        };
        // The buttons' true or false values become the argument of result() above.
        dialogoConfirmar.button(juego.trad.getText("deacuerdo"), true, this.juego.style); //sends "true" as the result
        dialogoConfirmar.button(juego.trad.getText("cancelar"), false, this.juego.style); //sends "false" as the result
        confirmar = new Label(juego.trad.getText("rechazardesafio"), this.ls);
        dialogoConfirmar.getContentTable().row();
        dialogoConfirmar.getContentTable().add(confirmar);

        // ********** Acción mostrar dialogo de ayuda. 
        float ax = 0.2F * infojugador.getWidth();
        float ay = infojugador.getY() + (infojugador.getHeight() * 0.55F);
        // First step of the help tour. OK moves the list-help bubble next to the player column of
        // the list (table x + 5% of table width + posicionlistadojugador), opens it and closes
        // this one, which starts the counter in mostrarayuda.
        dialogoAyuda = new CustomDialog("", estiloayuda, ax, ay) {
            //result recibe los botones
            protected void result(Object object) {
                boolean res = (Boolean) object;
                if (res == true) {
                    dialogoAyudaD.setPosicion(table.getX() + (table.getWidth() * 0.05F) + juego.posicionlistadojugador, yayudad);
                    dialogoAyudaD.show(stage);
                    remove();
                } else {
                    remove();
                }
            }

            @Override
            public void cancel() {
                super.cancel();
            }

        };
        dialogoAyuda.button(juego.trad.getText("deacuerdo"), true, this.juego.style2); //sends "true" as the result
        layuda = new Label(juego.trad.getText("ayudainfo"), this.ls3);
        // Set as movable, and given 80% of the screen height.
        dialogoAyuda.setMovable(true);
        dialogoAyuda.esizquierdo = true;
        dialogoAyuda.setHeight(Gdx.graphics.getHeight() * 0.8f);
        dialogoAyuda.getContentTable().row();
        dialogoAyuda.getContentTable().add(layuda);

        // On wider lists (sizelistado above 0.6) the list help sits 10% of the panel height above
        // the panel's y; otherwise it sits 10% below. For example, with panel y = 500 and height
        // 200, the result is 520 or 480.
        if (juego.sizelistado > 0.6F) {
            yayudad = infojugador.getY() + infojugador.getHeight() * 0.1F;
        } else {
            yayudad = infojugador.getY() - infojugador.getHeight() * 0.1F;
        }
        // The x given here is only an initial value; every show of this dialog first calls
        // setPosicion with the column it points at.
        dialogoAyudaD = new CustomDialog("", estiloayudaD, juego.posicionlistadojugador, yayudad) {
            //result recibe los botones
            protected void result(Object object) {
                boolean res = (Boolean) object;
                if (res == true) {
                    // Advancing the counter is all OK does here; render reads the new value to
                    // open the next step.
                    mostrarayuda++;
                    remove();
                } else {
                    remove();
                }
            }

            @Override
            public void cancel() {
                super.cancel();
            }

        };
        dialogoAyudaD.button(juego.trad.getText("deacuerdo"), true, this.juego.style2); //sends "true" as the result
        layudad = new Label(juego.trad.getText("ayudalistas"), this.ls3);
        dialogoAyudaD.getContentTable().row();
        dialogoAyudaD.esizquierdo = false;
        dialogoAyudaD.getContentTable().add(layudad);
        // ********** Creación del cuadro de dialogo para el cuadro de ascenso

        dialogoAscenso = new Dialog("", estiloa) {
            //result recibe los botones
            @Override
            protected void result(Object object) {
                boolean res = (Boolean) object;
                if (res == true) {
                    // Hidden before removal, so show() below must set it visible again or a later
                    // promotion would open invisible.
                    dialogoAscenso.setVisible(false);
                    remove();
                } else {
                    remove();
                }
            }

            @Override
            public Dialog show(Stage stage) {
                setVisible(true);
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }

            // Preferred height is fixed at 80% of the screen, and getX is overridden to report 0,
            // so the layout treats the dialog as sitting on the left edge.
            @Override
            public float getPrefHeight() {
                return Gdx.graphics.getHeight() * 0.8F;
            }

            @Override
            public float getX() {
                return 0;
            }

        };
        dialogoAscenso.button(juego.trad.getText("deacuerdo"), true, this.juego.style);

        // ********** Creación del cuadro de dialogo para el cuadro de bienvenida

        dialogoBienvenida = new Dialog("", estilo) {
            //añadimos el método result para indicar las acciones que realiza:
            @Override
            protected void result(Object object) {
                //res guarda el resultado que le envíe el botón ya sea TRUE or FALSE.
                boolean res = (Boolean) object;
                if (res == true) {
                    dialogoBienvenida.setVisible(false);
                    mostradobienvenida = true; // Mostrado y cerrado el cuadro de bienvenida, permito mostrar dialogo para menores 
                    remove();
                    // The minors notice is chained directly after the welcome. render holds back
                    // the help and promotion dialogs while either one is on the stage.
                    dialogoMenores.show(stage);

                } else {
                    mostradobienvenida = true; // Mostrado y cerrado el cuadro de bienvenida, permito mostrar dialogo para menores 
                    remove();
                }
            }

            @Override
            public Dialog show(Stage stage) {
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }
        };//DIALOGO

        dialogoBienvenida.button(juego.trad.getText("deacuerdo"), true, this.juego.style);
        r = juego.bocadillos.findRegion("bienvenido");
        bienvenido = new Image(r);
        dialogoBienvenida.getContentTable().add(bienvenido);
        // Title and body text are joined with a newline inside one centred label.
        String mensajebienvenido = juego.trad.getText("bienvenido") + "\n" + juego.trad.getText("textobienvenido");
        txtbienvenido = new Label(mensajebienvenido, this.ls);
        txtbienvenido.setAlignment(Align.center, Align.center);
        dialogoBienvenida.getContentTable().row();
        dialogoBienvenida.getContentTable().add(txtbienvenido);

        // ********** Creación del cuadro de dialogo para el cuadro mensaje de Menor de edad
        dialogoMenores = new Dialog("", estilo) {
            //añadimos el método result para indicar las acciones que realiza:
            @Override
            protected void result(Object object) {
                //res guarda el resultado que le envíe el botón ya sea TRUE or FALSE.
                boolean res = (Boolean) object;
                if (res == true) {
                    dialogoMenores.setVisible(false);
                    remove();
                } else {
                    remove();
                }
            }

            @Override
            public Dialog show(Stage stage) {
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }
        };//DIALOGO

        dialogoMenores.button(juego.trad.getText("deacuerdo"), true, this.juego.style);
        txtavisomenores = new Label(juego.trad.getText("avisoninos"), this.ls);
        txtavisomenores.setAlignment(Align.center, Align.center);
        dialogoMenores.getContentTable().row();
        dialogoMenores.getContentTable().add(txtavisomenores);

        // ********** Creación del cuadro de dialogo para el cuadro de Votar en Google Play
        dialogoVotar = new Dialog("", estilo) {
            //añadimos el método result para indicar las acciones que realiza:
            @Override
            protected void result(Object object) {
                //res guarda el resultado que le envíe el botón ya sea TRUE or FALSE.
                boolean res = (Boolean) object;
                if (res == true) {
                    dialogoVotar.setVisible(false);
                    juego.global.guardarValorDeConfiguracion("votar", "votado", "1");
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.barcosp&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5zYW50aWxsdWxsLmJhcmNvcyJd");
                    remove();
                } else {
                    long tiempo = TimeUtils.millis();
                    juego.global.guardarValorDeConfiguracion("votar", "aviso", Long.toString(tiempo));
                    remove();
                }
            }

            @Override
            public Dialog show(Stage stage) {
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }
        };//DIALOGO

        dialogoVotar.button(juego.trad.getText("votarahora"), true, this.juego.style); //sends "true" as the result
        dialogoVotar.button(juego.trad.getText("votarluego"), false, this.juego.style); //sends "false" as the result
        txtvotar = new Label(juego.trad.getText("votar"), this.ls);
        txtvotar.setAlignment(Align.center, Align.center);
        dialogoVotar.getContentTable().row();
        dialogoVotar.getContentTable().add(txtvotar);

        // ********** Creación del dialogo de mensaje del servidor
        dialogoMsgServidor = new Dialog("", estilo) {
            //result recibe los botones
            protected void result(Object object) {
                boolean res = (Boolean) object;
                if (res == true) {
                    juego.global.guardarValorDeConfiguracion("msgsrv", "visto", "1");
                    remove();
                } else {
                    remove();
                }
            }

            @Override
            public Dialog show(Stage stage) {
                return super.show(stage);
            }

            @Override
            public void cancel() {
                super.cancel();
            }
        };
        dialogoMsgServidor.button(juego.trad.getText("deacuerdo"), true, this.juego.style);

        // ********** Crear los Elementos listado 
        for (int i = 0; i < 60; i++) {
            partidasTuTurno.add(new ActElementoListado(juego));
        }
        for (int i = 0; i < 60; i++) {
            partidasSuTurno.add(new ActElementoListado(juego));
        }
        for (int i = 0; i < 10; i++) {
            partidasFinalizadas.add(new ActElementoListado(juego));
        }

        // ********** Crear Tabla
        table = new Table();
        // The list table starts where the left column ends. When sizelistado is below 0.61 it is
        // pulled left by another 2% of the screen: with 1000 px and 0.6, x moves from 400 to 380.
        table.setX(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado));
        if (this.juego.sizelistado < 0.61F) {
            table.setX(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.02F));
        }
        table.setWidth(Gdx.graphics.getWidth() * this.juego.sizelistado);
        table.left().top();

        // ********** Crear Tabla con los elementos partidas
        scrollTable = new Table();
        scrollTable.setWidth(Gdx.graphics.getWidth() * this.juego.sizelistado);
        scrollTable.top();
        // ***********Acción para el botón de regargar
        r = juego.botones.findRegion("reload");
        recargar = new Image(r);
        // The reload icon is a square whose side is 40% of the list width; both sides use the
        // screen width so it stays square. With 1000 px and sizelistado 0.6 the side is 240 px.
        recargar.setSize(Gdx.graphics.getWidth() * this.juego.sizelistado * 0.40F, Gdx.graphics.getWidth() * this.juego.sizelistado * 0.40F);
        // Centres the icon horizontally in the list area and places it at half the screen height.
        // With the numbers above: 400 + 300 − 120 = 580 px.
        recargar.setPosition((Gdx.graphics.getWidth() * (1 - this.juego.sizelistado)) + (Gdx.graphics.getWidth() * (this.juego.sizelistado * 0.5F)) - (recargar.getWidth() * 0.5F), Gdx.graphics.getHeight() * 0.5F);
        recargar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                // Asks the scroller for a fresh first load, the same request show() and resume()
                // make.
                scroller.setFirstLoad(true);
            }
        });

        // ***************** Añadir el scroll a la tabla
        scroller = new ScrollListado(
                scrollTable,
                juego,
                partidasTuTurno,
                partidasSuTurno,
                partidasFinalizadas,
                scrollTable,
                captu,
                capsu,
                capfin,
                coatu,
                coasu,
                coafin,
                textorecarga,
                ltxtcargando,
                recargar);

        // Scroll bars stay visible instead of fading out.
        scroller.setFadeScrollBars(false);

        // ***************** añadir elementos de la lista al stage
        stage.addActor(fondo);
        stage.addActor(recargar);

        // The reload icon starts hidden; the scroller holds a reference to it.
        recargar.setVisible(false);
        stage.addActor(table);
        // The list table fills the screen height, and the scroller cell is aligned to the top and
        // expands across the width.
        table.setHeight(Gdx.graphics.getHeight());
        table.add(scroller).top().expandX();
        stage.addActor(textorecarga);
        // ********** Crear Tabla a la izquierda
        tableIzq = new Table();
        tableIzq.center().top();
        tableIzq.setX(0);
        tableIzq.setY(0);
        tableIzq.setHeight(Gdx.graphics.getHeight() * 0.84F);
        tableIzq.setWidth(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.02F));
        stage.addActor(infojugador);
        stage.addActor(tableIzq);
        stage.addActor(this.ltxtcargando);

        // Both loading texts start hidden; the scroller receives both.
        textorecarga.setVisible(false);
        ltxtcargando.setVisible(false);
    }

    /**
     * Handles the back key, opens any pending dialogs and then draws. Each one-shot check clears
     * its flag before opening its dialog, so a dialog opens once per request and not on every
     * frame.
     */
    @Override
    public void render(float delta) {
        // La tecla atrás cierra la aplicación
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // Back exits the whole application rather than returning to another screen.
            Gdx.app.exit();
        }
        // The first help bubble waits until the player has games and none of the welcome,
        // promotion or minors dialogs is on the stage; getStage() is null when a dialog is not
        // shown. Storing dialogos/ayuda = 1 stops show() from requesting it again.
        if ((juego.tienepartidas) && (showhelp) && (dialogoBienvenida.getStage() == null) && (dialogoAscenso.getStage() == null) && (dialogoMenores.getStage() == null)) {
            showhelp = false;
            juego.global.guardarValorDeConfiguracion("dialogos", "ayuda", "1");

            dialogoAyuda.show(stage);
        }
        // Second step of the list help: counter 1, the first OK in the list help, becomes 2, and
        // the bubble moves to the score column.
        if (mostrarayuda == 1) {
            mostrarayuda++;
            layudad.setText(juego.trad.getText("ayudalistas3"));
            dialogoAyudaD.setPosicion(table.getX() + (table.getWidth() * 0.05F) + juego.posicionlistadopuntuacion, yayudad);
            dialogoAyudaD.show(stage);

        }
        // Third and last step: counter 3 becomes 4, and the bubble moves to the play-button
        // column. OK then leaves it at 5, which no branch handles.
        if (mostrarayuda == 3) {
            mostrarayuda++;
            layudad.setText(juego.trad.getText("ayudalistas2"));
            dialogoAyudaD.setPosicion(table.getX() + (table.getWidth() * 0.05F) + juego.posicionbotonjugar, yayudad);
            dialogoAyudaD.show(stage);

        }
        if (showvotar) {
            showvotar = false;
            dialogoVotar.show(stage);
        }
        // The connection-error flag lives on the shared game object; it is cleared here so one
        // failure opens one dialog.
        if (juego.errorconexion) {
            juego.errorconexion = false;
            dialogoErrorConexion.show(stage);
        }
        if (juego.rechazardesafio) {
            juego.rechazardesafio = false;
            dialogoConfirmar.show(stage);
        }
        // Only messages longer than two characters are considered. The part before the first '-'
        // is parsed as the target user id, and 0 means every user. For example, "0-Hi" goes to
        // everyone, while "42-Hi" shows only when idusuario is 42, and then only while
        // msgsrv/visto is still "0".
        if ((juego.mensajeservidor.length() > 2) && (showmsgsrv)) {
            // El mensaje del servidor tiene el formato "idusuario-texto"
            String[] msgsrv = juego.mensajeservidor.split("-");
            if (((juego.idusuario == Integer.parseInt(msgsrv[0])) || (Integer.parseInt(msgsrv[0]) == 0))
                    && (juego.global.obtenerValorDeConfiguracion("msgsrv", "visto", "0").equals("0"))) {
                dialogoMsgServidor.getContentTable().row();
                txtvotar = new Label(msgsrv[1], ls);
                txtvotar.setAlignment(Align.center, Align.center);
                // Previous content is removed so only the current message text stays in the
                // dialog.
                dialogoMsgServidor.getContentTable().clearChildren();
                dialogoMsgServidor.getContentTable().row();
                dialogoMsgServidor.getContentTable().add(txtvotar);
                dialogoMsgServidor.show(stage);
                showmsgsrv = false;
            } else if ((juego.idusuario != Integer.parseInt(msgsrv[0])) && (Integer.parseInt(msgsrv[0]) != 0)) {
                juego.global.guardarValorDeConfiguracion("msgsrv", "visto", "0");
                showmsgsrv = true;
            }
        }
        // A promotion opens only when the welcome and minors dialogs are closed. The label uses
        // the translated rank name, and the image is the insignia region named after the rank with
        // "fi" appended. Clearing juego.ascenso afterwards makes it open once.
        if ((juego.ascenso.length() > 0) && (dialogoBienvenida.getStage() == null) && (dialogoMenores.getStage() == null)) {
            textoascenso = new Label(juego.trad.getText("ascenso", juego.trad.getText(juego.ascenso)), ls3);
            iascenso = new Image(juego.insignias.findRegion(juego.ascenso + "fi"));
            textoascenso.setAlignment(Align.center, Align.center);
            // Content is rebuilt on every promotion so only the latest rank is shown.
            dialogoAscenso.getContentTable().clearChildren();
            dialogoAscenso.getContentTable().add(iascenso);
            dialogoAscenso.getContentTable().row();
            dialogoAscenso.getContentTable().add(textoascenso);
            dialogoAscenso.show(stage);
            juego.ascenso = "";

        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stage is updated before it is drawn, so dialogs opened above appear in this same
        // frame.
        stage.act(delta);
        stage.draw();
    }

    public void draw(Batch batch, float parentAlpha) {

    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Runs each time the screen becomes current. It refreshes the data, decides which one-time
     * dialogs to request, and rebuilds the left column.
     */
    @Override
    public void show() {
        
        // Sets the stored notificaciones/enviarlas value to "0" each time the list is shown.
        juego.global.guardarValorDeConfiguracion("notificaciones", "enviarlas", "0");
        // A new first load is requested every time the list comes back into view, and the player
        // panel is reloaded as well.
        scroller.setFirstLoad(true);
        infojugador.recargar();

        // The reminder is asked for only while votar/votado is "0". The first time, aviso is still
        // "0", and the player's gusuario must be above 5. If gusuario is 5 or less, the else
        // branch reads aviso as 0 and does not ask.
        if (juego.global.obtenerValorDeConfiguracion("votar", "votado", "0").equals("0")) {
            // Compruebo que no se haya mostrado antes el recordatorio de que hay que votar en Play store, y no haya votado
            if ((juego.global.obtenerValorDeConfiguracion("votar", "aviso", "0").equals("0")) && (juego.gusuario > 5)) {
                showvotar = true;
            } else {// Ya se ha mostrado antes, compruebo si ya han pasado diez días desde ese aviso y lo vuelvo a mostrar, si no se ha votado  
                long aviso = Long.parseLong(juego.global.obtenerValorDeConfiguracion("votar", "aviso", "0"));
                long ahora = TimeUtils.millis();

                // 864,000,000 ms is 10 × 24 × 3600 × 1000, ten days. For example, an aviso stored
                // 11 days ago gives 950,400,000 ms, which is over the limit, so the reminder is
                // requested again.
                if ((aviso > 0) && (((long) ahora - aviso) > 864000000L)) { // 10 dias de espera en milisegundos para volver a preguntar por votar
                    showvotar = true;
                }
            }
        }

        // Help is requested only until render stores dialogos/ayuda = 1.
        if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("dialogos", "ayuda", "0")) == 0) {
            showhelp = true;
        }
        // Mostrar anuncios
        if (juego.adsController != null) {
            juego.adsController.showAds(false);
            if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("an", "an", "0")) >= 8) {
                juego.adsController.showInterstitial();
                juego.global.guardarValorDeConfiguracion("an", "an", Integer.toString(0));
            }
        }
        // The column is cleared first so that showing the screen again does not add buttons twice.
        // Without an account it holds solo, options, create account, use existing account, help
        // and the social button. With an account it holds play, solo, ranking, options, help,
        // account and the social button.
        if (juego.noconfigurado) {
            tableIzq.clearChildren();
            // Buttons take the width left of the list minus 6% of the screen, with a gap of 3% of
            // the screen height above each one.
            tableIzq.add(botonsolitario).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(botonopciones).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(botoncuenta).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F);
            tableIzq.row();
            tableIzq.add(botoncuenta2).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F);
            tableIzq.row();
            tableIzq.add(bayuda).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            // The social button is narrower: the space left of the list minus 20% of the screen.
            tableIzq.add(botonfacebook).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.2F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
        } else { // si ya tengo la cuenta configurada
            tableIzq.clearChildren();
            tableIzq.add(nueva).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(botonsolitario).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(bclasificacion).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(botonopciones).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(bayuda).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(botoncuenta3).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.06F)).padTop(Gdx.graphics.getHeight() * 0.03F).height(Gdx.graphics.getHeight() * 0.09F);
            tableIzq.row();
            tableIzq.add(botonfacebook).width(Gdx.graphics.getWidth() * (1 - this.juego.sizelistado - 0.2F)).padTop(Gdx.graphics.getHeight() * 0.01F).height(Gdx.graphics.getHeight() * 0.09F);
        }
        // Takes input back for this stage, which another screen may have redirected.
        Gdx.input.setInputProcessor(stage); // Permito que el stage capture los input (Touch)

// ************************* Comprobación de la música
        if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones", "sonidos", "1")) > 0) {
            if (juego.musicainicio != null) {
                if (juego.musicainicio.isPlaying() == false) {
                    juego.musicainicio.play();
                }
                juego.musicainicio.setLooping(true);
            }
        } else {
            if (juego.musicainicio != null) {
                if (juego.musicainicio.isPlaying() == true) {
                    juego.musicainicio.stop();
                }
            }
        }

// ************************* Si es el primer usuario mostrar el dialogo de bienvenida
        if (juego.dbienvenida == true) {
            juego.dbienvenida = false;
            dialogoBienvenida.show(stage);
        }
// Activo/Desactivo el cuadro de chat segun cuando sea necesario
        if (Integer.parseInt(juego.global.obtenerValorDeConfiguracion("opciones", "promptchat", "0")) == 0) {
            juego.haychat = true;
        } else {
            juego.haychat = false;
        }

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    /**
     * Coming back from the background forces a list reload and resets the three notification wait
     * counters, as the constructor does.
     */
    @Override
    public void resume() {
        scroller.setFirstLoad(true);
        juego.global.guardarValorDeConfiguracion("notificaciones", "espera1m", "0");
        juego.global.guardarValorDeConfiguracion("notificaciones", "espera5m", "0");
        juego.global.guardarValorDeConfiguracion("notificaciones", "espera10m", "0");
    }

    @Override
    public void dispose() {

    }

}
