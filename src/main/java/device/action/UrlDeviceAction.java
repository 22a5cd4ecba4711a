/*
 * Opens a web address on a remote device under key "url". It defines its DeviceAction inline, with
 * a URL title, a link icon and no local behavior, and replaces the default getter with pickUrl.
 * applyUrl turns the chosen string into a full address before storing it in the push.
 */
package device.action;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.action.DeviceAction;
import com.fenvolia.join.drive.Push;

import java.util.List;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class UrlDeviceAction extends PushDeviceAction {
    private final String key = "url";
    private final boolean requiresInput = true;

    public UrlDeviceAction() {
        super(
                new DeviceAction() {
                    @Override
                    public void executeSpecific(DeviceApp deviceApp, Activity activity) {
                        Intrinsics.checkNotNullParameter(activity, "context");
                    }

                    @Override
                    public int getTitleResId() {
                        return R.string.url;
                    }

                    @Override
                    public int getIconResId() {
                        return R.drawable.content_link_black;
                    }
                },
                (objPush, objStr) -> applyUrl((Push) objPush, (String) objStr),
                (Function1<List, String>) UrlDeviceAction::pickUrl
        );
    }

    private static final Unit applyUrl(Push push, String it) {
        Intrinsics.checkNotNullParameter(push, "<this>");
        // A null choice throws here, inside PushSender's callable. The Single then errors, and
        // sendToDevice turns that into a failed ActionFireResult.
        if (it == null) {
            throw new IllegalArgumentException("No URL supplied");
        }
        String url = it;
        if (!StringsKt.startsWith(it, "http", false)) {
            url = "http://" + url;
        }
        // Append ".com" when the input has no scheme, query or domain ending
        if (!StringsKt.contains(it, "http://", false) &&
                !StringsKt.contains(it, "https://", false) &&
                !StringsKt.contains(it, "?", false) &&
                !new Regex("\\..{2,4}($|/)").containsMatchIn(it)) {
            url = url + ".com";
        }
        push.setUrl(url);
        return Unit.INSTANCE;
    }

    /**
     * Prefers the first entry that starts with "http" and otherwise takes the first entry.
     * CollectionsKt.first throws on an empty list, which execute prevents because requiresInput is
     * true.
     */
    private static final String pickUrl(List input) {
        Intrinsics.checkNotNullParameter(input, "input");

        String url = null;
        for (Object obj : input) {
            if (StringsKt.startsWith((String) obj, "http", false)) {
                url = (String) obj;
                break;
            }
        }

        return url != null ? url : (String) CollectionsKt.first(input);
    }

    @Override
    public boolean requiresInput() {
        return this.requiresInput;
    }

    @Override
    public String getSummary(String input) {
        return "Opened " + input + " on";
    }

    @Override
    public String getKey() {
        return this.key;
    }
}
