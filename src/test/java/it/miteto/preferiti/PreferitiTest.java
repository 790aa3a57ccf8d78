/*
 * Robolectric tests of the favourites screens, driven through the app's own views. A saved
 * position's detail star opens the favourite editor, a list is picked from its dropdown, and save,
 * back, delete and pause are applied before the DAOs are queried for what was stored. Each screen
 * started by another is built by hand from the Intent Robolectric recorded, because started
 * activities are only queued, not run. The main looper is idled after setup and after dialog
 * clicks so posted work ends before the assertions.
 */
package it.miteto.preferiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import it.miteto.R;
import it.miteto.database.dao.ListePreferitiDao;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.ListaPreferitiEntity;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;
import it.miteto.foto.FotoUtility;
import it.miteto.history.SavedPositions;
import it.miteto.history.ViewPositionActivity;

@RunWith(RobolectricTestRunner.class)
public class PreferitiTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears saved positions before each test; every test then saves only the position it
        // needs.
        SavedPositions.clear(app);
    }

    private static ListaPreferitiEntity newList(String name) {
        ListaPreferitiEntity list = new ListaPreferitiEntity();
        list.nome = name;
        list.save();
        // Returns the row read back rather than the local object, so the caller gets its database
        // id; index 0 is the new list only while it is the first row that query gives, as when it
        // is the only list, which holds in every test here.
        return ListePreferitiDao.getInstance().getAllOrderedById().get(0);
    }

    private static PreferitoEntity newFavourite(String title, ListaPreferitiEntity list) {
        PreferitoEntity favourite = new PreferitoEntity();
        favourite.title = title;
        favourite.latitude = "45.1";
        favourite.longitude = "9.1";
        favourite.listaPreferitiEntity = list;
        favourite.save();
        // Same read-back as newList; the fixed coordinates are stored as strings and the favourite
        // points to the given list.
        return PreferitoDao.getInstance().getAllOrderedById().get(0);
    }

    /**
     * The favourite screen in create mode, reached through the star of a position's detail.
     */
    private PreferitoActivity favouriteFromStar(LocationHistoryEntity position) {
        Intent detail = new Intent(app, ViewPositionActivity.class).putExtra("locationHistoryEntityId", position.id);
        ViewPositionActivity detailActivity = Robolectric.buildActivity(ViewPositionActivity.class, detail).setup().get();
        // The star starts the favourite screen; Robolectric only records that Intent, so it is
        // fetched and the activity is built from it.
        detailActivity.findViewById(R.id.preferito_star).performClick();
        Intent next = shadowOf(detailActivity).getNextStartedActivity();
        PreferitoActivity activity = Robolectric.buildActivity(PreferitoActivity.class, next).setup().get();
        // Lets work posted during setup run before the caller touches the dropdown.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void chooseList(PreferitoActivity activity, int position) {
        AutoCompleteTextView dropdown = activity.findViewById(R.id.lista_dropdown);
        // Calls the listener at once with null parent and view and the position reused as the id;
        // position 0 is the entry that adds a list, and existing lists follow it.
        dropdown.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private static void confirm() {
        // Takes whichever dialog opened last and expects an androidx AlertDialog; the idle
        // afterwards lets the positive button's work finish.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFavouriteMadeFromAPositionLandsInTheChosenListWithItsPhotos() throws Exception {
        LocationHistoryEntity position = SavedPositions.save("Parking", 45.1, 9.1);
        // One photo on the position, so the counts below show whether it reaches the favourite.
        SavedPositions.addPhoto(app, position);
        ListaPreferitiEntity list = newList("Work");
        PreferitoActivity activity = favouriteFromStar(position);

        // newest list first, after the "add list" entry
        chooseList(activity, 1);
        activity.findViewById(R.id.save_button).performClick();

        List<PreferitoEntity> favourites = PreferitoDao.getInstance().getPreferitiDellaLista(list);
        assertEquals(1, favourites.size());
        assertEquals("Parking", favourites.get(0).title);
        assertEquals(1, FotoUtility.loadImages(app, favourites.get(0)).length);
        // The position still has its own photo, so saving the favourite leaves the source photo in
        // place.
        assertEquals(1, FotoUtility.loadImages(app, position).length);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyTitleIsRefusedWithTheAppsMessage() {
        // Without a name the title field gets no text, so the save below must be refused.
        LocationHistoryEntity position = SavedPositions.save(null, 45.1, 9.1);
        newList("Work");
        PreferitoActivity activity = favouriteFromStar(position);
        chooseList(activity, 1);

        activity.findViewById(R.id.save_button).performClick();

        TextInputLayout title = activity.findViewById(R.id.title_layout);
        assertEquals(app.getString(R.string.errore_campo_generico_obbligatorio), title.getError().toString());
        // Nothing is stored and the screen stays open, so the title can still be corrected.
        assertEquals(0, PreferitoDao.getInstance().count(PreferitoEntity.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingAListDeletesItsFavourites() {
        ListaPreferitiEntity list = newList("Holidays");
        newFavourite("Beach", list);
        newFavourite("Hotel", list);
        ListePreferitiActivity lists = Robolectric.buildActivity(ListePreferitiActivity.class).setup().get();
        ListView listView = lists.findViewById(R.id.listView);
        // Builds the first row directly; text2 shows how many favourites the list holds, here the
        // two created above.
        TextView count = listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text2);
        assertEquals("2", count.getText().toString());

        // Tapping the row starts the list editor, which is built below from the recorded Intent.
        shadowOf(listView).performItemClick(0);
        Intent edit = shadowOf(lists).getNextStartedActivity();
        ListaPreferitiActivity activity = Robolectric.buildActivity(ListaPreferitiActivity.class, edit).setup().get();
        activity.findViewById(R.id.delete_lista_button).performClick();
        confirm();

        assertEquals(0, PreferitoDao.getInstance().count(PreferitoEntity.class));
        assertNull(ListePreferitiDao.getInstance().get(list.id, ListaPreferitiEntity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOpenListIsSavedButStaysOpenWhenPaused() {
        ListaPreferitiEntity list = newList("Holidays");
        Intent edit = new Intent(app, ListaPreferitiActivity.class).putExtra("idListaPreferiti", list.id);
        ActivityController<ListaPreferitiActivity> controller = Robolectric.buildActivity(ListaPreferitiActivity.class, edit).setup();
        TextInputLayout name = controller.get().findViewById(R.id.nome_input_layout);
        name.getEditText().setText("Trips");

        // Only pause is run, not stop or destroy, so the stored name below comes from the pause
        // step alone.
        controller.pause();

        assertEquals("Trips", ListePreferitiDao.getInstance().get(list.id, ListaPreferitiEntity.class).nome);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void backOnANewFavouriteCancelsIt() {
        LocationHistoryEntity position = SavedPositions.save("Parking", 45.1, 9.1);
        newList("Work");
        PreferitoActivity activity = favouriteFromStar(position);
        chooseList(activity, 1);

        activity.onBackPressed();

        assertEquals(0, PreferitoDao.getInstance().count(PreferitoEntity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewListFromTheListChooserIsCreated() {
        LocationHistoryEntity position = SavedPositions.save("Parking", 45.1, 9.1);
        PreferitoActivity activity = favouriteFromStar(position);

        // No list exists yet, so position 0 is the add-list entry, which starts the list editor
        // instead of selecting a list.
        chooseList(activity, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        ListaPreferitiActivity newList = Robolectric.buildActivity(ListaPreferitiActivity.class, next).setup().get();
        TextInputLayout name = newList.findViewById(R.id.nome_input_layout);
        name.getEditText().setText("Friends");
        newList.findViewById(R.id.save_button).performClick();

        // The list made through the editor is the only one, so it is the first row of
        // getAllOrderedById.
        assertEquals("Friends", ListePreferitiDao.getInstance().getAllOrderedById().get(0).nome);
        assertTrue(newList.isFinishing());
    }
}
