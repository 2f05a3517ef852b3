/*
 * Holds the state of one match, online or against the CPU, read and changed by the game's actors.
 * The constructor and inicializa reset it to a fresh match: empty strings, zero counters, three
 * shots per turn, six all-'0' 100-character maps and the default configuration. inicializa also
 * sets the match and opponent ids and, for a CPU match, enters the CPU states; it leaves
 * dificultad, contraCPU, dibujando, the two CPU fleet arrays and, for other matches, estadoVsCPU
 * as they were.
 */
package com.solvotia.barcosp;

//datos iniciales de partida
public class DatosPartida{
public String barcoprov;
String nOponente;
String coordenadas;
String configuracion;
String barcos;
String barcosH;
String barcosNH;
/**
 * The panels read estado: 1 shows the player's remaining shots, 2 the opponent's, and at 3
 * ActPanel hides the opponent fleet caption.
 */
int estado;
String numturno;
int ndisparos,idPartida,turno,parteturno,jugada,invita,desafio,idOponente;
/**
 * The panels show this minus ndisparos for the player and minus ndisparose for the opponent, so
 * both counts must stay between 0 and this value, which must not exceed 6.
 */
int ndisparosporturno;
int ndisparose;
boolean desafiar,visualizajugada,disparar;
public boolean colocar;
int columna, fila;
String noponente;
public int colortemporal;
int enviar;
float tdispCPU;
boolean contraCPU = false;
String mMapaU;
String mMapaCPU;
String mMapaDisparos;
String mMapaRodearAgua;
String mMapaT;
String mMapaDisparosCPU;
String barcosCPU;
public  String mBarcosPendientesUsuario  = "11210";
public  int[] mBarcosPendientesCPU = { 0, 0, 1, 2, 1, 1 };
public  int[] mBarcosPlantilla = { 0, 0, 1, 2, 1, 1 };
public int disparorecibido;
/**
 * inicializa sets 1 for a CPU match; ActPanel shows the opponent's shots at 3 and the player's at
 * 4.
 */
int estadoVsCPU;
public int pfinalizada=0;
public boolean continuarpartida;
boolean compartir;

boolean dibujando;
/**
 * ActInfoPartida subtracts dibujados from the shots per turn in CPU phase 3.
 */
int dibujados;
int dibujardisparos;
boolean quierosalir;
public int dificultad;
 
    
	public DatosPartida(int idpartida){
        estado=0;
        contraCPU = false;
        idPartida=idpartida;
        configuracion = "1-1,1,2,1,0-3";
        invita=0;
        desafio=0;
        idOponente=0;
        ndisparosporturno=3;
        tdispCPU =5;
        turno = 0;
        parteturno=0;
        jugada=0;
        mMapaU = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        mMapaCPU= "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        mMapaDisparos = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaDisparosCPU = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaRodearAgua = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        mMapaT = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        mBarcosPendientesUsuario = "11210";
        enviar = 2;
        invita=0;
        desafio=0;
        ndisparosporturno=3;
        turno = 0;
        barcosH="";
		barcos="";
        barcoprov="";
        barcosNH="";
		numturno="";
        tdispCPU =5;
        quierosalir=false;
        noponente="";
        columna=-1;
        fila=-1;
     	dibujados=0;
     	dibujardisparos=0;
     	coordenadas="";
     	desafiar = false;
     	colortemporal=1;
     	visualizajugada = false;
     	ndisparos = 0;
     	ndisparose = 0;
     	dificultad=0;
        colocar = false;
        disparar=false;
        disparorecibido=0;
        mBarcosPendientesCPU = new int[]{ 0, 0, 1, 2, 1, 1 };
        mBarcosPlantilla = new int[]{ 0, 0, 1, 2, 1, 1 };
        estadoVsCPU=0;
        barcosCPU="";
        pfinalizada=0;
        continuarpartida=false;
        compartir=false;
	}
	
	public void inicializa(int idpartida, int idoponente,boolean vscpu){
		mMapaU = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaCPU= "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaDisparos = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaDisparosCPU = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaRodearAgua = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mMapaT = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
		mBarcosPendientesUsuario = "11210";
		barcosH="";
		barcos="";
		barcoprov="";
		barcosNH="";
		noponente="";
		numturno="";
		tdispCPU =5;
		quierosalir=false;
		configuracion = "1-1,1,2,1,0-3";
		estado=0;
		idPartida=idpartida;
		ndisparos=0;
		turno = 0;
		parteturno=0;
		jugada=0;
		invita=0;
		desafio=0;
		idOponente=idoponente;
		ndisparosporturno=3;
		visualizajugada = false;
		columna=-1;
		fila=-1;
		disparar=false;
		ndisparose=0;
		dibujados=0;
		dibujardisparos=0;
		coordenadas="";
		disparorecibido=0;
		desafiar = false;
		colortemporal=1;
		colocar = false;
		enviar = 2;
		pfinalizada=0;
		barcosCPU="";
		if(vscpu){
			// partida contra la CPU
			estado=5;
			// estado 5 matches none of the estado 1 or 2 checks in the panels, so their
			// estadoVsCPU branches decide the shots shown.
			estadoVsCPU=1;
		}
		compartir=false;
		continuarpartida=false;
		
	}
	
}
