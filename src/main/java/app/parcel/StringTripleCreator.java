/*
 * Rebuilds a StringTriple from a Parcel written by StringTriple.writeToParcel. It checks the
 * object header, then reads tagged fields until the recorded end, so fields may arrive in any
 * order and unknown ids are passed over.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class StringTripleCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        // Any field absent from the parcel leaves its string null in the resulting triple.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                str = ParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                str2 = ParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                str3 = ParcelReader.createString(parcel, header);
            }
        }
        // Confirms that reading stopped exactly at the end recorded by the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new StringTriple(str, str2, str3);
    }

    public final Object[] newArray(int i) {
        return new StringTriple[i];
    }
}
