/*
 * Shows a multi-choice list built from MultiChoiceItem objects. The dialog is its own click
 * listener, so each tap updates that item's checked flag. loadItems and loadItemsNoExceptions hand
 * an ItemsLoader or ItemsLoaderNoExceptions to a static CallbackFuture helper. The loader then
 * shows this dialog with an Ok button whose runnable sets the task result from the items' checked
 * flags.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.MainThreadPoster;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class MultiChoiceDialog implements DialogInterface.OnMultiChoiceClickListener {

	AlertDialog.Builder builder;
	/**
	 * Must hold only MultiChoiceItem objects, since the constructor and onClick cast each entry;
	 * list positions match dialog rows.
	 */
	ArrayList items;

	public ArrayList getItems() {
		return items;
	}

	public ArrayList loadItems(Context context) throws ExecutionException, TimeoutException {
		return (ArrayList) CallbackFuture.getWithExceptionsStatic(250000, new ItemsLoader(this, context));
	}

	public void showWithOk(final Runnable onOk) {
		new MainThreadPoster().post(new Runnable() {
			public void run() {
				// The builder is reused, so each call replaces the positive button. A cancel
				// listener set by showWithCancel stays on the builder for later shows.
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk.run();
					}
				});
				try {
					builder.show();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showWithCancel(final Runnable onOk, final Runnable onCancel){
		new MainThreadPoster().post(new Runnable() {
			public void run() {
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk.run();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onCancel.run();
					}
				});
				try {
					builder.show();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public ArrayList loadItemsNoExceptions(Context context, int timeout) {
		return (ArrayList) CallbackFuture.getNoExceptionsStatic(timeout, new ItemsLoaderNoExceptions(this, context));
	}

	public MultiChoiceDialog(Context context, String title, ArrayList items) {
		this.items = items;
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(title);
		// Titles and flags are copied once here, so later edits to items do not reach the rows. An
		// empty list gives an empty choice list.
		String[] itemTitles = new String[items.size()];
		boolean[] itemChecks = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++) {
			MultiChoiceItem item = (MultiChoiceItem) items.get(i);
			itemTitles[i] = item.getTitle();
			itemChecks[i] = item.isChecked();
		}
		b.setMultiChoiceItems(itemTitles, itemChecks, this);
		this.builder = b;
	}

	/**
	 * which is the row position and matches the list index, because the arrays were filled in list
	 * order.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		((MultiChoiceItem) items.get(which)).setChecked(isChecked);
	}
}
