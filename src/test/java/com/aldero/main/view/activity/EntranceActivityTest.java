/*
 * Follows EntranceActivity's two routes by reading the next started activity from the shadow
 * application and advancing the main looper's clock by three seconds. With neither the
 * data-provider package installed nor firstOpenApk set to false, WelcomeActivity starts at once.
 * With both, FrontMainActivity starts only after the delay. The last test covers WelcomeActivity
 * leading to the main screen while the static WelcomeFragmentDownloadMloader.install is set.
 */
package com.aldero.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.aldero.main.view.fragment.WelcomeFragmentDownloadMloader;
import com.aldero.store.R;
import com.calsanor.util.FileUtil;
import com.calsanor.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The splash screen's two routes: the welcome pager on a first open, the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenShowsTheIntroAndTheMloaderPage() throws Exception {
        Robolectric.buildActivity(EntranceActivity.class).setup();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertFalse(welcome.getBooleanExtra("exist", true));
        // Three seconds are advanced so that any delayed start would run, and a null afterwards
        // shows the welcome screen was not queued a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the welcome screen starts once", shadowOf(app).getNextStartedActivity());

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_welcome);
        assertEquals("four slides and the Mloader page", 5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The copy is polled up to 50 times at 100 ms, about five seconds, since the file may
        // appear only after setup returns.
        File copied = new File(FileUtil.getDownloadedDir(), "Mloader.apk");
        for (int i = 0; i < 50 && !copied.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the installer is copied from the assets", copied.length() > 0);
    }

    @Test
    public void installedDataProviderAndSeenIntroOpenTheMainScreen() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.aldero.dataprovider";
        shadowOf(app.getPackageManager()).installPackage(provider);
        PreferenceUitl.getInstance(app).saveBoolean("firstOpenApk", false);

        Robolectric.buildActivity(EntranceActivity.class).setup();
        assertNull("waits for the animation", shadowOf(app).getNextStartedActivity());
        // Only after three seconds of main-looper time does the main screen start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(FrontMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDataProviderInstalledFromTheIntroOpensTheMainScreenOnce() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.aldero.dataprovider";
        shadowOf(app.getPackageManager()).installPackage(provider);
        PreferenceUitl.getInstance(app).saveBoolean("firstOpenApk", false);
        // install is static, so it is reset in finally to keep it from leaking into other tests
        // even if setup throws.
        WelcomeFragmentDownloadMloader.install = true;
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
        } finally {
            WelcomeFragmentDownloadMloader.install = false;
        }
        assertEquals(FrontMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull("the main screen starts once", shadowOf(app).getNextStartedActivity());
    }
}
