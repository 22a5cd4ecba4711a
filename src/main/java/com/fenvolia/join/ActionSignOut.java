/*
 * Resets device settings through DeviceUtil, then opens ActivityProductTour with a fixed set of
 * intent flags. The Context argument is ignored, and the activity is started from App.getContext()
 * instead.
 */
package com.fenvolia.join;

import android.content.Context;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.join.activity.ActivityProductTour;
import com.fenvolia.join.util.DeviceUtil;

public final class ActionSignOut extends GenericAction {

	public ActionSignOut() {
	}

	@Override
	public void execute(Context context) {
		DeviceUtil.resetDeviceSettings();
		Util.startActivity(App.getContext(), ActivityProductTour.class, new Util.IntentExtras().setFlags(872448000));
	}
}
