/*
 * Kotlin Function1 given to RxExtensionsKt.subscribeWithConsumer for the nearby subscribe result.
 * invoke casts the value to ActionFireResult, shows a toast only on failure and always returns
 * Unit.
 */
package app.settings;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class SubscribeFailureHandler implements Function1 {
    final NearbyDevicesFragment fragment;

    SubscribeFailureHandler(NearbyDevicesFragment fragment) {
        this.fragment = fragment;
    }

    public Unit onSubscribeResult(ActionFireResult result) {
        if (!result.success) {
            Util.showToast(NearbyDevicesFragment.getJoin(fragment), "Couldn't subscribe to nearby devices: " + result.errorMessage);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object result) {
        return onSubscribeResult((ActionFireResult) result);
    }
}
