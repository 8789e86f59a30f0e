/*
 * Downloads an installer package from a url passed as an intent extra, shows progress in an
 * ongoing notification, and opens the package installer when done. Each start command spawns a
 * worker thread that streams the file to external storage. The worker never touches the UI; it
 * posts Holder messages to the handler, which updates the notification, shows toasts and launches
 * the installer. Progress notifications are cached per url in mapCache, and each download's
 * notification id comes from the incrementing flag counter.
 */
package com.aldero.dlodlovr.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.dlodloutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载安装包的服务
 */
public class DownloadService extends Service {
    /**
     * Output file name, overwritten in onCreate from a string resource; as a static field it is
     * the same name for every download.
     */
    private static String FILE_NAME = "多哚VR神器.apk";
    /**
     * Notification per download url, so later progress updates reuse the object first posted for
     * that url.
     */
    private Map<String, Notification> mapCache = new HashMap<String, Notification>();
    private NotificationManager notificationMrg;
    /**
     * Counter that gives each download its notification id; it is incremented on the worker thread
     * before loadFile, so the first download uses id 1.
     */
    int flag = 0;
    private Holder holder;
    /**
     * Payload of one handler message: the progress percentage, the url, the notification id, the
     * notification object and, on completion, the file Uri.
     */
    public class Holder {
        String url;
        int count;
        Notification notify;
        int flag;
        Uri Uri;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Resolved here because string resources need the service's context, which is not ready
        // during field initialisation.
        FILE_NAME  = getString(R.string.app_sprite_name);
        notificationMrg = (NotificationManager) this
                .getSystemService(this.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand ( Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The url extra is supplied by CheckVersionUtil's download button.
        final String url = intent.getStringExtra("url");
        Runnable run = new Runnable() {

            @Override
            public void run() {
                flag++;
                loadFile(url,flag);
            }
        };
        Thread thread = new Thread(run) {

        };
        thread.start();
        // 3 is the value of START_REDELIVER_INTENT: if the process is killed, the system restarts
        // the service with this same intent, so the download runs again.
        return 3;// START_REDELIVER_INTENT
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created during field initialisation on the thread that constructs the service, so the cases
     * below run there even though the messages come from the worker. what 1 is progress, 2 is
     * completion and -1 is failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Holder data = (Holder) msg.obj;
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        Log.i("TAG","handlemessage中的 case 1: data.count     "+data.count);
                        Log.i("TAG","handlemessage中的 case 1: flag          "+data.flag);
                        // At 99 percent or more, the progress notification is removed instead of
                        // updated; for example, a load of 99 or 100 cancels id data.flag.
                        if (data.count >= 99) {
                            notificationMrg.cancel(data.flag);
                        }else{
                            Notification notify;
                            // The first message for a url posts the fresh notification built in
                            // loadFile; later messages update and repost the cached object.
                            if (mapCache.containsKey(data.url)) {
                                notify = mapCache.get(data.url);
                                notify = displayNotificationMessage(notify, data.count, data.flag, data.url);
                                mapCache.put(data.url, notify);
                            } else {
                                notify = data.notify;
                                notify = displayNotificationMessage(notify, data.count, data.flag, data.url);
                                mapCache.put(data.url, notify);
                            }
                        }
                        break;
                    case 2:
                        Toast.makeText(getApplication(), getString(R.string.app_name)+getString(R.string.download_success), Toast.LENGTH_SHORT).show();
                        Log.i("TAG","case 2中Uri ：  " + data.Uri);
                        // Completion shows a toast and launches the installer with the saved
                        // file's Uri.
                        openfile(data.Uri);
                        break;
                    case -1:
                        // arg1 holds the download's notification id, set in loadFile's catch; the
                        // toast shows the exception text.
                        notificationMrg.cancel(msg.arg1);
                        String error = msg.getData().getString("error");
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            super.handleMessage(msg);
        };
    };

