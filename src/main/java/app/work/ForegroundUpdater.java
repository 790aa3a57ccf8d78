/*
 * Contract for moving the work identified by a UUID into the foreground with the given info,
 * completing asynchronously.
 */
package app.work;

import android.content.Context;

import java.util.UUID;

import concurrent.ListenableFuture;

public interface ForegroundUpdater {
    ListenableFuture setForegroundAsync(Context context, UUID uuid, ForegroundInfo foregroundInfo);
}
