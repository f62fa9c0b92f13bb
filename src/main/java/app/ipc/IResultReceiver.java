/*
 * Declares a binder interface that carries a result code and an optional Bundle across processes.
 * Stub receives calls and Proxy wraps a remote binder. Stub.asInterface picks between them, and
 * onTransact unpacks transaction 1 into onReceiveResult.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    /**
     * Delivers a result code and its optional data.
     */
    void onReceiveResult(int resultCode, Bundle resultData);

    public static abstract class ParcelUtils {
        /**
         * Reads an int flag first. A flag of 0 means null and nothing more is read; any other
         * value lets creator read the object that follows.
         */
        private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
            int i = parcel.readInt();
            if (i == 0) {
                return null;
            }
            return creator.createFromParcel(parcel);
        }
    }

    abstract class Stub extends Binder implements IResultReceiver {
        private static class Proxy implements IResultReceiver {
            private IBinder binder;

            Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onReceiveResult(int i, Bundle bundle) {
            }
        }

        public Stub() {
            attachInterface(this, IResultReceiver.DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A Stub living in this process is returned as is, so calls skip parcels; a remote
            // binder gets a Proxy instead.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new Proxy(iBinder);
            }
            return (IResultReceiver) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str = IResultReceiver.DESCRIPTOR;
            // Only codes 1 through LAST_CALL_TRANSACTION must carry the interface token, so the
            // descriptor query below is answered without that check.
            if (i >= 1 && i <= IBinder.LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(str);
            }
            if (i == IBinder.INTERFACE_TRANSACTION) {
                parcel2.writeString(str);
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // The order matters: the int result code comes first, then the flag-prefixed
                // Bundle.
                onReceiveResult(parcel.readInt(), (Bundle) ParcelUtils.readNullable(parcel, Bundle.CREATOR));
                return true;
            }
        }
    }

    /**
     * Swapping each dollar sign for a dot gives the descriptor that attachInterface registers and
     * enforceInterface compares.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
