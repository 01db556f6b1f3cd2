/*
 * Runs an update that cannot be skipped: the prompt offers only update or exit. Update starts a
 * background download of url into savePath behind a horizontal progress dialog. Back on the UI
 * thread it opens the package installer for the saved APK if the download completed, and it
 * finishes the activity in either case.
 */
package com.ixrotra.attendantfdog.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: 提示新版本, 下载安装包到savePath后打开安装
 */
public class UpdateUtils {

    /**
     * All four values are fixed at construction; savePath is the directory that receives the APK.
     */
    private Activity activity;
    private String url;
    private String savePath;
    private String version;

    public UpdateUtils(Activity activity, String url, String savePath, String version) {
        this.activity = activity;
        this.url = url;
        this.savePath = savePath;
        this.version = version;
    }

    /**
     * 显示更新提示; 不更新时关闭页面
     */
    public void showUpdateDialog(String msg) {
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + version)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    private void download() {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载");
        progressDialog.setCancelable(false);
        // Shown on the calling thread before the worker starts. It is not cancelable, so it stays
        // up until the worker posts back.
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The version is part of the file name, so each version gets its own file, and
                // downloading the same version again overwrites it.
                final File apk = new File(savePath, "fdog_" + version + ".apk");
                final boolean done = save(apk, progressDialog);
                // Dismissing the dialog and starting the installer are posted to the UI thread
                // because this code runs on the worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (done) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                        // Runs whether or not the download succeeded, so a failed download simply
                        // closes the page.
                        activity.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Streams the response body into apk, reporting percent progress to the dialog. Any
     * IOException, including one for an error status from getInputStream, gives false.
     */
    private boolean save(File apk, final ProgressDialog progressDialog) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The mkdirs result is ignored; a missing directory shows up as an IOException when
            // the output file is opened.
            new File(savePath).mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and the check below then skips progress
            // updates.
            final int length = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int count;
            int total = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
                if (length > 0) {
                    // Computed in long so total*100 cannot overflow; for example, 2,500,000 of
                    // 10,000,000 bytes gives 25.
                    progressDialog.setProgress((int) (total * 100L / length));
                }
            }
            // Reached only after the body has been read to its end.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
