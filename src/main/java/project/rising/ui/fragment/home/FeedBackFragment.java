/*
 * Hosts a feedback chat page in a WebView with JavaScript enabled and a layout fitted to the
 * screen. A back press first walks back through the page history before leaving the screen. A
 * file-choice result for request code 1 is handed once to the pending upload callback.
 */
package project.rising.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

public class FeedBackFragment extends BaseContentFragment {
    private ValueCallback<Uri> uploadCallback;
    private WebView webView;

    /**
     * Adds nothing to WebChromeClient, so the chrome client keeps its default behaviour.
     */
    public class myWebClient extends WebChromeClient {
    }

    private void setupWebView() {
        this.webView = (WebView)contentView.findViewById(R.id.faq_webview);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
       webView.setWebChromeClient(new myWebClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        this.webView.loadUrl("http://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SYS_NUM");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one and consumes the key. With no history,
        // it calls onBackPressed and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentRes(R.layout.feedback, R.string.feed_back);
        setupWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && this.uploadCallback != null) {
            Uri result = null;
            // The result stays null when the intent is missing or the result is not RESULT_OK, so
            // a cancelled choice reaches the callback as null.
            if (!(intent == null || resultCode != Activity.RESULT_OK)) {
                result = intent.getData();
            }
            this.uploadCallback.onReceiveValue(result);
            // Cleared after use so the callback receives only one value.
            this.uploadCallback = null;
        }
    }
}
