/*
 * Keeps one process-wide helper that starts and stops the DataInstance service, registers itself
 * as that service's EventCallback, and relays each event to mEventCallback. That target is null
 * after the plain start and the DvrInterface after the start that takes DVR listeners. When the
 * service reports a connection, it records the connected flag, refreshes the auth key, queues
 * authentication tasks for this app's MD5 string and for every stored aid, and resets the aid on
 * ZdsService if that service exists. saveAid depends on that flag and refuses with onError until a
 * connection has been reported.
 */
package com.alsabex.callbacks;

import android.content.Context;

import com.aldero.appstoresdk.AdapterInterface;
import com.aldero.dvr.sdk.common.DvrEventListener;
import com.aldero.dvr.sdk.common.DvrInterface;
import com.aldero.dvr.sdk.common.DvrLogicEventListener;
import com.aldero.otgdatainterface.DataInstance;
import com.aldero.otgdatainterface.EventCallback;
import com.calsanor.db.AuthenticationInfo;
import com.calsanor.db.dao.AuthenticationDao;
import com.calsanor.softcontrol.mgr.AuthenticationMgr;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.AuthenticationUtils;
import com.calsanor.util.LOG;

import java.util.List;

public class DataProviderHelper implements EventCallback {

    /**
     * Where events are forwarded; while it is null the push methods only log. Every start and
     * every effective stop reassigns it.
     */
    private EventCallback mEventCallback = null;
    private boolean isSdkConnected;
    private Context mContext;

    private DataProviderHelper() {

    }

    public static DataProviderHelper getInstance() {
        return Holder.holder;
    }

    /**
     * Lazy holder: the JVM creates the single instance when getInstance first touches this class,
     * and class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class Holder {
        private static DataProviderHelper holder = new DataProviderHelper();
    }

    //启动otg服务
    public void onStartOtgService(Context ctx) {
        LOG.cjh("dataproviderhelper onstartotgservice ctx :"+ctx);
        // Stops any earlier session first; on the very first call mContext is still null, so the
        // stop does nothing.
        onStopOtgService();

        // mContext must be set before getDataInstance is called, because that method looks the
        // instance up from mContext and not from its argument.
        mContext = ctx;
        mEventCallback = null;
        getDataInstance(ctx).start();
        getDataInstance(ctx).setEventCallback(this);
    }

    /**
     * Returns DataInstance.getInstance(mContext); the ctx argument is not used, so the result
     * depends on the context stored by the last start.
     */
    public DataInstance getDataInstance(Context ctx){
        return DataInstance.getInstance(mContext);
    }

    public void onStartOtgService(Context ctx,DvrEventListener dvrEventCallback,DvrLogicEventListener dvrLogicEventCallback) {
        LOG.cjh("dataproviderhelper onstartotgservice ctx :"+ctx);
        onStopOtgService();

        mContext = ctx;
        // The DVR variant forwards every event to DvrInterface and adds both listeners to it
        // before the service starts and this helper is registered.
        mEventCallback = DvrInterface.getInstance(ctx);
        DvrInterface.getInstance(ctx).addDvrEventListener(dvrEventCallback);
        DvrInterface.getInstance(ctx).addDvrLogicEventListener(dvrLogicEventCallback);
        getDataInstance(ctx).start();
        getDataInstance(ctx).setEventCallback(this);
    }

    /**
     * Acts only after a start has stored a context: it stops the data instance and clears the
     * forwarding target and the connected flag. pushSdkConnected(false) leaves the flag alone, so
     * this is where a disconnect normally resets it.
     */
    public void onStopOtgService(){
        LOG.cjh("dataproviderhelper onstopotgservice");
        if(mContext != null){
            getDataInstance(mContext).stop();
            mEventCallback = null;
            isSdkConnected = false;
        }
    }

    @Override
    public void pushKeyEvent(int arg0,int arg1) {
        LOG.cjh("dataproviderhelper pushKeyEvent() arg0=" + arg0+", arg1="+arg1);
        if (mEventCallback != null) {
            mEventCallback.pushKeyEvent(arg0,arg1);
        }
    }

    @Override
    public void pushLogicSwitchEvent(int arg0) {
        LOG.cjh("dataproviderhelper pushLogicSwitchEvent() arg0=" + arg0);
        if(mEventCallback != null){
            mEventCallback.pushLogicSwitchEvent(arg0);
        }
    }

