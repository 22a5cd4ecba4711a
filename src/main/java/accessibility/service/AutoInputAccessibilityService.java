/*
 * Provides an abstract accessibility service that filters incoming events, passes each handled
 * event type to an overridable hook, and tracks the editable node that holds input focus. On
 * connect it stores itself in a static field, may start a foreground notification, registers a
 * receiver that turns foreground mode on or off, and listens for accessibility being switched off.
 * onDestroy undoes each of these steps. Static helpers walk node trees depth-first with a filter,
 * fetch the active window's root, and build the "not enabled" notification that opens
 * accessibility settings. After a window change, focus is read on an IO thread and the result is
 * applied on the main thread.
 */
package accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import app.automation.GestureActions;
import app.rx.RxSchedulers;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.log.ActivityLogTabs;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import res.StringIds;
import util.function.Transformer;

public abstract class AutoInputAccessibilityService extends AccessibilityService {
    /**
     * Set in onServiceConnected and cleared in onDestroy. While it is null, isServiceEnabled
     * returns false even if system settings list the package.
     */
    private static AutoInputAccessibilityService instance;
    /**
     * Equals this once onServiceConnected has run and is null before that. The notification action
     * intent and several logging calls pass it as their Context.
     */
    protected AutoInputAccessibilityService service;
    /**
     * Used both as the startForeground id and, as a string, as the NotificationInfo id.
     */
    int notificationId = 83912;
    BroadcastReceiver receiver;
    /**
     * Last editable node that held input focus, or null when none is tracked;
     * isEditableNodeChanged compares new focus against it.
     */
    private AccessibilityNodeInfo editableNode = null;
    /**
     * Kept so onDestroy can remove the same listener it added.
     */
    private AccessibilityManager.AccessibilityStateChangeListener stateChangeListener;

    /**
     * Reapplies the current service info; setServiceInfoSafely ignores a null info and logs any
     * failure instead of throwing.
     */
    private void refreshServiceInfo() {
        setServiceInfoSafely(getServiceInfo());
    }

    public static void reapplyServiceInfo(AutoInputAccessibilityService service) {
        if (service != null) service.refreshServiceInfo();
    }

    /**
     * Stores the flag in preferences, then broadcasts it under the action that onServiceConnected
     * registers for, where handleForegroundExtra starts or stops foreground mode.
     */
    public static void sendForegroundBroadcast(Context c, boolean foreground) {
        SharedPrefs.setBooleanById(c, StringIds.foregroundPreference, foreground);
        Bundle extras = new Bundle();
        extras.putBoolean("com.exampledev.EXTRA_FOREGROUND", foreground);
        Util.sendBroadcastWithExtras(c, "com.exampledev.ACTION_FOREGROUND", extras);
    }

    /**
     * Returns true only for an editable nodeInfo that differs from editableNode: nothing is stored
     * yet, the text differs, the drawing order differs on API 24+, or the view id differs. Null or
     * non-editable input returns false. Example: stored text "ab" and new text "abc" return true
     * at the string comparison.
     */
    private boolean isEditableNodeChanged(final AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo == null) return false;
        if (!nodeInfo.isEditable()) return false;
        if (editableNode == null) return true;

        CharSequence current = editableNode.getText();
        CharSequence next = nodeInfo.getText();
        if (current == null && next != null) return true;
        if (current != null && next == null) return true;
        if (current != null && next != null && !current.toString().equals(next.toString()))
            return true;

        // getDrawingOrder exists only from API 24, so older versions skip this check.
        if (AndroidVersion.isAtLeast(24)) {
            if (editableNode.getDrawingOrder() != nodeInfo.getDrawingOrder()) return true;
        }

