/*
 * Immutable result of Builder.build, holding whether ads may be requested and a limit copied from
 * the builder. canRequestAds is true when r1_2.a(true) holds, when the test device list contains
 * j1_2.a(context), or when debugEnabled is set.
 */
package consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import q5.j1_2;
import q5.r1_2;

public class ConsentConfig {

    private final boolean canRequestAds;
    private final int limit;

    ConsentConfig(boolean canRequestAds, Builder builder) {
        this.canRequestAds = canRequestAds;
        limit = Builder.readLimit(builder);
    }
    public int getLimit() {
        return limit;
    }
    public boolean getCanRequestAds() {
        return canRequestAds;
    }

    public static class Builder {

        private final List testDeviceIds = new ArrayList();
        private boolean debugEnabled;
        private final Context context;
        private int limit = 0;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so the builder does not
            // hold on to an activity.
            this.context = context.getApplicationContext();
        }

        static int readLimit(Builder builder) {
            return builder.limit;
        }

        public ConsentConfig build() {

            boolean canRequestAds = r1_2.a(true) || testDeviceIds.contains(j1_2.a(context)) || debugEnabled;

            return new ConsentConfig(canRequestAds, this);

        }



    }



}
