/*
 * Supplies the array of activity listener instances an implementer exposes.
 */
package quaderix.commonmodule.activitylistener;

import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;

public interface IActivityListener {
    AbstractActivityListener[] callbacks();
}
