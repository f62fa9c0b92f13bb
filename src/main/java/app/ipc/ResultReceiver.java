/*
 * Makes a result callback Parcelable by sending a binder in place of the object itself. Writing
 * the object lazily creates a MyResultReceiver stub and writes its binder. Reading one back wraps
 * that binder through IResultReceiver.Stub.asInterface. Results arriving on the stub end in
 * onReceiveResult, which is posted through handler when one is set and otherwise runs on the
 * calling thread.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    final boolean closed;
    final Handler handler;
    IResultReceiver receiver;

    public static final Creator<ResultReceiver> CREATOR = new Creator(){

        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int n) {
            return new ResultReceiver[n];
        }
    };

    /**
     * A rebuilt instance holds the sender's receiver rather than a local stub, and its handler is
     * null.
     */
    ResultReceiver(Parcel parcel) {
        this.closed = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    protected void onReceiveResult(int n, Bundle bundle) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        // The lock keeps concurrent writes from creating two stubs. Every later write reuses the
        // first stub, so all parcelled copies reach the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new MyResultReceiver();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    class DeliverResult implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DeliverResult(int i, Bundle bundle) {
            this.resultCode = i;
            this.resultData = bundle;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    class MyResultReceiver extends IResultReceiver.Stub {
        MyResultReceiver() {
        }

        @Override
        public void onReceiveResult(int i, Bundle bundle) {
            ResultReceiver resultReceiver = ResultReceiver.this;
            Handler handler = resultReceiver.handler;
            // Deliver on the handler's thread when one is set.
            if (handler != null) {
                handler.post(resultReceiver.new DeliverResult(i, bundle));
            } else {
                resultReceiver.onReceiveResult(i, bundle);
            }
        }
    }
}
