package it.miteto.locationservice;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.helpers.DelayedRunner;
import app.helpers.AccuracyConfig;

/**
 * Questa classe gestisce i risultati delle Callback dell'accettazione della posizione.
 * <p>
 * Implementa l'interfaccia {@link LocationListener} ed è possibile riceve in qualunque momento un nuovo valore della posizione.
 * <p>
 * Fornisce l'interfaccia {@link ILocationEventListener} che può essere implementata per ricevere eventi sulla posizione.
 * <p>
 * Il metodo {@link #init()} deve essere richiamato prima di ricevere eventi di posizione.
 * Il metodo {@link #stop()} deve essere richiamato quando la localizzazione è stata ricevuta o si è fermato la ricerca della posizione.
 */
public class LocationEvent implements LocationListener
{
    /**
     * Configurazione della precisione per il provider
     */
    private final float minAccuracy;
    /**
     * Configurazione della precisione per il provider
     * usata una volta trascorso {@link #criticalTime}.
     */
    private final float minAccuracyCriticalTime;
    /**
     * Configurazione del numero minimo consetivo di eventi positivi per il provider
     */
    private final int minCountAccuracy;

    /**
     * Listener degli eventi di cambio precisione per questa sessione di localizzazione.
     */
    private final ILocationEventListener locationEventListener;

    /**
     * Contiene l'ultima localizzazione ricevuta, ma solo quando si supera il numero consecutivo di misure precise,
     * altrimenti rimane a {@code null}
     */
    private Location locationOK;

    /**
     * Conta il numero consecutivo di misure precise.
     */
    private int countAccuracy;

    /**
     * Tempo minimo di trascorimento di ricerca del location provider.
     * Se viene soddisfatto viene chiamato {@link ILocationEventListener#onLocationFind(Location)}.
     */
    private final long minTime;

    /**
     * Tempo massimo di di trascorimento di ricerca del location provider.
     * Se viene oltrepassato viene provata localizzata con {@link #minAccuracyCriticalTime}.
     * Se viene soddisfatto viene chiamato {@link ILocationEventListener#onLocationFind(Location)} di conseguenza.
     */
    private final long criticalTime;

    /**
     * Istante del start della ricerca che precede un Find.
     */
    private long startFind = 0;

    /**
     * Permette di fare partire un conto alla rovescia {@link #minTime}.
     */
    private final DelayedRunner tempoMinimoDelay;
    /**
     * Permette di fare partire un conto alla rovescia {@link #criticalTime}.
     */
    private final DelayedRunner criticalTimeDelay;

    /**
     * Costruisce un gestore eventi sulla rilevazione posizione tramite Location Provider (Android).
     * @param locationProviderConfig    Configurazione del provider
     * @param locationEventListener     Listener di eventi
     */
    public LocationEvent(AccuracyConfig locationProviderConfig, ILocationEventListener locationEventListener)
    {
        // Accuracy values are compared with Location.getAccuracy in meters, and a lower value is
        // better.
        minAccuracy = locationProviderConfig.minAccuracy;
        minAccuracyCriticalTime = locationProviderConfig.minAccuracyCriticalTime;
        minCountAccuracy = locationProviderConfig.minCountAccuracy;
        this.locationEventListener = locationEventListener;
        // Intervallo minimo di tempo per considerare misura trovata (millisecondi)
        minTime = locationProviderConfig.minTimeSeconds * 1000L;
        // Tempo critico oltre il quale la precisione richiesta diventa minAccuracyCriticalTime
        criticalTime = locationProviderConfig.criticalTimeSeconds * 1000L;

        tempoMinimoDelay = new DelayedRunner();
        criticalTimeDelay = new DelayedRunner();
    }


    /**
     * Prima di ricevere eventi deve essere subito inizializzato.
     */
    public void init()
    {
        // All per-find state is reset, so the previous search's fix cannot satisfy this one.
        locationOK = null;
        startFind = System.currentTimeMillis();
        countAccuracy = 0;

        tempoMinimoDelay.cancel();
        // When minTime elapses with an accepted fix but no new update, this timer completes the
        // find without waiting for another callback.
        tempoMinimoDelay.schedule(() ->
        {
            if (locationOK != null)
                onLocationFind(locationOK);
        }, minTime);

        criticalTimeDelay.cancel();
        // At criticalTime the looser threshold takes effect for later updates, but this timer only
        // reports a fix already accepted.
        criticalTimeDelay.schedule(() ->
        {
            if (locationOK != null)
                onLocationFind(locationOK);
        }, criticalTime);
    }


    /**
     * Ferma la ricezione degli eventi di localizzazione.
     */
    public void stop()
    {
        tempoMinimoDelay.cancel();
        criticalTimeDelay.cancel();
    }

    /**
     * @return Ritorna il vero se il tempo minimo è trascorso.
     */
    private boolean isTrascorsoTempoMinimo()
    {
        return (System.currentTimeMillis() - startFind) >= minTime;
    }

    /**
     * @return Ritorna il vero se il tempo critico è trascorso.
     */
    private boolean isTrascorsoTempoCritico()
    {
        return (System.currentTimeMillis() - startFind) >= criticalTime;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Any imprecise reading resets the streak, so the count measures consecutive precise
        // readings only.
        if (isPrecisionOk(location))
            countAccuracy++;
        else
            countAccuracy = 0;

        // Once the streak reaches minCountAccuracy, each further precise reading replaces the
        // stored fix. Example: with a minimum of 3 and readings ok, ok, bad, ok, ok, ok, the fix
        // is stored from the sixth reading.
        if (countAccuracy >= minCountAccuracy)
            locationOK = location;

        // Before minTime, or without an accepted fix, the raw location is passed on as a progress
        // update.
        if (isTrascorsoTempoMinimo() && locationOK != null)
            onLocationFind(locationOK);
        else
            locationEventListener.onLocationChanged(location);

    }


    /**
     * Notifica il provider ha terminato la ricezione delle localizzazioni e la posizione è valida
     *
     * @param location Posizione trovata
     */
    private void onLocationFind(Location location)
    {
        // Both timers are cleared before notifying, so the find fires only once per timer path.
        stop();
        locationEventListener.onLocationFind(location);
    }


    /**
     * Verifica se la precisione della misura è sufficiente.
     * Trascorso il tempo di {@link #criticalTime} la misurazione viene considerata valida se è rientrata in {@link #minAccuracyCriticalTime}
     *
     * @param location Localizzazione proveniente dal provider
     * @return Ritorna il vero se la misurazione è buona.
     */
    private boolean isPrecisionOk(Location location)
    {
        // After criticalTime the minAccuracyCriticalTime threshold applies instead of minAccuracy.
        float acc = isTrascorsoTempoCritico() ? minAccuracyCriticalTime : minAccuracy;
        return location.getAccuracy() <= acc;
    }


    @Override
    public void onProviderDisabled(String provider)
    {

    }

    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    public interface ILocationEventListener
    {
        void onLocationChanged(Location location);

        void onLocationFind(Location location);
    }
}
