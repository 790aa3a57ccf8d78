/*
 * Immutable settings value that serializes itself with SafeParcelWriter. writeToParcel opens an
 * object header, writes each field under a fixed id from 2 to 10 in declaration order, then closes
 * the header. Readers match fields by these ids, so the ids must stay as they are whenever a field
 * is added or reordered.
 */
package app.cytavia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdSettingsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdSettingsParcel> CREATOR = new DelayedTask();

    public final boolean testMode;
    public final boolean personalized;
    public final String identifier;
    public final boolean forceRefresh;
    public final float sizeMultiplier;
    public final int refreshIntervalSec;
    public final boolean debugMode;
    public final boolean skipChecks;
    public final boolean verbose;

    /**
     * Public constructor that always leaves identifier null; only code in the same package can set
     * it, through the full constructor.
     */
    public AdSettingsParcel(
            boolean testMode,
            boolean personalized,
            boolean forceRefresh,
            float sizeMultiplier,
            int refreshIntervalSec,
            boolean debugMode,
            boolean skipChecks,
            boolean verbose
    ) {
        this(
                testMode,
                personalized,
                null,
                forceRefresh,
                sizeMultiplier,
                -1,
                debugMode,
                skipChecks,
                verbose
        );
    }

    /**
     * Stores every value exactly as given with no validation, so any float or int is accepted.
     */
    AdSettingsParcel(
            boolean testMode,
            boolean personalized,
            String identifier,
            boolean forceRefresh,
            float sizeMultiplier,
            int refreshIntervalSec,
            boolean debugMode,
            boolean skipChecks,
            boolean verbose
    ) {
        this.testMode = testMode;
        this.personalized = personalized;
        this.identifier = identifier;
        this.forceRefresh = forceRefresh;
        this.sizeMultiplier = sizeMultiplier;
        this.refreshIntervalSec = refreshIntervalSec;
        this.debugMode = debugMode;
        this.skipChecks = skipChecks;
        this.verbose = verbose;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        boolean testModeValue = this.testMode;

        // beginObjectHeader returns the position of the size placeholder, and finishObjectHeader
        // needs that position to write in the final length, so every field write must stay between
        // the two calls.
        int pos = SafeParcelWriter.beginObjectHeader(parcel);

        SafeParcelWriter.writeBoolean(parcel, 2, testModeValue);
        SafeParcelWriter.writeBoolean(parcel, 3, this.personalized);
        // With writeNull false, a null identifier is left out of the parcel entirely rather than
        // written as a null entry.
        SafeParcelWriter.writeString(parcel, 4, this.identifier, false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.forceRefresh);
        SafeParcelWriter.writeFloat(parcel, 6, this.sizeMultiplier);
        SafeParcelWriter.writeInt(parcel, 7, this.refreshIntervalSec);
        SafeParcelWriter.writeBoolean(parcel, 8, this.debugMode);
        SafeParcelWriter.writeBoolean(parcel, 9, this.skipChecks);
        SafeParcelWriter.writeBoolean(parcel, 10, this.verbose);

        SafeParcelWriter.finishObjectHeader(parcel, pos);
    }
}
