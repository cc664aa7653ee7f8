/*
 * Shows an ad page in a WebView from the "adUrl" extra and keeps navigation inside the WebView.
 * The exception is a link naming one app package, which opens that app's market page in a given
 * store. Downloads started by the page are queued on a DownloadManager that is built on first use,
 * with this activity as the callback. Of the callbacks, only onDownloadFinished acts: it starts a
 * package install for the saved file. Back first walks the WebView history, then closes the
 * activity; onDestroy tears down the WebView before the base class runs.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.download.DownloadCallback;
import com.tormedor.guesssong.download.DownloadManager;
import com.tormedor.guesssong.download.DownloadRequest;
import com.tormedor.guesssong.download.Priority;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JiuJiuJieAdsActivity
        extends BaseActivity implements DownloadCallback{

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Built on the first download and reused afterwards, so every download from this page shares
     * one pool of three threads.
     */
    private DownloadManager downloader;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_jiujiujie_ads;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras; without them bundle is null and getString
        // throws. mWebView must already be bound by super.onCreate, since it is used right after.
        Bundle bundle = getIntent().getExtras();
        String mUrl = bundle.getString("adUrl");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("tmast://") && url.contains("com.huayun.shengqian")) {
                    openAppMarket("com.huayun.shengqian", "com.tencent.android.qqdownloader");
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                // getUrl exists on the request only from Lollipop on; the URL string then gets the
                // same check as in the String overload above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                if (url.contains("tmast://") && url.contains("com.huayun.shengqian")) {
                    openAppMarket("com.huayun.shengqian", "com.tencent.android.qqdownloader");
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });
        mWebView.loadUrl(mUrl);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // getDir creates the private directory if needed; its path becomes the WebView app cache
        // location.
        File dir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE);
        webSetting.setAppCachePath(dir.getPath());
        webSetting.setAllowFileAccess(true);
        // Serves cached content even when stale and goes to the network only on a cache miss.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setBuiltInZoomControls(false); // 设置是否支持缩放
        webSetting.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSetting.setDatabaseEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false); // 设置js可以直接打开窗口，如window.open()，默认为false
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading reaches 100 and otherwise shows the current
                // percentage.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Trimmed before both the host check and the request, so surrounding whitespace
                // affects neither.
                url = url.trim();
                // When the URL is on this host and the store app is installed, the download is
                // dropped and nothing is queued.
                if (!TextUtils.isEmpty(url)&& url.contains("imtt.dd.qq.com")&&
                        isAppInstalled(mContext,"com.tencent.android.qqdownloader")){
                    return;
                }
                if (downloader == null) {
                    downloader = new DownloadManager.DownloadManagerBuilder()
                            .context(JiuJiuJieAdsActivity.this)
                            .threadPoolSize(3) //最大并发下载数
                            .build();
                }
                // Each download gets up to 5 retries, a 5 s connect timeout, a 2 s read timeout
                // and high priority, and reports back to this activity.
                DownloadRequest downloadRequest = new DownloadRequest.DownloadRequestBuilder()
                        .url(url)//下载地址
                        .downloadCallback(JiuJiuJieAdsActivity.this)
                        .retryTime(5) //重试次数
                        .connectTimeout(5, TimeUnit.SECONDS) //连接超时时间
                        .readTimeout(2, TimeUnit.SECONDS) // 读取超时时间
                        .priority(Priority.HIGH) //优先级
                        .build();
                downloader.add(downloadRequest);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, JavaScript is disabled and its children are removed before
        // destroy. Any Throwable from destroy is printed so super.onDestroy still runs.
        if (mWebView != null) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_img)
    public void onBackClicked() {
        onBackClick();
    }

    @Override
    public void onBackClick() {
        // Back steps through the WebView history first and leaves the activity only when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishWitchAnimation();
        }
    }

    /**
     * The started, cancelled, progress and failed callbacks are empty, so those events produce no
     * visible effect.
     */
    @Override
    public void onDownloadStarted(int taskId, long contentLength) {

    }

    @Override
    public void onDownloadCancelled(int taskId) {

    }

    @Override
    public void onDownloadProgress(int taskId, long downloadedSize, long totalSize) {

    }

    @Override
    public void onDownloadFinished(int taskId, String filePath) {
        // The only callback that acts: it hands the finished file to the installer.
        installApk(this, filePath);
    }

    @Override
    public void onDownloadFailed(int taskId, int errorCode, String exceptionMessage) {

    }

    /**
     * Builds a VIEW intent with the APK MIME type on the given path, with a new-task flag so any
     * Context can start it. Any exception, such as no matching handler, is logged under tag "lm"
     * and swallowed.
     */
    public void installApk(Context context, String pathStr) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.setDataAndType(Uri.parse("file://" + pathStr), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }catch (Exception e){
            Log.i("lm", e.getMessage()+"   "+e.toString());
        }
    }

    public void openAppMarket(String currPkg, String marketPkg) {
        try {
            if (!TextUtils.isEmpty(currPkg)) {
                Uri uri = Uri.parse("market://details?id=" + currPkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某个包名的应用程序是否存在，即是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Scans every installed package for an exact name match and returns false when the list is
        // null or has no match.
        boolean result = false;
        List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
        if (null != pkgList) {
            for (int i = 0; i < pkgList.size(); i++) {
                if (packageName.equals(pkgList.get(i).packageName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
