/*
 * Wraps the outcome of a natural-language query: a Status and a result object whose concrete type
 * the subclasses supply through getNewResult. Both are created lazily on first access, so their
 * getters never return null. The predicates combine status success with the result's action,
 * source and intent id to tell whether a real intent matched, and toString renders the name,
 * action and parameters for display. The error constructors record a status with code 500 and the
 * given message.
 */
package com.fenvolia.assistant.query;

import com.fenvolia.assistant.ResultParameters;
import com.fenvolia.assistant.Status;
import com.fenvolia.assistant.StringFromObjectGetter;

public abstract class NLPResultRoot<TResult extends Result> {

    private Status status;

    private TResult result;

    protected abstract TResult getNewResult();

    /**
     * Counts as matched when the source is "domains" with a non-empty action, or when the metadata
     * carries a non-empty intent id.
     */
    private boolean hasResultIntent() {
        String source = getResult().getSource();
        String action = getResult().getAction();
        if ("domains".equals(source) && action != null && !"".equals(action)) return true;
        String intentId = getResult().getMetadata().getIntentId();
        return intentId != null && !"".equals(intentId);
    }

    public String getError() {

        // On success, the text depends on whether an intent matched; on failure, it is the status
        // error type.
        if (getStatus().isSuccess()) {
            if (!hasResultIntent()) return "No natural language command matched";
            else return "Success";
        } else {
            return getStatus().getErrorType();
        }
    }

    public Result getResult() {
        if (result == null) result = getNewResult();
        return result;
    }

    public float getResultConfidence() {
        return getResult().getScore();
    }

    public Status getStatus() {
        if (status == null) status = new Status();
        return status;
    }

    public boolean isDefaultFallbackIntent() {
        return "input.unknown".equals(getResult().getAction());
    }

    public boolean isFinished() {
        return !getResult().isActionIncomplete();
    }

    public boolean isSmallTalk() {
        if (!isSuccess()) return false;
        String action = getResult().getAction();
        if (action == null) return false;
        return action.startsWith("smalltalk.");
    }

    public boolean isSuccess() {
        return getStatus().isSuccess();
    }

    /**
     * Requires success and a non-empty action other than "input.unknown", which is the fallback
     * action.
     */
    public boolean isSuccessAndActionIsNotNullOrUknown() {
        String action = getResult().getAction();
        return isSuccess() && action != null && !"".equals(action) && !isDefaultFallbackIntent();
    }

    public boolean isSuccessAndHasResultIntent() {
        return isSuccess() && hasResultIntent();
    }

    public NLPResultRoot<TResult> setResult(TResult result) {
        this.result = result;
        return this;
    }

    public NLPResultRoot<TResult> setStatus(Status status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        Result result = getResult();
        StringBuilder sb = new StringBuilder();
        // An unfinished result is flagged first. Each parameter then goes on its own line as the
        // key, a colon and the string from getString, with "," passed as the separator.
        if (!isFinished()) {
            sb.append("Unfinished Intent!");
            sb.append("\n\n");
        }
        sb.append("Name: ");
        sb.append(result.getMetadata().getIntentName());
        sb.append("\n");
        sb.append("Action: ");
        sb.append(result.getAction());
        ResultParameters parameters = getResult().getParameters();
        if (parameters.size() > 0) {
            sb.append("\n\n");
            sb.append("---Variables---");
            for (String key : parameters.keySet()) {
                sb.append("\n");
                sb.append(key);
                sb.append(": ");
                sb.append(parameters.getString(key, ",", new StringFromObjectGetter.StringFromObjectGetterToString()));
            }
        }
        return sb.toString();
    }

    public NLPResultRoot() {
        super();
    }

    public NLPResultRoot(Throwable throwable) {
        // Uses the throwable's toString, which includes its class name, as the error message.
        this(throwable.toString());
    }

    public NLPResultRoot(String errorMessage) {
        Status status = getStatus();
        status.setCode(500);
        status.setErrorType(errorMessage);
    }
}
