package com.fenvolia.common8;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.companion.AssociationRequest;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.App;
import com.fenvolia.common.genericactions.ActivityGenericActions;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common.genericactions.ServiceGenericActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Builds and posts one of the app's own notifications. Setters return this so calls can be
 * chained, and nothing is shown until notifyAutomaticType (or getNotification, for a foreground
 * service) is called.
 * <p>
 * The string id is turned into the NotificationManager id: a numeric id is used as is, so
 * "83912" posts as 83912, any other id posts as its hashCode. ForegroundServiceBase and the
 * accessibility service rely on this to post and cancel the same notification by int.
 * <p>
 * From API 26 the notification goes to its channel, which is created on each build with the
 * channel id, name, description and an importance taken from the priority. A channel keeps the
 * sound and vibration it was first created with.
 */
public class NotificationInfo {
    private static final String TAG = "NotificationInfo";
    /**
     * Channel for notifications that name none.
     */
    private static final String DEFAULT_CHANNEL_ID = "Default Notifications";
    /**
     * IntentServiceHandleNotificationActions reads the inline reply under this key.
     */
    private static final String KEY_TEXT_REPLY = "key_text_reply";
    private static final String PREFS_NAME = "NotificationInfo";
    private static final String PREF_AUTO_ID = "autoId";
    private static final int REQUEST_ASSOCIATE = 8271;

    /**
     * Turned off for good once the system refuses an Icon object as the status bar icon.
     */
    private static boolean shouldUseStatusBarIconClass = true;

    private final Context context;
    private String id;
    private String title;
    private String text;
    private String subText;
    private int priority = Notification.PRIORITY_DEFAULT;
    private String channelId;
    private String channelName;
    private String channelDescription;
    private Integer statusBarIcon;
    private Integer iconResource;
    private Bitmap largeIconBitmap;
    private String pictureFileName;
    private String color;
    private Uri sound;
    private long[] vibrationPattern;
    private boolean dismissOnTouch;
    private boolean persistent;
    private Intent action;
    private NotificationInfoActionType actionIntentType = NotificationInfoActionType.Service;
    private Intent actionDelete;
    private NotificationInfoActionType deleteIntentType = NotificationInfoActionType.Service;
    private Intent action1;
    private String action1Label;
    private Integer action1Icon;
    private NotificationInfoActionType action1IntentType = NotificationInfoActionType.Service;
    private Intent replyAction;
    private String replyLabel;
    private String[] replyChoices;
    private boolean indeterminateProgress;
    private String progress;
    private String maxProgress;
    // Read by the style extenders (messaging and media); nothing in this version sets the
    // others, so they keep these defaults.
    private boolean useHtml;
    private String iconUrl;
    private boolean useMediaStyle;
    private ArgsNotificationInfoMessaging argsMessaging;
    private ExtenderArgs extenderArgs;

    public NotificationInfo(Context context) {
        this.context = context;
    }

    /**
     * How a tap (or a dismissal, or an action button) starts its intent.
     */
    public enum NotificationInfoActionType {
        Activity,
        Service
    }

    public Context getContext() {
        return context;
    }

    public String getId() {
        return id;
    }

    public NotificationInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NotificationInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationInfo setText(String text) {
        this.text = text;
        return this;
    }

