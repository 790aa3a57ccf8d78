package it.miteto.locationservice;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import quaderix.commonmodule.services.LogService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import app.helpers.DelayedRunner;
import app.helpers.AccuracyConfig;
import it.miteto.utility.FindLocationFirebaseConfig;
import it.miteto.v3.ILocationUpdater;

/**
 * Service per gestire la ricerca della localizzazione tramite sistema Android.
 * <p>
 * Il costruttore riceve come parametro {@link ILocationUpdater} un'interfaccia che se implementato riceve i risultati del find.
 * Il servizio è configurato con {@link FindLocationFirebaseConfig}.
 * <p>
 * Avvio del service:
 * <br>{@link AndroidLocationService2#startLocationUpdates(Long, boolean)}.
 * <p>
 * Stop del service:
 * <br>{@link AndroidLocationService2#stopLocationUpdates(boolean)}.
 *
 * @see LocationEvent
 * @see FindLocationFirebaseConfig
 */
public class AndroidLocationService2
{


    /**
     * Intervallo di millisecondi per richiedere i servizi di localizzazione.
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
     * Richiede la posizione attuale.
     * Punto di accesso per il {@link FusedLocationProviderClient}.
     */
    private final FusedLocationProviderClient mFusedLocationClient;

    /**
     * Struttura dati contenente la configurazione per il Find con {@link FusedLocationProviderClient}
     */
    private final AccuracyConfig fusedConfig;

    /**
     * Gestione richieste di ricevere periodicamente aggiornamenti di posizione (da {@link FusedLocationProviderClient}).
     */
    private LocationRequest locationRequest;

    private LocationCallback mLocationCallback;

    /**
     * Indica se il servizio sta già ricevendo aggiornamenti sulla posizione .
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Risultato latitudine e longitudine da che il servizio cerca (Find).
     * Gestisce le Callback del sistema Android
     */
    private final LocationEvent locationEventFUSED;


    /**
     * Permette di fare partire un conto alla rovescia per la fine del find.
     */
    private final DelayedRunner maxTimeDelay;

    /**
     * Questo Runnable fa terminare il {@link #maxTimeDelay}
     */
    private final Runnable maxTimeRunnable = () ->
    {
        stopLocationUpdates(true);
        locationUpdater.onTimeOut();
        isInFind = false;
    };
    /**
     * Istante di avvio della ricerca.
     */
    private long startTime = 0;

    /**
     * Indica se è in corso una ricerca.
     */
    private boolean isInFind = false;

    /**
     * Inizializza il servizio:
     * <ol>
     *     <li>collega il service con il contesto</li>
     *     <li>inizializza il provider di accuratezza {@link FusedLocationProviderClient}</li>
     *     <li>crea l'oggetto per gestire gli eventi da {@link FusedLocationProviderClient}</li>
     * </ol>
     *
     * @param activity        Activity che richide la localizzazione
     * @param locationUpdater Listener di eventi di localizzazione
     */
    public AndroidLocationService2(Activity activity, ILocationUpdater locationUpdater)
    {

        // The listener receives every change, find and timeout event.
        this.locationUpdater = locationUpdater;


        maxTimeDelay = new DelayedRunner();

        // Crea la configurazione per il FusedLocationProviderClient
        FindLocationFirebaseConfig findLocationFirebaseConfig = new FindLocationFirebaseConfig();
        fusedConfig = findLocationFirebaseConfig.getFusedConfig();


        mRequestingLocationUpdates = false;

        // Only the fused provider is used here; there is no GPS fallback or periodic restart.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);


        LocationEvent.ILocationEventListener fusedListener = new LocationEvent.ILocationEventListener()
        {


            @Override
            public void onLocationChanged(Location location)
            {
                // Changes are forwarded only during a find, so callbacks that arrive after it ends
                // are dropped.
                if (isInFind)
                {
                    AndroidLocationService2.this.onLocationChanged(location);
                }
            }


            @Override
            public void onLocationFind(Location location)
            {
                if (isInFind)
                {
                    // The flag is cleared before notifying, so only the first accepted fix of a
                    // find is delivered.
                    isInFind = false;
                    locationUpdater.onLocationFind(location);
                    stopLocationUpdates(true);
                }
            }
        };


        // This must exist before createLocationCallback, because the callback forwards into it.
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

        // Updates come every 2000 ms, or as often as every 1000 ms, at high accuracy.
        locationRequest = new LocationRequest.Builder(UPDATE_INTERVAL_IN_MILLISECONDS)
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
                // Only the newest location in each batch is evaluated.
                locationEventFUSED.onLocationChanged(locationResult.getLastLocation());
            }
        };
    }


    private void buildLocationSettingsRequest()
    {
        new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
    }


    /**
     * Elimina tutte le callback di accettazione posizione.
     */
    public void destroy()
    {
        stopLocationUpdates(true);
    }


    /**
     * Avvia la ricerca della posizione richiedendo gli aggiornamenti al {@link FusedLocationProviderClient}.
     *
     * @param maxTime     Tempo massimo di ricerca (millisecondi)
     * @param withMaxTime Se true allo scadere di maxTime la ricerca termina con timeout
     */
    public void startLocationUpdates(Long maxTime, boolean withMaxTime)
    {
        isInFind = true;

        startTime = System.currentTimeMillis();


        // The event is reset after any earlier request is stopped, so the counters and the stored
        // fix start fresh.
        if (mRequestingLocationUpdates)
            stopLocationUpdates(true);

        locationEventFUSED.init();

        if (withMaxTime)
            maxTimeDelay.schedule(maxTimeRunnable, maxTime);


        // Callbacks arrive on the caller's looper, so the calling thread must have one.
        mFusedLocationClient.requestLocationUpdates(
                locationRequest, mLocationCallback, Looper.myLooper());
        mRequestingLocationUpdates = true;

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


        // Each step is isolated, so a failing step does not prevent the remaining teardown.
        try
        {
            locationEventFUSED.stop();
        } catch (Exception e)
        {
            LogService.e(this.getClass(), e);
        }
        try
        {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (Exception e)
        {
            LogService.e(this.getClass(), e);
        }

        // Passing false keeps the max-time countdown running.
        if (clearMaxTime)
            try
            {
                maxTimeDelay.cancel();
            } catch (Exception e)
            {
                LogService.e(this.getClass(), e);
            }
        mRequestingLocationUpdates = false;
    }


}
