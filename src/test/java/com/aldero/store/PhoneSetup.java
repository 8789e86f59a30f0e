package com.aldero.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.aldero.dataprovider.DataProviderService;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.util.FileUtil;
import com.calsanor.util.PreferenceUitl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The phone the app runs on, for the start command and the tests. */
public final class PhoneSetup {
    /** A fixed test certificate (DER bytes: SEQUENCE { UTF8String "aldero-test" }); the app only hashes it. */
    private static final String CERTIFICATE = "300d0c0b616c6465726f2d74657374";
    private static final String DATA_PROVIDER = "com.aldero.dataprovider";

    private PhoneSetup() {
    }

    /**
     * The phone's storage is new, as the rest of the phone is at each start: the download engine
     * (its records under mx3.home) keeps nothing of an earlier start.
     */
    public static void newStorage() {
        new File(System.getProperty("mx3.home"), "mx3/downloads.json").delete();
    }

    /** Every app on a phone is signed: gives the app its signing certificate. */
    public static void sign(Application app) {
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[]{new Signature(CERTIFICATE)};
    }

    /** Installs the headset's data-provider app, its driver service answering the app's binding. */
    public static void installDataProvider(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = DATA_PROVIDER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DATA_PROVIDER;
        info.applicationInfo.sourceDir = "/data/app/com.aldero.dataprovider/base.apk";
        ServiceInfo service = new ServiceInfo();
        service.packageName = DATA_PROVIDER;
        service.name = DataProviderService.class.getName();
        service.applicationInfo = info.applicationInfo;
        service.exported = true;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateService(service);
        ComponentName name = new ComponentName(DATA_PROVIDER, service.name);
        pm.addIntentFilterForService(name, new IntentFilter("com.aldero.dataprovider.IService"));
        Intent bind = new Intent("com.aldero.dataprovider.IService").setPackage(DATA_PROVIDER);
        DataProviderService driver = Robolectric.buildService(DataProviderService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, driver.onBind(bind));
    }

    /** The phone is on Wi-Fi. */
    public static void wifi(Application app) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    /** The phone's own apps that the store hands work to: the package installer, the gallery and its crop screen. */
    public static void installSystemApps(Application app) throws Exception {
        install(app, "com.android.packageinstaller", "com.android.packageinstaller.InstallStart",
                Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        install(app, "com.android.gallery3d", Gallery.class.getName(), Intent.ACTION_PICK, "image/*");
        install(app, "com.android.camera", Crop.class.getName(), "com.android.camera.action.CROP", "image/*");
    }

    private static void install(Application app, String pkg, String activity, String action, String type) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/system/app/" + pkg + "/base.apk";
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        pm.addActivityIfNotPresent(new ComponentName(pkg, activity));
        pm.addIntentFilterForActivity(new ComponentName(pkg, activity), filter);
    }

    /** Whether the start command runs this activity of another app: the phone's gallery and crop screen. */
    static boolean runs(String activity) {
        return activity.equals(Gallery.class.getName()) || activity.equals(Crop.class.getName());
    }

    /** The gallery holds one photo, which it hands back as picked. */
    public static class Gallery extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.png");
            photo.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(60, 180, 75));
            try (OutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            finish();
        }
    }

    /** The crop screen hands back the whole picture, scaled to the size asked for, as "data". */
    public static class Crop extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try (InputStream in = new FileInputStream(getIntent().getData().getPath())) {
                setResult(RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in),
                        getIntent().getIntExtra("outputX", 300), getIntent().getIntExtra("outputY", 300), true)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            finish();
        }
    }

    /** The length the phone's media library and player give every video: the phone decodes none. */
    private static final int VIDEO_MILLIS = 60000;

    /**
     * Copies the files of dir into the phone's Movies folder and lists them in its media library,
     * as the phone's media scanner would; its media player plays them.
     */
    public static void addVideos(Application app, String dir) throws IOException {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        for (File file : new File(dir).listFiles()) {
            File copy = new File(movies, file.getName());
            Files.copy(file.toPath(), copy.toPath());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 0));
        }
        Robolectric.buildContentProvider(MediaLibrary.class).create(MediaStore.AUTHORITY);
    }

    /** The phone's media library: the videos in the Movies folder, newest first; a deleted file leaves it, as after a scan. */
    public static class MediaLibrary extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                String name = files[i].getName();
                row.add(MediaStore.Video.Media._ID, i + 1)
                        .add(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name)
                        .add(MediaStore.Video.Media.DATA, files[i].getPath())
                        .add(MediaStore.Video.Media.SIZE, files[i].length())
                        .add(MediaStore.Video.Media.DURATION, VIDEO_MILLIS)
                        .add(MediaStore.Video.Media.DATE_ADDED, files[i].lastModified() / 1000);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The user picked the first headset of the app's list, as in the headset picker. */
    public static void setHeadset(Application app) {
        List<DeviceTo> devices = new Gson().fromJson(FileUtil.readStringFromAssets("devices-en.txt", app),
                new TypeToken<List<DeviceTo>>() {
                }.getType());
        DevicesModel.saveDevice(app, devices.get(0));
        PreferenceUitl.getInstance(app).saveBoolean("haveSetDevice", true);
    }

    /** What the user put on the phone: the apps of -Dstart.installed=PKG,PKG2 and the videos of -Dstart.videos=DIR. */
    public static void userContent(Application app) throws IOException {
        if (!System.getProperty("start.installed", "").isEmpty()) {
            installApps(app, System.getProperty("start.installed").split(","));
        }
        if (System.getProperty("start.videos") != null) {
            addVideos(app, System.getProperty("start.videos"));
        }
    }

    /** Apps the user installed, each with a launcher activity (PKG.MainActivity), labelled with the last part of its name. */
    public static void installApps(Application app, String... packages) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
            info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
            pm.installPackage(info);
            ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addActivityIfNotPresent(launcher);
            pm.addIntentFilterForActivity(launcher, filter);
        }
    }
}
