/*
 * Runs an OAuth consent flow in a WebView and hands the resulting authorization code to the
 * backend. onCreate loads the consent page with a redirect URI built from getAuthorizeUrl. The
 * WebViewClient watches each navigation; when one starts with that same URL, it reads the code
 * query parameter and calls the backend authorize endpoint on a new thread. On success it records
 * the server-side Drive authorization flag, sets RESULT_OK and shows a success toast; on failure
 * it shows an error toast; either way the activity finishes.
 */
package com.fenvolia.join.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.authorization.model.ResponseAuth;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityAuthDriveServer extends Activity {

    /**
     * Built from the backend production URL. The same string is used to build the redirect URI and
     * to recognise the redirect, so the two always agree.
     */
    public static final String getAuthorizeUrl() {
        return BackendClient.getProductionUrl() + "authorize.html";
    }

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("My Webview", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.v("ERrror", description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                // The OAuth redirect carries the authorization code, which is exchanged on the backend
                if (url.startsWith(getAuthorizeUrl())) {
                    // The network call cannot run on the main thread, so the exchange happens on a
                    // plain background thread. Returning true stops the WebView from loading the
                    // redirect page itself.
                    new Thread() {
                        @Override
                        public void run() {
                            Uri uri = Uri.parse(url);
                            // Stays null when execute throws IOException, which sends the flow to
                            // the error toast below.
                            ResponseAuth responseAuth = null;
                            try {
                                // Example: a redirect of the authorize URL with ?code=abc passes
                                // "abc"; a URL with no code parameter passes null.
                                responseAuth = BackendClient.getAuthorization().authorize(uri.getQueryParameter("code")).execute();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (responseAuth == null) {
                                Util.showToast(Join.getInstance(), ActivityAuthDriveServer.this.getString(R.string.something_went_wrong_server));
                            } else {
                                DeviceUtil.setGoogleDriveServerAuth(true);
                                setResult(RESULT_OK);
                                Util.showToast(Join.getInstance(), ActivityAuthDriveServer.this.getString(R.string.drive_auth_success));
                            }
                            // Runs in both branches, so the caller sees RESULT_OK only after a
                            // successful exchange.
                            finish();
                        }
                    }

                            .start();
                    return true;
                }
                // Any other URL, such as the consent pages themselves, loads normally inside the
                // WebView.
                return false;
            }
        });
        String intendedUrl;
        try {
            // The redirect URI is URL-encoded so its slashes and colons stay inside one query
            // value. Offline access with a forced approval prompt makes the consent screen appear
            // every time.
            intendedUrl = "https://accounts.google.com/o/oauth2/auth?client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&response_type=code&redirect_uri=" + URLEncoder.encode(getAuthorizeUrl(), "UTF-8") + "&scope=email https://www.googleapis.com/auth/drive.appfolder https://www.googleapis.com/auth/drive.file&access_type=offline&approval_prompt=force";
            webView.loadUrl(intendedUrl);

        } catch (UnsupportedEncodingException e) {
            // If encoding fails, nothing is loaded.
            e.printStackTrace();
        }
    }
}
