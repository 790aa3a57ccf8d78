/*
 * Collects content URI triggers as a set of (uri, includeDescendants) pairs. Equality and hashing
 * of the whole collection delegate to that set, so two collections holding the same pairs compare
 * equal whatever order they were added in.
 */
package app.work;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public final class ContentUriTriggers {
    /**
     * A HashSet, so adding the same URI with the same flag twice keeps a single trigger.
     */
    private final Set triggers = new HashSet();

    public void addTrigger(Uri uri, boolean z) {
        this.triggers.add(new Trigger(uri, z));
    }

    /**
     * Returns the live set, so changes made through it alter this collection.
     */
    public Set getTriggers() {
        return this.triggers;
    }

    public int getTriggerCount() {
        return this.triggers.size();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so subclasses never compare equal.
        if (obj == null || ContentUriTriggers.class != obj.getClass()) {
            return false;
        }
        return this.triggers.equals(((ContentUriTriggers) obj).triggers);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.triggers.hashCode();
    }

    /**
     * One URI to observe and whether its descendants also count. Equality uses both fields.
     */
    public static final class Trigger {
        private final boolean includeDescendants;
        private final Uri uri;

        Trigger(Uri uri2, boolean z) {
            this.uri = uri2;
            this.includeDescendants = z;
        }

        public Uri getUri() {
            return this.uri;
        }

        public boolean getIncludeDescendants() {
            return this.includeDescendants;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && Trigger.class == obj.getClass()) {
                Trigger trigger = (Trigger) obj;
                // Reads as "flags differ", so triggers with the same URI but different descendant
                // flags are unequal.
                if (!this.includeDescendants == trigger.includeDescendants) {
                    return false;
                }
                return this.uri.equals(trigger.uri);
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // For a URI with hash h, a true flag gives 31·h + 1 and a false flag gives 31·h.
            return (this.uri.hashCode() * 31) + (!this.includeDescendants ? 0 : 1);
        }
    }
}
