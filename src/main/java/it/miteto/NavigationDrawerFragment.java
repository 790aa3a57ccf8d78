/*
 * Builds the navigation drawer's menu and wires each row to an action. Rows open other screens,
 * save a dashboard template through the host activity, toggle the manual preference, switch
 * between meters and feet, or start the no-ads purchase and consent flow. onCreateView fills the
 * view fields. setUp must then supply the drawer layout and host activity before updateViews runs
 * or any row that uses the activity is clicked. updateViews opens the drawer and refreshes the
 * switch, the ad rows and the unit spinner from the stored preferences and unlock state.
 */
package it.miteto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import quaderix.commonmodule.UnitaMisuraEnum;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.miteto.billing.ProductNames;
import it.miteto.games.memory.MemoryGameActivity;
import it.miteto.gestionedati.GestioneDatiActivity;
import it.miteto.preferiti.ListePreferitiActivity;
import it.miteto.widget.WidgetEnum;

import java.util.LinkedList;
import java.util.List;

import app.util2.StringUtils;
import consent2.ConsentManager;
import miteto.core.AppPreferences;
import miteto.core.MiteToBaseActivity;
import miteto.core.MeasureUnitUtils;
import app.helpers.DeepLinkHelper;
import app.helpers.WidgetPinHelper;
import it.miteto.services.InAppPurchaseService;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Either of the two ad rows may be absent from the layout, so updateViews checks each of them
     * for null before using it.
     */
    private View noAdsView;
    private View adsSettingsView;
    private DrawerLayout drawerLayout;
    private Switch manSwitch;
    private Spinner unitSpinner;
    private View drawerView;
    /**
     * Host activity received through setUp. The template rows, history, share, widget, data
     * management, favorites and consent actions all go through it.
     */
    private MiteToBaseActivity activity;

    /**
     * Entry order sets the spinner index mapping: meters is position 0 and feet is position 1. The
     * selection code in onCreateView and updateViews, and the item listener, all depend on that
     * order.
     */
    private void populateUnitSpinner(Spinner unitSpinner) {
        List<String> dataSet = new LinkedList<>();
        dataSet.add(StringUtils.capitalize(requireContext().getString(R.string.metri)));
        dataSet.add(StringUtils.capitalize(requireContext().getString(R.string.piedi)));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                R.layout.spinner_item_menu,
                dataSet);

        adapter.setDropDownViewResource(R.layout.spinner_item_menu);

        unitSpinner.setAdapter(adapter);
    }

    private void onPositionHistoryClick(View v) {
        activity.openHistory();
    }

    //Funzioni relative alla parte "impostazioni" della barra menu
    private static void onManSwitchChanged(CompoundButton buttonView, boolean isChecked){
        // Writes the switch state through the same method that updateViews calls with null to read
        // it. The setChecked call in updateViews also fires this listener, so it writes back the
        // value that was just read.
        AppPreferences.getInstance().shouldShowManual(isChecked);
    }

    private void openInformazioni(View v) {
        Intent intent = new Intent(getActivity(), InformazioniActivity.class);
        startActivity(intent);
    }

    private void openMemoryGame(View v) {
        Intent intent = new Intent(getActivity(), MemoryGameActivity.class);
        startActivity(intent);
    }

    /**
     * Each of the four template rows passes one TemplateEnum constant to the host activity's
     * saveTemplate.
     */
    private void selectWoodTemplate(View v) {
        activity.saveTemplate(TemplateEnum.LEGNO);
    }

    private void selectLeatherTemplate(View v) {
        activity.saveTemplate(TemplateEnum.PELLE);
    }

    private void selectNewStyleTemplate(View v) {
        activity.saveTemplate(TemplateEnum.NUOVO_STYLE);
    }

    private void selectBlackTemplate(View v) {
        activity.saveTemplate(TemplateEnum.NERO);
    }

    private void shareApp(View v) {
        // The string identifies this screen as the source of the invite.
        DeepLinkHelper.shareInvite(activity, "NavigationDrawerFragment");
    }

    private void addWidget(View v) {
        // Only reachable on API 26 and later, because onCreateView hides this row on older
        // versions.
        WidgetPinHelper.requestAddWidgetIfNeeded(activity, WidgetEnum.WIDGET_SEMPLICE, true);
    }

    private void openDataManagement(View v) {
        activity.startActivity(new Intent(activity, GestioneDatiActivity.class));
    }

    private void openFavorites(View v) {
        Intent intent = new Intent(activity, ListePreferitiActivity.class);
        startActivity(intent);
    }

    private void onNoAdsClick(UnlockState unlockState, View v) {
        // Starts the purchase only while the ads unlock is not yet recorded. The state checked is
        // the snapshot taken when updateViews attached this listener.
        if (!unlockState.isPurchasedUnlockAds())
            InAppPurchaseService.purchase(ProductNames.no_ads_product, getActivity());
    }

    private void onAdsSettingsClick(UnlockState unlockState, View v) {
        // Resets and shows the consent form only when ads have not been unlocked by purchase.
        if (!unlockState.isPurchasedUnlockAds()) {
            ConsentManager.getInstance().resetAndShow(activity, activity.getString(R.string.admob_pub_id));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Needs both onCreateView and setUp to have run first, because it uses drawerLayout,
     * drawerView, manSwitch and unitSpinner. Opening the drawer and refreshing the rows happen
     * together, so the drawer always shows current values.
     */
    public void updateViews() {
        UnlockState unlockState = PreferenceBean.get("UNLOCK_STATE", UnlockState.class);

        drawerLayout.openDrawer(drawerView);

        boolean manualShow = AppPreferences.getInstance().shouldShowManual(null);
        manSwitch.setChecked(manualShow);

        // Once the unlock is purchased the no-ads row is hidden. Otherwise it gets a new listener
        // bound to this call's unlock state.
        if (noAdsView != null && unlockState.isPurchasedUnlockAds()) {
            noAdsView.setVisibility(View.GONE);
        } else if (noAdsView != null)
            noAdsView.setOnClickListener(v -> onNoAdsClick(unlockState, v));

        // The ads settings row is also made VISIBLE explicitly when not purchased, so it reappears
        // if an earlier call hid it.
        if (adsSettingsView != null && unlockState.isPurchasedUnlockAds()) {
            adsSettingsView.setVisibility(View.GONE);
        } else if (adsSettingsView != null) {
            adsSettingsView.setVisibility(View.VISIBLE);
            adsSettingsView.setOnClickListener(v -> onAdsSettingsClick(unlockState, v));
        }

        // Any unit other than METRO maps to index 1. For example, PIEDE gives 1 (feet) and METRO
        // gives 0 (meters).
        int unitIndex;
        UnitaMisuraEnum measureUnit = MeasureUnitUtils.getCurrentMeasureUnit();
        if (!measureUnit.equals(UnitaMisuraEnum.METRO))
            unitIndex = 1;
        else
            unitIndex = 0;
        unitSpinner.setSelection(unitIndex);
    }

    /**
     * fragmentId is looked up in the host activity's views, so the fragment must already be
     * attached. The shadow is drawn on the START edge.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, MiteToBaseActivity activity) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        noAdsView = rootView.findViewById(R.id.no_ads);
        adsSettingsView = rootView.findViewById(R.id.ads_settings);

        manSwitch = rootView.findViewById(R.id.show_man);
        unitSpinner = rootView.findViewById(R.id.spinnerUnitaMisura);

        rootView.findViewById(R.id.position_history).setOnClickListener(this::onPositionHistoryClick);

        // Uses a static handler because it touches only AppPreferences and no fragment state.
        manSwitch.setOnCheckedChangeListener(NavigationDrawerFragment::onManSwitchChanged);

        rootView.findViewById(R.id.cruscotto_legno).setOnClickListener(this::selectWoodTemplate);
        rootView.findViewById(R.id.cruscotto_pelle).setOnClickListener(this::selectLeatherTemplate);
        rootView.findViewById(R.id.nuovo_stile).setOnClickListener(this::selectNewStyleTemplate);
        rootView.findViewById(R.id.cruscotto_nero).setOnClickListener(this::selectBlackTemplate);
        rootView.findViewById(R.id.condividiApp).setOnClickListener(this::shareApp);

        View addWidget = rootView.findViewById(R.id.add_widget);
        // Widget pinning requires Android O (API 26), so the row is hidden on older devices and no
        // listener is attached there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            addWidget.setVisibility(View.GONE);
        else
            addWidget.setOnClickListener(this::addWidget);

        View gestioneDatiView = rootView.findViewById(R.id.gestione_dati);

        gestioneDatiView.setOnClickListener(this::openDataManagement);

        // Remote Config returns false for a key with no value, so the data management row stays
        // hidden until the flag is enabled. Its click listener is set in either case.
        boolean showGestioneDati = FirebaseRemoteConfig.getInstance().getBoolean("enable_gestione_dati");
        if (showGestioneDati)
            gestioneDatiView.setVisibility(View.VISIBLE);
        else
            gestioneDatiView.setVisibility(View.GONE);

        rootView.findViewById(R.id.preferiti).setOnClickListener(this::openFavorites);

        populateUnitSpinner(unitSpinner);

        int unitIndex;
        UnitaMisuraEnum measureUnit = MeasureUnitUtils.getCurrentMeasureUnit();
        if (!measureUnit.equals(UnitaMisuraEnum.METRO))
            unitIndex = 1;
        else
            unitIndex = 0;
        // The initial selection is applied before the item listener is attached. It uses the same
        // mapping as updateViews.
        unitSpinner.setSelection(unitIndex);

        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UnitaMisuraEnum unitaMisuraEnum;
                // Position 0 stores METRO and any other position stores PIEDE, mirroring the order
                // set in populateUnitSpinner.
                if (position == 0) {
                    unitaMisuraEnum = UnitaMisuraEnum.METRO;
                } else {
                    unitaMisuraEnum = UnitaMisuraEnum.PIEDE;
                }

                AppPreferences.getInstance().setMeasureUnit(unitaMisuraEnum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Altre opzioni
        rootView.findViewById(R.id.informazioni_item_menu).setOnClickListener(this::openInformazioni);

        rootView.findViewById(R.id.memory_game).setOnClickListener(this::openMemoryGame);

        return rootView;
    }


}