    /**
     * Locks the adapter on every permission push, whether arg0 is true or false, before
     * forwarding.
     */
    @Override
    public void pushPermission(boolean arg0) {
        LOG.cjh("dataproviderhelper pushPermission() arg0=" + arg0);
        AdapterInterface.getInstance(mContext).setLock(true);
        if(mEventCallback != null){
            mEventCallback.pushPermission(arg0);
        }
    }

    @Override
    public void pushProblem(int arg0) {
        LOG.cjh("dataproviderhelper pushProblem() arg0=" + arg0);
        if(mEventCallback != null){
            mEventCallback.pushProblem(arg0);
        }

    }

    public void updateKey(){
        AuthenticationUtils.updateAuthKey(mContext);
    }
    public boolean isSdkConnected() {
        LOG.cjh("dataproviderhelper isSdkConnected isSdkConnected=" + isSdkConnected);
        return isSdkConnected;
    }
    public void setSdkConnected(boolean isSdkConnected) {
        this.isSdkConnected = isSdkConnected;
    }
    /**
     * Only a true value triggers updateAndSign; a false value is just forwarded. The sign-in runs
     * before forwarding, so the listener is called after the flag and key are already updated.
     */
    @Override
    public void pushSdkConnected(boolean isConnected) {
        LOG.cjh("dataproviderhelper pushSdkConnected isConnected=" + isConnected);
        if(isConnected){
            updateAndSign(isConnected);
        }
        if(mEventCallback != null){
            mEventCallback.pushSdkConnected(isConnected);
        }
    }
    /**
     * Order matters: the flag is set first, so saveAid is not rejected while the key update or
     * queued tasks run. The key is refreshed before the authentication tasks are queued.
     */
    public void updateAndSign(boolean isConnected){
        setSdkConnected(isConnected);
        updateKey();
        signToOtgService();
        LOG.cjh("dataproviderhelper ZdsService.getInstance before ");
        // ZdsService may not have an instance yet, and in that case the aid reset is skipped.
        if (ZdsService.getInstance() != null) {
            LOG.cjh("dataproviderhelper updateAndSign isConnected : "+isConnected);
            ZdsService.getInstance().setAid(null, false, true);
        }
    }
    /**
     * Queues one task for this app's own MD5 string, then one per stored AuthenticationInfo aid.
     * For example, two stored rows give three tasks, and an empty table gives only the first. The
     * DAO is opened with DloAppHelper's context, not mContext.
     */
    public void signToOtgService(){


        LOG.cjh("dataproviderhelper signotgservice");
        String signutres = AuthenticationUtils.getMd5String(mContext);
        AuthenticationMgr.getInstance().addAuthTask(signutres);
        AuthenticationDao authenticationDao = AuthenticationDao.getInstance(DloAppHelper.get().getmContext());
        List<AuthenticationInfo> authenticationInfoList = authenticationDao.getAllAuthenticationInfo();

        LOG.cjh("dataproviderhelper signotgservice authenticationDao size : "+authenticationInfoList.size());
        for (int i = 0; i < authenticationInfoList.size(); i++) {
            LOG.cjh("dataproviderhelper signotgservice authenticationDao info : "+authenticationInfoList.get(i).aid);
            AuthenticationMgr.getInstance().addAuthTask(authenticationInfoList.get(i).aid);
        }

    }

    /**
     * Fails fast through listener.onError when no connection has been reported. Otherwise it
     * stores the aid on the data instance, then starts device authentication with the same string
     * and listener.
     */
    public void saveAid(String signutres, AuthenticationMgr.AuthenticationListener listener){
        LOG.cjh("dataproviderhelper saveAid signutres : "+signutres+"isSdkConnected : "+isSdkConnected);
        LOG.lugaojun("dataproviderhelper saveAid isSdkConnected : "+isSdkConnected);

        if(!isSdkConnected){
            listener.onError();
            LOG.cjh("dataproviderhelper saveAid 判断 isSdkConnected : " +isSdkConnected);
            return;
        }
        getDataInstance(mContext).setaID(signutres);
        AuthenticationUtils.deviceAuth(mContext,signutres,listener);
    }
    @Override
    public void pushString(String arg0) {
        LOG.cjh("dataproviderhelper pushString() arg0=" + arg0);
        if(mEventCallback != null){
            mEventCallback.pushString(arg0);
        }

    }

    @Override
    public void pushTouchEvent(int arg0,int arg1,int arg2,int arg3) {
        LOG.cjh("dataproviderhelper pushString() arg0=" + arg0+", arg1="+arg1
        +", arg2="+arg2+", arg3="+arg3);
        if(mEventCallback != null){
            mEventCallback.pushTouchEvent(arg0,arg1,arg2,arg3);
        }

    }

}
