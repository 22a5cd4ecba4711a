/*
 * Wraps one location request in a CallbackFuture: the params carry the context and an update
 * count, and when the LatchedTask starts it creates a LocationRequester whose callback stores the
 * received Location as the task's result.
 */
package com.fenvolia.common;

import android.content.Context;
import android.location.Location;

import util.function.Action;

public class LocationAction extends CallbackFuture {
    public LocationAction(LocationActionTask task) {
        super(task);
    }

    public static class LocationActionParams extends TaskArgs{
        public Context context;
        public Integer updateCount;
        public LocationActionParams(Context context, Integer updateCount) {
            this.context = context;
            this.updateCount = updateCount;
        }

    }
    public static class LocationActionTask extends LatchedTask {

        public LocationActionTask(LocationActionParams locationActionParams) {
            super(locationActionParams);
        }

        @Override
        protected boolean doOnStart(TaskArgs taskArgs) {
            return requestLocation((LocationActionParams) taskArgs);
        }

        protected boolean requestLocation(LocationActionParams taskArgs) {
            // The timeout comes from the task arguments; the Action's run casts its argument to
            // Location and forwards it to setResult.
            new LocationRequester(taskArgs.context, new Action() {
                public void onLocation(Location location) {
                    setResult(location);
                }

                @Override
                public void run(Object o) {
                    onLocation((Location) o);
                }
            }, taskArgs.updateCount, taskArgs.getTimeOutMillis());
            // Returns true as soon as the requester is created, before any location arrives.
            return true;
        }

    }
}
