/*
 * Runs the libGDX game DFleet inside an Android activity, with a banner ad laid over the game view
 * and an interstitial ad kept ready. It implements AdsController so the game can show or hide the
 * banner, load and show the interstitial, read the match and opponent ids, and turn the Servicio
 * alarm on or off. On creation it derives a device id, stores it and the model through Global,
 * schedules the alarm, and then builds the layout. Banner changes pass through a Handler and
 * interstitial calls through runOnUiThread, so both reach the views on the UI thread.
 */
package com.solvotia.barcosp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.UUID;

public class ImagenInicio extends AndroidApplication implements AdsController {
	  private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	  private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	  //globalbanner
	    protected AdView adView;
	    
	     //interticial
	    protected InterstitialAd interstitial;
	    
	    /**
	     * This handler is built with the no-argument constructor while the activity is being
	     * created, so it is bound to the main thread's Looper. Messages sent from any thread
	     * change the banner on the UI thread. GONE, unlike INVISIBLE, also frees the banner's
	     * space in the layout.
	     */
	    protected Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case SHOW_ADS:
	            {
	                adView.setVisibility(View.VISIBLE);
	                break;
	            }
	            case HIDE_ADS:
	            {
	                adView.setVisibility(View.GONE);
	                break;
	            }
	            }
	        }
	    };
	    /**
	     * These are compile-time constants, which is why they can be switch labels above even
	     * though they are declared later.
	     */
	    private final int SHOW_ADS = 1;
	    private final int HIDE_ADS = 0;
	    /**
	     * Returned by getIdPartida and getIdOponente; within this class they are only ever set to
	     * zero.
	     */
	    int idpartida = 0;
	    int idoponente = 0;
	    /**
	     * Set by onResume and cleared only by resetIntentsParams, so esResumed tells whether a
	     * resume has happened since the last reset.
	     */
	    boolean resumed=false;
	    
	    @Override
	    public void resetIntentsParams() {
	    	idpartida = 0;
	    	idoponente = 0;
	    	resumed=false;
	    }
	    
	    @Override
	    public boolean esResumed() { return resumed;	    }
	    @Override
	    public int adWidth(){
	        return adView.getWidth();
	    }
	    
	    @Override
	    public int adHeight(){
	        return adView.getHeight();
	    }
	    
	    @Override
	    public int getIdPartida(){
	    	return idpartida;
	    }
	    
	    @Override
	    public int getIdOponente(){
	    	return idoponente;
	    }

	    
	    @Override
	    public void showAds(boolean show) {
	    handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	    }
	    
	    @Override
	    public void showInterstitial() {
	        try
	        {
	            runOnUiThread(new Runnable(){
	                @Override
	                public void run()
	                {
	                	// Shows only an ad that has finished loading; if none is ready, nothing
	                	// happens and no load is started.
	                	if (interstitial.isLoaded()){
	                		interstitial.show();
	                	}
	                }
	            });
	        }
	        catch (Exception e){}
	    }
	    
	    @Override
	    public void loadInterstitial() {
	        try
	        {
	            runOnUiThread(new Runnable(){
	                @Override
	                public void run()
	                {
	                	
	                	// Skips the request when an ad is already loaded, so a ready ad is not
	                	// replaced before it is shown.
	                	if (!interstitial.isLoaded()) {
	                		AdRequest interstitialRequest = new AdRequest.Builder()
	                        .build();
	                		interstitial.loadAd(interstitialRequest);
	                	}
	                }
	            });
	        }
	        catch (Exception e){}
	    }
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        Context context = getBaseContext();
	        String iddisp = idDispositivo(context);
	        
	        Global global=new Global();
	        global.guardarValorDeConfiguracion("movil","id",iddisp, context);
	        global.guardarValorDeConfiguracion("movil","modelo",Build.MODEL, context);
	        
	        //HABILITAR LAS NOTIFICACIONES
	        habilitarNotificaciones();
	        RelativeLayout layout = new RelativeLayout(this);
	        // Title and fullscreen flags must be set before setContentView at the end; requesting
	        // a window feature after content is set throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
	        View gameView = initializeForView(new DFleet(this));
	        
	        // The banner is set up first; the interstitial loads its own ad.
	        setupAds();
	        setupInterstitialAd();

		    // The game view goes in first and the banner after it, so the banner draws on top,
		    // pinned top-left. setupAds must have run already or adView is null here.
		    layout.addView(gameView);
	        
	        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    	layout.addView(adView, adParams);
	        
	        setContentView(layout);
	    }
	    
	    @Override
		public void onResume() {			
			super.onResume();
			resumed=true;
		}
	    
	    @Override
		public void onDestroy() {			
			// The null check covers a destroy that comes before setupAds has run.
			if (adView != null) {
	    		adView.destroy();
	    	}
			super.onDestroy();
		}
	    
	    
	    
	    @Override
		public void onPause() {
			
			super.onPause();
			Context context = getBaseContext();
			Global global=new Global();
			global.guardarValorDeConfiguracion("notificaciones","enviarlas","1", context);
		}
	    
	    public void setupAds() {
	        adView = new AdView(ImagenInicio.this);
	        // The banner loads in the background but stays hidden until showAds(true) is called.
	        adView.setVisibility(View.INVISIBLE);
	        adView.setBackgroundColor(Color.BLACK);
	        adView.setAdUnitId(BANNER_AD_UNIT_ID);
	        adView.setAdSize(AdSize.BANNER);
			
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest ad = builder.build();
			adView.loadAd(ad);
	    }
	    
	    public void setupInterstitialAd() {

	    	interstitial = new InterstitialAd(ImagenInicio.this);
	    	interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest ad = builder.build();
			interstitial.loadAd(ad);
	    }
	    
	    @Override
	    public void habilitarNotificaciones() {
	    	//El servicio se ejecuta cada 30s
			AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);//Instanciamos el amanger
			Intent i = new Intent(this, Servicio.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			// RTC_WAKEUP fires even while the device sleeps. The first run is 10000 ms from now,
			// then every 30000 ms. FLAG_CANCEL_CURRENT replaces any earlier pending intent with
			// request code 0.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, 30000, pendingIntent);
		}
	    
	    @Override
	    public void deshabilitarNotificaciones() {
			AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);//Instanciamos el amanger
			Intent i = new Intent(this, Servicio.class);
			// Uses the same service and request code so AlarmManager.cancel matches the alarm set
			// in habilitarNotificaciones; intent flags play no part in that match.
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			if (am != null) {
				am.cancel(pendingIntent);
			}
		}
	    
	    public String idDispositivo(Context contexto){
		    final TelephonyManager tm = (TelephonyManager) contexto.getSystemService(Context.TELEPHONY_SERVICE);
		    String tmDevice, tmSerie, androidId;
		    // Concatenating with "" turns a null result into the text "null", so the hashCode
		    // calls below never receive null.
		    tmDevice = "" + tm.getDeviceId();
		    tmSerie =""+ tm.getSimSerialNumber();
		    androidId = ""+ Settings.Secure.getString(contexto.getContentResolver(), Settings.Secure.ANDROID_ID); 
		    // The high 64 bits are the android id hash. The low 64 bits put the device id hash in
		    // the upper half and OR the SIM serial hash into it. The same inputs always give the
		    // same id.
		    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerie.hashCode());
		    return deviceUuid.toString();
		}
	    
}
