/*
 * Shows a dialog with the payload's message, an optional title and a single OK button that
 * dismisses it; nothing is shown when the message is missing or empty.
 */
package it.miteto.firebase.cloudmessaging.actions_from_data;

import android.app.Activity;

import app.util2.StringUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Map;

public class ActionShowMessageDialog extends AbstractActionsFromCloudMessagingData {
    private static final String KEY_MSG = "firebase_action_msg";
    private static final String KEY_TITLE = "firebase_action_title";

    @Override
    protected void _execute(Activity activity, Map<String, String> dataMap) {
        if (dataMap.containsKey(KEY_MSG)) {
            String msg = dataMap.get(KEY_MSG);
            if (StringUtils.isNotEmpty(msg)) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setMessage(msg);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

                // When the title is absent or empty, the dialog is shown without one.
                String title = dataMap.get(KEY_TITLE);
                if (StringUtils.isNotEmpty(title))
                    builder.setTitle(title);

                builder.create().show();
            }
        }
    }
}
