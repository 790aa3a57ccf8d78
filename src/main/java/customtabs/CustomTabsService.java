/*
 * Declares the calling side of a Binder service interface and a client proxy for it. asInterface
 * turns an IBinder into a CustomTabsService: the object registered in this process under
 * DESCRIPTOR if there is one, otherwise a CustomTabsServiceProxy that marshals each call. Each
 * proxy method follows one pattern: obtain two Parcels, write the interface token, the callback
 * binder and the arguments, transact with a fixed code, read back a remote exception and the
 * result, then recycle both Parcels. Callbacks travel as their asBinder() objects, which lets the
 * service side reach a CustomTabsCallback stub.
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

public interface CustomTabsService extends IInterface {

    /**
     * Each proxy call writes this first as the interface token, so it must match what the remote
     * service expects.
     */
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    boolean mayLaunchUrl(final CustomTabsCallback callback, final Uri uri, final Bundle bundle) throws RemoteException;

    boolean newSession(final CustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    boolean validateRelationship(final CustomTabsCallback callback, final Bundle bundle) throws RemoteException;

    boolean requestPostMessageChannel(final CustomTabsCallback callback, Uri postMessageSourceUri) throws RemoteException;

    int receiveFile(final CustomTabsCallback callback, final String filePath, final Bundle bundle) throws RemoteException;

    abstract class ParcelWriter {
        /**
         * Same nullable encoding as the callback side: 1 then the object, or a lone 0 for null;
         * the proxies always pass flags 0.
         */
        private static void writeParcelable(Parcel out, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
                return;
            }
            out.writeInt(0);
        }
    }

    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        /**
         * A null binder gives a null result, so callers must check before use.
         */
        public static CustomTabsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            // The instanceof test also rejects null, so a missing or differently typed local
            // object falls through to a new proxy.
            if (iInterface != null && iInterface instanceof CustomTabsService)  {
                return (CustomTabsService) iInterface;
            }
            return new CustomTabsServiceProxy(obj);
        }

        private static class CustomTabsServiceProxy implements CustomTabsService {
            /**
             * The remote endpoint; every transact goes through it, and asBinder returns it
             * unchanged.
             */
            private IBinder binder;

            CustomTabsServiceProxy(IBinder obj) {
                this.binder = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(flags);
                    // Code 2 carries a single long; the trailing 0 flag makes the call wait for
                    // the reply.
                    this.binder.transact(2, data, reply, 0);
                    // Rethrows an exception the remote side put in the reply header before the
                    // result is read; a result int of 1 then gives true, 0 gives false.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Runs on success and on exception alike, returning both pooled Parcels;
                    // neither may be used after this.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null strong binder instead of being skipped, so
                    // argument positions stay fixed for the receiver.
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.binder.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback callback, Uri url, Bundle bundle) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    ParcelWriter.writeParcelable(data, url, 0);
                    ParcelWriter.writeParcelable(data, bundle, 0);
                    // Written order is token, callback binder, flagged Uri, flagged Bundle; the
                    // receiver of code 11 must read them the same way.
                    this.binder.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean validateRelationship(CustomTabsCallback callback, Bundle originAndRelation) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    ParcelWriter.writeParcelable(data, originAndRelation, 0);
                    // Code 10 carries the callback and one flagged Bundle.
                    this.binder.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean requestPostMessageChannel(CustomTabsCallback callback, Uri postMessageSourceUri) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    ParcelWriter.writeParcelable(data, postMessageSourceUri, 0);
                    // Code 7 carries the callback and a flagged source Uri; a null Uri is written
                    // as a single 0.
                    this.binder.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int receiveFile(CustomTabsCallback callback, String filePath, Bundle extra) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // The path goes as a plain string ahead of the flagged extra Bundle.
                    data.writeString(filePath);
                    ParcelWriter.writeParcelable(data, extra, 0);
                    this.binder.transact(8, data, reply, 0);
                    reply.readException();
                    // Unlike the other calls, the reply int is returned as is instead of being
                    // turned into a boolean.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
