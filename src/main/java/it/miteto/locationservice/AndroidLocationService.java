package it.miteto.locationservice;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import quaderix.commonmodule.services.LogService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import it.miteto.utility.Delay;
import it.miteto.utility.FindLocationConfig;
import it.miteto.utility.FindLocationFirebaseConfig;
import it.miteto.v3.ILocationUpdater;

import java.util.concurrent.TimeUnit;

/**
 * Service per gestire la ricerca della localizzazione tramite sistema Android.
 * <p>
 * Il costruttore riceve come parametro {@link ILocationUpdater} un'interfaccia che se implementato riceve i risultati del find.
 * Il servizio è configurato con {@link FindLocationFirebaseConfig}.
 * <p>
 * Avvio del service:
 * <br>{@link AndroidLocationService#startLocationUpdates(Long, boolean)}.
 * <p>
 * Stop del service:
 * <br>{@link AndroidLocationService#stopLocationUpdates(boolean)}.
 *
 * @see LocationEvent
 * @see FindLocationFirebaseConfig
 */
 class  AndroidLocationService
{


    /**
     *  Intervallo di millisecondi per richiedere i servizi di localizzazione.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;

    /**
     * Intervallo di millisecondi più veloce per richiedere i servizi di localizzazione.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    /**
     * Listener dei risultati del Find.
     */
    private ILocationUpdater locationUpdater;

    /**
     * Attività che richiede i servizi.
     */
    private final Activity activity;


    /**
     * Fornisce l'accesso al location manager.
     */
    protected LocationManager locationManager;

    /**
     * Richiede la posizione attuale.
     * Punto di accesso per il {@link FusedLocationProviderClient}.
     */
    private final FusedLocationProviderClient mFusedLocationClient;

    /**
     * Struttura dati contenente la configurazione per il Find con {@link FusedLocationProviderClient}
     */
    private final FindLocationConfig fusedConfig;
    /**
     * Struttura dati contenente la configurazione per il Find con {@link LocationManager}
     */
    private final FindLocationConfig locationManagerConfig;

    /**
     * Gestione richieste di ricevere periodicamente aggiornamenti di posizione (da {@link FusedLocationProviderClient}).
     */
    private LocationRequest mLocationRequest;

    private LocationCallback mLocationCallback;

    /**
     * Risultato latitudine e longitudine da "locationManager".
     */
    private Location locationGps;

    /**
     * Indica se il servizio sta già ricevendo aggiornamenti sulla posizione .
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Risultato latitudine e longitudine da che il servizio cerca (Find).
     * Gestisce le Callback del "locationManager".
     */
    private LocationEvent locationEventGPS;

    /**
     * Risultato latitudine e longitudine da che il servizio cerca (Find).
     * Gestisce le Callback del sistema Android
     */
    private final LocationEvent locationEventFUSED;


    /**
     * Permette di fare partire un conto alla rovescia per la fine del find.
     */
    private final Delay maxTimeDelay;
    /**
     * Riavvia periodicamente la ricerca.
     */
    private final Delay stopStartDelay;
    /**
     * Questo Runnable fa terminare il {@link #maxTimeDelay}
     */
    private final Runnable maxTimeRunnable = () ->
    {
        // The timer is cleared and location updates are removed before onTimeOut fires, so no
        // further fix reaches the listener once the timeout has been reported.
        stopLocationUpdates(true);
        locationUpdater.onTimeOut();
        isInFind = false;
    };
    /**
     * Istante di avvio della ricerca.
     */
    long startTime = 0;

    /**
     * Indica se è in corso una ricerca.
     */
    boolean isInFind = false;

