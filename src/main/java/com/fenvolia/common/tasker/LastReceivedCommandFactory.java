/*
 * Factory for LastReceivedCommand messages whose Object overloads cast to Command and call the
 * typed versions. Storing a command also forwards its message to the AutoApps hub unless the code
 * is running inside the hub package itself.
 */
package com.fenvolia.common.tasker;

import android.content.Context;

import com.fenvolia.autoapps.AutoApps;

import com.fenvolia.common8.LastReceivedUpdateFactory;
import com.fenvolia.common8.PluginMessage;

public class LastReceivedCommandFactory extends LastReceivedUpdateFactory {

    @Override
    public  PluginMessage instantiateLastUpdate(Context context, Object update) {
        // A non-Command update fails here with ClassCastException.
        return instantiateLastUpdate(context, (Command) update);
    }

    @Override
    public void setLastUpdate(Context context, Object update) {
        setLastUpdate(context, (Command) update);
    }

    public  LastReceivedCommand instantiateLastUpdate(Context context, Command update) {
        return new LastReceivedCommand(context, update, true);
    }

    public void setLastUpdate(Context context, Command update) {
        // When the running package is the hub, no command is sent; the update is still stored
        // either way.
        if(!context.getPackageName().equals(AutoApps.AUTOAPPSHUB_PACKAGE))
            Command.sendCommandToAutoApps(context, update.getMessage());
        super.setLastUpdate(context, update);
    }


}
