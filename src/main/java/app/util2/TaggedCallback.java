package app.util2;

import app.util.PermissionCallback;

public class TaggedCallback {
    /**
     * Ids start at 1 and rise by one per instance, shared across all tags.
     */
    private static Integer nextId = 0;
    public PermissionCallback callback;
    public int id;
    public String tag;

    public TaggedCallback(String tag, PermissionCallback permissionCallback) {
        // Lock on the class, since nextId is replaced on every increment
        synchronized (TaggedCallback.class) {
            nextId = nextId + 1;
            this.id = nextId;
        }
        this.callback = permissionCallback;
        this.tag = tag;
    }
}
