/*
 * Holds three strings as an immutable value and writes them into a Parcel as a safe-parcel object
 * whose fields are tagged 1, 2 and 3. StringTripleCreator reads that layout back, so both classes
 * must agree on the field ids and their order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public final class StringTriple extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringTriple> CREATOR = new StringTripleCreator();
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    /**
     * Fields are written inside an object header that is opened first and closed last. The header
     * records the object's length, which lets the reader know where this object ends.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        String str = this.first;
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, str, false);
        ParcelWriter.writeString(parcel, 2, this.second, false);
        ParcelWriter.writeString(parcel, 3, this.third, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
