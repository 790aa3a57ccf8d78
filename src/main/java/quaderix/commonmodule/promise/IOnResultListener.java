/*
 * Callback that receives a PromiseResult holding either a value or an error message.
 */
package quaderix.commonmodule.promise;

public interface IOnResultListener<T> {

    void onResult(PromiseResult<T> promiseResult);

}
