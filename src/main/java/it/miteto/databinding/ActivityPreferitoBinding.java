/*
 * Binds the views of the activity_preferito layout. inflate builds the view tree and passes it to
 * bind. bind looks up the seven required views by id in a fixed order and returns a binding that
 * holds them with the LinearLayout root. The first id that is not found stops the lookups and
 * throws a NullPointerException naming that resource, so a returned binding never holds a null
 * view.
 */
package it.miteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import it.miteto.R;

/**
 * View binding of res/layout/activity_preferito.xml, as the Android build generates it.
 */
public final class ActivityPreferitoBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addPhotoButton;

    @NonNull
    public final Button deleteButton;

    @NonNull
    public final AutoCompleteTextView listaDropdown;

    @NonNull
    public final TextInputLayout listaLayout;

    @NonNull
    public final TextInputLayout noteLayout;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextInputLayout titleLayout;

    /**
     * Private, so only bind creates instances, and only after every view has been found non-null.
     */
    private ActivityPreferitoBinding(@NonNull LinearLayout rootView, @NonNull Button addPhotoButton,
                                     @NonNull Button deleteButton, @NonNull AutoCompleteTextView listaDropdown,
                                     @NonNull TextInputLayout listaLayout, @NonNull TextInputLayout noteLayout,
                                     @NonNull Button saveButton, @NonNull TextInputLayout titleLayout) {
        this.rootView = rootView;
        this.addPhotoButton = addPhotoButton;
        this.deleteButton = deleteButton;
        this.listaDropdown = listaDropdown;
        this.listaLayout = listaLayout;
        this.noteLayout = noteLayout;
        this.saveButton = saveButton;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreferitoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent nothing is attached; the caller places getRoot() itself, for example
        // through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreferitoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The layout is always inflated with attach false, so the call returns the layout's own
        // root and not the parent; a given parent still supplies layout params. When
        // attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.activity_preferito, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreferitoBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so after a break it names the missing view; for example, if
        // delete_button is absent, add_photo_button passes and id is still R.id.delete_button on
        // exit.
        int id;
        missingId: {
            id = R.id.add_photo_button;
            Button addPhotoButton = rootView.findViewById(id);
            if (addPhotoButton == null) {
                break missingId;
            }

            id = R.id.delete_button;
            Button deleteButton = rootView.findViewById(id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.lista_dropdown;
            AutoCompleteTextView listaDropdown = rootView.findViewById(id);
            if (listaDropdown == null) {
                break missingId;
            }

            id = R.id.lista_layout;
            TextInputLayout listaLayout = rootView.findViewById(id);
            if (listaLayout == null) {
                break missingId;
            }

            id = R.id.note_layout;
            TextInputLayout noteLayout = rootView.findViewById(id);
            if (noteLayout == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.title_layout;
            TextInputLayout titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            // The root passed in must be the layout's LinearLayout; any other view type gives a
            // ClassCastException here.
            return new ActivityPreferitoBinding((LinearLayout) rootView, addPhotoButton, deleteButton, listaDropdown,
                    listaLayout, noteLayout, saveButton, titleLayout);
        }
        // Reached only through a break; getResourceName gives the full package:type/name of the
        // missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
