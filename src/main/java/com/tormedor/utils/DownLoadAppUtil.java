/*
 * Downloads an APK into a cache folder on external storage and installs it once the download
 * completes. It shows progress in the given bar and text and dismisses the given dialog when the
 * download ends, whether it succeeds or fails. DownLoadMusic creates the folder, runs the download
 * on the io scheduler and delivers results on the main thread. On completion it hands the file to
 * installApkFile, which builds a view intent for the package installer. The subscription is kept
 * in the public disposable so a caller can cancel the download.
 */
package com.tormedor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class DownLoadAppUtil {

    public Disposable disposable;
    private Context context;
    private static String TAG = "DownloadAppUtils";
    /**
     * Set by CreateFolder and read again on completion to locate the downloaded file.
     */
    private File filedir;
    private File fileApp;
    private Dialog dialog;
    private ProgressBar progress_bar;
    private TextView progress_text;

    public DownLoadAppUtil(Context context, Dialog dialog, ProgressBar progress_bar, TextView progress_text) {
        this.context = context;
        this.dialog = dialog;
        this.progress_bar = progress_bar;
        this.progress_text = progress_text;
    }

    /**
     * Returns true in every case, so the caller's check never skips the download, whatever mkdir
     * reports.
     */
    private Boolean CreateFolder() {
        filedir = new File(Environment.getExternalStorageDirectory().getPath() + "//LCCache");
        if (!filedir.exists()) {
            filedir.mkdir();
        }
        return true;
    }

    /**
     * 下载安装包，完成后安装
     */
    public void DownLoadMusic(Context context, String url) {
        /**
         * 创建存储文件夹
         */
        if (CreateFolder()) {
            Log.e(TAG, url + "------url---");
            // Saves under a fixed name in the same folder CreateFolder uses, so the completion
            // step can rebuild the path from filedir.
            disposable = RxDownload.getInstance(context)
                    .download(url, "二哈.apk", Environment.getExternalStorageDirectory().getPath() + "//LCCache")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(DownloadStatus downloadStatus) throws Exception {

                            Log.e(TAG, "getDownloadSize:" + downloadStatus.getDownloadSize() + ",getPercent:" + downloadStatus.getPercent()
                                    + ",getPercentNumber:" + downloadStatus.getPercentNumber() + "," + downloadStatus.getFormatDownloadSize());
                            // The percentage is cast to int, which truncates it, so 42.7 shows as
                            // 42%.
                            progress_bar.setProgress((int) downloadStatus.getPercentNumber());
                            progress_text.setText((int) downloadStatus.getPercentNumber() + "%");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "download song failed accept: " + throwable.toString());
                            // A failure only logs and dismisses the dialog; nothing is installed.
                            dialog.dismiss();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dialog.dismiss();
                            Log.e(TAG, "download song success");
                            fileApp = new File(filedir.getPath(), "二哈.apk");
                            // Installation starts only if the file is present at the expected
                            // path.
                            if (fileApp.exists()) {
                                installApkFile(context, fileApp.getPath());
                            } else {
                                Log.e(TAG, "fileApp is no exists");
                            }
                        }
                    });
        }
    }

    /**
     * Picks the URI form by API level. From Android N on, a file URI cannot be handed to another
     * app, so a FileProvider content URI with a read grant is used; older versions pass the file
     * URI directly.
     */
    public static void installApkFile(Context context, String apkFilePath) {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any existing flags, so this branch sets only the read grant and
            // not FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for the app, and the file must lie
            // inside that provider's configured paths, or this call throws.
            Uri contentUri = FileProvider.getUriForFile(context, "com.tormedor.fileprovider", new File(apkFilePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
