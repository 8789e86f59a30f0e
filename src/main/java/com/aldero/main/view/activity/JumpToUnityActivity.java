/*
 * Takes the path from the launching intent's data URI and passes it to the
 * "aldero.intent.action.vrplayer" action as video/mp4, sometimes after a stop at DevicesActivity.
 * When a file named DEVICE exists in the app's files directory, the player starts at once if the
 * current adapter's TryRestore returns true. Otherwise, unless the haveSetDevice preference is
 * true, DevicesActivity is opened for a result, and onActivityResult starts the player on result
 * code 1. Every branch ends in finish, either directly or in onActivityResult.
 */
package com.aldero.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.calsanor.util.AdapterSessionUtils;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;

public class JumpToUnityActivity extends Activity {
    private Intent intent;
    String localPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before AppStoreAdapterSession's default session is read in either branch or in
        // onActivityResult.
        AdapterSessionUtils.init(this);
        intent = getIntent();
          // Kept in a field because onActivityResult needs the same path after DevicesActivity
          // returns.
          localPath = intent.getData().getPath();
        LOG.lugaojun("----路径"+ localPath);
        // Resolved against the context DloAppHelper holds, not this activity; only whether the
        // file exists is tested.
        final File snPath = new File(DloAppHelper.get().getmContext().getFilesDir(), "DEVICE");
        if (snPath.exists()) {
            AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
            AppStoreAdapter currentAdapter = session.getCurrentAdapter();
            if (currentAdapter != null && currentAdapter.TryRestore()) {
                // This local intent shadows the field, which still holds the launching intent.
                Intent intent = new Intent("aldero.intent.action.vrplayer");
                intent.setDataAndType(Uri.parse(localPath), "video/mp4");
                startActivity(intent);
            }
            this.finish();
        } else {
            boolean haveSetDevice = PreferenceUitl.getInstance(this).getBoolean("haveSetDevice", false);
            if (!haveSetDevice) {
                Intent intent = new Intent();
                intent.setClass(this, DevicesActivity.class);
                // The request code 1 is not checked on return; onActivityResult looks at
                // resultCode alone.
                startActivityForResult(intent, 1);
            } else {
                this.finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1 finishes without starting the player.
        if (localPath != null) {
            if (resultCode == 1) {
                AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                AppStoreAdapter currentAdapter = session.getCurrentAdapter();
                if (currentAdapter != null && currentAdapter.TryRestore()) {
                    Intent intent = new Intent("aldero.intent.action.vrplayer");
                    intent.setDataAndType(Uri.parse(localPath), "video/mp4");
                    startActivity(intent);
                }
            }
        }
        this.finish();
    }
}
