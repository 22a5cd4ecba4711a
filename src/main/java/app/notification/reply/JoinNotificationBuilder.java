/*
 * Turns an intercepted StatusBarNotification into the backend Notification model sent to other
 * devices, and decides whether it should be sent at all. The constructor reads title and body text
 * from the notification extras, shouldSendNow filters the notification once and caches the
 * verdict, and buildNotification assembles the encrypted fields and caches the finished model.
 * Content intents and buttons are queued in the static notificationSender under the notification
 * key, and replies are queued in replyRunner, so later calls to sendDismissal, sendReply or
 * removeByKey act on them by id. The static package lists are built lazily under the class lock.
 */
package app.notification.reply;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import app.backend.BackendClient;

import com.fenvolia.common.App;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.NotificationButton;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentBitmap;
import com.fenvolia.join.files.FilePathResolver;
import com.fenvolia.join.files.UploadFileArgs;
import com.fenvolia.join.service.ServiceNotificationIntercept;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.support.util.NotificationReply;

import reply.NotificationReplyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class JoinNotificationBuilder {
    /**
     * Shared by all builders: getActionId queues pending-intent actions here under the
     * notification key, sendDismissal runs one by id, and removeByKey drops all actions queued for
     * one notification.
     */
    private static IntentActionQueue notificationSender = new IntentActionQueue();
    /**
     * Holds the reply tasks queued by applyActionIds until sendReply runs one by the id that was
     * sent as the notification's replyId.
     */
    private static ReplyTaskFactory replyRunner = new ReplyTaskFactory();
    /**
     * These lookup lists stay null until their first check, then are filled once for the life of
     * the process.
     */
    private static ArrayList mailPackages = null;
    private static ArrayList gmailPackages = null;
    private static ArrayList replyCapablePackages = null;
    /**
     * Context of the posting app, resolved once by getPackageContext so that resource ids from its
     * notification load from its own resources.
     */
    private Context appContext;
    /**
     * Set by the first successful buildNotification, so changes to the source notification after
     * that first build are not picked up.
     */
    private Notification cachedNotification = null;
    private String currentPackage = null;
    private NotificationReplyInfo reply;
    /**
     * Only the full pass through shouldSendNow stores a verdict here; its early returns leave it
     * null, so those checks run again on the next call.
     */
    private Boolean shouldSend = null;
    private StatusBarNotification statusBarNotification;
    /**
     * May be replaced with an empty string by shouldSendNow when a title exists but no text was
     * found.
     */
    private String text;
    /**
     * Kept as the raw extras value, which may be a CharSequence rather than a String, and turned
     * into text with toString only when the model is built.
     */
    private Object title;

    private static class IconData {
        private Bitmap largeBitmap;
        private Bitmap smallBitmap;

        /**
         * True when both bitmaps are null, or when both are present, neither is recycled and their
         * pixels match; a lone bitmap or a recycled one counts as not empty. buildNotification
         * uses this to skip sending a status bar icon that is identical to the large icon.
         */
        public boolean isEmpty() {
            if (smallBitmap == null) {
                return largeBitmap == null;
            }
            if (largeBitmap == null) {
                return false;
            }
            if (smallBitmap.isRecycled() || largeBitmap.isRecycled()) {
                return false;
            }
            return smallBitmap.sameAs(largeBitmap);
        }

        public Bitmap getLargeBitmap() {
            return this.largeBitmap;
        }

        public Bitmap getSmallBitmap() {
            return this.smallBitmap;
        }

        public IconData setLargeBitmap(Bitmap largeBitmap) {
            this.largeBitmap = largeBitmap;
            return this;
        }

        public IconData setSmallBitmap(Bitmap smallBitmap) {
            this.smallBitmap = smallBitmap;
            return this;
        }
    }

    /**
     * The resource id belongs to the posting app, so getDrawable2 resolves it through that app's
     * package context rather than this app's resources.
     */
    private Bitmap drawableIdToBitmap(int resourceId) {
        return ImageManager.drawableToBitmap(getDrawable2(Integer.valueOf(resourceId)));
    }

    /**
     * Falls back to the Join instance when no context can be created for the posting package.
     */
    private Context getPackageContext() {
        if (appContext == null) {
            Context context = Join.getInstance();
            String packageName = this.statusBarNotification.getPackageName();
            if (packageName == null) {
                appContext = context;
            }
            try {
                appContext = context.createPackageContext(packageName, 4);
            } catch (PackageManager.NameNotFoundException e) {
                appContext = context;
            }
        }
        return appContext;
    }

    /**
     * Only a non-null result is cached, so when no reply info is found the lookup is repeated on
     * every call.
     */
    private NotificationReplyInfo getReply() {
        if (reply == null) {
            reply = NotificationReply.getReply(Join.getInstance(), this.statusBarNotification);
        }
        return reply;
    }

    /**
     * With force the check passes at once; otherwise at least one target device must be
     * configured, and a null or empty set gives false.
     */
    public static boolean isNotificationInterceptEnabled(boolean force) {
        if (force) {
            return true;
        }
        Set deviceIds = ServiceNotificationIntercept.getTargetDeviceIds();
        return (deviceIds == null || deviceIds.size() == 0) ? false : true;
    }

    public static boolean isGroupSummaryFlag(StatusBarNotification statusBarNotification) {
        // Tests bit 512 of the notification flags; shouldSendNow runs the same test through
        // Util.hasFlag.
        return (statusBarNotification.getNotification().flags & 512) == 512;
    }

    /**
     * Logs only when the debug package setting is non-empty and equals the posting app's package,
     * so debug output is limited to one chosen app.
     */
    private void logDebug(String message) {
        String ownPackage = getOwnPackage();
        if (!Util.isEmpty(ownPackage) && this.statusBarNotification.getPackageName().equals(ownPackage)) {
            ActivityLogger.logNotificationSend(ownPackage + ": " + message);
        }
    }

    public static void removeNotification(StatusBarNotification statusBarNotification) {
        // Uses the same key getActionId queues actions under, so every action queued for this
        // notification is dropped.
        removeByKey(getNotificationKey(statusBarNotification));
    }

    public static void removeByKey(String key) {
        notificationSender.removeActionsForKey(key);
    }

    public static void sendReply(String id, String text) {
        // The id is the replyId that applyActionIds put on the model, and the text reaches
        // ReplyTask as a ReplyInput.
        replyRunner.performActionById(Join.getInstance(), id, new ReplyTask.ReplyInput(text));
    }

    /**
     * Title is chosen from the big title extra, then the plain title, then the app name with a
     * string resource as fallback. Before API 19 title and text stay null, so shouldSendNow
     * rejects the notification for missing title unless the reply check accepts it first.
     */
    public JoinNotificationBuilder(StatusBarNotification statusBarNotification) {
        this.statusBarNotification = statusBarNotification;
        if (AndroidVersion.isAtLeast(19)) {
            Bundle extras = getExtras();
            this.title = extras.get("android.title.big");
            if (this.title == null) {
                this.title = extras.get("android.title");
            }
            if (this.title == null) {
                this.title = Util.getAppName(App.getContext(), statusBarNotification.getPackageName(), App.getContext().getString(2131755088));
            }
            // getBodyText logs through logDebug, which reads statusBarNotification, so the field
            // must be assigned before this call.
            this.text = getBodyText();
        }
    }

    private void applyColor(Notification notification) {
        // A color of zero is skipped; any other value is turned into a color string and encrypted
        // before it is set.
        if (AndroidVersion.isAtLeast(21)) {
            int color = this.statusBarNotification.getNotification().color;
            if (color != 0) {
                notification.setColor(encodeText(Util.toColorString(color, false)));
            }
        }
    }

    private void applySound(Notification notification) {
        // Only whether a sound is set is passed on, not the sound itself.
        if (this.statusBarNotification.getNotification().sound != null) {
            notification.setSound(true);
        }
    }

    private void applyUrl(Notification notification) {
        // For the Gmail package, a subtext that contains "@" is taken as the account and becomes
        // the authuser value of the mail URL; this runs after the URL extra is read, so it
        // overrides a URL the app supplied.
        if ("com.google.android.gm".equals(getPackageName())) {
            String subText = getSubText();
            if (Util.isNotEmpty(subText) && subText.contains("@")) {
                notification.setUrl("https://mail.google.com/mail/u/?authuser=" + subText);
            }
        }
    }

    private void applyVibration(Notification notification) {
        // A null or empty pattern leaves vibration unset; otherwise every value is boxed into the
        // list in its original order.
        long[] vibrate = this.statusBarNotification.getNotification().vibrate;
        if (vibrate != null && vibrate.length > 0) {
            ArrayList list = new ArrayList();
            for (long value : vibrate) {
                list.add(Long.valueOf(value));
            }
            notification.setVibration(list);
        }
    }

    /**
     * Packages whose grouped child notifications are sent even when auto-send is off; see the
     * group checks in shouldSendNow.
     */
    private static ArrayList allowedPackages = null;

    private static synchronized boolean isAllowedPackage(String packageName) {
        synchronized (JoinNotificationBuilder.class) {
            if (allowedPackages == null) {
                allowedPackages = new ArrayList();
                allowedPackages.add("com.google.android.youtube");
                allowedPackages.add("com.dwdesign.tweetings");
                if (AndroidVersion.isAtLeast(24)) {
                    // isMailPackage adds com.whatsapp only up to API 23 and this list only from
                    // API 24, so on any device it sits in at most one of the two lists.
                    allowedPackages.add("com.whatsapp");
                }
                allowedPackages.add("com.arlosoft.macrodroid");
                allowedPackages.add("com.easilydo.mail");
                allowedPackages.add("com.google.android.deskclock");
                allowedPackages.add("com.github.sampleuser.calnotify");
                allowedPackages.add("com.discord");
                allowedPackages.add("com.google.android.apps.photos");
                allowedPackages.add("com.kakao.talk");
                allowedPackages.add("ua.privatbank.ap24");
            }
            return allowedPackages.contains(packageName);
        }
    }

    /**
     * For these packages shouldSendNow returns true as soon as reply info is found, skipping the
     * group, text and duplicate checks.
     */
    private static synchronized boolean isReplyCapablePackage(String packageName) {
        synchronized (JoinNotificationBuilder.class) {
            if (replyCapablePackages == null) {
                replyCapablePackages = new ArrayList();
                replyCapablePackages.add("com.whatsapp");
                replyCapablePackages.add("com.kakao.talk");
            }
            return replyCapablePackages.contains(packageName);
        }
    }


    /**
     * Being in this list turns the auto-send flag off in shouldSendNow, so a grouped notification
     * from these packages is sent as its summary and its child notifications are dropped.
     */
    private static synchronized boolean isMailPackage(String packageName) {
        synchronized (JoinNotificationBuilder.class) {
            if (mailPackages == null) {
                mailPackages = new ArrayList();
                mailPackages.add("com.google.android.apps.inbox");
                mailPackages.add("com.appspot.scruffapp");
                mailPackages.add("me.bluemail.mail");
                mailPackages.add("me.bluemail.lite");
                mailPackages.add("com.otherdev.ProfReminder");
                mailPackages.add("com.fivemobile.thescore");
                if (AndroidVersion.isAtMost(23)) {
                    mailPackages.add("com.whatsapp");
                }
                mailPackages.add("com.microsoft.office.lync15");
            }
            return mailPackages.contains(packageName);
        }
    }

    private void applyActionIds(Notification notification) {
        // A null content intent gives a null action id, so the model then carries no open action.
        notification.setActionId(getActionId(this.statusBarNotification.getNotification().contentIntent));
        if (AndroidVersion.isAtLeast(19)) {
            NotificationReplyInfo reply = getReply();
            if (reply != null) {
                // The reply task is queued without a key, so removeByKey never removes it;
                // sendReply later finds it by this id.
                notification.setReplyId(((ReplyTask) replyRunner.createAndQueueAction(Join.getInstance(), reply, null)).getId());
            }
        }
    }

    /**
     * For this package shouldSendNow drops a notification that has a title but no text, where
     * other apps get an empty text instead.
     */
    private static synchronized boolean isGmailPackage(String packageName) {
        synchronized (JoinNotificationBuilder.class) {
            if (gmailPackages == null) {
                gmailPackages = new ArrayList();
                gmailPackages.add("com.google.android.gm");
            }
            return gmailPackages.contains(packageName);
        }
    }

    /**
     * Per-package button caps read by getButtonLimit; a package missing from the map has no cap.
     */
    private static HashMap replyIdByPackage = null;

    /**
     * Actions titled "Reply" and, from API 20, actions with remote inputs are left out, since
     * replies go through the replyId set in applyActionIds. Each remaining action is turned into a
     * button with its encrypted title and a queued action id.
     */
    private void applyButtons(Notification notification, Bitmap bitmap) {
        android.app.Notification.Action[] actions;
        if (!AndroidVersion.isBefore(19) && (actions = this.statusBarNotification.getNotification().actions) != null) {
            ArrayList buttons = new ArrayList();
            new HashMap();
            new ArrayList();
            for (android.app.Notification.Action action : actions) {
                if (action.title == null) {
                    // This writes the empty title back into the posting app's own action object,
                    // not into a copy.
                    action.title = "";
                }
                if (!"Reply".equals(action.title)) {
                    if (AndroidVersion.isAtLeast(20)) {
                        RemoteInput[] remoteInputs = action.getRemoteInputs();
                        if (remoteInputs != null && remoteInputs.length > 0) {
                            continue;
                        }
                    }
                    NotificationButton button = new NotificationButton().setText(encodeText(action.title.toString()));
                    button.setActionId(getActionId(action.actionIntent));
                    buttons.add(button);
                }
            }
            Integer buttonLimit = getButtonLimit(notification.getAppPackage());
            // The list is cut to the package's cap; for example, with a cap of 1 and three buttons
            // only the first button is kept, and with no cap all are kept.
            notification.setButtons((buttonLimit == null || buttons.size() <= buttonLimit.intValue()) ? buttons : new ArrayList(buttons.subList(0, buttonLimit.intValue())));
        }
    }

    /**
     * Every call queues a new action for the intent under this notification's key, so
     * removeNotification can drop it; the returned id is what the backend is given and what
     * sendDismissal later runs. The second PendingIntentData argument is whether bit 16 is set in
     * the notification flags.
     */
    private String getActionId(PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            return null;
        }
        return ((InterceptedIntentAction) notificationSender.createAndQueueAction(Join.getInstance(), new InterceptedIntentAction.PendingIntentData(pendingIntent, Util.hasFlag(this.statusBarNotification.getNotification().flags, 16)), getId())).getId();
    }

    /**
     * The picture is resized with 500 for both dimensions and uploaded as a file named after the
     * notification key plus "-image", with the given list passed as the target array. When a file
     * comes back its id becomes the image; any exception is logged and the notification goes out
     * without a picture.
     */
    private Bitmap uploadBigPicture(Notification notification, String id, List list) {
        Integer size = 500;
        Bitmap picture = getPicture();
        if (picture != null) {
            try {
                String string = Join.getInstance().getString(2131755708);
                Bitmap resized = ImageManager.resize(picture, size, size);
                UploadArgs2SystemFile uploadArgs2SystemFile = new UploadArgs2SystemFile(new UploadContentBitmap(resized, id + "-image", 60), string, "Notifications", false);
                ResponseFile responseFile = FilePathResolver.resolve(new UploadFileArgs(uploadArgs2SystemFile, (String[]) list.toArray(new String[0]))).provideFirst();
                if (responseFile != null) {
                    notification.setImage(responseFile.getFileId());
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ActivityLogger.logNotificationSend("Couldn't send big picture: " + e.getMessage());
            }
        }
        return null;
    }

    private void applyMessages(Notification notification) {
        // Message data from the notification is converted to the model's message format by
        // NotificationUtilsKt.
        notification.setMessages(NotificationUtilsKt.toNotificationMessages(getMessages()));
    }

    public static void sendDismissal(String id) {
        // Runs the queued intent action whose id the backend sent back; the same queue holds both
        // content actions and button actions.
        notificationSender.performActionById(Join.getInstance(), id, new InterceptedIntentAction.IntentActionRequest());
    }

    private String encodeText(String text) {
        // All text fields pass through here before upload; the package, URL, priority, date and
        // status bar icon are sent unencrypted.
        return DeviceUtil.encryptWithDefaultPassword(text);
    }

    private String[] encodeLines( String[] lines) {
        return DeviceUtil.encryptArrayWithDefaultPassword(lines);
    }

    /**
     * A missing setting is stored as an empty string, so the setting is read only once and
     * logDebug stays silent.
     */
    private String getOwnPackage() {
        if (currentPackage == null) {
            currentPackage = AppSettings.getNotificationDebugPackage2();
            if (currentPackage == null) {
                currentPackage = "";
            }
        }
        return currentPackage;
    }

    /**
     * Accepts an Icon from API 23, a Bitmap, or an Integer resource id; an Icon that yields a
     * recycled bitmap is treated as missing, and any other type gives null.
     */
    private Bitmap iconToBitmap(Object icon) {
        Bitmap bitmap = null;
        if (icon == null) {
            return null;
        }
        if (AndroidVersion.isAtLeast(23)
                && (icon instanceof android.graphics.drawable.Icon)) {
            bitmap = ImageManager.drawableToBitmap(((android.graphics.drawable.Icon) icon)
                    .loadDrawable(App.getContext()));
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        if (bitmap == null && (icon instanceof Bitmap)) {
            bitmap = (Bitmap) icon;
        }
        if (bitmap == null && (icon instanceof Integer)) {
            return drawableIdToBitmap(((Integer) icon).intValue());
        }
        return bitmap;
    }

    /**
     * From API 21 the system key is used. Earlier the key is built from id, tag and package, with
     * a null tag written as "|null|"; for example id 7 with no tag from package com.x gives
     * "7=:=|null|=:=com.x".
     */
    public static String getNotificationKey(StatusBarNotification statusBarNotification) {
        if (AndroidVersion.isAtLeast(21)) {
            return statusBarNotification.getKey();
        }
        String tag = statusBarNotification.getTag();
        if (tag == null) {
            tag = "|null|";
        }
        return Integer.toString(statusBarNotification.getId()) + "=:=" + tag + "=:=" + statusBarNotification.getPackageName();
    }

    private static synchronized Integer getButtonLimit(String packageName) {
        synchronized (JoinNotificationBuilder.class) {
            if (replyIdByPackage == null) {
                replyIdByPackage = new HashMap();
                // Maximum number of buttons sent for this package
                replyIdByPackage.put("com.ninefolders.hd3", 1);
            }
        }
        return (Integer) replyIdByPackage.get(packageName);
    }

    /**
     * Returns null when the notification has no extras bundle or the bundle has no such string.
     */
    public String getOriginalNotificationId() {
        Bundle bundle = this.statusBarNotification.getNotification().extras;
        if (bundle == null) {
            return null;
        }
        return bundle.getString("ORIGINAL_NOTIFICATION_ID");
    }

    /**
     * Any failure to load the resource, such as an unknown id, gives null instead of an exception.
     */
    public Drawable getDrawable2(Integer resourceId) {
        try {
            if (AndroidVersion.isAtLeast(21)) {
                return getPackageContext().getResources().getDrawable(resourceId, null);
            }
            return getPackageContext().getResources().getDrawable(resourceId);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns null when shouldSendNow rejects the notification; the list is passed to the picture
     * upload as its target array. After the first successful build the same cached model is
     * returned.
     */
    public Notification buildNotification(List list) {
        if (cachedNotification == null) {
            if (!shouldSendNow()) {
                return null;
            }
            Notification notification = new Notification();
            notification.setTitle(encodeText(title.toString()));
            String localText = text;
            // A null text is sent as an encrypted empty string.
            notification.setText(encodeText(localText == null ? "" : localText.toString()));
            notification.setAppName(encodeText(Util.getAppName(Join.getInstance(), this.statusBarNotification.getPackageName())));
            notification.setAppPackage(this.statusBarNotification.getPackageName());
            notification.setPriority(Integer.valueOf(this.statusBarNotification.getNotification().priority));
            notification.setDate(Long.valueOf(this.statusBarNotification.getNotification().when));
            notification.setSubText(encodeText(getSubText()));
            notification.setLines(Arrays.asList(encodeLines(getTextLines())));
            Bundle extras = getExtras();
            if (extras != null) {
                // A posting app can supply its own URL through this extra; applyUrl runs later and
                // can replace it for Gmail.
                String url = extras.getString("com.exampledev.join.EXTRA_NOTIFICATION_URL");
                if (Util.isNotEmpty(url)) {
                    notification.setUrl(url);
                }
            }
            IconData buildIconData = buildIconData();
            notification.setIconData(encodeText(getIconData(buildIconData)));
            // The small icon is sent only when IconData is not empty, so a small icon identical to
            // the large one is not sent twice.
            if (!buildIconData.isEmpty()) {
                notification.setStatusBarIcon(toBase64Image(buildIconData.getSmallBitmap(), null, Bitmap.CompressFormat.PNG));
            }
            applyVibration(notification);
            applySound(notification);
            if (AndroidVersion.isAtLeast(21)) {
                notification.setGroup(encodeText(this.statusBarNotification.getGroupKey()));
            }
            if (!this.statusBarNotification.isClearable()) {
                notification.setPersistent(true);
            }
            // The notification key is used as the model id, as the key for queued actions and in
            // the picture's file name.
            String id = getId();
            notification.setId(encodeText(id));
            applyColor(notification);
            applyActionIds(notification);
            // uploadBigPicture runs before applyButtons because it is evaluated as an argument, so
            // the image is set before the buttons are queued.
            applyButtons(notification, uploadBigPicture(notification, id, list));
            applyUrl(notification);
            applyMessages(notification);
            this.cachedNotification = notification;
        }
        return this.cachedNotification;
    }

    public StatusBarNotification getStatusBarNotification() {
        return statusBarNotification;
    }

    public Object getText() {
        return this.text;
    }

    public Object getTitle() {
        return this.title;
    }

    /**
     * Checks run in order: API level, the persistence preference, minimum importance, the reply
     * shortcut, group rules, missing text, and finally duplicate suppression. Only a verdict
     * reached at the end is cached.
     */
    public boolean shouldSendNow() {
        Boolean cached = this.shouldSend;
        if (cached != null) {
            return cached;
        }
        if (AndroidVersion.isBefore(18)) {
            return false;
        }
        String id = getId();
        // When the boolean preference read here is false, non-clearable notifications are
        // rejected.
        if (!SharedPrefs.getBooleanById(Join.getInstance(), 2131756044) && !this.statusBarNotification.isClearable()) {
            logDebug(id + ": Not sending because persistent");
            return false;
        } else if (!NotificationUtilsKt.isAboveMinImportance(this)) {
            logDebug(id + ": Not sending because doesn't match min importance");
            return false;
        } else {
            // A reply-capable package with reply info is sent at once, before any of the checks
            // below.
            if (isReplyCapablePackage(this.statusBarNotification.getPackageName()) && getReply() != null) {
                logDebug(id + ": Sending because has reply!");
                return true;
            }
            boolean send = true;
            // The flag is true when auto-send is on or the package is allowed, and a mail package
            // forces it false. A notification whose key differs from its group key is dropped if
            // it is a summary while the flag is true, or a child while it is false; a notification
            // whose key equals its group key passes either way.
            if (AndroidVersion.isAtLeast(21)) {
                String groupKey = this.statusBarNotification.getGroupKey();
                if (groupKey != null) {
                    boolean equals = groupKey.equals(this.statusBarNotification.getKey());
                    boolean isAutoSendEnabled = DeviceUtil.isAutoSendEnabled();
                    if (!isAutoSendEnabled) {
                        isAutoSendEnabled = isAllowedPackage(this.statusBarNotification.getPackageName());
                    }
                    if (isAutoSendEnabled) {
                        isAutoSendEnabled = !isMailPackage(this.statusBarNotification.getPackageName());
                    }
                    boolean isSummary = Util.hasFlag(this.statusBarNotification.getNotification().flags, 512);
                    if (!equals) {
                        if (isSummary) {
                            if (isAutoSendEnabled) {
                                logDebug(id + ": Not sending because isGroupSummary");
                                return false;
                            }
                        } else if (!isAutoSendEnabled) {
                            logDebug(id + ":Not sending because isNotGroupSummary");
                            return false;
                        }
                    }
                }
            }
            boolean hasTitle = this.title != null;
            if (this.text == null) {
                send = false;
            }
            // With a title but no text, apps other than Gmail get an empty text and are still
            // sent; Gmail stays rejected.
            if (!isGmailPackage(getPackageName())) {
                if (hasTitle && !send) {
                    this.text = "";
                    send = true;
                }
            }
            // The key, title and text are joined and compared with the last sent value. The time
            // is stored only when the value changes, so an identical repeat is dropped within 10
            // seconds of that change: sent at 0s, dropped at 5s, sent at 12s, and sent again at
            // 13s because the time was not refreshed.
            if (hasTitle && send) {
                String lastText = id + title + text;
                String lastNotificationText = InterceptedNotificationList.getLastNotificationText();
                if (lastNotificationText == null || !lastNotificationText.equals(lastText)) {
                    InterceptedNotificationList.setLastNotificationText(lastText);
                    SharedPrefs.setNow(Join.getInstance(), this.statusBarNotification.getPackageName() + "time");
                } else if (!SharedPrefs.isSecondsPassed(Join.getInstance(), this.statusBarNotification.getPackageName() + "time", 10)) {
                    logDebug(id + ": Not sending because same title and text as before");
                    send = false;
                }
            } else {
                logDebug(id + ": Not sending because no title and text");
                send = false;
            }
            if (send) {
                logDebug(id + ": Sending notification!");
            }
            // The verdict is cached only here, so buildNotification and later callers reuse it.
            this.shouldSend = send;
            return send;
        }
    }


    /**
     * Both checks must pass: interception is enabled (or forced) and the package is intercepted
     * (or all packages are allowed).
     */
    public boolean canSend(boolean includeAllPackages, boolean force) {
        boolean interceptEnabled = isNotificationInterceptEnabled(force);
        boolean packageIntercepted = isPackageIntercepted(includeAllPackages);
        if (!interceptEnabled || !packageIntercepted) {
            return false;
        }
        return true;
    }

    public boolean isGroupSummary() {
        return isGroupSummaryFlag(statusBarNotification);
    }

    public ResponseBase sendToServer() throws IOException {
        // Wraps this single builder in an InterceptedNotificationList and returns that list's
        // dismissActiveNotifications result.
        return new InterceptedNotificationList(Arrays.asList(new JoinNotificationBuilder[]{this})).dismissActiveNotifications();
    }

    /**
     * Always false before API 18; otherwise true when all packages are included or the package is
     * in the intercepted set.
     */
    public boolean isPackageIntercepted(boolean includeAllPackages) {
        if (AndroidVersion.isBefore(18)) {
            return false;
        }
        if (includeAllPackages) {
            return true;
        }
        return ServiceNotificationIntercept.getInterceptedPackages().contains(this.statusBarNotification.getPackageName());
    }

    public ResponseBase sendNotification() throws IOException {
        // When sending isn't allowed, a success response is returned without contacting the
        // backend.
        if (!canSend(false, false)) {
            return new ResponseBase().setSuccess(true);
        }
        return BackendClient.clearNotification2(getId(), this.statusBarNotification.getGroupKey(), DeviceUtil.getDevicesFromCollection(ServiceNotificationIntercept.getTargetDeviceIds()));
    }

    public String getPackageName() {
        return this.statusBarNotification.getPackageName();
    }

    public String toBase64Image(Bitmap bitmap, Integer color, Bitmap.CompressFormat compressFormat) {
        // A null bitmap gives null; otherwise it is encoded with the fixed arguments 50, 50 and
        // 60, the optional color and the given format.
        if (bitmap == null) {
            return null;
        }
        return ImageManager.getBase64FromBitmap(bitmap, 50, 50, 60, color, compressFormat);
    }

    public Object getExtra(String key) {
        return getExtras().get(key);
    }

    public Bundle getExtras() {
        // Before API 19 a fresh empty Bundle is returned, so every extras lookup gives null.
        if (AndroidVersion.isBefore(19)) {
            return new Bundle();
        }
        return this.statusBarNotification.getNotification().extras;
    }

    /**
     * Tries the large icon extra, the big large icon extra and the icon extra in turn; from API 23
     * it then tries the notification's large icon and finally its small icon.
     */
    public Bitmap getLargeIcon2() {
        Object largeIcon;
        Bitmap bitmap = iconToBitmap(getExtras().get("android.largeIcon"));
        if (bitmap == null) {
            bitmap = iconToBitmap(getExtras().get("android.largeIcon.big"));
        }
        if (bitmap == null) {
            bitmap = iconToBitmap(getExtras().get("android.icon"));
        }
        if (AndroidVersion.isAtLeast(23)) {
            if (bitmap == null) {
                largeIcon = this.statusBarNotification.getNotification().getLargeIcon();
                bitmap = iconToBitmap(largeIcon);
            }
            return bitmap == null ? iconToBitmap(this.statusBarNotification.getNotification().getSmallIcon()) : bitmap;
        }
        return bitmap;
    }

    /**
     * The large bitmap is encoded as JPEG with the notification color from API 21; a missing large
     * bitmap gives null.
     */
    public String getIconData( IconData iconData) {
        Bitmap bitmap = iconData.getLargeBitmap();
        if (bitmap == null) {
            return null;
        }
        return toBase64Image(bitmap, AndroidVersion.isAtLeast(21) ?
                Integer.valueOf(this.statusBarNotification.getNotification().color) : null, Bitmap.CompressFormat.JPEG);
    }

    public IconData buildIconData() {
        // The small icon is resized to a square of 12 dp converted to pixels for this device.
        Integer size = DpConverter.dpToPx(Join.getInstance(), 12);
        size.intValue();
        IconData iconData = new IconData();
        // The icon extra is preferred, and the notification's small icon is used from API 23 when
        // the extra is missing.
        Object icon = getExtras().get("android.icon");
        if (icon == null && AndroidVersion.isAtLeast(23)) {
            icon = this.statusBarNotification.getNotification().getSmallIcon();
        }
        return iconData.setLargeBitmap(getLargeIcon2()).setSmallBitmap(ImageManager.resize(iconToBitmap(icon), size, size));
    }

    public String getId() {
        return getNotificationKey(this.statusBarNotification);
    }

    public MessageData[] getMessages() {
        return NotificationUtilsKt.getMessages(this);
    }

    public Bitmap getPicture() {
        return (Bitmap) getExtras().get("android.picture");
    }

    /**
     * Takes the first non-null value of summaryText, subText and infoText; a runtime error is
     * logged and whatever was found before it is returned.
     */
    public String getSubText() {
        if (AndroidVersion.isBefore(19)) {
            return null;
        }
        String subText = null;
        try {
            subText = getExtras().getString("android.summaryText");
            if (subText == null) {
                subText = getExtras().getString("android.subText");
            }
            if (subText == null) {
                return getExtras().getString("android.infoText");
            }
        } catch (RuntimeException e) {
            ActivityLogger.logNotificationSend("Error getting subtext: " + e.getMessage());
        }
        return subText;
    }

    /**
     * Null entries become empty strings, and a missing extra gives an empty array rather than
     * null.
     */
    public String[] getTextLines() {
        String[] lines = null;
        Object extra = getExtras().get("android.textLines");
        if (extra != null) {
            CharSequence[] sequences = (CharSequence[]) extra;
            lines = new String[sequences.length];
            for (int i = 0; i < sequences.length; i++) {
                CharSequence sequence = sequences[i];
                if (sequence != null) {
                    lines[i] = sequence.toString();
                } else {
                    lines[i] = "";
                }
            }
        }
        if (lines == null) {
            return new String[0];
        }
        return lines;
    }

    /**
     * Text lines joined with newlines come first, then message texts; for example lines "a" and
     * "b" give "a\nb". bigText (from API 21) or plain text is used only when both are empty, and a
     * runtime error is logged and the value found so far is returned.
     */
    public String getBodyText() {
        Object extraText;
        String bodyText = null;
        if (AndroidVersion.isBefore(19)) {
            return null;
        }
        String source = "lines";
        try {
            String[] textLines = getTextLines();
            String id = getId();
            logDebug(id + ": lines length: " + textLines.length);
            if (textLines.length == 0) {
                textLines = NotificationUtilsKt.getMessageTexts(this);
                source = "messages";
                logDebug(id + ": messages length: " + textLines.length);
            }
            if (textLines.length > 0) {
                bodyText = Util.join(textLines, "\n");
                logDebug(id + ": Using " + source + ": " + bodyText);
                extraText = null;
            } else {
                extraText = bodyText;
            }
            // bigText is read even when lines were found, but it is not used in that case because
            // bodyText is already set.
            if (AndroidVersion.isAtLeast(21)) {
                extraText = getExtras().get("android.bigText");
            }
            if (extraText == null) {
                extraText = getExtras().get("android.text");
                logDebug(id + ": Found text: " + extraText);
            }
            if (extraText != null && bodyText == null) {
                bodyText = extraText.toString();
            }
            logDebug(id + ": Final text: " + bodyText);
        } catch (RuntimeException e) {
            ActivityLogger.logNotificationSend("Error getting text: " + e.getMessage());
        }
        return bodyText;
    }
}
