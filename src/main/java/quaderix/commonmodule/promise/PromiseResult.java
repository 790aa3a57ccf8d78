/*
 * Immutable result holder whose success flag is derived from the error text alone, not from the
 * value.
 */
package quaderix.commonmodule.promise;

public class PromiseResult<R> {
    public final R result;
    public final String error;
    public final boolean success;

    public PromiseResult(R result, String error) {
        this.result = result;
        this.error = error;
        // A null or empty error means success, even when result is null.
        this.success = error==null || error.isEmpty();
    }
}
