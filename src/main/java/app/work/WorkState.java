/*
 * Describes the outcome of an operation. Success and in-progress are shared singleton instances,
 * and failures carry the throwable that caused them.
 */
package app.work;

public interface WorkState {
    State.Success SUCCESS = new State.Success();
    State.InProgress IN_PROGRESS = new State.InProgress();

    public static abstract class State {
        /**
         * The package-private constructor limits subclasses to this package, so the three nested
         * kinds are the only states outside it.
         */
        State() {
        }

        public static final class Failure extends State {
            private final Throwable mThrowable;

            public Failure(Throwable th) {
                this.mThrowable = th;
            }

            public Throwable getThrowable() {
                return this.mThrowable;
            }

            public String toString() {
                // Embeds the throwable's message, so a timeout error whose message is "timeout"
                // prints "FAILURE (timeout)".
                return String.format("FAILURE (%s)", this.mThrowable.getMessage());
            }
        }

        public static final class InProgress extends State {
            private InProgress() {
            }

            public String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Success extends State {
            private Success() {
            }

            public String toString() {
                return "SUCCESS";
            }
        }
    }
}
