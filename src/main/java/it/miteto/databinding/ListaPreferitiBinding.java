/*
 * Binds the views of the lista_preferiti layout. inflate produces the view tree and passes it to
 * bind. bind finds the delete-list button, the name input, the list view and the save button in
 * that order and wraps them with the LinearLayout root. A missing view stops the lookups at once
 * and throws a NullPointerException with that view's resource name, so every field of a returned
 * binding is non-null.
 */
package it.miteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import it.miteto.R;

/**
 * View binding of res/layout/lista_preferiti.xml, as the Android build generates it.
 */
public final class ListaPreferitiBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button deleteListaButton;

    @NonNull
    public final TextInputLayout nomeInputLayout;

    @NonNull
    public final ListView preferitiListView;

    @NonNull
    public final Button saveButton;

    /**
     * Private: instances come only from bind, once all four views have been found.
     */
    private ListaPreferitiBinding(@NonNull LinearLayout rootView, @NonNull Button deleteListaButton,
                                  @NonNull TextInputLayout nomeInputLayout, @NonNull ListView preferitiListView,
                                  @NonNull Button saveButton) {
        this.rootView = rootView;
        this.deleteListaButton = deleteListaButton;
        this.nomeInputLayout = nomeInputLayout;
        this.preferitiListView = preferitiListView;
        this.saveButton = saveButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListaPreferitiBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing is attached, and the caller adds
        // getRoot() where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListaPreferitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // With attach false the call returns the inflated root; a given parent still supplies
        // layout params, and the addView below needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.lista_preferiti, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListaPreferitiBinding bind(@NonNull View rootView) {
        // After a break, id is the id whose lookup failed; for example, a layout without
        // preferiti_list_view leaves id at R.id.preferiti_list_view.
        int id;
        missingId: {
            id = R.id.delete_lista_button;
            Button deleteListaButton = rootView.findViewById(id);
            if (deleteListaButton == null) {
                break missingId;
            }

            id = R.id.nome_input_layout;
            TextInputLayout nomeInputLayout = rootView.findViewById(id);
            if (nomeInputLayout == null) {
                break missingId;
            }

            id = R.id.preferiti_list_view;
            ListView preferitiListView = rootView.findViewById(id);
            if (preferitiListView == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            // The root has to be a LinearLayout, or the cast throws.
            return new ListaPreferitiBinding((LinearLayout) rootView, deleteListaButton, nomeInputLayout,
                    preferitiListView, saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
