/*
 * Contract for publishing progress data for the work identified by a UUID, completing
 * asynchronously.
 */
package app.work;

import android.content.Context;

import java.util.UUID;

import concurrent.ListenableFuture;

public interface ProgressUpdater {
    ListenableFuture setProgressAsync(Context context, UUID uuid, androidx.work.b_2 progress);
}
