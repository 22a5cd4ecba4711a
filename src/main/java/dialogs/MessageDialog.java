/*
 * Builds a custom-view message dialog with a "don't show again" checkbox whose choice is saved in
 * SharedPrefs under the caller's type key. The constructors fill in defaults and all end in the
 * ten-argument one. When shouldShow reports the key off, that constructor skips building and runs
 * onNegativeButtonClicked instead. Either button goes through onConfirmed, which saves the
 * checkbox and then runs that button's runnable. show posts builder.show through MainThreadPoster
 * and keeps the resulting AlertDialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvolia.common.App;
import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.StringIds;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;

public class MessageDialog {
	private boolean htmlEnabled;

	TextView messageView;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	public MessageDialog(final Context context, String type, int messageId) {
		this(context, type, context.getString(StringIds.dialogTitle), messageId, null);
	}

	public MessageDialog(final Context context, final String type, String title, int messageId) {
		this(context, type, title, messageId, null);
	}

	public MessageDialog(final Context context, final String type, String title, int messageId, Runnable onNegativeButtonClicked) {
		this(context,type,title,messageId,onNegativeButtonClicked,null);
	}

	public MessageDialog(final Context context, final String type, String title, int messageId, Runnable onNegativeButtonClicked, final Runnable onPositiveButtonClicked) {
		// A null context gives a null message instead of resolving messageId.
		this(context, type, title, context!=null?context.getString(messageId):null, onNegativeButtonClicked, onPositiveButtonClicked);
	}

	public MessageDialog(final Context context, final String type, String title, String message, Runnable onNegativeButtonClicked, final Runnable onPositiveButtonClicked) {
		this(context,type,title,message,false,onNegativeButtonClicked,onPositiveButtonClicked);
	}

	public MessageDialog(final Context context, final String type, String title, String message, boolean html, Runnable onNegativeButtonClicked, final Runnable onPositiveButtonClicked) {
		this(context,type,title,message,html,onNegativeButtonClicked,onPositiveButtonClicked,null);
	}


	public MessageDialog(final Context context, final String type, String title, String message, boolean html, Runnable onNegativeButtonClicked, final Runnable onPositiveButtonClicked,final Runnable onCanceled) {
		this(context,type,title,message,html,onNegativeButtonClicked,onPositiveButtonClicked,onCanceled,null,null);
	}

	public MessageDialog(final Context context, final String type, String title, String message, boolean html, Runnable onNegativeButtonClicked, final Runnable onPositiveButtonClicked,final Runnable onCanceled, String confirmButtonText, String closeButtonText) {
		// When suppressed, builder and messageView stay null, so later show and setMessage calls
		// do nothing, and the negative runnable stands in for the user's answer.
		if(!shouldShow(context,type)){
			if(onNegativeButtonClicked!=null){
				onNegativeButtonClicked.run();
			}
			return;
		}
		this.htmlEnabled = html;
		final View v = LayoutInflater.from(context).inflate(LayoutIds2.messageDialog, null, false);
		messageView = (TextView) v.findViewById(ViewIds.textMessage);
		builder = new AlertDialog.Builder(context);
		builder.setView(v);
		builder.setTitle(title);
		// Labels that Util.isEmpty treats as empty fall back to OK and Close.
		if (Util.isEmpty(confirmButtonText)) confirmButtonText = "OK";
		if (Util.isEmpty(closeButtonText)) closeButtonText = "Close";

		// The positive button is added when an Ok runnable exists or when there is no negative
		// one. A dialog with neither callback still gets an OK button, while one with only a
		// negative runnable shows just Close.
		if (onPositiveButtonClicked != null || onNegativeButtonClicked==null)
			builder.setPositiveButton(confirmButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					onPositiveClicked(v,type, onPositiveButtonClicked, dialogInterface, i);
				}
			});

		if (onNegativeButtonClicked != null)
			builder.setNegativeButton(closeButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					onNegativeClicked(v,type, onNegativeButtonClicked, dialogInterface, i);
				}
			});


		// A cancel by back press or outside touch skips onConfirmed, so the checkbox is not saved
		// in that case.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(onCanceled!=null){
					onCanceled.run();
				}
			}
		});

		setMessage(message);
	}

	private void onPositiveClicked(View v,String type,Runnable onOk, DialogInterface dialog, int which) {
		onConfirmed(v,type,onOk);
	}

	private void onNegativeClicked(View v,String type,Runnable onOk, DialogInterface dialog, int which) {
		onConfirmed(v,type,onOk);
	}

	private void showDialog() {
		this.dialog = builder.show();
	}

	private void onConfirmed(View v,String type, Runnable onOk) {
		// The checkbox is read at click time from the inflated view, so its state when the user
		// presses a button is what counts.
		CheckBox checkBox = (CheckBox)v.findViewById(ViewIds.checkBoxDontShowAgain);
		if(checkBox.isChecked()){
			// Saved with App.getContext, not the dialog's context; shouldShow reads this key, so
			// later dialogs of the same type are skipped.
			SharedPrefs.setBoolean(App.getContext(),type,false);
		}
		if (onOk != null) onOk.run();
	}

	public static boolean shouldShow(Context context, String type){
		// onConfirmed writes false under this key when the box is ticked, and this read is what
		// then suppresses the dialog.
		return SharedPrefs.getBoolean2(context,type, true);
	}

	public MessageDialog(final Context context, final String type, String message) {
		// Resolves to the three-argument constructor, so the title comes from
		// StringIds.dialogTitle and StringIds.defaultMessage is shown first. The given text then
		// replaces it, unless the dialog was suppressed.
		this(context, type, StringIds.defaultMessage);
		setMessage(message);
	}



	public void setMessage(String message) {
		if (this.messageView != null) {
			if (this.htmlEnabled) {
				// fromHtml parses the text as markup, so <b>x</b> shows x in bold.
				this.messageView.setText(Html.fromHtml(message));
			} else {
				this.messageView.setText((CharSequence) message);
			}
		}
	}

	public void show() {
		if (this.builder != null) {
			// Posting lets show be called from any thread; the dialog field is set only when the
			// posted call runs.
			new MainThreadPoster().post(()->
				showDialog());
		}
	}

	public MessageDialog(final Context context, String type, String title, String message) {
		// Reaches the int-message constructor with an explicit title, then overwrites the default
		// text with message.
		this(context, type, title, StringIds.defaultMessage);
		setMessage(message);
	}
}
