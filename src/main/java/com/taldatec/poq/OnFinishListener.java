/*
 * The same Binder pattern, running in the callback direction. The client implements
 * OnFinishListenerStub and hands it to the service through IMediaMixManager.setOnFinishListener.
 * The service turns the received binder into an OnFinishListener with asInterface and calls
 * onFinish, which the Proxy carries back as a single int.
 */
package com.taldatec.poq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of MediaMixerService: told whether a mixing job succeeded.
 */
public interface OnFinishListener extends IInterface {

    void onFinish(boolean success) throws RemoteException;

    abstract class OnFinishListenerStub extends Binder implements OnFinishListener {
        private static final String DESCRIPTOR = "com.taldatec.poq.OnFinishListener";
        /**
         * This is the only transaction the interface defines; onTransact handles just this code.
         */
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION;

        public OnFinishListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local listener itself, or a proxy to one in another process.
         */
        public static OnFinishListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A listener in the same process is returned as-is, so onFinish runs as a direct
            // method call.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OnFinishListener) {
                return (OnFinishListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onFinish) {
                data.enforceInterface(DESCRIPTOR);
                // The boolean travels as an int. Any nonzero value reads as true, matching the 1
                // or 0 that the Proxy writes.
                onFinish(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnFinishListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFinish(boolean success) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    // Synchronous: the calling side waits until the listener's onFinish has
                    // returned in the client process.
                    remote.transact(TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
