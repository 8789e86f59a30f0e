/*
 * Shows a welcome page that offers to install an APK already stored in the download directory.
 * onCreateView inflates the layout, binds the views through ButterKnife and then calls init, which
 * wires the confirm button. When the app language is English, it swaps in the English image.
 * Tapping the button hands the stored file to the system package installer and raises the static
 * install flag.
 */
package com.aldero.main.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.store.R;
import com.calsanor.Constants;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WelcomeFragmentDownloadMloader extends Fragment{
    @Bind(R.id.iv_install_down)
    ImageView iv_install_down;
    @Bind(R.id.tv_ok)
    TextView tv_ok;
    /**
     * Static, so it is shared by all instances and outlives this fragment. Once the installer
     * intent has been started it stays true, because nothing here resets it.
     */
    public static boolean install=false;

    private View view;
    private int fileLength;
    String path = FileUtil.getDownloadedDir().getAbsolutePath()+"/Mloader.apk";
    String url = "http://static.example/apk/Mloader.apk";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        view =inflater.inflate(R.layout.activity_download_mloader,null);
        // Must run before init and the language check, because both dereference bound fields.
        ButterKnife.bind(this, view);
         init();
        // For any other language, the image set in the layout stays in place.
        if(Constants.appLanguage.equals(Constants.English)){
            iv_install_down.setImageResource(R.drawable.welcome_mloader_en);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    private void init() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.lugaojun("下载Mloader");
                // ACTION_VIEW with the APK MIME type lets whichever installer handles that type
                // open the file at path. The flag below is set as soon as the intent is started,
                // not when installation completes.
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                startActivity(install);
                WelcomeFragmentDownloadMloader.install = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears tv_ok and iv_install_down through the binder's unbind.
        ButterKnife.unbind(this);
    }

    private void getFileSize() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection urlcon = null;
                try {
                    URL connectUrl = new URL(url);
                    urlcon = (HttpURLConnection) connectUrl.openConnection();
                    fileLength = urlcon.getContentLength();
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally{
                    if (urlcon != null) {
                        urlcon.disconnect();
                    }
                }
            }
        }.start();
    }

}
