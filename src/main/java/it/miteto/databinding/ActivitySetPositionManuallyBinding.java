/*
 * Binds the views of the activity_set_position_manually layout. inflate builds the tree and hands
 * it to bind. bind looks up the back button, the save button and the toolbar in that order and
 * wraps them with the LinearLayout root; the first one missing aborts with a NullPointerException
 * naming its resource id.
 */
package it.miteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import it.miteto.R;

/**
 * View binding of res/layout/activity_set_position_manually.xml, as the Android build generates it.
 */
public final class ActivitySetPositionManuallyBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, after all three views have been found non-null.
     */
    private ActivitySetPositionManuallyBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
                                               @NonNull Button saveButton, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetPositionManuallyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetPositionManuallyBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false, so the layout's own root comes back and the parent only
        // provides layout params; the root is added to the parent by hand when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_set_position_manually, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetPositionManuallyBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress, so after a break it is the missing view's id;
        // for example, it is R.id.toolbar when both buttons were found.
        int id;
        missingId: {
            id = R.id.back_button;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivitySetPositionManuallyBinding((LinearLayout) rootView, backButton, saveButton, toolbar);
        }
        // Only reached through a break; the message carries the full resource name of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
