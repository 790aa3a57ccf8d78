/*
 * Wraps a q8.a_2 that may be null. getLink parses its l() string into a Uri, and getExtras returns
 * a Bundle from a c_2 built over it. When no data was given they return null and an empty Bundle.
 */
package links;

import android.net.Uri;
import android.os.Bundle;

import g5.i_2;

import q8.c_2;

public class LinkData {

    private final q8.a_2 data;
    private final c_2 bundle;

    public LinkData(q8.a_2 data) {
        if (data == null) {
            this.data = null;
            bundle = null;
        } else {
            // Only a zero f() is overwritten; a nonzero value is kept as given.
            if (data.f() == 0) {
                data.H(i_2.d().a());
            }
            this.data = data;
            bundle = new c_2(data);

        }
    }
    public Uri getLink() {
        if (data == null) return null;

        String link = data.l();
        if (link != null) {
            return Uri.parse(link);
        }
        return null;
    }
    public Bundle getExtras() {
        if (bundle == null) {
            return new Bundle();
        }
        return bundle.a();
    }
}
