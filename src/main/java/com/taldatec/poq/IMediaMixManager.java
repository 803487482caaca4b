/*
 * Binder plumbing for the media mixing service. A caller gets an IMediaMixManager from
 * asInterface, registers an OnFinishListener, then asks for a speed change, an MP3/MP4 merge or an
 * MP3 cut. The Proxy writes the interface token and then each argument, in declared order, into a
 * Parcel and sends it under a transaction code. MediaMixManagerStub.onTransact checks the token,
 * reads the arguments back in the same order and calls the service's implementation. Both sides
 * must keep the codes and the argument order in step.
 */
package com.taldatec.poq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of MediaMixerService: starts a mixing job, whose end is told to the listener.
 */
public interface IMediaMixManager extends IInterface {

    /**
     * The listener travels as a strong binder. A null listener arrives at the service as null.
     */
    void setOnFinishListener(OnFinishListener listener) throws RemoteException;

    void speedMp4(String mp4filepath, String outMp4filepath, float speed) throws RemoteException;

    void mergeMp3Mp4(String mp3filepath, String mp4filepath, String outMp4filepath) throws RemoteException;

    void cutMp3(String mp3filepath, String outMp3filepath, int start, int duration) throws RemoteException;

    /**
     * The service extends this and implements the four operations. The constructor registers this
     * object under DESCRIPTOR, so a caller in the same process gets it back directly from
     * queryLocalInterface.
     */
    abstract class MediaMixManagerStub extends Binder implements IMediaMixManager {
        /**
         * The token written by the Proxy must equal this string; enforceInterface rejects a parcel
         * whose token differs.
         */
        private static final String DESCRIPTOR = "com.taldatec.poq.IMediaMixManager";
        /**
         * Codes are numbered upward from FIRST_CALL_TRANSACTION. Inserting or reordering an entry
         * shifts the codes, which breaks compatibility with a peer built with the old numbering.
         */
        static final int TRANSACTION_setOnFinishListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_speedMp4 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_mergeMp3Mp4 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cutMp3 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public MediaMixManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local manager itself, or a proxy to one in another process.
         */
        public static IMediaMixManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself is returned, so calls go straight to the
            // implementation with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMediaMixManager) {
                return (IMediaMixManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads arguments in exactly the order the Proxy wrote them. For example,
            // cutMp3 reads string, string, int, int. A mismatch would read the wrong values.
            switch (code) {
                case TRANSACTION_setOnFinishListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The raw binder is wrapped through the listener stub's asInterface. It yields
                    // the local listener, a proxy, or null.
                    setOnFinishListener(OnFinishListener.OnFinishListenerStub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_speedMp4:
                    data.enforceInterface(DESCRIPTOR);
                    speedMp4(data.readString(), data.readString(), data.readFloat());
                    break;
                case TRANSACTION_mergeMp3Mp4:
                    data.enforceInterface(DESCRIPTOR);
                    mergeMp3Mp4(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_cutMp3:
                    data.enforceInterface(DESCRIPTOR);
                    cutMp3(data.readString(), data.readString(), data.readInt(), data.readInt());
                    break;
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Reached only after a handled call returns normally. It marks the reply as
            // error-free, so the Proxy's readException returns without throwing.
            reply.writeNoException();
            return true;
        }

        /**
         * Used when the binder belongs to another process. Every method marshals its arguments and
         * forwards them through call.
         */
        private static class Proxy implements IMediaMixManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this object, so the proxy can itself be
                // passed on through another transaction.
                return remote;
            }

            @Override
            public void setOnFinishListener(OnFinishListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_setOnFinishListener, data);
            }

            @Override
            public void speedMp4(String mp4filepath, String outMp4filepath, float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(mp4filepath);
                data.writeString(outMp4filepath);
                data.writeFloat(speed);
                call(TRANSACTION_speedMp4, data);
            }

            @Override
            public void mergeMp3Mp4(String mp3filepath, String mp4filepath, String outMp4filepath) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(mp3filepath);
                data.writeString(mp4filepath);
                data.writeString(outMp4filepath);
                call(TRANSACTION_mergeMp3Mp4, data);
            }

            @Override
            public void cutMp3(String mp3filepath, String outMp3filepath, int start, int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(mp3filepath);
                data.writeString(outMp3filepath);
                data.writeInt(start);
                data.writeInt(duration);
                call(TRANSACTION_cutMp3, data);
            }

            /**
             * Sends the filled request and waits for the answer; recycles both parcels.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the transaction synchronous: the caller blocks until the
                    // service's onTransact returns. readException rethrows any exception the
                    // service recorded in the reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
