// Stand-in for the native download engine libmx3_android (not served): downloads by HTTP, keeps its records in a JSON file.
package com.mx3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine behind Vrmanage.createVrmanage (reached through stubs/native/mx3.c, which calls open). Records are keyed
 * by URL; a download is written to path+name+".tmp" (resumed with a Range request) and renamed to
 * path+name when complete. At most two downloads run at once, the others wait. Records live in
 * <apppath>/mx3/downloads.json (apppath replaced by the system property mx3.home when set), so they
 * survive a restart; downloads that were running or waiting are taken up again.
 */
public class HttpVrmanage extends Vrmanage {

    /** The errorcode DatabaseUtil reads as "URL authorisation failed". */
    public static final long ERROR_AUTH = 5;
    public static final long ERROR_HTTP = 2;
    public static final long ERROR_IO = 1;

    private static final int MAX_RUNNING = 2;
    private static final long SAVE_PERIOD_MS = 1000;

    private final File storeFile;
    private final Map<String, Downloadinfo> records = new LinkedHashMap<String, Downloadinfo>();
    private final Map<String, Worker> workers = new HashMap<String, Worker>();
    private final ArrayList<Userinfo> users = new ArrayList<Userinfo>();
    private final ArrayList<Game> games = new ArrayList<Game>();
    private final ArrayList<Resource> resources = new ArrayList<Resource>();

    private static final Map<String, HttpVrmanage> OPEN = new HashMap<String, HttpVrmanage>();

    /**
     * The engine of a store; opening the same store again gives the engine already running on it.
     */
    public static synchronized HttpVrmanage open(String apppath) {
        File store = storeFileOf(apppath);
        HttpVrmanage engine = OPEN.get(store.getAbsolutePath());
        if (engine == null) {
            engine = new HttpVrmanage(store);
            OPEN.put(store.getAbsolutePath(), engine);
        }
        return engine;
    }

    private static File storeFileOf(String apppath) {
        String home = System.getProperty("mx3.home", apppath);
        return new File(new File(home, "mx3"), "downloads.json");
    }

    private HttpVrmanage(File storeFile) {
        this.storeFile = storeFile;
        synchronized (this) {
            load();
            for (Downloadinfo d : records.values()) {
                if (d.mDownloadState == Downloadstate.DOWNLOAD_RUNNING) {
                    d.mDownloadState = Downloadstate.DOWNLOAD_WAITING;
                }
                d.mDownloadBW = 0;
            }
            schedule();
        }
    }

    @Override
    public synchronized void enqueueDownload(Downloadinfo file) {
        if (file == null || file.mUrl == null) {
            return;
        }
        Downloadinfo d = records.get(file.mUrl);
        if (d == null) {
            d = copy(file);
            d.mDownloadSize = tmpFile(d).length();
            records.put(d.mUrl, d);
        } else if (d.mDownloadState == Downloadstate.DOWNLOAD_RUNNING
                || d.mDownloadState == Downloadstate.DOWNLOAD_WAITING) {
            return;
        } else if (d.mDownloadState == Downloadstate.DOWNLOAD_FINISH && finalFile(d).exists()) {
            return;
        }
        d.mDownloadState = Downloadstate.DOWNLOAD_WAITING;
        d.mErrorcode = 0;
        d.mDownloadBW = 0;
        save();
        schedule();
    }

    @Override
    public synchronized void pauseDownload(String url) {
        Downloadinfo d = url == null ? null : records.get(url);
        if (d == null) {
            return;
        }
        if (d.mDownloadState == Downloadstate.DOWNLOAD_RUNNING
                || d.mDownloadState == Downloadstate.DOWNLOAD_WAITING
                || d.mDownloadState == Downloadstate.DOWNLOAD_INIT) {
            stopWorker(url);
            d.mDownloadState = Downloadstate.DOWNLOAD_PAUSE;
            d.mDownloadBW = 0;
            save();
            schedule();
        }
    }

    @Override
    public synchronized void resumeDownload(String url) {
        Downloadinfo d = url == null ? null : records.get(url);
        if (d == null) {
            return;
        }
        if (d.mDownloadState == Downloadstate.DOWNLOAD_PAUSE
                || d.mDownloadState == Downloadstate.DOWNLOAD_ABORT
                || d.mDownloadState == Downloadstate.DOWNLOAD_INIT) {
            d.mDownloadState = Downloadstate.DOWNLOAD_WAITING;
            d.mErrorcode = 0;
            save();
            schedule();
        }
    }

