/*
 * Lists all favourites lists with the number of favourites in each, ordered by that count, and
 * opens a list's detail screen or a blank one for a new list. loadListe runs on every onResume, so
 * changes made in the detail screen show up on return. It fills the liste field and the
 * preferitiCounts map, which countPreferiti, compareByCount and the adapter then read.
 */
package it.miteto.preferiti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.AdUnitCache;

import ads.config.PageAdManager;

import it.miteto.R;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import base.BaseActivity;

public class ListePreferitiActivity extends BaseActivity {

    private Button btnAddListaPreferiti;
    private ListView listView;
    public AbstractAdUnitService adService;
    private PageAdManager adConfig;

    private List<ListaPreferitiEntity> liste = null;
    private Map<Integer, Integer> preferitiCounts = null;

    private void onAddClick(View btnAddListaPreferiti) {
        openNuovaLista();
    }

    /**
     * Starts the detail screen without the id extra, which it treats as a new list.
     */
    private void openNuovaLista()
    {
        Intent i = new Intent(this, ListaPreferitiActivity.class);
        startActivity(i);
    }

    @Override
    protected List getAdUnits() {
        return Collections.singletonList(adService);
    }

    @Override
    protected void setupAds()
    {
        adConfig = PageAdManager.getAdConfiguration(PagesEnum.LISTE_PREFERITI);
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

    /**
     * The id is passed under "idListaPreferiti", the key the detail screen reads to load an
     * existing list.
     */
    public void openListaPreferiti(ListaPreferitiEntity listaPreferiti)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("idListaPreferiti", listaPreferiti.id);
        Intent i = new Intent(this, ListaPreferitiActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liste_preferiti);

        listView = findViewById(R.id.listView);
        btnAddListaPreferiti = findViewById(R.id.aggiungiListaPreferitiButton);

        setupToolbar(R.id.toolbar);

        btnAddListaPreferiti.setOnClickListener(view -> onAddClick(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        adConfig = PageAdManager.getAdConfiguration(PagesEnum.LISTE_PREFERITI);
        loadListe();
    }

    private void loadListe()
    {
        ListePreferitiDao db = ListePreferitiDao.getInstance();
        // Lists come ordered by id; a null result becomes an empty list.
        liste = db.getAllOrderedById();

        if (liste == null)
            liste = new LinkedList<>();

        preferitiCounts = new HashMap<>();

        PreferitoDao preferitoDao = PreferitoDao.getInstance();
        List<PreferitoEntity> preferiti = preferitoDao.getAll(PreferitoEntity.class);


        // Counts are filled by checking every favourite against every list and comparing ids as
        // int values; when no favourites are returned the map stays empty and every list counts as
        // 0.
        if (preferiti != null)
        {
            for (ListaPreferitiEntity lista : liste)
            {
                int count = 0;
                for (PreferitoEntity pref : preferiti)
                {
                    if (pref.listaPreferitiEntity.id.intValue() == lista.id.intValue())
                        count++;
                }
                preferitiCounts.put(lista.id, count);
            }
        }

        // Lists with the most favourites come first
        Collections.sort(liste, (l1, l2) -> compareByCount(l1, l2));

        // Each row uses the two-line platform layout: the list name in text1 and its favourite
        // count in text2, both read from liste by position.
        ArrayAdapter adapter = new ArrayAdapter<ListaPreferitiEntity>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, liste) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text1 = view.findViewById(android.R.id.text1);
                TextView text2 = view.findViewById(android.R.id.text2);
                String listaName = liste.get(position).nome;
                text1.setText(listaName);
                text2.setText(Integer.toString(countPreferiti( liste.get(position))));
                return view;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener( (parent, view, position, id)-> onListaClick(parent, view, position, id));
    }

    /**
     * Returns -1 when lhs has more favourites, giving descending order: counts 2, 5, 0 sort as 5,
     * 2, 0. Collections.sort is stable, so lists with equal counts keep their id order.
     */
    private int compareByCount(ListaPreferitiEntity lhs, ListaPreferitiEntity rhs) {
        int lhsCount = countPreferiti(lhs);
        int rhsCount = countPreferiti(rhs);

        if (lhsCount == rhsCount)
            return 0;

        if (lhsCount > rhsCount)
            return -1;

        return 1;
    }

    /**
     * Lists missing from the map count as 0.
     */
    private int countPreferiti(ListaPreferitiEntity lista) {
        Integer count = preferitiCounts.get(lista.id);
        if (count != null)
            return count.intValue();

        return 0;
    }

    /**
     * The position indexes liste, which is the same list the adapter shows in sorted order.
     */
    private void onListaClick(AdapterView<?> parent, View view, int position, long id) {
        ListaPreferitiEntity lista = liste.get(position);
        openListaPreferiti(lista);
    }
}
