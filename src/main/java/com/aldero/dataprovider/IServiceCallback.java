/*
 * Defines a binder callback contract through which key, touch, logic-switch, error, permission and
 * text events are pushed to an app, in the shape Android's AIDL tooling produces. Stub is the
 * receiving side: a Binder that decodes each incoming transaction and calls the matching abstract
 * method, which a subclass implements. Proxy is the sending side: it wraps a remote IBinder,
 * writes the interface token and the arguments into a Parcel, and sends it one-way. Each Proxy
 * method must write its arguments in the same order that the Stub reads them back.
 */
package com.aldero.dataprovider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface for receiving data events from aldero service.
 */
public interface IServiceCallback extends IInterface {
    /**
     * Invoked when a key was pushed down or up.
     *
     * @param keyState_ The new state of the key
     * @param keyCode_  Keycode represents the key that just changed state
     */
    public void pushKeyEvent(int keyState_, int keyCode_) throws RemoteException;

    /**
     * Invoked on a touch event.
     *
     * @param eventType_ The type of the touch event.
     * @param value1_ First value of the touch event.
     * @param value2_ Second value of the touch event.
     * @param value3_ Third value of the touch event.
     */
    public void pushTouchEvent(int eventType_, int value1_, int value2_, int value3_) throws RemoteException;

    /**
     * @param switchValue_ Represents logic switch type
     */
    public void pushLogicSwitchEvent(int switchValue_) throws RemoteException;

    /**
     * Invoke to report errors to APP.
     */
    public void pushProblem(int errorCode_) throws RemoteException;

    /**
     * Invoke to report permission status changes to APP.
     * 通知权限改变
     */
    public void pushPermission(boolean hasPermission) throws RemoteException;

    /**
     * Invoke to push string to APP
     */
    public void pushString(String str) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IServiceCallback {
        /**
         * Interface token written at the head of every call parcel and checked on receipt; both
         * processes must use the identical string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.aldero.dataprovider.IServiceCallback";
        /**
         * Transaction codes identify each method on the wire and count up from
         * FIRST_CALL_TRANSACTION. Caller and receiver must share the same numbering, so reordering
         * or inserting codes breaks peers built with the old table. For example, pushProblem is
         * sent as FIRST_CALL_TRANSACTION + 3 and dispatched by that same value.
         */
        static final int TRANSACTION_pushKeyEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pushTouchEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_pushLogicSwitchEvent = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_pushProblem = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_pushPermission = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_pushString = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // finds it and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IServiceCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // Within the same process the binder is this Stub itself and is returned directly, so
            // calls become plain method calls. A binder from another process has no local
            // interface and is wrapped in a Proxy that marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IServiceCallback))) {
                return ((IServiceCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder handed to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Decodes one incoming call: each branch checks the interface token, reads the
            // arguments in the exact order the matching Proxy method wrote them, and invokes the
            // subclass implementation. Returning true marks the code as handled. Nothing is
            // written to reply because every method is sent one-way.
            switch (code) {
                // Standard descriptor query used by the binder framework; it is answered with the
                // descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_pushKeyEvent: {
                    // enforceInterface consumes the token written by writeInterfaceToken and
                    // throws SecurityException when the token names another interface, so the
                    // argument reads below start at the right position.
                    data.enforceInterface(DESCRIPTOR);
                    int keyState_ = data.readInt();
                    int keyCode_ = data.readInt();
                    this.pushKeyEvent(keyState_, keyCode_);
                    return true;
                }
                case TRANSACTION_pushTouchEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventType_ = data.readInt();
                    int value1_ = data.readInt();
                    int value2_ = data.readInt();
                    int value3_ = data.readInt();
                    this.pushTouchEvent(eventType_, value1_, value2_, value3_);
                    return true;
                }
                case TRANSACTION_pushLogicSwitchEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int switchValue_ = data.readInt();
                    this.pushLogicSwitchEvent(switchValue_);
                    return true;
                }
                case TRANSACTION_pushProblem: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode_ = data.readInt();
                    this.pushProblem(errorCode_);
                    return true;
                }
                case TRANSACTION_pushPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any non-zero value
                    // reads back as true.
                    boolean hasPermission = (0 != data.readInt());
                    this.pushPermission(hasPermission);
                    return true;
                }
                case TRANSACTION_pushString: {
                    data.enforceInterface(DESCRIPTOR);
                    String string = data.readString();
                    this.pushString(string);
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling, which covers the platform's
            // built-in transactions.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller, used when the callback lives in another process; it holds only
         * the remote binder reference.
         */
        private static class Proxy implements IServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void pushKeyEvent(int keyState_, int keyCode_) throws RemoteException {
                // Parcels come from a pool; the recycle in finally returns this one even when
                // transact throws RemoteException.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(keyState_);
                    data.writeInt(keyCode_);
                    // FLAG_ONEWAY makes the call asynchronous: transact returns without waiting
                    // for the receiver and no reply parcel is used. That is why reply is null here
                    // and why the interface methods return nothing. Exceptions thrown by the
                    // receiving implementation do not reach this caller.
                    mRemote.transact(TRANSACTION_pushKeyEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pushTouchEvent(int eventType_, int value1_, int value2_, int value3_) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventType_);
                    data.writeInt(value1_);
                    data.writeInt(value2_);
                    data.writeInt(value3_);
                    mRemote.transact(TRANSACTION_pushTouchEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pushLogicSwitchEvent(int switchValue_) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(switchValue_);
                    mRemote.transact(TRANSACTION_pushLogicSwitchEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pushProblem(int errorCode_) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode_);
                    mRemote.transact(TRANSACTION_pushProblem, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pushPermission(boolean hasPermission) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the flag as 1 or 0 to match the int decoding in onTransact.
                    data.writeInt(hasPermission ? 1 : 0);
                    mRemote.transact(TRANSACTION_pushPermission, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pushString(String string) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the Stub's readString then yields null, so
                    // pushString implementations may receive null.
                    data.writeString(string);
                    mRemote.transact(TRANSACTION_pushString, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    } /** End Stub class */

}