    @Override
    public synchronized void eraseDownload(String url) {
        Downloadinfo d = url == null ? null : records.remove(url);
        if (d == null) {
            return;
        }
        stopWorker(url);
        tmpFile(d).delete();
        save();
        schedule();
    }

    /**
     * 0 when a record of oldurl was found and now carries newurl (a running download stops and
     * waits to be enqueued again), -1 otherwise.
     */
    @Override
    public synchronized long replaceDownloadUrl(String oldurl, String newurl) {
        if (oldurl == null || newurl == null || !records.containsKey(oldurl)
                || (!oldurl.equals(newurl) && records.containsKey(newurl))) {
            return -1;
        }
        if (oldurl.equals(newurl)) {
            return 0;
        }
        boolean wasActive = stopWorker(oldurl);
        Map<String, Downloadinfo> rekeyed = new LinkedHashMap<String, Downloadinfo>();
        for (Map.Entry<String, Downloadinfo> e : records.entrySet()) {
            if (e.getKey().equals(oldurl)) {
                Downloadinfo d = e.getValue();
                d.mUrl = newurl;
                if (wasActive || d.mDownloadState == Downloadstate.DOWNLOAD_WAITING) {
                    d.mDownloadState = Downloadstate.DOWNLOAD_ABORT;
                }
                d.mDownloadBW = 0;
                rekeyed.put(newurl, d);
            } else {
                rekeyed.put(e.getKey(), e.getValue());
            }
        }
        records.clear();
        records.putAll(rekeyed);
        save();
        schedule();
        return 0;
    }

    @Override
    public synchronized RecordList getDownloadRecords() {
        ArrayList<Downloadinfo> list = new ArrayList<Downloadinfo>();
        for (Downloadinfo d : records.values()) {
            list.add(copy(d));
        }
        return new RecordList(list);
    }

    /**
     * The records not yet finished.
     */
    @Override
    public synchronized RecordList getDownloadProgress() {
        ArrayList<Downloadinfo> list = new ArrayList<Downloadinfo>();
        for (Downloadinfo d : records.values()) {
            if (d.mDownloadState != Downloadstate.DOWNLOAD_FINISH
                    && d.mDownloadState != Downloadstate.DOWNLOAD_INSTALLED) {
                list.add(copy(d));
            }
        }
        return new RecordList(list);
    }

    /**
     * Stores the given records (by URL); a record whose download is under way is left as it is.
     */
    @Override
    public synchronized void setDownloadList(RecordList record) {
        if (record == null || record.mDownloadItem == null) {
            return;
        }
        for (Downloadinfo in : record.mDownloadItem) {
            if (in == null || in.mUrl == null) {
                continue;
            }
            Downloadinfo d = records.get(in.mUrl);
            if (d != null && (d.mDownloadState == Downloadstate.DOWNLOAD_RUNNING
                    || d.mDownloadState == Downloadstate.DOWNLOAD_WAITING)) {
                continue;
            }
            records.put(in.mUrl, copy(in));
        }
        save();
    }

    @Override
    public synchronized ResourceList getResourceList() {
        return new ResourceList(new ArrayList<Resource>(resources));
    }

    @Override
    public synchronized void setResourceList(ResourceList resource) {
        resources.clear();
        if (resource != null && resource.mResourceItem != null) {
            resources.addAll(resource.mResourceItem);
        }
    }

    @Override
    public synchronized void deleteResourceList(ResourceList resource) {
        if (resource != null && resource.mResourceItem != null) {
            for (Resource r : resource.mResourceItem) {
                deleteResourceByid(r.mId);
            }
        }
    }