    @SuppressWarnings("deprecation")
    private Notification displayNotificationMessage(Notification notify, int count, int flag, String url) {
        // Rewrites the title, the percentage text and the progress bar (max 100) on the
        // notification's own RemoteViews. It then reposts the notification under the same id,
        // which replaces the one shown rather than adding another.
        RemoteViews contentView = notify.contentView;
        Log.i("TAG", "updata   flag=="+flag);
        Log.i("TAG", "updata   count=="+count);
        contentView.setTextViewText(R.id.n_title, getString(R.string.app_name));
        contentView.setTextViewText(R.id.n_text, getString(R.string.current_progress)
                + count + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, count, false);
        notify.contentView = contentView;
        notificationMrg.notify(flag, notify);
        return notify;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    public void loadFile(final String url, final int flag) {
        Intent notificationIntent = new Intent(getApplicationContext(),
                getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, notificationIntent, 0);

        long number = 100L;
        Notification notification = new Notification(R.drawable.icon,getString(R.string.app_name),number);

        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_version);
        contentView.setTextViewText(R.id.n_title, getString(R.string.prepare_download));
        contentView.setTextViewText(R.id.n_text, getString(R.string.current_progress) + 0 + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = contentView;

        notification.contentIntent = contentIntent;
        try {
            double m = 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Five-second connect and read timeouts; a timeout throws into the catch below and is
            // reported as an error toast.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.connect();
            // Only status 200 is processed; any other status ends without a message, so no
            // notification or toast appears.
            if (conn.getResponseCode() == 200) {
                // getContentLength is -1 when the server sends no length. Then count / length is
                // negative, never reaches m, and no progress message is sent.
                double length = conn.getContentLength();

                InputStream is = conn.getInputStream();
                FileOutputStream fileOutputStream = null;
                File file_SD=null;
                if (is != null) {
                    file_SD = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
                    fileOutputStream = new FileOutputStream(
                            file_SD); //存储到SD卡

                    byte[] buf = new byte[1024];
                    float count = 0;
                    int ch = -1;
                    int load;

                    while ((ch = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                        count += ch;

                        // m is the next progress threshold as a fraction. With a length of 200000,
                        // the first 1024-byte read gives 0.005 >= 0, which sends load 0 and raises
                        // m to 0.01. At 2048 bytes, 0.0102 >= 0.01 sends load (2048 * 100) /
                        // 200000 = 1. m rises by only 0.01 per message, so a read that jumps
                        // several percent is followed by one message per read until m catches up.
                        if (count / length >= m) {
                            Log.i("TAG","读取字节循环中的count"+count / length );
                            m += 0.01;
                            load = (int) ((count * 100) / length);
                            sendMsg(1, load, url, notification, flag,null);
                        }

                    }

                }
                // The file's Uri goes with the completion message, which the handler passes to
                // openfile.
                Uri Url = Uri.fromFile(file_SD);
                Log.i("TAG","下载完成，传递文件位置Url  "+Url);
                sendMsg(2, 0, url, notification, 0,Url);
                fileOutputStream.flush();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed connection or write, becomes message -1, with the
            // notification id in arg1 and the exception text under the "error" key.
            Message msg = handler.obtainMessage(-1, flag, 0);
            msg.getData().putString("error", e.toString());
            handler.sendMessage(msg);
        }

    }

    /**
     * Here flag is the message type (what) and id is the notification id. Each call creates a new
     * Holder, so a message keeps its own payload even though the holder field is overwritten by
     * the next call.
     */
    private void sendMsg(int flag, int c, String url, Notification notification,
                         int id, Uri Uri) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = 0;
        holder = new Holder();
        holder.count = c;
        holder.url = url;
        holder.flag = id;
        holder.notify = notification;
        holder.Uri = Uri;

        msg.obj = holder;
        handler.sendMessage(msg);
    }

    public void openfile(Uri url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the file Uri to the system's package installer.
        intent.setDataAndType(url,
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
