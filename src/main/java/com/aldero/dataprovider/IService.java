/*
 * Defines the binder contract with the data service and a client-side proxy for it. A caller
 * passes the service's IBinder to Stub.asInterface, which returns the local object when it lives
 * in this process and otherwise wraps the binder in a Proxy. Each Proxy method writes the
 * interface token and its arguments into a pooled Parcel and sends that method's fixed transaction
 * code synchronously. It then rethrows any exception the service wrote, reads the result and
 * recycles both Parcels. The codes and the argument order form the wire format, so they must match
 * the service side exactly.
 */
package com.aldero.dataprovider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the aldero data service (the headset driver app): head tracking, permission,
 * headset identity and configuration, and the keys of licensed applications.
 */
public interface IService extends IInterface {
    /**
     * Registers the callback that receives key, touch, logic, problem, permission and string
     * events.
     */
    public void registerCallback(IServiceCallback callback) throws RemoteException;

    /**
     * Pass the same object given to registerCallback: the proxy sends callback.asBinder(), and a
     * binder keeps its identity across processes.
     */
    public void unregisterCallback(IServiceCallback callback) throws RemoteException;

    /**
     * The service's answer comes back as an int, and any nonzero value reads as true.
     */
    public boolean hasPermission() throws RemoteException;

    /**
     * Head orientation from the headset's IMU.
     */
    public Quaternion getQuaternion() throws RemoteException;

    /**
     * Returns once the service has replied; nothing is read back except a possible exception.
     */
    public void setApplicationID(String aID) throws RemoteException;

    /**
     * The getters from here to getSig send only the interface token and return the reply string as
     * written, which may be null.
     */
    public String getvS() throws RemoteException;

    public String getvA() throws RemoteException;

    public String getaID() throws RemoteException;

    public String getpID() throws RemoteException;

    public String getSig() throws RemoteException;

    /**
     * The arguments go in the order vA, kA, and the service must read them in that same order.
     */
    public boolean updateKey(String vA, String kA) throws RemoteException;

    /**
     * aID is written before digest; a nonzero reply gives true.
     */
    public boolean saveCfgFile(String aID, String digest) throws RemoteException;

    /**
     * Null when the service wrote a null array, otherwise a new array built from the reply.
     */
    public String[] getAllAIDs() throws RemoteException;

    /**
     * Asks for permission with the MD5 of the caller's package name and signatures; the answer
     * also arrives through pushPermission.
     */
    public boolean permissionObtain(String md5) throws RemoteException;

    /**
     * A string read from the reply; it can be null.
     */
    public String getIcNumber() throws RemoteException;

    /**
     * This getter and the two after it return the service's int unchanged, so 0 is an ordinary
     * value here.
     */
    public int getPlatformSerial() throws RemoteException;

    public int getPlatformBatch() throws RemoteException;

    public int getSoftwareVersion() throws RemoteException;

    /**
     * Lens and screen configuration of the headset as JSON.
     */
    public String getDeviceConfig() throws RemoteException;

    /**
     * A value stored by the service under key, e.g. "calibration_key" or "usb_connect_mode".
     */
    public String getData(String key) throws RemoteException;

    /**
     * Sent as one length-prefixed byte array; a null array is written with length -1.
     */
    public void setAuthInfo(byte[] authInfo) throws RemoteException;

    /**
     * True for any nonzero int in the reply.
     */
    public boolean isUsbConnected() throws RemoteException;

    /**
     * Resets the service's link after the headset was attached.
     */
    public void attachedReset() throws RemoteException;

    /**
     * Local side of the interface; asInterface gives the service app's binder a Proxy.
     */
    public static abstract class Stub extends Binder implements IService {
        /**
         * Written at the start of every request and used by attachInterface and
         * queryLocalInterface to find a local implementation; it must equal the service's
         * descriptor.
         */
        private static final String DESCRIPTOR = "com.aldero.dataprovider.IService";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position in the interface. The
         * service dispatches on these numbers, so reordering or inserting a method shifts every
         * later code and breaks calls to a service built with the old order.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_hasPermission = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getQuaternion = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setApplicationID = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getvS = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getvA = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getaID = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getpID = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getSig = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_updateKey = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_saveCfgFile = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getAllAIDs = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_permissionObtain = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getIcNumber = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getPlatformSerial = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getPlatformBatch = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getSoftwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getDeviceConfig = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getData = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setAuthInfo = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_isUsbConnected = (IBinder.FIRST_CALL_TRANSACTION + 21);
        /**
         * The last offset is 22, so 23 codes exist, one for each interface method.
         */
        static final int TRANSACTION_attachedReset = (IBinder.FIRST_CALL_TRANSACTION + 22);

