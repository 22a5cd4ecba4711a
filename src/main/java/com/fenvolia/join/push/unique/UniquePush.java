/*
 * Deduplicates incoming pushes by id. wasPushedBefore looks the id up through the UniquePushDB
 * singleton. An unseen id is stored with the current time in milliseconds, and rows older than a
 * week are then pruned. The id is the table key and is supplied by the caller, never generated.
 */
package com.fenvolia.join.push.unique;

import android.util.Log;

import com.fenvolia.common8.db.autodb.AutoDbColumn;
import com.fenvolia.common8.db.autodb.AutoDbTable;

import java.util.Date;

@AutoDbTable(Version=2)
public class UniquePush {
    @AutoDbColumn(IsId=true,AutoGenerateId = false)
    private String id;
    @AutoDbColumn(Version=2) private Long time;

    /**
     * Synchronized so that two threads checking the same id cannot both miss the select and both
     * insert it.
     */
    public static synchronized boolean wasPushedBefore(String pushId) {
        try {
            UniquePushDB uniquePushDB = UniquePushDB.getHelper();
            UniquePush push = uniquePushDB.select(pushId);
            if (push!=null) return true;


            push = new UniquePush();
            push.setId(pushId);
            long time = new Date().getTime();
            push.setTime(time);
            uniquePushDB.insert(push);

            //delete anything older than a week
            Log.v("UNIQUEPUSH",""+uniquePushDB.deleteWhereSmallerThen("time",time- 7 * 24 * 60 * 60 * 1000));
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getId() {
        return id;
    }

    public Long getTime() {
        return time;
    }

    public void setId(String pushId) {
        id = pushId;
    }

    public void setTime(Long time) {
        this.time = time;
    }


}
