/*
 * Shows a help dialog whose page is loaded in a WebView from a URL built from the app package, the
 * target's class name and the app version. When online, show loads the live page and also stores a
 * copy, with a placeholder replaced by extraText, in shared preferences under the target's key.
 * When offline, it shows that stored copy if one exists. createLinkHandler keeps only the help
 * page inside the WebView and opens other links in an external viewer.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolia.common.BindingIds;
import com.fenvolia.common.IconResources;
import com.fenvolia.common.NoResultTask;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.web.HttpRequest;

import tracking.ActivityTracker;

public class InfoDialog extends Dialog {
    protected Activity activity;
    protected String className;
    protected String extraText;
    /**
     * Either a Class object or an instance; getTargetName handles both, and the constructor
     * defaults it to the activity when none is given.
     */
    private Object target;
	public static WebViewClient createLinkHandler(final Context context, final String url) {
		return new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url2) {
				// Returning false lets the WebView load the help page itself; any other URL goes
				// to an ACTION_VIEW intent, and returning true stops the WebView from loading it.
				if (url2.equals(url))
					return false;
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url2));
				context.startActivity(intent);
				return true;
		    }
		};
	}

	public InfoDialog(final Activity activity2) {
		this(activity2, "About this Screen");
	}

	protected String getTargetName() {
		// For example, passing Foo.class or a Foo instance gives the same name, so both share one
		// help URL and one cache key.
		if (target instanceof Class)
			return ((Class<?>) target).getName();
		return target.getClass().getName();
	}

	protected String getInfoKey() {
		return getTargetName();
	}

	protected String getHelpUrl(Activity activity) {
		return "https://apps.example/AutoApps/Help/Info/" + activity.getPackageName()
		+ "/" + getTargetName() + ".html?version="
		+ Util.getAppVersion(activity);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void show() {
		super.show();
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				IconResources.iconInfo);
		WebView webView = (WebView) findViewById(ViewIds.webViewInfo);
		final String text = SharedPrefs.getString2(activity, getInfoKey());
		final String helpUrl = getHelpUrl(activity);
		webView.setWebViewClient(createLinkHandler(getContext(), helpUrl));
		// When offline with nothing cached, the WebView is left empty.
		if (Util.isOnline(activity)) {
			webView.loadUrl(helpUrl);
			// Stores the page so it can be shown when offline
			new NoResultTask() {
				@Override
				protected void doNoResult() {
					HttpRequest httpRequest = new HttpRequest();
					try {
						// The placeholder is substituted only in the stored copy; the live page
						// loaded above is shown as served.
						String result = httpRequest.sendGetNew(helpUrl).getResult().replace("%EXTRA_TEXT%", InfoDialog.this.extraText);
						SharedPrefs.setString(InfoDialog.this.activity, InfoDialog.this.getInfoKey(), result);
					} catch (Exception e) {
						Log.i("INFO", "Error retrieving info" + e.toString(), e);
					}
				}
			};
		} else if (text != null) {
			webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
		}
	}

	public InfoDialog(Activity activity, String className) {
		this(activity, className, null, null);
	}

	public InfoDialog(final Activity activity2, String className, String extraText, Object target) {
		super(activity2);
		activity = activity2;
		if (target != null) {
			this.target = target;
		} else {
			this.target = activity2;
		}
		// Window features must be requested before setContentView, which Android enforces by
		// throwing otherwise.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(BindingIds.dialogInfo);
		setTitle(className);
		WebView webView = ((WebView) findViewById(ViewIds.webViewInfo));
		this.className = activity2.getClass().getName();
		// Normalised to empty so the replace in show never receives a null replacement.
		this.extraText = extraText == null ? "" : extraText;
		findViewById(ViewIds.buttonClose)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.dismissDialog(InfoDialog.this);
					}
				});
		ActivityTracker.trackScreen(activity2, "DialogInfo");		
	}
}
