/*
 * Declares the receiving side of a Binder callback interface. A remote process sends numbered
 * transactions, and CustomTabsCallbackStub.onTransact reads each one's arguments from the Parcel
 * in a fixed order and calls the matching abstract method, which a concrete subclass implements.
 * ParcelHelper holds the nullable-object encoding both directions rely on: an int flag, then the
 * object only when the flag is nonzero. The sender must write arguments in exactly the order each
 * case reads them, or values land in the wrong parameters.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface CustomTabsCallback extends IInterface {

    /**
     * The '$' characters are replaced at run time so the descriptor reads with dots; the sending
     * side's interface token must carry the same text, or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    abstract class ParcelHelper {
        /**
         * Reads the presence flag written by writeParcelable; a null Bundle, for example, was sent
         * as a lone 0, so this returns null without touching the creator and consumes only that
         * int.
         */
        private static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        private static void writeParcelable(Parcel out, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
                return;
            }
            out.writeInt(0);
        }
    }

    abstract class CustomTabsCallbackStub extends Binder implements CustomTabsCallback {

        public CustomTabsCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            String descriptor = CustomTabsCallback.DESCRIPTOR;
            // Calls in this range start with the caller's interface token; enforceInterface checks
            // it against DESCRIPTOR, and the reads below then begin right after it.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // This code is answered with the descriptor string alone, with no argument reading or
            // dispatch.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case 2:
                    onNavigationEvent(data.readInt(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 3:
                    onExtraCallback(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 4:
                    onWarmupCompleted((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    // Cases 4 and 5 break out of the switch instead of returning, so they reach
                    // writeNoException below; the other handled cases return without writing
                    // anything to reply.
                    break;
                case 5:
                    onExtraCallbackEvent(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    break;
                case 6:
                    // Reads an int, a flagged Uri, a boolean sent as an int where any nonzero
                    // value is true, then a flagged Bundle.
                    onRelationshipValidationResult(data.readInt(), (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR), data.readInt() != 0, (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 7:
                    // Case 7 alone sends a result: an empty exception header and then the returned
                    // Bundle, flagged so a null result arrives as 0.
                    Bundle bundle = onExtraCommand(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, bundle, 1);
                    return true;
                case 8:
                    onResized(data.readInt(), data.readInt(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 9:
                    onPostMessage((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 10:
                    onLayoutChanged(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 11:
                    onMessageChannelReady((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                case 12:
                    onPostMessageChannelState((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }
    }

    Bundle onExtraCommand(final String s, final Bundle bundle);

    void onExtraCallback(final String s, final Bundle bundle);

    void onWarmupCompleted(final Bundle bundle);

    void onExtraCallbackEvent(final String str, final Bundle bundle);

    void onRelationshipValidationResult(final int i, final Uri uri, final boolean z, final Bundle bundle);

    void onNavigationEvent(final int i, final Bundle bundle);

    void onResized(final int i, final int i2, final Bundle bundle);

    void onLayoutChanged(final int i, final int i2, final int i3, final int i4, final int i5, final Bundle bundle);

    void onPostMessage(final Bundle bundle);

    void onMessageChannelReady(final Bundle bundle);

    void onPostMessageChannelState(final Bundle bundle);
}
