/*
 * Shows a fixed web page in a WebView with a back button. onCreate calls initWebView to look up
 * the views, read the "url" extra and configure the WebView, then wires the back button and loads
 * a hard-coded address. Link clicks are routed back into the same WebView, pages with certificate
 * errors are not shown, and geolocation prompts are granted automatically. When the activity is
 * destroyed, every cookie in the app's shared cookie store is removed.
 */
package com.tormedor.setting.view;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;

/**
 * @description 关于我们，app简介
 */
public class AboutAs  extends BaseActivity {



    private ImageView backView;
    WebView webView;

    String url;
    Bundle extras;

    /**
     * initWebView looks up R.id.wb_view and R.id.iv_back, so this layout must contain both.
     */
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_aboutas;
    }

    /**
     * The screen has no presenter, so null is returned.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView assigns backView, so it must run before backBtn, which would otherwise
        // receive null.
        initWebView();
        backBtn(backView);


        // The page shown is always this address; the url field read from the extras is not passed
        // to loadUrl.
        String mUrl = "http://m.songapp.example/role.html";

        webView.loadUrl(mUrl);

    }

    /**
    *@explain  初始化设置
    */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wb_view);
		webView.setBackgroundColor(0);
		backView = (ImageView) findViewById(R.id.iv_back);
        extras = getIntent().getExtras();
        // Bundle.getString returns null when the "url" key is absent.
        url = extras.getString("url");
		// Passing true also deletes cached disk files, so each opening fetches the page again
		// instead of using cached copies.
		webView.clearCache(true);
		webView.clearHistory();
		final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
        // web内容的宽达到和屏幕eg 同等宽度
		settings.setUseWideViewPort(true);
        //大视图适应，意味着网页打开是什么样子与pC端保持一致
		settings.setLoadWithOverviewMode(true);
		// setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
		// some insecure subresources such as images.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setBlockNetworkImage(false);
		webView.setWebChromeClient(new WebChromeClient() {
			// Grants the origin's location request without showing a prompt; false means the grant
			// is not remembered for later requests.
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    view.loadUrl(request.getUrl().toString());
                else
                    view.loadUrl(request.toString());
                // Returning true means the app has handled the navigation itself, so links open in
                // this WebView instead of being passed to another app.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load, so a page with a certificate error is not displayed.
                handler.cancel();
            }
		});
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCookies();
    }

    /**
     * Before API 21, a CookieSyncManager had to exist before CookieManager was used, hence
     * createInstance. The cookie store is shared by every WebView in the app, so this also clears
     * cookies set by other screens.
     */
    public void clearCookies() {
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies.
    }

}
