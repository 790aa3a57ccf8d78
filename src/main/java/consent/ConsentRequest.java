/*
 * Immutable request carrying a debug flag, a form id and a ConsentConfig, copied from its Builder
 * by the constructor. The builder's package-private static accessors let the constructor read its
 * private fields; unset, they give false, null and null.
 */
package consent;

public class ConsentRequest {

    private final ConsentConfig config;
    private final boolean debugMode;
    private final String formId;

    ConsentRequest(Builder builder) {
        debugMode=Builder.isDebugMode(builder);
        formId = Builder.getFormId(builder);
        config = Builder.getConfig(builder);
    }

    public ConsentConfig getConfig() {
        return config;
    }
    public boolean isDebugMode() {
        return debugMode;
    }
    public final String getFormId() {
        return formId;
    }

    public static final class Builder {

        private boolean debugMode;
        private String formId;
        private ConsentConfig config;

        static ConsentConfig getConfig(Builder builder) {
            return builder.config;
        }

        static String getFormId(Builder builder) {
            return builder.formId;
        }

        static boolean isDebugMode(Builder builder) {
            return builder.debugMode;
        }

        /**
         * Each call creates a new request from the builder's current values.
         */
        public ConsentRequest build() {
            return new ConsentRequest(this);
        }



     }




}
