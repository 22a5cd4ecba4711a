/*
 * Opens the changelog as a web dialog at the site's changelog page, anchored at #latest.
 */
package dialogs;

import android.app.Activity;

import com.fenvolia.common.Util;

public abstract class ChangelogDialog {

	public static void showChangelog(Activity context, String changelogFileName){
		WebDialogs.showWebDialog(context,changelogFileName, Util.getWebsiteUrl("changelog")+"#latest",false);
	}
}