    public NotificationInfo setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    /**
     * One of the Notification.PRIORITY_ values, -2 (min) to 2 (max). Below API 26 it is the
     * notification's priority; from API 26 it sets the importance of a newly created channel.
     */
    public NotificationInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public NotificationInfo setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Without a name the channel is named after its id.
     */
    public NotificationInfo setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public NotificationInfo setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
        return this;
    }

    /**
     * Small icon resource. Without one the app's own icon is used.
     */
    public NotificationInfo setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
        return this;
    }

    /**
     * Large icon resource. A bitmap given to setLargeIconBitmap wins over it.
     */
    public NotificationInfo setIconResource(int iconResource) {
        this.iconResource = iconResource;
        return this;
    }

    public NotificationInfo setLargeIconBitmap(Bitmap largeIconBitmap) {
        this.largeIconBitmap = largeIconBitmap;
        return this;
    }

    /**
     * Path of a local image file shown as the expanded picture. A file that does not decode is
     * left out and the text is shown instead.
     */
    public NotificationInfo setPictureFileName(String pictureFileName) {
        this.pictureFileName = pictureFileName;
        return this;
    }

    /**
     * A colour string as Color.parseColor reads it, e.g. "#4CAF50". An unparsable string leaves
     * the colour unset.
     */
    public NotificationInfo setColor(String color) {
        this.color = color;
        return this;
    }

    public NotificationInfo setDefaultSound() {
        return setSound(getDefaultSound());
    }

    /**
     * A null sound means silent.
     */
    public NotificationInfo setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    /**
     * The sound as a URI string; null or empty means silent.
     */
    public NotificationInfo setSound(String sound) {
        return setSound(sound == null || sound.isEmpty() ? null : Uri.parse(sound));
    }

    public NotificationInfo setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
        return this;
    }

    /**
     * Comma separated durations in ms, off and on in turn, e.g. "0,1000,0,2000". A pattern with a
     * non-number in it is dropped, so the notification does not vibrate.
     */
    public NotificationInfo setVibrationPattern(String vibrationPattern) {
        long[] pattern = null;
        if (vibrationPattern != null && !vibrationPattern.trim().isEmpty()) {
            String[] parts = vibrationPattern.split(",");
            pattern = new long[parts.length];
            try {
                for (int i = 0; i < parts.length; i++) {
                    pattern[i] = Long.parseLong(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                pattern = null;
            }
        }
        return setVibrationPattern(pattern);
    }

    /**
     * True removes the notification when it is tapped.
     */
    public NotificationInfo setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    /**
     * True makes the notification ongoing, so the user cannot swipe it away.
     */
    public NotificationInfo setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    /**
     * The intent started on a tap, as set by setActionIntentType (a service unless told
     * otherwise).
     */
    public NotificationInfo setAction(Intent action) {
        this.action = action;
        return this;
    }

    /**
     * A tap runs the action in ServiceGenericActions.
     */
    public NotificationInfo setAction(GenericAction action) {
        return setAction(ServiceGenericActions.toIntent(action)).setActionIntentType(NotificationInfoActionType.Service);
    }

    /**
     * A tap runs the action through ActivityGenericActions, for actions that need to be started
     * from an activity (permission prompts, settings screens).
     */
    public NotificationInfo setActionActivity(GenericAction action) {
        return setAction(ActivityGenericActions.createIntent(action)).setActionIntentType(NotificationInfoActionType.Activity);
    }

    public NotificationInfo setActionIntentType(NotificationInfoActionType actionIntentType) {
        this.actionIntentType = actionIntentType;
        return this;
    }

    /**
     * The intent started when the user dismisses the notification.
     */
    public NotificationInfo setActionDelete(Intent actionDelete) {
        this.actionDelete = actionDelete;
        return this;
    }

    /**
     * A dismissal runs the action in ServiceGenericActions.
     */
    public NotificationInfo setActionDelete(GenericAction actionDelete) {
        return setActionDelete(ServiceGenericActions.toIntent(actionDelete)).setDeleteIntentType(NotificationInfoActionType.Service);
    }

    public NotificationInfo setDeleteIntentType(NotificationInfoActionType deleteIntentType) {
        this.deleteIntentType = deleteIntentType;
        return this;
    }

    /**
     * A button under the notification; it is shown only with a label.
     */
    public NotificationInfo setAction1(Intent action1) {
        this.action1 = action1;
        return this;
    }

    public NotificationInfo setAction1Label(String action1Label) {
        this.action1Label = action1Label;
        return this;
    }

    public NotificationInfo setAction1Icon(int action1Icon) {
        this.action1Icon = action1Icon;
        return this;
    }

    public NotificationInfo setAction1IntentType(NotificationInfoActionType action1IntentType) {
        this.action1IntentType = action1IntentType;
        return this;
    }

    /**
     * Label of the inline reply button; the reply is added only with both a label and an action.
     */
    public NotificationInfo setReplyLabel(String replyLabel) {
        this.replyLabel = replyLabel;
        return this;
    }

    /**
     * The service intent that receives the typed reply under the RemoteInput key
     * "key_text_reply".
     */
    public NotificationInfo setReplyAction(Intent replyAction) {
        this.replyAction = replyAction;
        return this;
    }

    /**
     * Canned answers offered beside the free text.
     */
    public NotificationInfo setReplyChoices(String[] replyChoices) {
        this.replyChoices = replyChoices;
        return this;
    }

    /**
     * True shows a running bar without a position; it wins over setProgress.
     */
    public NotificationInfo setIndeterminateProgress(boolean indeterminateProgress) {
        this.indeterminateProgress = indeterminateProgress;
        return this;
    }

    /**
     * The position as a number string, e.g. bytes sent. Shown together with setMaxProgress.
     */
    public NotificationInfo setProgress(String progress) {
        this.progress = progress;
        return this;
    }

    public NotificationInfo setMaxProgress(String maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public boolean isUseHtml() {
        return useHtml;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean willUseMediaStyle() {
        return useMediaStyle;
    }

    public NotificationInfo setUseMediaStyle(boolean useMediaStyle) {
        this.useMediaStyle = useMediaStyle;
        return this;
    }

    /**
     * The style that the args' extender adds (media style), in place of the big text one.
     */
    public NotificationInfo setExtenderArgs(ExtenderArgs extenderArgs) {
        this.extenderArgs = extenderArgs;
        return this;
    }

    /**
     * The conversation that NotificationMessagingStyleBuilder shows in messaging style.
     */
    public ArgsNotificationInfoMessaging getArgsMessaging() {
        return argsMessaging;
    }

    /**
     * The indexes of the buttons (action 1, then reply), at most the three that media style can
     * show in its compact view.
     */
    public int[] getActionsToShowInMediaNotification() {
        int count = Math.min(3, getActionCount());
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = i;
        }
        return indexes;
    }

    private int getActionCount() {
        int count = 0;
        if (hasAction1()) count++;
        if (hasReply()) count++;
        return count;
    }

    private boolean hasAction1() {
        return action1 != null && action1Label != null;
    }

    private boolean hasReply() {
        return replyAction != null && replyLabel != null;
    }

    /**
     * Builds the notification and, from API 26, creates its channel. The style is picked from
     * what was set: a decodable picture file gives the big picture style, otherwise text gives
     * the big text style; extender args put their style in its place.
     */
    @SuppressWarnings("deprecation")
    public Notification getNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context, createChannel());
        } else {
            builder = new Notification.Builder(context);
            builder.setPriority(priority);
            if (sound != null) builder.setSound(sound);
            if (vibrationPattern != null) builder.setVibrate(vibrationPattern);
        }
        CharSequence titleText = html(useHtml, title);
        CharSequence bodyText = html(useHtml, text);
        builder.setContentTitle(titleText)
                .setContentText(bodyText)
                .setAutoCancel(dismissOnTouch)
                .setOngoing(persistent)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis());
        if (subText != null) builder.setSubText(subText);
        setSmallIcon(builder);
        setLargeIcon(builder);
        if (color != null && !color.isEmpty()) {
            try {
                builder.setColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Not a colour: " + color);
            }
        }
        Bitmap picture = pictureFileName != null ? BitmapFactory.decodeFile(pictureFileName) : null;
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture).setSummaryText(bodyText));
        } else if (bodyText != null && bodyText.length() > 0) {
            builder.setStyle(new Notification.BigTextStyle().bigText(bodyText));
        }
        // Before the delete intent: the media style sets its own.
        if (extenderArgs != null) {
            extenderArgs.getExtender(this).extend(builder, extenderArgs);
        }
        setProgressBar(builder);
        if (action != null) {
            builder.setContentIntent(getPendingIntent(action, actionIntentType));
        }
        if (actionDelete != null) {
            builder.setDeleteIntent(getPendingIntent(actionDelete, deleteIntentType));
        }
        if (hasAction1()) {
            builder.addAction(newActionBuilder(action1Icon != null ? action1Icon : getSmallIconRes(), action1Label, getPendingIntent(action1, action1IntentType)).build());
        }
        if (hasReply()) {
            RemoteInput remoteInput = new RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(replyLabel).setChoices(replyChoices).build();
            // The reply service gets the typed text filled into its intent, so its pending
            // intent stays mutable.
            PendingIntent replyIntent = PendingIntent.getService(context, getAutoId(context), replyAction, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
            builder.addAction(newActionBuilder(getSmallIconRes(), replyLabel, replyIntent).addRemoteInput(remoteInput).build());
        }
        return builder.build();
    }

    /**
     * Posts the notification, replacing one with the same id. Without an id it gets a new
     * automatic one, so it is shown beside the others and cancel() still finds it.
     */
    public void notifyAutomaticType() {
        if (id == null || id.isEmpty()) {
            id = Integer.toString(getAutoId(context));
        }
        Notification notification = getNotification();
        getNotificationManager(context).notify(toNotificationId(id), notification);
    }

    public void cancel() {
        cancelNotification(context, id);
    }

    private String createChannel() {
        String id = channelId == null || channelId.isEmpty() ? DEFAULT_CHANNEL_ID : channelId;
        String name = channelName == null || channelName.isEmpty() ? id : channelName;
        NotificationChannel channel = new NotificationChannel(id, name, getImportance());
        if (channelDescription != null) channel.setDescription(channelDescription);
        if (sound != null) {
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        } else {
            channel.setSound(null, null);
        }
        channel.enableVibration(vibrationPattern != null);
        if (vibrationPattern != null) channel.setVibrationPattern(vibrationPattern);
        getNotificationManager(context).createNotificationChannel(channel);
        return id;
    }

    private int getImportance() {
        if (priority >= Notification.PRIORITY_HIGH) return NotificationManager.IMPORTANCE_HIGH;
        if (priority == Notification.PRIORITY_DEFAULT) return NotificationManager.IMPORTANCE_DEFAULT;
        if (priority == Notification.PRIORITY_LOW) return NotificationManager.IMPORTANCE_LOW;
        return NotificationManager.IMPORTANCE_MIN;
    }

    private int getSmallIconRes() {
        if (statusBarIcon != null && statusBarIcon != 0) return statusBarIcon;
        int appIcon = context.getApplicationInfo().icon;
        return appIcon != 0 ? appIcon : android.R.drawable.ic_dialog_info;
    }

    private void setSmallIcon(Notification.Builder builder) {
        int res = getSmallIconRes();
        if (shouldUseStatusBarIconClass && Build.VERSION.SDK_INT >= 23) {
            builder.setSmallIcon(Icon.createWithResource(context, res));
        } else {
            builder.setSmallIcon(res);
        }
    }

    private void setLargeIcon(Notification.Builder builder) {
        if (largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        } else if (iconResource != null && iconResource != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                builder.setLargeIcon(Icon.createWithResource(context, iconResource));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResource);
                if (bitmap != null) builder.setLargeIcon(bitmap);
            }
        }
    }

    /**
     * Byte counts can pass the int range of the bar, so both numbers are scaled down together
     * until the maximum fits.
     */
    private void setProgressBar(Notification.Builder builder) {
        if (indeterminateProgress) {
            builder.setProgress(0, 0, true).setOnlyAlertOnce(true);
            return;
        }
        if (progress == null || maxProgress == null) return;
        try {
            long current = Long.parseLong(progress.trim());
            long max = Long.parseLong(maxProgress.trim());
            while (max > Integer.MAX_VALUE) {
                max /= 1024;
                current /= 1024;
            }
            builder.setProgress((int) max, (int) Math.min(current, max), false).setOnlyAlertOnce(true);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Progress is not a number: " + progress + "/" + maxProgress);
        }
    }

    @SuppressWarnings("deprecation")
    private Notification.Action.Builder newActionBuilder(int icon, String label, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= 23) {
            return new Notification.Action.Builder(Icon.createWithResource(context, icon), label, intent);
        }
        return new Notification.Action.Builder(icon, label, intent);
    }

    /**
     * Each pending intent takes a new automatic request code, since intents that differ only in
     * extras would otherwise replace each other.
     */
    private PendingIntent getPendingIntent(Intent intent, NotificationInfoActionType type) {
        int requestCode = getAutoId(context);
        int flags = AndroidUtils.addPendingIntentMutability(PendingIntent.FLAG_UPDATE_CURRENT, intent);
        if (type == NotificationInfoActionType.Activity) {
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int toNotificationId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return id.hashCode();
        }
    }

    /**
     * Cancels the notification posted with this string id. A null id cancels nothing.
     */
    public static void cancelNotification(Context context, String id) {
        if (context == null || id == null) return;
        getNotificationManager(context).cancel(toNotificationId(id));
    }

    /**
     * A new number on every call, kept across restarts, for notification ids and pending intent
     * request codes.
     */
    public static synchronized int getAutoId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int autoId = prefs.getInt(PREF_AUTO_ID, 0) + 1;
        if (autoId == Integer.MAX_VALUE) autoId = 1;
        prefs.edit().putInt(PREF_AUTO_ID, autoId).apply();
        return autoId;
    }

    /**
     * Called with false when the system rejected a notification (RemoteServiceException); later
     * notifications then give the status bar icon as a resource id instead of an Icon.
     */
    public static void setShouldUseStatusBarIconClass(boolean shouldUseStatusBarIconClass) {
        NotificationInfo.shouldUseStatusBarIconClass = shouldUseStatusBarIconClass;
    }

    public static Uri getDefaultSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * With useHtml the text is read as HTML; otherwise, or for null, it is returned as it is.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence html(boolean useHtml, String text) {
        if (!useHtml || text == null) return text;
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }

    /**
     * The app's own notification channels; empty below API 26, where there are none.
     */
    public static List<NotificationChannel> getNotificationChannels() {
        if (Build.VERSION.SDK_INT < 26) return Collections.emptyList();
        return new ArrayList<>(getNotificationManager(App.getContext()).getNotificationChannels());
    }

    /**
     * The notification listener may read other apps' channels (and so their importance) only
     * while the app has a companion device association. Always false below API 26.
     */
    @SuppressWarnings("deprecation")
    public static boolean hasDeviceAssociations(Context context) {
        if (Build.VERSION.SDK_INT < 26) return false;
        CompanionDeviceManager manager = (CompanionDeviceManager) context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
        if (manager == null) return false;
        if (Build.VERSION.SDK_INT >= 33) return !manager.getMyAssociations().isEmpty();
        return !manager.getAssociations().isEmpty();
    }

    /**
     * Asks the system to associate a companion device, which lets the notification listener read
     * other apps' channels. The system's chooser is started from the given activity, or in a new
     * task from any other context. Does nothing below API 26.
     */
    @SuppressWarnings("deprecation")
    public static void associateDeviceForChannels(Context context) {
        if (Build.VERSION.SDK_INT < 26) return;
        CompanionDeviceManager manager = (CompanionDeviceManager) context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
        if (manager == null) return;
        AssociationRequest request = new AssociationRequest.Builder().build();
        manager.associate(request, new CompanionDeviceManager.Callback() {
            @Override
            public void onDeviceFound(IntentSender chooserLauncher) {
                try {
                    if (context instanceof Activity) {
                        ((Activity) context).startIntentSenderForResult(chooserLauncher, REQUEST_ASSOCIATE, null, 0, 0, 0);
                    } else {
                        context.startIntentSender(chooserLauncher, null, Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_NEW_TASK, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    Log.w(TAG, "Couldn't show device association: " + e);
                }
            }

            @Override
            public void onFailure(CharSequence error) {
                Log.w(TAG, "Device association failed: " + error);
            }
        }, null);
    }

    /**
     * A service started with startForegroundService (API 26+, when the app targets 26+, see
     * ServiceStarter.startServiceCompat) must go to the foreground at once; this does it with a
     * minimum priority notification titled title, which configure may change (e.g. its
     * channel). Elsewhere it does nothing.
     */
    public static void startForegroundServiceIfNeeded(Service service, String title, Function1<? super NotificationInfo, ?> configure) {
        if (Build.VERSION.SDK_INT < 26 || service.getApplicationInfo().targetSdkVersion < 26) return;
        NotificationInfo notificationInfo = new NotificationInfo(service)
                .setId(service.getClass().getName())
                .setTitle(title)
                .setPriority(Notification.PRIORITY_MIN);
        if (configure != null) configure.invoke(notificationInfo);
        service.startForeground(toNotificationId(notificationInfo.getId()), notificationInfo.getNotification());
    }
}
