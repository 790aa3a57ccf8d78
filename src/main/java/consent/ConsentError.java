/*
 * Immutable code and message pair, handed to the consent load, request and failure callbacks.
 */
package consent;

public class ConsentError {

    private final int code;
    private final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }



}
