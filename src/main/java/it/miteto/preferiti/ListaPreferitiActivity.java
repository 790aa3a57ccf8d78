/*
 * Shows one favourites list for creating, renaming or deleting it, and for removing or opening the
 * favourites it holds. onCreate reads the "idListaPreferiti" extra: a missing id gives a new,
 * unsaved entity with only the save button, while a stored id loads the entity and its favourites
 * with only the delete button. A new list is saved explicitly and the screen then closes; an
 * existing list is saved from onPause. The isNew and isDeleted flags shared by saveLista,
 * confirmDeleteLista and onPause decide which of these paths runs.
 */
package it.miteto.preferiti;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.AdUnitCache;

import it.miteto.databinding.ListaPreferitiBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ads.config.PageAdManager;

import app.util.Logger;

import app.util2.DialogUtils;
import app.util2.StringUtils;

import it.miteto.R;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import base.BaseActivity;

public class ListaPreferitiActivity extends BaseActivity
{
    private ListaPreferitiBinding binding;
    private ListaPreferitiEntity listaPreferiti;
    public AbstractAdUnitService adService;
    private PageAdManager adConfig;

    /**
     * Flags driving onPause: isNew means no list id arrived; isDeleted is set only after the list is
     * deleted, so the auto-save skips it.
     */
    private boolean isNew = true;
    private boolean isDeleted = false;

    /**
     * Rebuilds the adapter from the database on each call, so a removed favourite disappears
     * without keeping a separate in-memory list in step; a null result is shown as an empty list.
     */
    private void refreshPreferitiList()
    {
        PreferitoDao db = PreferitoDao.getInstance();
        List<PreferitoEntity> preferiti = db.getPreferitiDellaLista(listaPreferiti);

        if (preferiti == null)
        {
            preferiti = new ArrayList<>();
        }

        PreferitoAdapter adapter = new PreferitoAdapter(
                this, R.layout.preferito_list_item_new, preferiti);
        binding.preferitiListView.setAdapter(adapter);

        // The helper text under the name field carries the favourite count, for example "3 "
        // followed by the plural label; onCreate disables it so new lists show none.
        binding.nomeInputLayout.setHelperTextEnabled(true);
        binding.nomeInputLayout.setHelperText(preferiti.size() + " " + getString(R.string.preferiti));
    }


    private void cancelDeleteDialog(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
    }

    /**
     * Removes the favourite first and then reloads, so the list and the count in the helper text
     * reflect the database after the removal.
     */
    private void confirmDeletePreferito(PreferitoEntity item, DialogInterface dialog, int which)
    {
        PreferitiService.rimuoviPreferito(item, this);
        refreshPreferitiList();
    }

