/*
 * Client for a remote service in the com.aldero.dataprovider package, reached through the IService
 * Binder interface. start() registers a USB attach/detach receiver and binds the service.
 * onServiceConnected stores the proxy, registers mCallback so service events reach the
 * EventCallback given to setEventCallback, and starts a thread that asks the service for
 * permission using an MD5 of this app's package name and signatures. Until the connection arrives,
 * and after stop() or exitService, each query returns a fixed default such as null, false, -1, ""
 * or zeros. Failed remote calls return the same defaults. stop() drops the callback and binding,
 * and release() also unregisters the receiver.
 */
package com.aldero.otgdatainterface;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.aldero.dataprovider.IService;
import com.aldero.dataprovider.IServiceCallback;
import com.aldero.dataprovider.Quaternion;
import com.aldero.utils.MD5File;
import com.aldero.utils.Utils;

import java.io.UnsupportedEncodingException;

public class DataApi {
    /**
     * Caps both the copied package-name bytes and the combined signature bytes; mAllBytes holds
     * twice this so both parts always fit.
     */
    private static final int BYTE_LENGTH = 1024 ;

    /**
     * Scratch buffers written only by getMd5String and reused on every call.
     */
    private byte[] mAllBytes = new byte[BYTE_LENGTH << 1];
    private byte[] mSignatureBytes = new byte[BYTE_LENGTH];
    private int mSignatureBytesLength = 0;
    private byte[] mPackageBytes = new byte[BYTE_LENGTH];
    private int mPackageBytesLength = 0;

    private Context mContext = null;
    /**
     * Null until onServiceConnected and again after exitService; every wrapper method checks it
     * before calling.
     */
    private IService otgService = null;
    private EventCallback mEventCallback = null;
    /**
     * Set by start() and cleared by stop()/release(), so repeated calls neither bind nor register
     * twice and unbind only happens once.
     */
    private boolean isServiceBind = false;
    private boolean isBroadcastReceiver = false;

    public DataApi(Context context ) {
        init( context );
    }

