/*
 * Event class with no fields; only its type carries meaning.
 */
package quaderix.commonmodule.eventbus;

public class FirebaseFetchConfigCompleteEvent {

    public FirebaseFetchConfigCompleteEvent(){
    }

}
