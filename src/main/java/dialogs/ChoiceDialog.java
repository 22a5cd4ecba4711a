package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;

/**
 * Single-choice list of entries, answered by blocking the calling thread, so callers run it off
 * the main thread.
 */
public abstract class ChoiceDialog {

	/**
	 * Waits up to 250000 for a tap on an entry and returns it; back, an outside touch, a failed
	 * show or the timeout give null.
	 */
	public static EmailEntry show(final Context context, final String title, final DialogSingleChoiceEntries entries) {
		return (EmailEntry) CallbackFuture.getNoExceptionsStatic(250000, obj -> {
			final CallbackFuture.TimedTask.TimedCallbackTask task = (CallbackFuture.TimedTask.TimedCallbackTask) obj;
			new MainThreadPoster().post(() -> {
				String[] texts = new String[entries.size()];
				for (int i = 0; i < texts.length; i++) {
					texts[i] = entries.get(i).getText();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setItems(texts, (dialog, which) -> task.setResult(entries.get(which)));
				builder.setOnCancelListener(dialog -> task.setResult(null));
				try {
					builder.show();
				} catch (WindowManager.BadTokenException e) {
					task.setResult(null);
				}
			});
		});
	}
}