    @Override
    public synchronized void deleteResourceByid(long id) {
        for (Iterator<Resource> it = resources.iterator(); it.hasNext();) {
            if (it.next().mId == id) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized UserList getUserList() {
        return new UserList(new ArrayList<Userinfo>(users));
    }

    @Override
    public synchronized void setUserList(UserList userinfo) {
        users.clear();
        if (userinfo != null && userinfo.mUserList != null) {
            users.addAll(userinfo.mUserList);
        }
    }

    @Override
    public synchronized void deleteUserList(UserList userinfo) {
        if (userinfo != null && userinfo.mUserList != null) {
            for (Userinfo u : userinfo.mUserList) {
                for (Iterator<Userinfo> it = users.iterator(); it.hasNext();) {
                    if (it.next().mId == u.mId) {
                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    public synchronized GameList getGameList() {
        return new GameList(new ArrayList<Game>(games));
    }

    @Override
    public synchronized void setGameList(GameList gameinfo) {
        games.clear();
        if (gameinfo != null && gameinfo.mGameItem != null) {
            games.addAll(gameinfo.mGameItem);
        }
    }

    @Override
    public synchronized void deleteGameList(GameList gameinfo) {
        if (gameinfo != null && gameinfo.mGameItem != null) {
            for (Game g : gameinfo.mGameItem) {
                deleteGameByid(g.mId);
            }
        }
    }

    @Override
    public synchronized void deleteGameByid(long id) {
        for (Iterator<Game> it = games.iterator(); it.hasNext();) {
            if (it.next().mId == id) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------- downloading

    private void schedule() {
        if (workers.size() >= MAX_RUNNING) {
            return;
        }
        for (Downloadinfo d : records.values()) {
            if (workers.size() >= MAX_RUNNING) {
                break;
            }
            if (d.mDownloadState == Downloadstate.DOWNLOAD_WAITING && !workers.containsKey(d.mUrl)) {
                d.mDownloadState = Downloadstate.DOWNLOAD_RUNNING;
                Worker w = new Worker(d);
                workers.put(d.mUrl, w);
                w.start();
            }
        }
    }

    /** Stops the worker of url, if any; true when there was one. */
    private boolean stopWorker(String url) {
        Worker w = workers.remove(url);
        if (w != null) {
            w.cancelled = true;
            return true;
        }
        return false;
    }

    private static File finalFile(Downloadinfo d) {
        return new File(d.mPath + d.mName);
    }

    private static File tmpFile(Downloadinfo d) {
        return new File(d.mPath + d.mName + ".tmp");
    }

    private class Worker extends Thread {
        private final Downloadinfo record;
        private final String url;
        volatile boolean cancelled;

        Worker(Downloadinfo record) {
            super("mx3-download");
            this.record = record;
            this.url = record.mUrl;
            setDaemon(true);
        }

        @Override
        public void run() {
            long errorcode = 0;
            HttpURLConnection conn = null;
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                File tmp = tmpFile(record);
                File parent = tmp.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long have = tmp.exists() ? tmp.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code == 401 || code == 403) {
                    errorcode = ERROR_AUTH;
                    return;
                }
                if (code == 416 && have > 0 && record.mFileSize > 0 && have >= record.mFileSize) {
                    finish(tmp, have);
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    errorcode = ERROR_HTTP;
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    have = 0;
                }
                long length = conn.getContentLength();
                synchronized (HttpVrmanage.this) {
                    if (length >= 0) {
                        record.mFileSize = have + length;
                    }
                    record.mDownloadSize = have;
                }
                out = new RandomAccessFile(tmp, "rw");
                out.setLength(have);
                out.seek(have);
                in = conn.getInputStream();
                byte[] buf = new byte[16 * 1024];
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                long lastSave = windowStart;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    have += n;
                    windowBytes += n;
                    long now = System.currentTimeMillis();
                    synchronized (HttpVrmanage.this) {
                        record.mDownloadSize = have;
                        if (now - windowStart >= 1000) {
                            record.mDownloadBW = windowBytes * 1000 / (now - windowStart);
                            windowStart = now;
                            windowBytes = 0;
                        }
                        if (now - lastSave >= SAVE_PERIOD_MS) {
                            save();
                            lastSave = now;
                        }
                    }
                }
                out.close();
                out = null;
                if (!cancelled) {
                    finish(tmp, have);
                }
            } catch (IOException e) {
                errorcode = ERROR_IO;
            } finally {
                closeQuietly(in);
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                done(errorcode);
            }
        }

        private void finish(File tmp, long size) throws IOException {
            File target = finalFile(record);
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("can't rename " + tmp + " to " + target);
            }
            synchronized (HttpVrmanage.this) {
                if (!cancelled) {
                    record.mDownloadSize = size;
                    if (record.mFileSize <= 0) {
                        record.mFileSize = size;
                    }
                    record.mDownloadState = Downloadstate.DOWNLOAD_FINISH;
                }
            }
        }

        private void done(long errorcode) {
            synchronized (HttpVrmanage.this) {
                if (workers.get(url) == this) {
                    workers.remove(url);
                }
                if (!cancelled) {
                    record.mDownloadBW = 0;
                    if (errorcode != 0) {
                        record.mDownloadState = Downloadstate.DOWNLOAD_ABORT;
                        record.mErrorcode = errorcode;
                    }
                }
                save();
                schedule();
            }
        }
    }

    // ---------------------------------------------------------------- the record store

    private void load() {
        if (!storeFile.isFile()) {
            return;
        }
        try {
            JSONArray arr = new JSONArray(readFile(storeFile));
            for (int i = 0; i < arr.length(); i++) {
                Downloadinfo d = fromJson(arr.getJSONObject(i));
                records.put(d.mUrl, d);
            }
        } catch (IOException e) {
            // an unreadable store starts empty
        } catch (JSONException e) {
            // an unreadable store starts empty
        }
    }

    private void save() {
        JSONArray arr = new JSONArray();
        try {
            for (Downloadinfo d : records.values()) {
                arr.put(toJson(d));
            }
            File dir = storeFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File tmp = new File(dir, storeFile.getName() + ".new");
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(arr.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!tmp.renameTo(storeFile)) {
                storeFile.delete();
                tmp.renameTo(storeFile);
            }
        } catch (IOException e) {
            // kept in memory; written again on the next change
        } catch (JSONException e) {
            // kept in memory; written again on the next change
        }
    }

    private static JSONObject toJson(Downloadinfo d) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("url", d.mUrl);
        o.put("path", d.mPath);
        o.put("icon", d.mIcon);
        o.put("resourceTypeId", d.mResourceTypeId);
        o.put("resourceId", d.mResourceId);
        o.put("packageId", d.mPackageId);
        o.put("title", d.mTitle);
        o.put("name", d.mName);
        o.put("fileSize", d.mFileSize);
        o.put("packagName", d.mPackagName);
        o.put("versionCode", d.mVersionCode);
        o.put("versionName", d.mVersionName);
        o.put("signaturesStr", d.mSignaturesStr);
        o.put("createdDate", d.mCreatedDate);
        o.put("firstSpell", d.mFirstSpell);
        o.put("desc", d.mDesc);
        o.put("priseNum", d.mPriseNum);
        o.put("downNum", d.mDownNum);
        o.put("remark", d.mRemark);
        o.put("downloadSize", d.mDownloadSize);
        o.put("downloadId", d.mDownloadId);
        o.put("downloadState", d.mDownloadState == null ? null : d.mDownloadState.name());
        o.put("updatestate", d.mUpdatestate);
        o.put("errorcode", d.mErrorcode);
        return o;
    }

    private static Downloadinfo fromJson(JSONObject o) {
        String state = str(o, "downloadState");
        return new Downloadinfo(str(o, "url"), str(o, "path"), str(o, "icon"),
                o.optLong("resourceTypeId"), o.optLong("resourceId"), o.optLong("packageId"),
                str(o, "title"), str(o, "name"), o.optLong("fileSize"), str(o, "packagName"),
                o.optLong("versionCode"), str(o, "versionName"), str(o, "signaturesStr"),
                str(o, "createdDate"), str(o, "firstSpell"), str(o, "desc"), o.optLong("priseNum"),
                o.optLong("downNum"), str(o, "remark"), o.optLong("downloadSize"),
                o.optLong("downloadId"),
                state == null ? Downloadstate.DOWNLOAD_INIT : Downloadstate.valueOf(state),
                o.optLong("updatestate"), o.optLong("errorcode"), 0);
    }

    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    private static Downloadinfo copy(Downloadinfo d) {
        return new Downloadinfo(d.mUrl, d.mPath, d.mIcon, d.mResourceTypeId, d.mResourceId,
                d.mPackageId, d.mTitle, d.mName, d.mFileSize, d.mPackagName, d.mVersionCode,
                d.mVersionName, d.mSignaturesStr, d.mCreatedDate, d.mFirstSpell, d.mDesc,
                d.mPriseNum, d.mDownNum, d.mRemark, d.mDownloadSize, d.mDownloadId,
                d.mDownloadState == null ? Downloadstate.DOWNLOAD_INIT : d.mDownloadState,
                d.mUpdatestate, d.mErrorcode, d.mDownloadBW);
    }

    private static String readFile(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