    /**
     * Inizializza il servizio:
     * <ol>
     *     <li>collega il service con il contesto</li>
     *     <li>inizializza il provider di accuratezza {@link FusedLocationProviderClient}</li>
     *     <li>crea l'oggetto per gestire gli eventi da {@link FusedLocationProviderClient}</li>
     *     <li>se abilitato, ottiene il location manager per la localizzazione GPS</li>
     * </ol>
     *
     * @param activity       Activity che richide la localizzazione
     * @param locationUpdater Listener di eventi di localizzazione
     */
    public AndroidLocationService(Activity activity, ILocationUpdater locationUpdater)
    {

        // The listener is fixed for the lifetime of the service; every find, change and timeout
        // event goes to it.
        this.locationUpdater = locationUpdater;
        this.activity = activity;
        locationGps = null;

        maxTimeDelay = new Delay();
        stopStartDelay = new Delay();

        FindLocationFirebaseConfig findLocationFirebaseConfig = new FindLocationFirebaseConfig();

        // Crea la configurazione per il FusedLocationProviderClient
        fusedConfig = findLocationFirebaseConfig.getFusedConfig();

        // Crea la configurazione per il Location Manager
        locationManagerConfig = findLocationFirebaseConfig.getLocationManagerConfig();

        mRequestingLocationUpdates = false;

        // The fused client is always created; the GPS path below is optional and depends on the
        // remote configuration.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        // locationManager stays null when the GPS config is disabled; stopLocationUpdates checks
        // for null before removing updates.
        if (locationManagerConfig.enabled)
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        LocationEvent.ILocationEventListener gpsListener = new LocationEvent.ILocationEventListener()
        {


            @Override
            public void onLocationChanged(Location location)
            {
               LogService.d(this.getClass(), "Mah");
            }


            @Override
            public void onLocationFind(Location _locationGps)
            {
                // A GPS fix is only stored, never reported directly; the fused listener decides
                // whether to use it. Fixes arriving outside a find are ignored.
                if(isInFind)
                    locationGps = _locationGps;
            }
        };

        LocationEvent.ILocationEventListener fusedListener = new LocationEvent.ILocationEventListener()
        {


            @Override
            public void onLocationChanged(Location location)
            {
                // Fused updates count only while a find is in progress, so late callbacks after a
                // find or timeout are dropped.
                if(isInFind)
                {
                    // Dopo 18 secondi, se il GPS ha già trovato una posizione, usa quella
                    if (locationGps != null && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime) > 18)
                    {
                        // isInFind is cleared before notifying, so re-entrant callbacks during
                        // onLocationFind are ignored.
                        isInFind = false;
                        locationUpdater.onLocationFind(locationGps);
                        AndroidLocationService.this.onLocationChanged(locationGps);
                        stopLocationUpdates(true);
                    }
                    else
                        AndroidLocationService.this.onLocationChanged(location);

                }
            }


            @Override
            public void onLocationFind(Location location)
            {
                // Only the first accepted fix of a find is delivered; isInFind blocks any later
                // one.
                if(isInFind)
                {
                    isInFind = false;
                locationUpdater.onLocationFind(location);
                stopLocationUpdates(true);
                }
            }
        };

        // locationEventGPS is created only when the GPS config is enabled; every use of it is
        // guarded by the same flag or by a null check.
        if (locationManagerConfig.enabled)
            locationEventGPS = new LocationEvent(locationManagerConfig, gpsListener);

        // This must be built before createLocationCallback runs, because the fused callback
        // forwards into it.
        locationEventFUSED = new LocationEvent(fusedConfig, fusedListener);

        // Crea i Callback per richidere la posizione.
        createLocationCallback();

        // Crea i parametri per richidere la posizione.
        createLocationRequest();

