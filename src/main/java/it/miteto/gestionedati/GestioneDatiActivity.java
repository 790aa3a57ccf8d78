package it.miteto.gestionedati;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.Logger;
import app.util.PermissionCallback;
import app.util.PermissionUtils;

import app.util2.DialogUtils;

import base.BaseActivity;
import quaderix.databasemodule.manager.ConnectionManager;
import it.miteto.R;

import java.util.List;

/**
 * Activity per la gestione dei dati sull'archivio locale dal dispositivo.
 * Permette all'utente di salvare i dati presenti sul telefono su un archivio locale,
 * i quali possono essere successivamente ripristinati.
 */
public class GestioneDatiActivity extends BaseActivity
{
    /**
     * ActivityResultLauncher per la selezione del file di backup da importare.
     */
    final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>()
            {
                /**
                 * Intercetta il risultato dell'activity del file picker per caricare i dati del database dell'applicazione.
                 *
                 * @param result Il risultato dell'activity con il file selezionato dall'utente.
                 */
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    if (result.getResultCode() == Activity.RESULT_OK)
                    {
                        Intent value = result.getData();
                        // A cancelled pick or a result with no data leaves the current data
                        // untouched.
                        if (value != null)
                        {
                            Uri backupDirectoryUri = value.getData();
                            // One transaction for the whole restore, on the one connection that
                            // the DAOs then share: a file that fails halfway leaves the data as it was.
                            SQLiteDatabase db = ConnectionManager.getWritableDatabase();
                            ConnectionManager.initialConnection = db;
                            db.beginTransaction();
                            try
                            {
                                BackupLocalDeviceService backupManager = new BackupLocalDeviceService();
                                backupManager.loadBackup(backupDirectoryUri, GestioneDatiActivity.this);
                                db.setTransactionSuccessful();

                                new MaterialAlertDialogBuilder(GestioneDatiActivity.this)
                                        .setMessage(R.string.backup_ripristinato)
                                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                                        .setCancelable(false).create().show();

                            } catch (Exception e)
                            {
                                Logger.error(this.getClass(), e);
                                // Not a backup: the data is left as it was.
                                new MaterialAlertDialogBuilder(GestioneDatiActivity.this)
                                        .setMessage(R.string.backup_non_valido)
                                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                                        .create().show();
                            } finally
                            {
                                db.endTransaction();
                                ConnectionManager.initialConnection = null;
                                ConnectionManager.closeConnection(db);
                            }

                        }
                    }
                }

                private void dismissDialog(DialogInterface dialog, int which)
                {
                    DialogUtils.dismissDialog(dialog, GestioneDatiActivity.this);
                }
            });

    @Override
    protected List getAdUnits()
    {
        return null;
    }

    @Override
    protected void setupAds()
    {
    }

    /**
     * Inizializza la vista e configura i listener per i bottoni principali
     * (Salva su dispositivo, Carica da dispositivo).
     *
     * @param savedInstanceState Stato precedente dell'activity in caso di ricreazione.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestione_dati);

        // Associazione dei listener per i bottoni di salvataggio e caricamento backup
        findViewById(R.id.saveDataLocalDevice).setOnClickListener(new SaveClickListener());
        findViewById(R.id.loadDataLocalDevice).setOnClickListener(new LoadClickListener());

        // Configurazione della toolbar personalizzata
        this.setupToolbar(R.id.toolbar);
    }

    /**
     * Lancia il file picker per selezionare una directory/file di backup.
     */
    private void launchFilePicker()
    {
        // Configura l'intent per aprire un documento tramite il file picker di sistema
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // This is a plain file-path URI used as a hint for where the picker opens;
        // EXTRA_INITIAL_URI is only honoured from API 26 (Android O).
        Uri uri = Uri.parse(BackupLocalDeviceService.getOutputFolder().getPath());

        // Imposta l'URI iniziale in base alla versione di Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }

        // This extra asks the system picker to show internal storage roots.
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        // Any MIME type is accepted, because the backup file has no fixed type.
        intent.setType("*/*");

        // Avvia l'activity del file picker
        filePickerLauncher.launch(intent);
    }

    /**
     * Esegue il salvataggio dei dati locali dell'applicazione.
     */
    private void saveBackup()
    {
        try
        {
            BackupLocalDeviceService backupManager = new BackupLocalDeviceService();
            backupManager.executeBackup(this);
        } catch (Exception e)
        {
            Logger.error(this.getClass(), e);
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.backup_non_salvato)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> DialogUtils.dismissDialog(dialog, this))
                    .create().show();
        }
    }

    /**
     * Listener per il bottone "Caricamento Backup".
     * Fornisce un'opzione di recupero con conferma che notifica la cancellazione dei dati presenti
     * gestendo i permessi di accesso in memoria esterna.
     */
    class LoadClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Mostra una finestra di dialogo di conferma all'utente prima di sovrascrivere i dati correnti
            new MaterialAlertDialogBuilder(GestioneDatiActivity.this).setMessage(R.string.caricamento_backup_cancellazione_precedente)
                    .setNegativeButton(android.R.string.no, (dialog, which) -> dismissDialog(dialog, which))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> onConfirmLoad(dialog, which)).setCancelable(false).create().show();

        }

        private void onConfirmLoad(DialogInterface dialog, int which)
        {
            // The storage permission is asked for only on API 23 to 32, which have runtime
            // permissions for it. On other versions the picker opens straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            {
                // Richiede i permessi per la lettura in memoria esterna prima di procedere
                PermissionUtils.requestPermission(GestioneDatiActivity.this, new PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        // Permesso assegnato
                        launchFilePicker();
                    }

                    @Override
                    public void onDenied()
                    {
                        // Permesso negato
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else
            {
                launchFilePicker();
            }
            // The confirmation dialog is dismissed as soon as the permission request or the picker
            // has been started, without waiting for either to finish.
            DialogUtils.dismissDialog(dialog, GestioneDatiActivity.this);
        }

        private void dismissDialog(DialogInterface dialog, int which)
        {
            DialogUtils.dismissDialog(dialog, GestioneDatiActivity.this);
        }
    }

    /**
     * Listener per il bottone di salvataggio su dispositivo.
     * Si occupa della verifica e degli opportuni permessi di memoria di sistema necessari
     * prima di avviare la copia dei dati sul dispositivo.
     */
    private class SaveClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Same API 23 to 32 range as for loading, but with the write permission, because a
            // backup writes to external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            {
                // Verifica i permessi di scrittura con un meccanismo di callback
                PermissionUtils.requestPermission(GestioneDatiActivity.this, new PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        // Permesso assegnato
                        saveBackup();
                    }

                    @Override
                    public void onDenied()
                    {
                        // Permesso negato
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else
            {
                saveBackup();
            }
        }
    }

}
