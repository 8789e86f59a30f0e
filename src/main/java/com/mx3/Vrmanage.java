/*
 * Defines a store for downloads, resources, users and games. In this file it is implemented by
 * CppProxy, which forwards each operation to native code. createVrmanage is a native factory that
 * takes an app path. A proxy holds a native pointer and must be released through destroy, which
 * frees the native object once; finalize is the fallback when the proxy is collected. After
 * destroy, further calls are guarded only by assertions.
 */
package com.mx3;

import com.calsanor.util.LOG;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Vrmanage {

    public abstract void enqueueDownload(Downloadinfo file);

    public abstract void pauseDownload(String url);

    public abstract void resumeDownload(String url);

    public abstract void eraseDownload(String url);

    public abstract long replaceDownloadUrl(String oldurl, String newurl);

    public abstract RecordList getDownloadRecords();

    public abstract RecordList getDownloadProgress();

    public abstract void setDownloadList(RecordList record);

    public abstract ResourceList getResourceList();

    public abstract void setResourceList(ResourceList resource);

    public abstract void deleteResourceList(ResourceList resource);

    public abstract void deleteResourceByid(long id);

    public abstract UserList getUserList();

    public abstract void setUserList(UserList userinfo);

    public abstract void deleteUserList(UserList userinfo);

    public abstract GameList getGameList();

    public abstract void setGameList(GameList gameinfo);

    public abstract void deleteGameList(GameList gameinfo);

    public abstract void deleteGameByid(long id);

    /**
     * Implemented in native code. No Java code in this file calls the private CppProxy
     * constructor, so proxies come from the native side.
     */
    public static native Vrmanage createVrmanage(String apppath);

    public static final class CppProxy extends Vrmanage {
        /**
         * Opaque native pointer passed as the first argument to every native call. The constructor
         * guarantees it is never zero.
         */
        private final long nativeRef;
        /**
         * Set once by destroy. The AtomicBoolean keeps the release to a single call even if
         * destroy and finalize race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the old value, so only the first caller sees false and calls
         * nativeDestroy. Later calls, including the one from finalize, do nothing.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the native object when the proxy is garbage collected without an explicit
         * destroy. Because destroy is idempotent, this does nothing after an earlier explicit
         * call.
         */
        @Override
        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Every method below follows one pattern: assert that the proxy is still live, then pass
         * nativeRef and the arguments to the matching native method. The assert runs only when the
         * JVM has assertions enabled; otherwise the call reaches native code even after destroy.
         */
        public void enqueueDownload(Downloadinfo file) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_enqueueDownload(this.nativeRef, file);
        }
        private native void native_enqueueDownload(long _nativeRef, Downloadinfo file);

        public void pauseDownload(String url) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_pauseDownload(this.nativeRef, url);
        }
        private native void native_pauseDownload(long _nativeRef, String url);

        public void resumeDownload(String url) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_resumeDownload(this.nativeRef, url);
        }
        private native void native_resumeDownload(long _nativeRef, String url);

        public void eraseDownload(String url) {
            // Logs the url before the destroyed check, so the log line appears even when the
            // assertion then fails.
            LOG.lugaojun("----eraseDownload"+url);
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_eraseDownload(this.nativeRef, url);
        }
        private native void native_eraseDownload(long _nativeRef, String url);

        /**
         * Returns whatever long the native side reports for the replacement; its meaning is
         * defined in native code.
         */
        public long replaceDownloadUrl(String oldurl, String newurl) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_replaceDownloadUrl(this.nativeRef, oldurl, newurl);
        }
        private native long native_replaceDownloadUrl(long _nativeRef, String oldurl, String newurl);

        public RecordList getDownloadRecords() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDownloadRecords(this.nativeRef);
        }
        private native RecordList native_getDownloadRecords(long _nativeRef);

        /**
         * Returns a RecordList like getDownloadRecords, but through a separate native entry point.
         */
        public RecordList getDownloadProgress() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDownloadProgress(this.nativeRef);
        }
        private native RecordList native_getDownloadProgress(long _nativeRef);

        public void setDownloadList(RecordList record) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setDownloadList(this.nativeRef, record);
        }
        private native void native_setDownloadList(long _nativeRef, RecordList record);

        public ResourceList getResourceList() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getResourceList(this.nativeRef);
        }
        private native ResourceList native_getResourceList(long _nativeRef);

        public void setResourceList(ResourceList resource) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setResourceList(this.nativeRef, resource);
        }
        private native void native_setResourceList(long _nativeRef, ResourceList resource);

        public void deleteResourceList(ResourceList resource) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_deleteResourceList(this.nativeRef, resource);
        }
        private native void native_deleteResourceList(long _nativeRef, ResourceList resource);

        public void deleteResourceByid(long id) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_deleteResourceByid(this.nativeRef, id);
        }
        private native void native_deleteResourceByid(long _nativeRef, long id);

        public UserList getUserList() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getUserList(this.nativeRef);
        }
        private native UserList native_getUserList(long _nativeRef);

        public void setUserList(UserList userinfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setUserList(this.nativeRef, userinfo);
        }
        private native void native_setUserList(long _nativeRef, UserList userinfo);

        public void deleteUserList(UserList userinfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_deleteUserList(this.nativeRef, userinfo);
        }
        private native void native_deleteUserList(long _nativeRef, UserList userinfo);

        public GameList getGameList() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getGameList(this.nativeRef);
        }
        private native GameList native_getGameList(long _nativeRef);

        public void setGameList(GameList gameinfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setGameList(this.nativeRef, gameinfo);
        }
        private native void native_setGameList(long _nativeRef, GameList gameinfo);

        public void deleteGameList(GameList gameinfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_deleteGameList(this.nativeRef, gameinfo);
        }
        private native void native_deleteGameList(long _nativeRef, GameList gameinfo);

        public void deleteGameByid(long id) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_deleteGameByid(this.nativeRef, id);
        }
        private native void native_deleteGameByid(long _nativeRef, long id);

        /**
         * Frees the native object behind the pointer. It is called only from destroy, which makes
         * it run at most once per proxy.
         */
        private native void nativeDestroy(long _nativeRef);
    }
}
