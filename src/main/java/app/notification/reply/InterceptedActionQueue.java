/*
 * Holds intercepted actions in insertion order, capped at the 50 newest, and performs one on
 * request by its id. createAndQueueAction gets the concrete action from the subclass's
 * buildAction, tags it with the notification key and queues it. A plain add goes through the same
 * cap. removeActionsForKey drops every action tagged with a given key, and a null key removes
 * nothing.
 */
package app.notification.reply;

import android.content.Context;
import android.util.Log;

import com.fenvolia.join.util.ActivityLogger;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public abstract class InterceptedActionQueue extends LinkedList<InterceptedAction> {
    @Override
    public boolean add(InterceptedAction object) {
        return addBounded(object);
    }

    public InterceptedAction createAndQueueAction(Context context, com.fenvolia.common8.ActionData data, String key) {
        InterceptedAction interceptedAction = buildAction(data);
        interceptedAction.setNotificationKey(key);
        addBounded(interceptedAction);
        return interceptedAction;
    }

    public boolean addBounded(InterceptedAction object) {
        // Evicts from the head, which holds the oldest entry, so adding a 51st action drops the
        // first one queued.
        boolean retVal = super.add(object);
        try {
            // keep only the newest 50 actions
            while(size() > 50) {
                super.remove();
            }
        } catch (NoSuchElementException e) {
        }
        return retVal;
    }

    protected abstract InterceptedAction buildAction(com.fenvolia.common8.ActionData data);

    /**
     * Returns the first action whose id matches, performed with the given request data, or else a
     * failed "noaction" result. A NullPointerException in the search or in perform is logged and
     * returned as a failed result carrying its text.
     */
    public com.fenvolia.common.tasker.ActionFireResult performActionById(Context context, String uuid, InterceptedAction.InterceptedActionData data) {
        try {
            for (InterceptedAction action : this) {
                if (action.getId().equals(uuid)) {
                    return action.perform(context, data);
                }
            }
            ActivityLogger.logNotificationSend("Intercepted Action not performed. There was no action to perform or it was too old.");
            return new com.fenvolia.common.tasker.ActionFireResult(false, "noaction", "Intercepted Action not performed. There was no action to perform or it was too old.");
        } catch (NullPointerException e) {
            String message = e.toString();
            Log.e("NotificationIntercept", message);
            return new com.fenvolia.common.tasker.ActionFireResult(false, "noaction", message);
        }
    }

    public void removeActionsForKey(String key) {
        if (key == null) {
            return;
        }
        int index = 0;
        while (true) {
            if (index >= size()) {
                return;
            }
            try {
                InterceptedAction action = get(index);
                if (action != null && key.equals(action.getNotificationKey())) {
                    // The post-decrement and the index++ below cancel out, so the element that
                    // shifts into this slot is checked too. With keys [a, a, b], both a entries
                    // are removed.
                    remove(index--);
                }
            } catch (NullPointerException | NoSuchElementException e) {
                Log.e("NotificationIntercept", e.toString());
            }
            index++;
        }
    }
}
