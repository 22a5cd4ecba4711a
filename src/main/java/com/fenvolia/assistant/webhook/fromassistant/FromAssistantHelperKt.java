/*
 * Static helpers that read the spoken command and the user from a RequestFromAssistant by trying
 * several optional parts of the request in a fixed order. Each helper walks nested getters with a
 * null check at every level and moves on when a value is missing or empty. Neither helper changes
 * the request.
 */
package com.fenvolia.assistant.webhook.fromassistant;

import com.fenvolia.assistant.ResultParameters;
import com.fenvolia.assistant.StringFromObjectGetter;
import com.fenvolia.assistant.query.Result;
import com.fenvolia.assistant.webhook.User;
import com.fenvolia.assistant.webhook.fromassistant.input.Inputs;

public final class FromAssistantHelperKt {
    /**
     * Returns the first non-empty value from four sources, in this order: the "all" parameter of
     * getResult joined with commas, the selected option or text of the original request's inputs,
     * the "all" parameter of getQueryResult, and the detect-intent payload's inputs. The last
     * source is returned without a check, so the result may be null or empty.
     */
    public static final String getSaidCommandKt(RequestFromAssistant $this$saidCommandKt) {
        ResultParameters resultParameters;
        Result result = $this$saidCommandKt.getResult();
        String str = null;
        String saidCommand = (result == null || (resultParameters = result.getParameters()) == null) ? null : resultParameters.getString("all", ",", new StringFromObjectGetter.StringFromObjectGetterToString());
        if (!(saidCommand == null || saidCommand.length() == 0))
            return saidCommand;
        OriginalRequest originalRequest = $this$saidCommandKt.getOriginalRequest();
        if (originalRequest != null) {
            Data data = originalRequest.getData();
            if (data != null) {
                Inputs inputs = data.getInputs();
                if (inputs != null)
                    str = inputs.getSelectedOptionIdOrText();
            }
        }
        saidCommand = str;
        if (!(saidCommand == null || saidCommand.length() == 0))
            return saidCommand;
        QueryResult queryResult = $this$saidCommandKt.getQueryResult();
        if (queryResult != null) {
            ResultParameters resultParameters1 = queryResult.getParameters();
            if (resultParameters1 != null)
                saidCommand = resultParameters1.getString("all", ",", new StringFromObjectGetter.StringFromObjectGetterToString());
        }
        if (!(saidCommand == null || saidCommand.length() == 0))
            return saidCommand;
        // Reset so that a missing detect-intent chain yields null rather than an empty string left
        // over from the earlier sources.
        saidCommand = null;
        OriginalDetectIntentRequest originalDetectIntentRequest = $this$saidCommandKt.getOriginalDetectIntentRequest();
        if (originalDetectIntentRequest != null) {
            Data data = originalDetectIntentRequest.getPayload();
            if (data != null) {
                Inputs inputs = data.getInputs();
                if (inputs != null)
                    saidCommand = inputs.getSelectedOptionIdOrText();
            }
        }
        return saidCommand;
    }

    /**
     * Keeps the original request's user only when its access token is non-empty. Otherwise it
     * returns the detect-intent payload's user, with or without a token, or null when that chain
     * is missing.
     */
    public static final User getUserKt(RequestFromAssistant $this$user) {
        User user = null;
        OriginalRequest originalRequest = $this$user.getOriginalRequest();
        if (originalRequest != null) {
            Data data = originalRequest.getData();
            if (data != null)
                user = data.getUser();
        }
        CharSequence accessToken = user != null ? user.getAccessToken() : null;
        if (!(accessToken == null || accessToken.length() == 0))
            return user;
        OriginalDetectIntentRequest originalDetectIntentRequest = $this$user.getOriginalDetectIntentRequest();
        if (originalDetectIntentRequest != null) {
            Data data = originalDetectIntentRequest.getPayload();
            if (data != null)
                return data.getUser();
        }
        return null;
    }
}
