/*
 * Shows a single-line text prompt in an AlertDialog and can turn it into a call that returns the
 * entered text. buildPromptDialog passes the text from Ok to an Action. Every other way of closing
 * (Cancel, back press, outside touch) goes through the dismiss listener to onCancel, and the
 * static okClicked flag tells the two apart. promptTextWithIcon wraps the prompt in a PromptTask
 * whose worker posts buildPromptDialog through MainThreadPoster and reports the text or null with
 * setResult. A context that is not an Activity gets an ActivityBlank to host the prompt, finished
 * afterwards.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.LatchedTask;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.ThemeResourceId;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.ActivityBlank;
import util.function.Action;

public abstract class PromptDialogs {
	// Set when Ok was pressed, so the following dismiss is not treated as a cancel
	private static boolean okClicked;
	static boolean wasOkClicked() {
		return okClicked;
	}

	/**
	 * One flag serves all prompts; buildPromptDialog resets it each time a prompt is built.
	 */
	static void setOkClicked(boolean okClicked) {
		PromptDialogs.okClicked = okClicked;
	}

	public static AlertDialog showPrompt(Context context, String title, String message, String defaultText,
			Action onOk, final Runnable onCancel) {
		return showPromptWithOptions(context, title, message, defaultText, onOk, onCancel, false);
	}


	public static AlertDialog showPromptWithOptions(Context context, String title, String message, String defaultText,
													Action onOk, final Runnable onCancel, boolean extra) {
		return buildPromptDialog(context, title, message, defaultText, onOk, onCancel, extra, null);

	}

	public static AlertDialog buildPromptDialog(Context context, String title, String message, String defaultText, final Action onOk, final Runnable onCancel, boolean allowCustomCode, Drawable icon) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);

		alert.setMessage(message);

		// Set an EditText view to get user input
		final EditText input = new EditText(context);
		// The field is capped at 500 dp, converted to pixels with the app context rather than the
		// dialog's.
		input.setMaxHeight(DpConverter.dpToPx(App.getContext(),500));

		input.setLayoutParams(
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// 16 dp of padding on the left and right keeps the field off the dialog edges.
		layout.setPadding(DpConverter.dpToPx(context,16),0,DpConverter.dpToPx(context,16),0);

		// allowCustomCode switches to masked password text; otherwise the EditText keeps its
		// default input type.
		if (allowCustomCode)
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		if (icon != null) {
			alert.setIcon(icon);
		}

		layout.addView(input);
		alert.setView(layout);
		// Reset before the buttons exist, so a flag left over from an earlier prompt cannot
		// suppress this prompt's cancel.
		okClicked = false;
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// Set before the dialog dismisses itself after this click, so the dismiss listener
				// skips onCancel.
				setOkClicked(true);
				onOk.run(value);
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				// This dismiss reaches the dismiss listener, which runs onCancel because okClicked
				// is still false.
				Util.dismissDialog(dialog);
			}
		});

		if (defaultText != null) {
			input.setText(defaultText);
			input.setSelectAllOnFocus(true);
		}

		final AlertDialog dialog = alert.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (!wasOkClicked() && onCancel != null)
					onCancel.run();
				// Cleared after every dismiss, so the next prompt starts as not confirmed.
				setOkClicked(false);
			}
		});
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// getWindow is available because the dialog was created above. The mode asks
					// the soft keyboard to stay visible while the field has focus.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		dialog.show();

		return dialog;

	}

	public static String promptText(Context context, String title, String message) {
		return promptTextWithDefault(context, title, message, null);
	}

	public static String promptTextWithDefault(Context context, String title, String message, String defaultText) {
		return promptTextWithIcon(context, title, message, defaultText, null);
	}

	public static String promptTextWithIcon(Context context, String title, String message, String defaultText, Drawable icon) {
		// With no context there is no prompt, and the answer is null.
		if (context == null)
			return null;
		Context activity;
		boolean isActivity = Activity.class.isAssignableFrom(context.getClass());

		if (isActivity) {
			activity = context;
		} else {
			// A non-Activity context gets a themed ActivityBlank to show the dialog in. It is cast
			// to Activity and finished once the answer returns.
			activity = ActivityBlank.createWithTheme(context, ThemeResourceId.activityBlankTheme);
		}

		// Returns the typed text after Ok. It returns null after any other close or when building
		// the dialog threw.
		String text = (String) new PromptTask(new PromptTask.PromptWorker(new PromptTask.PromptParams(activity, title, message, defaultText, icon))).getNoExceptions();

		if (!isActivity) {
			((Activity) activity).finish();
		}

		return text;
	}

	private static class PromptTask extends CallbackFuture {

		public static class PromptParams extends TaskArgs {

			private String title;
			private String message;
			private String defaultText;
			public Context context;
			private Drawable icon;

			public PromptParams(Context context, String title, String message, String defaultText, Drawable icon) {
				this.context = context;
				this.title = title;
				this.message = message;
				this.defaultText = defaultText;
				this.icon = icon;
			}

			static Drawable getIcon(PromptParams paramsMap) {
				return paramsMap.icon;
			}

			static String getMessage(PromptParams paramsMap) {
				return paramsMap.message;
			}

			static String getDefaultText(PromptParams paramsMap) {
				return paramsMap.defaultText;
			}

			static String getTitle(PromptParams paramsMap) {
				return paramsMap.title;
			}

		}

		public static class PromptWorker extends LatchedTask {
			public PromptWorker(PromptParams params) {
				super(params);
			}

			@Override
			protected boolean doOnStart(com.fenvolia.common.TaskArgs params) {
				return startPrompt((PromptParams) params);
			}

			protected boolean startPrompt(final PromptParams params) {
				new MainThreadPoster().post(new Runnable() {
					@Override
					public void run() {
						try {
							// onCancel and the catch both report null, so a cancel looks the same
							// as a failure. An empty field confirmed with Ok gives an empty
							// string.
							buildPromptDialog(((PromptParams) params).context, PromptParams.getTitle((PromptParams) params), PromptParams.getMessage((PromptParams) params),
									PromptParams.getDefaultText((PromptParams) params), new Action() {
								public void onText(String text) {
									setResult(text);
								}

								@Override
								public void run(Object text) {
									onText((String) text);
								}
							}, new Runnable() {
								@Override
								public void run() {
									setResult(null);
								}
							}, false, PromptParams.getIcon(params));
						} catch (Exception e) {
							e.printStackTrace();
							setResult(null);
						}
					}
				});


				// true does not mean the prompt finished; the answer comes later through
				// setResult.
				return true;
			}
		}

		public PromptTask(PromptWorker promptRunner) {
			super(promptRunner);
		}
	}
}
