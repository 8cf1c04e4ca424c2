package com.obmerel.ourchat.java.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.obmerel.ourchat.R;
import com.obmerel.ourchat.kotlin.ui.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a remote video to storage as downvideo&lt;millis&gt;.mp4 while showing its progress, tells
 * the gallery, and closes. A failed download leaves no file.
 */
public class DownloadPopup extends CenterPopupView {

    private final Activity activity;
    private final String url;
    private ProgressBar progressBar;
    private TextView progressTxt;

    public DownloadPopup(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_download;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        progressBar = findViewById(R.id.download_progress);
        progressTxt = findViewById(R.id.download_progress_txt);
        new Thread(this::download).start();
    }

    private void download() {
        File file = new File(Environment.getExternalStorageDirectory(), "downvideo" + System.currentTimeMillis() + ".mp4");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(6000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        activity.runOnUiThread(() -> {
                            progressBar.setProgress(percent);
                            progressTxt.setText(percent + "%");
                        });
                    }
                }
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtil.toast("已保存至相册");
        } catch (IOException e) {
            file.delete();
            ToastUtil.toast("下载失败");
        }
        activity.runOnUiThread(this::dismiss);
    }
}
