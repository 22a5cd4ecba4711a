/*
 * Shows an alert dialog containing a WebView with JavaScript, DOM storage and file access enabled.
 * The url argument is loaded directly, or fetched as text and rendered as HTML, or, when it isn't
 * a URL, rendered itself as HTML. Links other than that url open outside the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;

public abstract class WebDialogs {
	/**
	 * WebView calls must happen on the main thread, and the getUrlContent callbacks may not run
	 * there, so every load is posted.
	 */
	private static void loadHtml(final String html, final WebView webView) {
		MainThreadPoster poster = new MainThreadPoster();
		poster.post(new Runnable() {
			@Override
			public void run() {
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
		});
	}

	public static void showWebDialog(Activity activity, final String title, final String url, boolean getUrlContent) {
		showWebDialogWithActions(activity, title, url, getUrlContent, null, null);
	}
	
	public static void showWebDialogWithActions(Activity activity, final String title, final String url, boolean getUrlContent, final Runnable dismissAction, final Runnable cancelAction) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    if (Util.isNotEmpty(title))
	    	builder.setTitle(title);	    	
		final WebView webView = new WebView(activity);		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		if (UriUtil.isUrl(url)) {
			if (!getUrlContent) 
				webView.loadUrl(url);
			else {
				// On failure the dialog shows an error text with the exception instead of staying
				// blank.
				Util.getUrlContent(url, 30000, content -> loadHtml((String) content, webView),
						exception -> loadHtml("Couldn't load: " + exception.toString(), webView));
			}
    	} else
    		loadHtml(url, webView);
		
	    webView.setWebViewClient(InfoDialog.createLinkHandler(activity, url));
	    
	    builder.setView(webView);
	    // The close button dismisses first and then runs dismissAction; the back or outside-touch
	    // path runs cancelAction instead.
	    builder.setNegativeButton("Close", (aa, but) -> {
            Util.dismissDialog(aa);
            if (dismissAction != null) {
                dismissAction.run();
            }

	    });
	    builder.setOnCancelListener((staPro) -> {
            if (cancelAction != null)
                cancelAction.run();
        });
	    builder.show();
	}
}
