/*
 * Sends files to a remote device without going through PushSender. Its invoker reads the first
 * input item as a comma-separated list of paths, or asks the user to pick files when the input is
 * empty. It then uploads them with BackendClient.sendFilesPush and wraps the response in an
 * ActionFireResult. requiresInput is not overridden, so empty input reaches the picker instead of
 * being refused.
 */
package device.action;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.App;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.action.DeviceActionSendFile;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;

import app.backend.BackendClient;

import java.util.Collection;
import java.util.List;

import io.reactivex.Single;

public final class SendFileDeviceAction extends BaseDeviceAction {
    private final String key = "sendfile";

    public SendFileDeviceAction() {
        super(
                new DeviceActionSendFile(),
                (device, input) -> sendFiles((DeviceApp) device, (List) input),
                null
        );
    }

    /**
     * Waits up to 60000 ms, or 60 seconds, for a pick of any MIME type. pickPathWithTimeout runs
     * before Single.just, so the Single only carries a result that is already computed.
     */
    private static final Single browseFiles(ActivityBlankRx activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$getWithActivity");
        Single result = Single.just(
                BrowseForFiles.chooser.pickPathWithTimeout(activity, true, "*/*", 60000L)
        );
        Intrinsics.checkNotNullExpressionValue(result, "just(...)");
        return result;
    }

    private static final Single sendFiles(DeviceApp deviceApp, List input) {
        Intrinsics.checkNotNullParameter(deviceApp, "device");
        Intrinsics.checkNotNullParameter(input, "input");

        // Without input, let the user pick the files
        String fileList = (String) (input.isEmpty()
                ? RxTask.getWithActivity(activity -> browseFiles((ActivityBlankRx) activity)).blockingGet()
                : input.get(0));

        // Example: "a.txt,b.png" becomes the two paths a.txt and b.png; any input items after the
        // first are not read.
        Collection tokens = AndroidUtils.csvToList(fileList, ",", false);

        Util.showToast(App.getContext(), "Sending Files...");

        // The device is addressed by its id. The response comes back directly, so this call waits
        // for the backend inside execute's background callable.
        ResponseBase response = BackendClient.sendFilesPush(
                null,
                null,
                (String[]) tokens.toArray(new String[0]),
                deviceApp.getDeviceId(),
                "Files"
        );

        // Already complete, so blockingGet in sendToDevice returns at once.
        Single result = Single.just(
                new ActionFireResult(response.getSuccess(), response.getErrorMessage(), response.getErrorMessage())
        );
        Intrinsics.checkNotNullExpressionValue(result, "just(...)");
        return result;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getSummary(String input) {
        return "Sent Files to";
    }
}
