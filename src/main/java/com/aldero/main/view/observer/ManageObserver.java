/*
 * Builds a lazy RxJava stream that, once subscribed, reads the installed packages through the
 * PackageManager of the context held by DloAppHelper. It keeps only non-system apps, as AppInfo
 * label and icon pairs, and delivers the list on the main thread through a scheduler backed by a
 * Handler.
 */
package com.aldero.main.view.observer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.calsanor.softcontrol.domain.AppInfo;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Streams of the app's management screens.
 */
public class ManageObserver {

    /**
     * Handler bound to the main Looper; the scheduler below posts every delivery through it, so
     * subscribers receive the list on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The apps the user installed (system apps left out), with name and icon. Read on an io
     * thread, delivered on the main thread.
     */
    public static Observable<List<AppInfo>> getInstalledAppList() {
        // fromCallable runs nothing until subscription, and each subscription starts a fresh
        // package scan.
        return Observable.fromCallable(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() {
                Context context = DloAppHelper.get().getmContext();
                PackageManager pm = context.getPackageManager();
                List<AppInfo> appInfos = new ArrayList<>();
                for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Entries without an applicationInfo are skipped, and so are apps whose flags
                    // have the FLAG_SYSTEM bit set.
                    if (applicationInfo == null || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    // loadLabel and loadIcon read app resources, which is why the scan runs on the
                    // io scheduler.
                    appInfos.add(new AppInfo(applicationInfo.loadLabel(pm).toString(), applicationInfo.loadIcon(pm)));
                }
                return appInfos;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(new Executor() {
            // Wrapping the Handler in an Executor lets Schedulers.from turn main-thread posting
            // into an Rx scheduler.
            @Override
            public void execute(Runnable command) {
                MAIN_HANDLER.post(command);
            }
        }));
    }
}