        // Prepara la richiesta della posizione.
        buildLocationSettingsRequest();

    }


    /**
     * Costruisce la la richiesta dei servizi.
     */
    private void createLocationRequest()
    {

        // Updates come every 2000 ms, or as often as every 1000 ms when other clients trigger
        // them, at high accuracy.
        mLocationRequest = new LocationRequest.Builder(UPDATE_INTERVAL_IN_MILLISECONDS)
                .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
                .setIntervalMillis(UPDATE_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setWaitForAccurateLocation(true)
                .build();

    }

    private void createLocationCallback()
    {
        mLocationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                super.onLocationResult(locationResult);
                // Only the most recent location of each batch is evaluated.
                locationEventFUSED.onLocationChanged(locationResult.getLastLocation());
            }
        };
    }


    private void buildLocationSettingsRequest()
    {
        new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
    }


    /**
     * Elimina tutte le callback di accettazione posizione.
     */
    public void destroy()
    {
        stopLocationUpdates(true);
    }


    /**
     * Avvia la ricerca della posizione.
     * Richiede gli aggiornamenti al {@link FusedLocationProviderClient} e, se abilitato, al {@link LocationManager};
     * ogni 20 secondi la ricerca viene riavviata.
     *
     * @param maxTime     Tempo massimo di ricerca (millisecondi)
     * @param withMaxTime Se true allo scadere di maxTime la ricerca termina con timeout
     */
    public void startLocationUpdates( Long maxTime, boolean withMaxTime)
    {
        isInFind = true;

        startTime = System.currentTimeMillis();


        // The restart timer is armed before the stop below. A stop with true clears
        // stopStartDelay, so that stop would cancel this restart too. Each restart passes
        // withMaxTime false, so the original max-time timer keeps running instead of being
        // re-armed.
        stopStartDelay.start(() ->
        {
            stopLocationUpdates(false);
            // The restart resets startTime and the LocationEvent counters, so the 18 s GPS
            // fallback is measured from the latest restart.
            startLocationUpdates(maxTime, false);
        }, 20000);

        if (mRequestingLocationUpdates)
            stopLocationUpdates(true);

        // Both events are reset before updates are requested, so stale counts or fixes from an
        // earlier find are not reused.
        if (locationManagerConfig.enabled)
            locationEventGPS.init();

        locationEventFUSED.init();

        if (withMaxTime)
            maxTimeDelay.start(maxTimeRunnable, maxTime);


        // Callbacks are delivered on the calling thread's looper, so this must be called from a
        // thread that has one, such as the UI thread.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback, Looper.myLooper());

        if (locationManagerConfig.enabled)
            try
            {
                // The GPS listener asks for updates every 2000 ms with a minimum movement of 1 m.
                // Any failure is logged and the search goes on with the fused provider alone.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_IN_MILLISECONDS, 1.0f, locationEventGPS);
            } catch (Exception e)
            {
                LogService.e(this.getClass(), e);
            }

    }


    private void onLocationChanged(Location location)
    {
        locationUpdater.onLocationChanged(location);
    }


    /**
     * Questo metodo permette di fermare la richiesta dei servizi di posizione.
     * Deve essere richiamato o per fermare volutamente il servizio di localizzazione o una volta che è stata trascritta la posizione.
     */
    public void stopLocationUpdates(boolean clearMaxTime)
    {


        // Each teardown step is wrapped on its own, so a failure in one step does not skip the
        // others.
        try
        {
            locationEventFUSED.stop();
        } catch (Exception e)
        {
            LogService.e(this.getClass(), e);
        }
        if(locationEventGPS != null)
        {
            try
            {
                locationEventGPS.stop();
            } catch (Exception e)
            {
                LogService.e(this.getClass(), e);
            }
        }
        try
        {
            // This runs on every stop, including internal restarts, which then arm a new restart
            // timer.
            stopStartDelay.clear();
        } catch (Exception e)
        {
            LogService.e(this.getClass(), e);
        }
        try
        {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        catch (Exception e){LogService.e(this.getClass(), e); }
        if (locationManager != null)
        {
            try
            {
                locationManager.removeUpdates(locationEventGPS);
            } catch (Exception e)
            {
                LogService.e(this.getClass(), e);
            }
        }

        // Internal restarts pass false, so the overall max-time countdown survives them.
        if(clearMaxTime)
            try
            {
                maxTimeDelay.clear();
            } catch (Exception e)
            {
                LogService.e(this.getClass(), e);
            }
        // A stop that ends the find drops its GPS fix, so a later find does not report it.
        if(clearMaxTime)
            locationGps = null;
        mRequestingLocationUpdates = false;
    }


}