    /**
     * The dialog is not cancelable, so only the two buttons close it: "no" dismisses, "yes"
     * removes the given item.
     */
    private void showDeletePreferitoDialog(PreferitoEntity item, View v) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setMessage(R.string.mex_cancellazione_preferito)
                .setNegativeButton(android.R.string.no, (dialog, which)-> cancelDeleteDialog(dialog, which) )
                .setPositiveButton(android.R.string.yes, (dialog, which) -> confirmDeletePreferito(item, dialog, which) )
                .setCancelable(false).create().show();
    }

    private void openPreferito(PreferitoEntity item, View view) {
        // Passes the favourite id with false as the third launch argument.
        PreferitoActivity.launch(this, item.id, false);
    }


    private void onSaveClick(View view) {
        saveLista();
    }

    public void showDeleteListaDialog() {

        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(this);

        builder.setTitle(R.string.cancellazione_lista_preferiti)
                .setCancelable(false)
                .setMessage(R.string.mex_cancellazione_lista_preferiti)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> confirmDeleteLista(dialog, which) )
                .setNegativeButton(android.R.string.no, (dialog, which) -> cancelDeleteListaDialog(dialog, which) )
                .setIcon(R.drawable.warning).create().show();
    }

    /**
     * The favourites linked to the list are removed before the list itself; isDeleted is set
     * before finish because finish leads to onPause, which would otherwise save the entity that
     * was just removed.
     */
    private void confirmDeleteLista(DialogInterface dialog, int which) {
        PreferitiService.rimuoviPreferitiAssociatiALista(listaPreferiti, this);
        listaPreferiti.remove();
        isDeleted = true;
        finish();
    }
    private void cancelDeleteListaDialog(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
    }

    private void onDeleteListClick(View view) {
        showDeleteListaDialog();
    }

    /**
     * Stops on an empty name and keeps the screen open; otherwise it stores the trimmed name and,
     * for a new list saved with the button, closes the screen. The auto-save of an existing list
     * in onPause keeps it open.
     */
    private void saveLista()
    {
        if(!validateNome())
        {
            return;
        }

        // The raw text is read here; validateNome has already rejected an empty string, and only
        // the trimmed value is stored.
        String newName = binding.nomeInputLayout.getEditText().getEditableText().toString();

        listaPreferiti.nome = newName.trim();
        listaPreferiti.saveOrUpdate();
        // For a new list, finish triggers onPause, which skips saving because isNew is still true,
        // so the entity is written once.
        if (isNew) {
            finish();
        }
    }


    @Override
    protected List getAdUnits() {
        return Collections.singletonList(adService);
    }

    /**
     * The banner is created in every case, but adService is only assigned and shown when the page
     * configuration for LISTA_PREFERITI allows a banner.
     */
    @Override
    protected void setupAds() {
        adConfig = PageAdManager.getAdConfiguration(PagesEnum.LISTA_PREFERITI);
        AdUnitCache.createBanner(AdInfoEnum.PREFERITI_BANNER.adInfo, this, R.id.ad_view_container, false);

        if(adConfig.canShowBanner())
        {
            loadBannerAd();
        }
    }

    private void loadBannerAd()
    {
        adService = AdUnitCache.getOrCreateBanner(AdInfoEnum.PREFERITI_BANNER.adInfo, this, R.id.ad_view_container, null, false);
        adService.showIfReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ListaPreferitiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(R.id.toolbar);

        binding.saveButton.setOnClickListener(view -> onSaveClick(view));

        binding.deleteListaButton.setOnClickListener( view -> onDeleteListClick(view) );

        binding.nomeInputLayout.setHelperTextEnabled(false);

        // Without extras or without the key the id stays -1, which marks a new list.
        Bundle extras = getIntent().getExtras();
        int idListaPreferiti = -1;

        if (extras != null) {
            idListaPreferiti = extras.getInt("idListaPreferiti", -1);
        }

        isNew = (idListaPreferiti == -1);

        if (isNew) {
            listaPreferiti = new ListaPreferitiEntity();
            // A list not yet stored has nothing to delete, so the delete button is hidden.
            binding.deleteListaButton.setVisibility(View.GONE);
        } else {
            // The list is taken from the database by id and its name dereferenced at once, so an id
            // that is not stored fails here.
            listaPreferiti = ListePreferitiDao.getInstance().get(idListaPreferiti, ListaPreferitiEntity.class);
            EditText nm = binding.nomeInputLayout.getEditText();
            nm.setText(listaPreferiti.nome);
            refreshPreferitiList();

            // Existing lists are saved by onPause, so the explicit save button is hidden.
            binding.saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Title and note rows are hidden when their text is empty, so a favourite with only a note
     * shows a single line; any exception while binding is logged and the row is left as it is.
     */
    private void bindItemView(View itemView, PreferitoEntity item)
    {
        if (item != null) {
            try {
                TextView titleLabel = itemView.findViewById(R.id.title);
                TextView descLabel = itemView.findViewById(R.id.descrizione);

                if (StringUtils.isNotEmpty(item.title))
                {
                    titleLabel.setVisibility(View.VISIBLE);
                    titleLabel.setText(item.title);
                }
                else
                {
                    titleLabel.setVisibility(View.GONE);
                }

                if(StringUtils.isNotEmpty(item.note))
                {
                    descLabel.setVisibility(View.VISIBLE);
                    descLabel.setText(item.note);
                }
                else
                {
                    descLabel.setVisibility(View.GONE);
                }

                View deleteButton = itemView.findViewById(R.id.elimina);
                View openButton = itemView.findViewById(R.id.apri);

                // Rows are recycled by the adapter, so both listeners are replaced each time to
                // point at the item now shown in this row.
                deleteButton.setOnClickListener(null);
                deleteButton.setOnClickListener(v -> showDeletePreferitoDialog(item, v));
                openButton.setOnClickListener(null);
                openButton.setOnClickListener(v -> openPreferito(item, v));
            } catch (Exception e) {
                Logger.logThrowable(this.getClass(), e);
            }
        }
    }

    /**
     * Adapter over the list loaded in refreshPreferitiList; row layout and binding come from the
     * enclosing activity.
     */
    private class PreferitoAdapter extends ArrayAdapter<PreferitoEntity>
    {
        private final int layoutId;
        private final Context context;

        public PreferitoAdapter(Context context, int layoutId, List<PreferitoEntity> preferiti) {
            super(context, layoutId, preferiti);
            this.layoutId = layoutId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // Inflates a new row only when no recycled view is offered, then rebinds it for the
            // current position.
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(layoutId, null);
            }

            PreferitoEntity value = getItem(position);
            bindItemView(rowView, value);

            return rowView;

        }
    }

    /**
     * Clears any earlier error first so a corrected name removes the message; returns false and
     * shows the required-field error when the text is empty.
     */
    private boolean validateNome() {
        binding.nomeInputLayout.setErrorEnabled(false);
        String nome = binding.nomeInputLayout.getEditText().getEditableText().toString();
        if (StringUtils.isEmpty(nome)) {
            binding.nomeInputLayout.setErrorEnabled(true);
            binding.nomeInputLayout.setError(getString(R.string.errore_campo_generico_obbligatorio));
            return false;
        }
        return true;
    }

    // An existing list is saved automatically when leaving the screen, unless it was deleted
    @Override
    protected void onPause()
    {
        // New lists are left to the save button, and deleted ones must not be written back.
        if(!isNew && !isDeleted)
        {
            saveLista();
        }

        super.onPause();
    }
}
