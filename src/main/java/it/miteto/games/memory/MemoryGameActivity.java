package it.miteto.games.memory;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import quaderix.commonmodule.services.admob.AbstractAdUnitService;
import quaderix.commonmodule.services.admob.AdUnitCache;

import miteto.core.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;
import it.miteto.R;
import it.miteto.utility.AdInfoEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Memory game: the tiles are shown face-up during a five-second countdown, then covered, and the
 * player turns two tiles at a time, trying to match pairs, while a one-second timer runs.
 */
public class MemoryGameActivity extends BaseActivity
{
    final int columnCount = 6;

    private LevelSettings levelConfig;
    int cellSize;
    int tilePadding;

    private ImageView firstFlippedView = null;
    private String firstFlippedKey = null;
    /**
     * Holds the number of tiles still unmatched; startNewGame resets it
     * to cellCount and each match takes away 2.
     */
    private int remainingTiles = 42;
    private List<String> tileIcons;
    /**
     * During the countdown this list holds every index, so getView draws every tile face-up;
     * showRound empties it, and from then on it holds only the matched indices.
     */
    private List matchedIndices;

    private GridView gridView;

    public AbstractAdUnitService adService;

    private final Handler uiHandler = new Handler();
    private boolean inputLocked = false;

    private long elapsedMillis = 0L;
    private TextView timerLabel;
    private TextView countDownLabel;
    private int level = 1;

    private final Handler timerHandler = new Handler();

    private int countDown = 5;
    private final Handler countDownHandler = new Handler();

    boolean isRunning = false;

    private final boolean isFinished = false;

    private enum GameState
    {
        STEP_COUNT_DOWN, STEP_TIMER, GAME_SUCCESS
    }

    private GameState gameState = GameState.STEP_COUNT_DOWN;

    private TextView remainingLabel;


    public void bottoneIndietroPressed(View view)
    {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_game);
        this.refreshAd();

