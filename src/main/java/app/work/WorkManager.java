/*
 * Entry point for scheduling work. Static accessors delegate to the implementation singleton, and
 * single requests funnel into the list-based enqueueAll.
 */
package app.work;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public abstract class WorkManager {
    protected WorkManager() {
    }

    /**
     * Wraps the request in a one-element list, so enqueueing one request and enqueueing many share
     * one code path.
     */
    public final WorkState enqueue(WorkRequest workRequest) {
        return enqueueAll(Collections.singletonList(workRequest));
    }

    public abstract WorkState enqueueAll(List list);

    public abstract WorkState getWorkStatus(String str);

    public static WorkManager getInstance(Context context) {
        return impl.WorkManagerImpl.getInstance(context);
    }

    public static void initialize(Context context, androidx.work.a_2 configuration) {
        impl.WorkManagerImpl.initialize(context, configuration);
    }
}