        /**
         * Registers this object under DESCRIPTOR, so asInterface in the same process gets it back
         * directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IService interface, generating a proxy if needed.
         */
        public static IService asInterface(IBinder obj) {
            // A null binder gives null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder was registered under DESCRIPTOR in this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check protects against a local object registered under this
            // descriptor that does not implement IService.
            if (((iin != null) && (iin instanceof IService))) {
                return ((IService) iin);
            }
            // In the remote case, every call on the result crosses the process boundary and can
            // throw RemoteException.
            return new Proxy(obj);
        }

        /**
         * A Stub is its own binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds only the remote binder and caches no results, so each getter makes a fresh round
         * trip to the service.
         */
        private static class Proxy implements IService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives the remote binder rather than the proxy, so callers can pass it on or
                // watch it with linkToDeath.
                return mRemote;
            }

            /**
             * Both Parcels come from the platform pool and go back in the finally block, even when
             * transact or readException throws; the other proxy methods follow the same pattern.
             */
            @Override
            public void registerCallback(IServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on asBinder().
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes the call synchronous, so the calling thread blocks until the
                    // service replies.
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows an exception that the service wrote at the head of the reply; for
                    // the methods that return values, this must happen before the result is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Encodes the callback exactly as registerCallback does, so the service receives the
             * same binder for the same object.
             */
            @Override
            public void unregisterCallback(IServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * If transact or readException throws, the exception propagates, so the false default
             * is returned only after a normal reply.
             */
            @Override
            public boolean hasPermission() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_hasPermission, data, reply, 0);
                    reply.readException();
                    // Booleans travel as ints: 0 is false and any other value is true.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The reply holds a marker int followed by the Quaternion fields, or only the marker 0
             * for null.
             */
            @Override
            public Quaternion getQuaternion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Quaternion result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getQuaternion, data, reply, 0);
                    reply.readException();
                    // The marker must be read first; otherwise createFromParcel would take it as
                    // the first field.
                    if (0 != reply.readInt()) {
                        // Reads the fields in the order Quaternion writes them into a Parcel.
                        result = Quaternion.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setApplicationID(String aID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null aID is sent as a null string.
                    data.writeString(aID);
                    mRemote.transact(TRANSACTION_setApplicationID, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Each string getter reads one string after the exception header; a null written by
             * the service comes back as null.
             */
            @Override
            public String getvS() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getvS, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getvA() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getvA, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getaID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getaID, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getpID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getpID, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getSig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSig, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The write order vA, kA is part of the wire format for this code.
             */
            @Override
            public boolean updateKey(String vA, String kA) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(vA);
                    data.writeString(kA);
                    mRemote.transact(TRANSACTION_updateKey, data, reply, 0);
                    reply.readException();
                    // The service's int is turned into a boolean, with 1 giving true and 0 giving
                    // false.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The write order aID, digest is part of the wire format for this code.
             */
            @Override
            public boolean saveCfgFile(String aID, String digest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(aID);
                    data.writeString(digest);
                    mRemote.transact(TRANSACTION_saveCfgFile, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String[] getAllAIDs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAllAIDs, data, reply, 0);
                    reply.readException();
                    // createStringArray reads a length and then the strings; a length of -1 gives
                    // null.
                    result = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean permissionObtain(String md5) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The digest string travels as an ordinary string argument.
                    data.writeString(md5);
                    mRemote.transact(TRANSACTION_permissionObtain, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getIcNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIcNumber, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Int getters read one int after the exception header; no marker separates a real 0
             * from the default.
             */
            @Override
            public int getPlatformSerial() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPlatformSerial, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getPlatformBatch() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPlatformBatch, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getSoftwareVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSoftwareVersion, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getDeviceConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDeviceConfig, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getData(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The key is the only argument, written right after the token.
                    data.writeString(key);
                    mRemote.transact(TRANSACTION_getData, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setAuthInfo(byte[] authInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length and then the bytes; null is written as length -1.
                    data.writeByteArray(authInfo);
                    mRemote.transact(TRANSACTION_setAuthInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isUsbConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isUsbConnected, data, reply, 0);
                    reply.readException();
                    // Same int-to-boolean rule as hasPermission.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void attachedReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; besides the exception header, the reply carries
                    // nothing to read.
                    mRemote.transact(TRANSACTION_attachedReset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