        gridView = findViewById(R.id.grid_view);
        remainingLabel = findViewById(R.id.label_value_da_trovare);
        timerLabel     = findViewById(R.id.label_value_timer);
        countDownLabel = findViewById(R.id.label_count_down);
        // One grid cell takes a sixth of the screen width, for example 1080 px / 6 = 180 px,
        // whatever the level's column count is.
        cellSize = getResources().getDisplayMetrics().widthPixels / columnCount;
        tilePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        startNewGame(true);
    }

    public void refreshAd()
    {
        loadInterstitialAd();
    }

    /**
     * Metodo di avvio nuova partita. Inizializza lo stato di gioco, carica il livello
     * e configura la griglia.
     */
    public void startNewGame(boolean isFirst)
    {
        // Mostra l'interstitial se non e' la prima partita
        if (!isFirst)
        {
            adService.showIfReady();
        }

        // Inizializza i dati di partita
        matchedIndices = new LinkedList<>();
        elapsedMillis = 0L;
        // A tick left from the level just won would time the countdown and run beside the new timer.
        timerHandler.removeCallbacksAndMessages(null);
        // The level is stored under "MEMORY_LEVEL", which the click handler raises after a win, so
        // each new game starts at the level after the last one completed.
        level = AppPreferences.getInstance().getInt("MEMORY_LEVEL", 1);
        levelConfig = new MemoryLevelSettings().getLevelSettings(level);
        remainingTiles = levelConfig.cellCount;
        // Marks every cell as revealed, so the tiles the grid builds during the countdown show
        // their icons.
        for (int i = 0; i < levelConfig.cellCount; i++)
        {
            matchedIndices.add(i);
        }

        countDownLabel.setText("");
        remainingLabel.setText("" + remainingTiles);


        inputLocked = false;
        firstFlippedKey = null;

        // Carica le icone del tema e mescolale
        tileIcons = new ArrayList<>(levelConfig.cellCount / 2);
        // If loading fails, it returns false and nothing checks the result; tileIcons is then left
        // shorter than cellCount, and getItem would go out of range.
        loadAssetIcons("custom_icons");
        // Shuffling comes after duplication, so the two copies of each icon land in random cells.
        Collections.shuffle(tileIcons);

        // Inizializza la griglia
        setupGrid();

        countDown = 5;
        timerLabel.setVisibility(View.INVISIBLE);
        remainingLabel.setVisibility(View.INVISIBLE);
        // The first tick comes one second later; five ticks lead to showRound.
        scheduleCountDown();
    }

    /**
     * Aggiorna visivamente l'etichetta delle coppie rimanenti con un'animazione
     * di ingrandimento e ritorno alla dimensione normale.
     */
    private void pulseLabel()
    {
        remainingLabel.animate()
                .scaleX(2f).scaleY(2f)
                .setDuration(300)
                .withEndAction(() ->
                {
                    remainingLabel.animate()
                            .scaleX(1f).scaleY(1f)
                            .setDuration(300);
                });
    }

    /**
     * Carica le risorse (immagini) da una cartella negli asset dell'applicazione.
     *
     * @param directory Percorso della directory negli asset.
     * @return true se le risorse sono state lette correttamente, false altrimenti.
     */
    private boolean loadAssetIcons(String directory)
    {
        try
        {
            String[] files = getAssets().list(directory);
            // Carica metà numero di tessere (ogni icona deve avere una doppia)
            for (int i = 0; i < levelConfig.cellCount / 2; i++)
            {
                String file = files[i]; // Prende i file nell'ordine restituito dagli asset
                // Aggiunge due volte la stessa icona per creare la coppia
                tileIcons.add("assets:" + directory + "/" + file);
                tileIcons.add("assets:" + directory + "/" + file);
            }
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Configura la griglia di gioco impostando il numero di colonne e l'adapter con le tessere.
     */
    private void setupGrid()
    {
        gridView.setNumColumns(levelConfig.columns);
        gridView.setAdapter(new MemoryCellAdapter());
    }


    public class MemoryCellAdapter extends BaseAdapter
    {
        // Logica gestione click sulla singola cella
        private void onCellClicked(ImageView cellView, int index, View clickedView)
        {
            // inputLocked blocks clicks while a mismatched pair is still showing, for the one
            // second before both tiles are turned face-down again.
            if (inputLocked) return;
            if (remainingTiles == 0) return; // partita conclusa
            // During the countdown every tile is face-up, so no pick counts until showRound.
            if (gameState == GameState.STEP_COUNT_DOWN) return;

            inputLocked = true;
            // The tag has the form "index;iconPath", written in getView; the icon part is
            // compared, and the index is read back for the first tile.
            String tileTag = (String) clickedView.getTag(),
                    tileIcon = tileTag.split(";")[1];
            
            showIcon(cellView, tileIcon);
            
            if (firstFlippedKey == null)
            {
                // Prima carta della coppia
                firstFlippedKey = tileIcon;
                firstFlippedView = cellView;
                inputLocked = false;
            } else
            {
                // Seconda carta: controlla se c'è un match
                if (firstFlippedView == cellView)
                {
                    inputLocked = false; // Click sulla stessa cella, ignora
                    return;
                }
                if (firstFlippedKey.equals(tileIcon))
                {
                    // MATCH
                    remainingTiles -= 2;
                    matchedIndices.add(index);
                    // The first tile's index is read from its tag, because only the view was
                    // saved, not its position.
                    matchedIndices.add(Integer.valueOf(((String) firstFlippedView.getTag()).split(";")[0]));
                    cellView.setClickable(false);
                    firstFlippedView.setClickable(false);

                    // Aggiorna etichetta e applica effetto visivo
                    remainingLabel.setText("" + remainingTiles);
                    pulseLabel();
                    inputLocked = false;

                    // Se non ci sono più coppie da trovare, il livello è completato
                    if (remainingTiles == 0)
                    {
                        // Incrementa il livello e notifica il completamento
                        level++;
                        // The new level is saved before the dialog opens; the analytics property
                        // and logLivelloTerminatoToFirebase use level - 1, the level just finished.
                        AppPreferences.getInstance().saveOrUpdate("MEMORY_LEVEL", level);
                        LevelCompleteDialog d = new LevelCompleteDialog(MemoryGameActivity.this, elapsedMillis, level);
                        d.create().show();

                        // Registra le proprietà utente "ha_giocato_memory" e "memory_level"
                        FirebaseAnalytics.getInstance(MemoryGameActivity.this)
                                .setUserProperty("ha_giocato_memory", "true");
                        FirebaseAnalytics.getInstance(MemoryGameActivity.this)
                                .setUserProperty("memory_level", "" + (level - 1));

                        MemoryUtils.logLivelloTerminatoToFirebase(level - 1);

                        gameState = GameState.GAME_SUCCESS;
                    }
                } else
                {
                    // NO MATCH: nasconde le carte dopo 1 secondo
                    uiHandler.postDelayed(() ->
                    {
                        // Torna a mostrare il dorso delle carte
                        cellView.setImageResource(R.drawable.white_cube);
                        firstFlippedView.setImageResource(R.drawable.white_cube);
                        inputLocked = false;
                    }, 1000);
                }
                // This clears the first pick in both the match and no-match cases; the same-cell
                // click returns earlier and keeps it.
                firstFlippedKey = null;
            }
        }

        /**
         * Carica l'immagine dell'icona nella vista cella.
         *
         * @param imageView Vista immagine dove caricare l'icona.
         * @param path      Percorso dell'immagine.
         */
        private void showIcon(ImageView imageView, String path)
        {
            // MemoryUtils.setImageFromName receives the path with the "assets:" prefix built in
            // loadAssetIcons.
            MemoryUtils.setImageFromName(path, imageView, columnCount, MemoryGameActivity.this);
        }

        @Override
        public int getCount()
        {
            return levelConfig.cellCount;
        }

        @Override
        public String getItem(int position)
        {
            return tileIcons.get(position);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent)
        {
            ImageView cellView;
            if (convertView == null)
            {
                cellView = new ImageView(MemoryGameActivity.this);
                cellView.setScaleType(ImageView.ScaleType.FIT_XY);
                cellView.setAdjustViewBounds(true);
                cellView.setBackgroundResource(R.drawable.border_memory);
                cellView.setPadding(tilePadding, tilePadding, tilePadding, tilePadding);
                ImageView targetView = cellView;
                // The click listener captures the index of the position the view was first created
                // for. Reused views keep that index while their tag changes, and this is sound
                // only if the grid shows every cell at once.
                cellView.setOnClickListener(c -> onCellClicked(targetView, index, c));
            } else
            {
                cellView = (ImageView) convertView;
            }
            String tileIcon = getItem(index);
            cellView.setTag(index + ";" + tileIcon);
            // This also runs during the countdown, when matchedIndices holds every index.
            if (matchedIndices.contains(index))
            {
                // Se è un match, mostra l'immagine della coppia
                showIcon(cellView, tileIcon);
            } else
            {
                // Altrimenti mostra il dorso della tessera
                cellView.setImageResource(R.drawable.white_cube);
            }
            return cellView;
        }
    }

    @Override
    public void onStop()
    {
        isRunning = false;
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Play stopped by onStop goes on with the timer; a tick still pending is dropped so that
        // only one runs.
        if (gameState == GameState.STEP_TIMER && !isRunning)
        {
            isRunning = true;
            timerHandler.removeCallbacksAndMessages(null);
            scheduleTimer();
        }
    }

    @Override
    protected void onDestroy()
    {
        // A countdown still pending when the screen closes must not start the round on it.
        countDownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Gestisce il singolo ciclo del contatore alla rovescia (PRE-GIOCO).
     */
    private void onCountDownTick()
    {
        // Counts 4, 3, 2, 1, 0 on the label, one per second; at 0 it switches to play instead of
        // scheduling another tick.
        countDown--;
        countDownLabel.setText(countDown + "");
        if (countDown == 0)
        {
            showRound();
        } else
        {
            scheduleCountDown();
        }
    }

    /**
     * Gestisce il singolo ciclo del timer durante il gioco vero e proprio.
     * Aggiorna l'interfaccia grafica se la partita non e' stata completata.
     */
    private void onTimerTick()
    {
        // Adds one second per tick, so the time shown is in whole seconds of play.
        elapsedMillis += 1000;
        String display = MemoryUtils.formatMillisecondsToTime(elapsedMillis);
        timerLabel.setText(display);
        scheduleTimer();
    }

    private void loadInterstitialAd()
    {
        adService = AdUnitCache.getOrCreateNativeAd(AdInfoEnum.MEMORY_INTERSTITIAL.adInfo,this, true);
    }

    /**
     * Pianifica il prossimo tick del conto alla rovescia programmando un nuovo ciclo sull'handler.
     */
    private void scheduleCountDown()
    {
        gameState = GameState.STEP_COUNT_DOWN;
        countDownHandler.postDelayed(this::onCountDownTick, 1000);
    }

    /**
     * Pianifica il prossimo tick del timer del gioco dopo un secondo, solo se il gioco e' in esecuzione.
     */
    private void scheduleTimer()
    {
        // This stops rescheduling once the activity is stopped or every tile is matched, which
        // freezes elapsedMillis for the completion dialog.
        if (!isRunning || remainingTiles == 0) return; // Se non in esecuzione o finito, non riprograma
        gameState = GameState.STEP_TIMER;
        timerHandler.postDelayed(this::onTimerTick, 1000);
    }

    /**
     * Copre le tessere al termine del conto alla rovescia e avvia il timer di gioco.
     */
    private void showRound()
    {

        isRunning = true;
        // After this, only tiles matched during play count as matched in getView.
        matchedIndices.clear();
        timerLabel.setVisibility(View.VISIBLE);
        remainingLabel.setVisibility(View.VISIBLE);
        for (int i = 0; i < levelConfig.cellCount; i++)
        {
            // getChildAt only sees views the grid has built. If any cell is missing, the activity
            // closes instead of leaving a tile unreachable.
            ImageView cellView = (ImageView) gridView.getChildAt(i);
            if (cellView == null)
            {
                finish();
                return;
            }
            cellView.setClickable(true);
            cellView.setImageResource(R.drawable.white_cube); // Mostra il dorso della tessera
        }

        countDownLabel.setText(getString(R.string.livello) + " " + level);
        scheduleTimer();
        this.refreshAd();
    }

}
