/*
 * Runs GenericAction objects on an IntentService worker thread and reports when each one ends. An
 * action is written into Intent extras (its JSON from Util.toJsonBundle, plus its class name and
 * id). The service rebuilds it through reflection and Gson, executes it, and completes the
 * CompletableSubject registered under its id. The static callbacks map is shared by callers and
 * the worker, so every access to it holds the class lock.
 */
package com.fenvolia.common.genericactions;

import java.util.HashMap;

import io.reactivex.subjects.CompletableSubject;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.common8.ServiceStarter;

import io.reactivex.Completable;
import util.function.Action;

public class ServiceGenericActions extends IntentService {


	public ServiceGenericActions() {
		super("ServiceNotificationActions");
	}

	@NonNull
	private static synchronized CompletableSubject registerCallback(@NonNull GenericAction action) {
		CompletableSubject actionCallback = CompletableSubject.create();
		getCallbacks().put(action.getId(), actionCallback);
		return actionCallback;
	}

	/**
	 * Removes the subject while holding the lock, then signals it outside the lock, so subscribers
	 * don't run while the lock is held. An unknown or null id does nothing, and each registered id
	 * is signalled at most once.
	 */
	private static void invokeCallback(@Nullable String id, @NonNull Action<CompletableSubject> actionCallbackAction) {
		CompletableSubject actionCallback;
		synchronized (ServiceGenericActions.class) {
			actionCallback = getCallbacks().get(id);
			if (actionCallback == null) return;
			getCallbacks().remove(id);
		}
		actionCallbackAction.run(actionCallback);
	}

	private static void failCallback(@Nullable String id, @NonNull Throwable error) {
		invokeCallback(id, callback -> callback.onError(error));
	}

	private static void completeAction(@NonNull GenericAction action) {
		invokeCallback(action.getId(), CompletableSubject::onComplete);
	}

	@Nullable
	public static GenericAction createAction(@Nullable String id, @Nullable String className, @Nullable String json, Bundle originalExtras) {
		try {
			if (Util.isEmpty(id)) return null;
			if (Util.isEmpty(className)) return null;
			if (Util.isEmpty(json)) return null;
			@SuppressWarnings("unchecked")
			Class<GenericAction> cls = (Class<GenericAction>) Class.forName(className);
			GenericAction action = JsonUtils.getGson().fromJson(json, cls);
			if (action == null) return null;
			action.setId(id);
			action.setOriginalExtras(originalExtras);
			return action;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Nullable
	public static GenericAction actionFromIntent(@Nullable Intent intent) {
		if (intent == null) return null;

		return createAction(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_CLASS_NAME), intent.getStringExtra(EXTRA_JSON_PAYLOAD), intent.getExtras());
	}

	@NonNull
	private static synchronized HashMap<String, CompletableSubject> getCallbacks() {
		if (callbacks == null) {
			callbacks = new HashMap<>();
		}
		return callbacks;
	}

	private static final String EXTRA_CLASS_NAME = "EXTRA_CLASS_NAME";
	private static final String EXTRA_ID = "EXTRA_ID";

	/**
	 * @param notificationAction action to run
	 * @return an intent which will run the action when fired
	 */
	public static Intent toIntent(GenericAction notificationAction) {
		App app = App.getInstance();
		// toIntent itself adds only the class name and id; the JSON read back under
		// EXTRA_JSON_PAYLOAD has to be in the bundle that Util.toJsonBundle builds.
		Bundle arguments = Util.toJsonBundle(notificationAction);
		arguments.putString(EXTRA_CLASS_NAME, notificationAction.getClass().getName());
		arguments.putString(EXTRA_ID, notificationAction.getId());
		Intent intent = new Intent(app, ServiceGenericActions.class);
		intent.putExtras(arguments);
		return intent;
	}

	public static Intent toActivityIntent(GenericAction notificationAction) {
		Intent intent = ServiceGenericActions.toIntent(notificationAction);
		intent.setComponent(new ComponentName(App.getInstance(), ActivityGenericActions.class));
		return intent;
	}


	public static PendingIntent toPendingIntent(GenericAction notificationAction) {
		Intent intent = toIntent(notificationAction);
		App app = App.getInstance();
		// The request code comes from NotificationInfo.getAutoId. PendingIntents whose intents
		// differ only in extras are treated as one per request code, so a shared code would
		// replace an earlier action.
		return PendingIntent.getService(app,
				NotificationInfo.getAutoId(app),
				intent,
				AndroidUtils.addPendingIntentMutability(0, intent));
	}

	public static Completable startInService(@NonNull GenericAction action) {
		// registered before the start, so that a quick action's end isn't missed
		Completable result = registerCallback(action);
		sendIntent(toIntent(action));
		return result;
	}

	public static void sendIntent(@Nullable Intent intent) {
		if (intent == null) return;
		App app = App.getInstance();
		// Forces the component back to this service, so intents addressed at
		// ActivityGenericActions can be forwarded here unchanged.
		intent.setComponent(new ComponentName(app, ServiceGenericActions.class));
		ServiceStarter.startServiceCompat(app, intent);
	}

	private static final String EXTRA_JSON_PAYLOAD = "com.fenvolia.common.EXTRA_JSON_PAYLOAD";
	private static HashMap<String, CompletableSubject> callbacks;

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns, IntentService
	 * stops the service, as appropriate.
	 */
	@Override
	@WorkerThread
	protected void onHandleIntent(@Nullable Intent intent) {
		if (intent == null) return;

		NotificationInfo.startForegroundServiceIfNeeded(this, "Background Action", builder -> builder
				.setChannelId("generic_background_service")
				.setChannelName("Generic Background")
				.setChannelDescription("Some actions need to be ran in the background which have to create this notification to run"));
		// Reads the id separately, so the waiter can still be failed when the action can't be
		// rebuilt.
		String id = intent.getStringExtra(EXTRA_ID);
		GenericAction action = actionFromIntent(intent);
		if (action == null) {
			failCallback(id, new RuntimeException("Generic Action Not Found: " + id));
			return;
		}
		action.execute(this);
		// Completes as soon as execute returns.
		completeAction(action);
	}
}