    private void exitService() {
        // 注销接口
        if( otgService != null ) {
            try {
                otgService.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when unregistering throws, so later calls fall back to their defaults.
        otgService=null;
    }

    public void init( Context context ) {
        mContext = context ;
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding, since every use checks for
     * null.
     */
    public void setEventCallback( EventCallback eventCallback_ ) {
        if( mEventCallback != null ) {
            mEventCallback = null ;
        }

        mEventCallback = eventCallback_;
    }

    public boolean hasPermission() {
        boolean isPermission_ = false;

        if( otgService != null ) {
            try {
                isPermission_ = otgService.hasPermission();
            } catch (RemoteException e) {
                Log.e("darren", "", e);
            }
        }

        return isPermission_;
    }

    /**
     * 获取6轴
     * @return
     */
    public float[] getQuaternion() {
        // Zeros are returned when unbound, on a remote failure, or when the service reports no
        // quaternion or an unused device.
        float[] value = {0, 0, 0, 0};

        if (otgService != null) {
            try {
                Quaternion quaternion = otgService.getQuaternion();
                if (quaternion != null && quaternion.isDeviceUsed()) {
                    value = quaternion.getValue();
                }
            } catch (RemoteException e) {
                Log.e("darren", "", e);
            }
        }
        return value;
    }
    /**
     * 设置AID
     * @param aID_
     */
    public void setaID( String aID_ ) {
        // Silently does nothing when the service is not bound.
        if( otgService != null ) {
            try {
                otgService.setApplicationID(aID_);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取vS
     * @return
     */
    public String getvS() {
        // Like getvA, getaID, getpID and getSig below, this returns null when unbound or when the
        // remote call throws.
        String vS_ =null ;

        if( otgService != null ) {
            try {
                vS_ = otgService.getvS();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return vS_;
    }
    /**
     * 获取vA
     * @return
     */
    public String getvA() {
        String vA_=null;

        if( otgService != null ) {
            try {
                vA_ = otgService.getvA();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return vA_;
    }
    /**
     *获取aID
     * @return
     */
    public String getaID() {
        String AID_ = null ;

        if( otgService != null ) {
            try {
                AID_ = otgService.getaID();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return AID_;
    }

    /**
     * 获取pID
     * @return
     */
    public String getpID() {
        String pID_ = null ;

        if( otgService != null ) {
            try {
                pID_ = otgService.getpID();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return pID_;
    }
    /**
     * 获取与AID匹配的Sig值
     * @return
     */
    public String getSig() {
        String Sig_ = null ;

        if( otgService != null ) {
            try {
                Sig_ = otgService.getSig();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return Sig_;
    }
    /**
     * 更新密钥
     * @param vA_
     * @param kA_
     * @return
     */
    public boolean updateKey(String vA_ , String kA_) {
        // False means either that the service refused the update or that it could not be reached;
        // callers cannot tell which.
        boolean isSuccsess_ = false ;

        if( otgService != null ) {
            try {
                isSuccsess_ = otgService.updateKey(vA_, kA_);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return isSuccsess_;
    }

    public boolean saveCfgFile( String aID_ , String digest_ ) {
        boolean isSuccsess_ = false ;

        if( otgService != null ) {
            try {
                isSuccsess_ = otgService.saveCfgFile( aID_ , digest_ );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return isSuccsess_;
    }

    /**
     * Returns null, not an empty array, when the service is unavailable.
     */
    public String[] getAllAIDs(){
        String[] AIDs = null;

        if( otgService != null ) {
            try {
                AIDs = otgService.getAllAIDs();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return AIDs;
    }

    /**
     * Handed to the service in onServiceConnected; each method forwards one pushed event unchanged
     * to mEventCallback, if one is set.
     */
    private IServiceCallback mCallback = new IServiceCallback.Stub() {
        @Override
        public void pushKeyEvent(int keyState_, int keyCode_) throws RemoteException {
            if( mEventCallback != null ) {
                mEventCallback.pushKeyEvent( keyState_ , keyCode_);
            }
        }

        @Override
        public void pushTouchEvent(int eventType_, int x_, int y_, int fp_touch) throws RemoteException {
            if( mEventCallback != null ) {
                mEventCallback.pushTouchEvent( eventType_ , x_ , y_ , fp_touch);
            }
        }

        @Override
        public void pushLogicSwitchEvent(int switchValue_) throws RemoteException {
            if( mEventCallback != null ) {
                mEventCallback.pushLogicSwitchEvent( switchValue_ );
            }
        }

        @Override
        public void pushProblem(int errorCode_) throws RemoteException {
            if( mEventCallback != null ) {
                mEventCallback.pushProblem( errorCode_ );
            }
        }

        @Override
        public void pushPermission(boolean is_) throws RemoteException {
            if( mEventCallback != null ) {
                mEventCallback.pushPermission( is_ );
            }
        }

        @Override
        public void pushString(String string_) throws RemoteException {
            if( mEventCallback != null ) {
                mEventCallback.pushString( string_ );
            }
        }
    };

    /**
     * Run on its own thread from onServiceConnected so the permission request does not block the
     * connection callback; the boolean result is discarded.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            grantAuthorization();
        }
    };

    /**
     * Returns false when unbound, when mContext is null, when the digest is empty (for example
     * after a failed package lookup), or when the remote call throws.
     */
    private boolean grantAuthorization( ) {
        boolean isGrantAuthorization_ = false ;

        if( otgService != null ) {
            try{
                if( mContext != null ) {
                    String md5String_ = getMd5String( mContext) ;

                    if (md5String_ != null && !md5String_.isEmpty()) {
                        // Checked again because this runs on a separate thread, and stop() may
                        // have cleared otgService after the outer check.
                        if (otgService != null) {
                            isGrantAuthorization_ = otgService.permissionObtain(md5String_);
                        }
                    }
                } else {
                    Log.d("darren", "dataApi mContext == null");
                }
            } catch( RemoteException e ) {
                e.printStackTrace();
            }
        }

        return isGrantAuthorization_;
    }

    public String getIcNumber( ) {
        // "unknown" is returned, rather than null, when the service is unavailable.
        String icNumber = "unknown" ;

        if( otgService != null ) {
            try {
                icNumber = otgService.getIcNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return icNumber;
    }

    /**
     * 获取串口id
     * @return
     */
    public int getPlatformSerial( ) {
        // -1 stands for "not available"; the two methods below use the same default.
        int id = -1 ;

        if( otgService != null ) {
            try {
                id = otgService.getPlatformSerial();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * 获取批次id
     * @return
     */
    public int getPlatformBatch( ) {
        int id = -1 ;

        if( otgService != null ) {
            try {
                id = otgService.getPlatformBatch();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * 获取硬件板内软件id
     * @return
     */
    public int getSoftwareVersion( ) {
        int id = -1 ;

        if( otgService != null ) {
            try {
                id = otgService.getSoftwareVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * 获取设备内配置项
     * @return
     */
    public String getDeviceConfig( ) {
        // An empty string means "no config", both when unbound and on a failed call.
        String dc = "" ;

        if( otgService != null ) {
            try {
                dc = otgService.getDeviceConfig();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return dc;
    }

    /**
     * 获取校准序号
     * @return
     */
    public String getCalibrationNumber( ) {
        String keyValue = "" ;

        if( otgService != null ) {
            try {
                // Read through the generic key/value getData call rather than a dedicated method.
                keyValue = otgService.getData("calibration_key");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return keyValue;
    }

    /**
     * 获取usb的连接模式
     * @return
     */
    public int getUsbConnectMode( ) {
        // 0 is the default for unbound, missing, empty or non-numeric values; for example "2"
        // gives 2 and "abc" gives 0.
        int usbConnectMode = 0 ;

        if( otgService != null ) {
            try {
                String keyValue = otgService.getData("usb_connect_mode");
                if( keyValue != null && !keyValue.isEmpty() ) {
                    usbConnectMode = Integer.parseInt( keyValue  );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return usbConnectMode;
    }

    /**
     * 上传授权信息
     * @param authInfo_
     */
    public void setAuthInfo(byte[] authInfo_) {
        if (otgService != null) {
            try {
                otgService.setAuthInfo(authInfo_);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回连接信息
     * @return
     */
    public boolean isUsbConnected() {
        // False covers both an actual disconnect and an unreachable service.
        if (otgService != null) {
            try {
                return otgService.isUsbConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Builds the digest over the package-name bytes followed by the signature bytes. For example,
     * a 15-byte name and two 800-byte signatures give a share of 1024/2 = 512 bytes each, so 15 +
     * 1024 = 1039 bytes are hashed. Returns "" if the package lookup or UTF-8 encoding fails.
     */
    private String getMd5String(Context context_) {
        String s = "";

        try{
            byte[] packageBytes = context_.getPackageName().getBytes("UTF-8");
            // Names longer than 1024 bytes are truncated, so mPackageBytes cannot overflow.
            mPackageBytesLength = packageBytes.length >= BYTE_LENGTH?BYTE_LENGTH:packageBytes.length;
            System.arraycopy(packageBytes, 0, mPackageBytes, 0, mPackageBytesLength);
            PackageInfo packageInfo = context_ .getPackageManager().getPackageInfo( context_.getPackageName(), 64 );
            Signature[] signatureArray = packageInfo.signatures;
            mSignatureBytesLength = 0;
            int signatureArrayLen_ = signatureArray.length;
            // Each signature gets an equal share, so the total stays within mSignatureBytes; for
            // example 3 signatures get 341 bytes each, at most 1023 bytes in all.
            int availableLength_ = BYTE_LENGTH / signatureArrayLen_ ;
            for( int i = 0; i < signatureArrayLen_; ++i) {
                byte[] currentBytes = signatureArray[i].toByteArray();
                int copyCount = currentBytes.length >= availableLength_ ? availableLength_ : currentBytes.length;
                System.arraycopy(currentBytes, 0, mSignatureBytes, mSignatureBytesLength, copyCount);
                mSignatureBytesLength += copyCount;
            }
            System.arraycopy(mPackageBytes, 0, mAllBytes, 0, mPackageBytesLength);
            System.arraycopy(mSignatureBytes, 0, mAllBytes, mPackageBytesLength, mSignatureBytesLength);
            // Exact-length copy so the hash covers only the filled bytes, not the leftover tail of
            // mAllBytes from this or earlier calls.
            byte[] realAllBytes = new byte[mPackageBytesLength + mSignatureBytesLength];
            System.arraycopy(mAllBytes, 0, realAllBytes, 0, realAllBytes.length);
            s = MD5File.getMD5String(realAllBytes);
        } catch (PackageManager.NameNotFoundException e_) {
            e_.printStackTrace();
        } catch (UnsupportedEncodingException e_) {
            e_.printStackTrace();
        }

        return s;
    }

    /*
    绑定服务
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the connection runs release(), which also unregisters the USB receiver, so
            // start() must be called again to reconnect.
            release();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            otgService = IService.Stub.asInterface(service);

            if (otgService != null) {
                try {
                    // 注册接口
                    otgService.unregisterCallback(mCallback);
                    otgService.registerCallback(mCallback);
                    Thread thread = new Thread( mRunnable );
                    thread.start();

                    // Reported as connected right away, before the permission thread has finished.
                    if( mEventCallback != null ) {
                        mEventCallback.pushSdkConnected( true );
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                if( mEventCallback != null ) {
                    mEventCallback.pushSdkConnected( false );
                }
            }
        }
    };

    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only attach actions trigger attachedReset; the detach actions in the filter reach
            // this receiver but are ignored.
            if( UsbManager.ACTION_USB_DEVICE_ATTACHED.equalsIgnoreCase(action)
                    || UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equalsIgnoreCase(action)) {
                if( otgService != null ) {
                    try {
                        otgService.attachedReset();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Utils.LOG( "DataApi.java onReceive ACTION_USB_ACCESSORY_ATTACHED" );
                    }
                }
            }
        }
    };

    public void start() {
        // Synchronized so concurrent start() calls register the receiver and bind the service only
        // once.
        synchronized (this) {
            if( !isBroadcastReceiver ) {
                isBroadcastReceiver = true ;

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
                intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
                intentFilter.setPriority(Integer.MAX_VALUE); // 最高优先级
                mContext.registerReceiver(mUsbReceiver, intentFilter);
            }

            if( !isServiceBind ) {
                // The explicit package is required because newer Android releases reject implicit
                // service intents in bindService.
                Intent intent = new Intent("com.aldero.dataprovider.IService");
                intent.setPackage("com.aldero.dataprovider");
                // Records whether binding was accepted; if it was not, a later start() tries
                // again.
                isServiceBind = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Leaves the USB receiver registered; use release() to drop it as well.
     */
    public void stop() {
        exitService();
        if (mConnection != null && isServiceBind) {
            if( mEventCallback != null ) {
                mEventCallback.pushSdkConnected( false );
            }

            // onServiceDisconnected is not called for an unbind made here, which is why listeners
            // are told directly above.
            mContext.unbindService(mConnection);
            isServiceBind = false;
        }
    }

    /**
     * Also called from onServiceDisconnected, and safe to repeat because of the isServiceBind and
     * isBroadcastReceiver flags.
     */
    public void release() {
        stop();
        if( mUsbReceiver != null && isBroadcastReceiver  ) {
            mContext.unregisterReceiver( mUsbReceiver );
            isBroadcastReceiver = false ;
        }
    }
}
