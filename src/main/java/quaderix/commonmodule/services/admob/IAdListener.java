/*
 * Callbacks through which ad units report showing, hiding, loading and load failures.
 */
package quaderix.commonmodule.services.admob;

public interface IAdListener {
    void onShow();

    void onHide();

    void onLoad();

    void onError();
}
