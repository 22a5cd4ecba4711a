package com.fenvolia.common.dialogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.WindowManager;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.MainThreadPoster;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Calendar;

/**
 * Date picker followed by a time picker, answered by blocking the calling thread, so callers run
 * it off the main thread.
 */
public abstract class DialogDateTimePicker {

	/**
	 * A picked date and time. Its text form is JSON, which fromJson reads back.
	 */
	public static class DateTimeResult {
		private int year;
		/**
		 * 0 for January, as in Calendar.
		 */
		private int month;
		private int day;
		private int hour;
		private int minute;

		public DateTimeResult(int year, int month, int day, int hour, int minute) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.hour = hour;
			this.minute = minute;
		}

		/**
		 * Null, empty or unreadable text gives null.
		 */
		public static DateTimeResult fromJson(String json) {
			if (json == null || json.isEmpty())
				return null;
			try {
				return new Gson().fromJson(json, DateTimeResult.class);
			} catch (JsonSyntaxException e) {
				return null;
			}
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Starts from initial, or from now when it is null. Waits up to 250000 for both pickers;
	 * cancelling either one, a failed show or the timeout give null.
	 */
	public static DateTimeResult pickDateTime(final Context context, final String title, final DateTimeResult initial) {
		final DateTimeResult start;
		if (initial != null) {
			start = initial;
		} else {
			Calendar now = Calendar.getInstance();
			start = new DateTimeResult(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		}
		return (DateTimeResult) CallbackFuture.getNoExceptionsStatic(250000, obj -> {
			final CallbackFuture.TimedTask.TimedCallbackTask task = (CallbackFuture.TimedTask.TimedCallbackTask) obj;
			new MainThreadPoster().post(() -> {
				DatePickerDialog datePicker = new DatePickerDialog(context, (dateView, year, month, day) -> {
					TimePickerDialog timePicker = new TimePickerDialog(context, (timeView, hour, minute) -> task.setResult(new DateTimeResult(year, month, day, hour, minute)), start.hour, start.minute, DateFormat.is24HourFormat(context));
					timePicker.setTitle(title);
					timePicker.setOnCancelListener(dialog -> task.setResult(null));
					timePicker.show();
				}, start.year, start.month, start.day);
				datePicker.setTitle(title);
				datePicker.setOnCancelListener(dialog -> task.setResult(null));
				try {
					datePicker.show();
				} catch (WindowManager.BadTokenException e) {
					task.setResult(null);
				}
			});
		});
	}
}
