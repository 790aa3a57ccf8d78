package quaderix.commonmodule.eventbus;

/**
 * Event with no payload; its type alone is the signal.
 */
public class UnlockPremiumVersionMessage {

    public UnlockPremiumVersionMessage(){
        // Notify that premium version was unlocked
    }
}