        String currentId = editableNode.getViewIdResourceName();
        String nextId = nodeInfo.getViewIdResourceName();
        if (currentId == null && nextId != null) return true;
        if (currentId != null && nextId == null) return true;
        // When both ids are null this returns false, so the two nodes count as the same.
        return currentId != null && !currentId.equals(nextId);
    }

    /**
     * Preorder depth-first search that tests the node itself, then each child in index order, and
     * returns the first match. A child that comes back null is rejected by the null check on the
     * recursive call. The filter must return a Boolean, because the cast below fails on any other
     * value.
     */
    public static AccessibilityNodeInfo findNode(final AccessibilityNodeInfo item, final Transformer filter) {
        if (item == null) {
            return null;
        }
        Object result = filter.call(item);
        //if target was found return it.
        if ((boolean) result) {
            return item;
        }
        int len = item.getChildCount();
        //check if item has children
        if (len == 0) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            AccessibilityNodeInfo child = item.getChild(i);
            AccessibilityNodeInfo retItem = findNode(child, filter);
            if (retItem != null) {
                return retItem;
            }
        }
        return null;
    }

    /**
     * Same preorder walk as findNode, but it appends every match to arrayList and returns that
     * same list. A null item leaves the list unchanged.
     */
    public static ArrayList collectNodes(final AccessibilityNodeInfo item, final ArrayList arrayList, final Transformer filter) {
        if (item == null) {
            return arrayList;
        }
        Object result = filter.call(item);
        if ((boolean) result) {
            arrayList.add(item);
        }
        int len = item.getChildCount();

        if (len == 0) {
            return arrayList;
        }
        for (int i = 0; i < len; i++) {
            AccessibilityNodeInfo child = item.getChild(i);
            collectNodes(child, arrayList, filter);
        }
        return arrayList;
    }

    public static ArrayList findAllNodes(AccessibilityNodeInfo item, final Transformer filter) {
        return collectNodes(item, new ArrayList(), filter);
    }

    /**
     * Builds a minimum-priority notification whose tap opens getActionActivity when that is
     * non-null, then lets the subclass adjust or replace it. From API 34 startForeground needs a
     * service type, so the special-use type is passed there.
     */
    private void startForegroundNotification() {
        NotificationInfo info = new NotificationInfo(this).setTitle(getString(StringIds.foregroundNotificationTitle)).setText(getNotificationText()).setId(Integer.toString(notificationId)).setPriority(Notification.PRIORITY_MIN);
        Class<?> actionActivity = getActionActivity();
        if (actionActivity != null)
            info.setAction(new Intent(service, actionActivity)).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        info = configureNotification(info);

        if (AndroidVersion.isBefore(34))
            startForeground(notificationId, info.getNotification());
        else
            startForeground(notificationId, info.getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /**
     * If a node is tracked and the new focus is null or not editable, the old node goes to
     * onEditableNodeLost and is dropped. Otherwise setEditableNode runs only when
     * isEditableNodeChanged reports a difference, so an unchanged field does not trigger it again.
     * With nothing tracked and a null focus, nothing happens.
     */
    private void updateEditableNode(AccessibilityNodeInfo nodeInfo) {
        if (editableNode != null && (nodeInfo == null || !nodeInfo.isEditable())) {
            onEditableNodeLost(editableNode);
            editableNode = null;
        } else if (isEditableNodeChanged(nodeInfo)) setEditableNode(nodeInfo);
    }

    private void handleFocusNode(AccessibilityNodeInfo nodeInfo) {
        updateEditableNode(nodeInfo);
    }

    /**
     * Runs on the IO scheduler from the window-state branch. The focus lookup happens here, and
     * the tracking update is posted to the main thread. Failures are logged, not rethrown.
     */
    private void processFocus() {
        try {
            AccessibilityNodeInfo nodeInfo = findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
            RxSchedulers.runOnMainThread(() -> handleFocusNode(nodeInfo));
        } catch (Exception e) {
            GestureActions.logAction(service, e.toString());
        }
    }

    private void setReceiver(BroadcastReceiver e) {
        this.receiver = e;
    }

    private void handleForegroundExtra(Bundle extras) {
        // Defaults to false, so a broadcast without the extra stops foreground mode and removes
        // its notification.
        boolean foreground = extras.getBoolean("com.exampledev.EXTRA_FOREGROUND", false);
        if (foreground) {
            startForegroundNotification();
        } else stopForeground(true);
    }

    protected abstract NotificationInfo configureNotification(NotificationInfo notificationInfo);

    protected abstract Class getActionActivity();

    public abstract String getNotificationText();

    public static void logDebug(String message) {
        Log.v("ACCESSIBILITY", message);
    }

    public static Intent accessibilitySettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    /**
     * Reapplies service info before reading the root. A null service posts the not-enabled
     * notification and returns null.
     */
    public static AccessibilityNodeInfo getRootNodeOf(AutoInputAccessibilityService accessibilityService) {
        if (accessibilityService != null) {
            reapplyServiceInfo(accessibilityService);
            return accessibilityService.getRootInActiveWindow();
        }
        notifyNotEnabled(App.getContext());
        return null;
    }

    public static NotificationInfo notifyNotEnabled(Context context) {
        NotificationInfo notificationInfo = buildNotEnabledNotification(context);
        notificationInfo.notifyAutomaticType();
        return notificationInfo;
    }

    /**
     * Uses a fixed id, so building it again and calling cancel removes an earlier posted copy, as
     * GestureAccessibilityService does on connect.
     */
    public static NotificationInfo buildNotEnabledNotification(Context c){
        NotificationInfo notificationInfo = new NotificationInfo(c);
        notificationInfo.setId("accessibilitynotenabledonaction");
        notificationInfo.setTitle(c.getString(StringIds.accessibilityNotEnabledTitle));
        notificationInfo.setText(c.getString(StringIds.accessibilityNotEnabledText));
        notificationInfo.setAction(accessibilitySettingsIntent());
        notificationInfo.setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        return notificationInfo;
    }

    /**
     * Requires both a live instance in this process and the package name somewhere in the
     * enabled-services setting. This is a substring check, so any entry containing the package
     * name matches. Below API 16 it always returns false.
     */
    public static boolean isServiceEnabled(final Context context) {
        if (context == null) return false;
        if (instance == null) return false;
        if (AndroidVersion.isAtLeast(16)) {
            final String services = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (services != null && services.contains(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses can override this to react to each new or changed input field. Calling super
     * keeps change detection working.
     */
    protected void setEditableNode(AccessibilityNodeInfo nodeInfo) {
        editableNode = nodeInfo;
    }

    protected void onEditableNodeLost(AccessibilityNodeInfo nodeInfo) {
    }

    protected void onWindowsChanged(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    protected void onLongClicked(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    protected void onSelected(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    protected void onViewClicked(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    protected void onAccessibilityDisabled() {
    }

    protected void onTextSelectionChanged(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    protected void onContentChanged(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    protected void onHoverEnter(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {
            CharSequence pkgCharSeq = event.getPackageName();
            if (pkgCharSeq == null) return;

            String ownPackage = getOwnPackage();
            String packageName = pkgCharSeq.toString();
            if (ownPackage != null && ownPackage.equals(packageName)) return;

            boolean sourceRequired = isSourceRequired();
            AccessibilityNodeInfo source = event.getSource();
            if (sourceRequired && source == null) return;

            switch (event.getEventType()) {
                case AccessibilityEvent.TYPE_VIEW_CLICKED:
                    onViewClicked(event, source);
                    break;
                case AccessibilityEvent.TYPE_VIEW_LONG_CLICKED:
                    onLongClicked(event, source);
                    break;
                case AccessibilityEvent.TYPE_VIEW_SELECTED:
                    onSelected(event, source);
                    break;
                case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                    onHoverEnter(event, source);
                    break;
                case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                    onWindowsChanged(event, source);
                    // The focus lookup runs off the event thread here, unlike the focus case
                    // below, which reads it directly.
                    if (AndroidVersion.isAtLeast(21)) RxSchedulers.runOnIo(this::processFocus);
                    break;
                case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                    onTextSelectionChanged(event, source);
                    break;

                case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                    onContentChanged(event, source);
                    break;
                case AccessibilityEvent.TYPE_VIEW_FOCUSED:
                    // findFocus with FOCUS_INPUT is used only on API 21+.
                    if (AndroidVersion.isAtLeast(21)) updateEditableNode(findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
                    break;
            }
        } catch (Exception e) {

            ActivityLogTabs.logInfoDefault(e.toString(), "Accessibility");
        }
    }

    /**
     * Return false to receive events that have no source; the hooks then receive a null node.
     */
    protected boolean isSourceRequired() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        stopForeground(true);
        Util.unregisterReceiver(service, receiver);
        receiver = null;
        if (stateChangeListener != null) {
            ((AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE)).removeAccessibilityStateChangeListener(stateChangeListener);
            stateChangeListener = null;
        }
    }

    protected void logAndNotifyStarted(String message) {
        logDebug(message);
        ActivityLogTabs.logWithCategory(this, message, getString(StringIds.logCategory));
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        service = this;
        instance = this;

        if (GestureActions.isLoggingEnabled(this)) startForegroundNotification();

        // The first callback keeps the registered receiver so onDestroy can unregister it; the
        // second routes each broadcast's extras to handleForegroundExtra.
        Util.registerReceiver(this, "com.exampledev.ACTION_FOREGROUND",
                registeredReceiver -> setReceiver((BroadcastReceiver) registeredReceiver),
                extras -> handleForegroundExtra((Bundle) extras));
        logAndNotifyStarted("Started");

        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        // Reacts only to disabling: it stops foreground mode, removes itself, runs the hook, and
        // posts AccessibilityDisabledEvent. It ignores enabled == true.
        stateChangeListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                if (!enabled) {
                    stopForeground(true);
                    accessibilityManager.removeAccessibilityStateChangeListener(this);
                    onAccessibilityDisabled();
                    EventBus.getDefault().post(new AccessibilityDisabledEvent());
                }
            }
        };
        accessibilityManager.addAccessibilityStateChangeListener(stateChangeListener);
        EventBus.getDefault().post(new AccessibilityConnectedEvent());

    }

    protected void handleGlobalActionIntent(Intent intent) {
        // Intents without the extra are ignored. If the extra is present, its value goes straight
        // to performGlobalAction. Codes 6 and above are refused below API 21 with a notification.
        if (intent.hasExtra("com.exampledev.autoinput.EXTRA_GLOBAL_ACTION")) {
            int action = intent.getIntExtra("com.exampledev.autoinput.EXTRA_GLOBAL_ACTION", -1);

            if (action >= 6) {
                if (AndroidVersion.isBefore(21)) {
                    new NotificationInfo(service).setTitle("Sorry").setText("This action can only be performed on Android Lollipop or above").setId("actionnotapienough").notifyAutomaticType();
                    return;
                }
            }

            performGlobalAction(action);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the perform-global-action intent is handled; the result of the superclass call is
        // always returned unchanged.
        int result = super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("com.exampledev.autoinput.ACTION_PERFORM_GLOBAL_ACTION")) {
                handleGlobalActionIntent(intent);
            }

        }

        return result;
    }

    protected void setServiceInfoSafely(AccessibilityServiceInfo serviceInfo) {
        if (serviceInfo == null) return;
        // Any Throwable from setServiceInfo is logged with its message instead of propagating.
        try {
            setServiceInfo(serviceInfo);
        } catch (Throwable e) {
            ActivityLogTabs.logWithCategory(service, e.getMessage(), "Accessibility");
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Subclasses can change the package whose own events are skipped; returning null turns that
     * filter off.
     */
    protected String getOwnPackage() {
        return getPackageName();
    }
}
