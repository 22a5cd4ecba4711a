package com.fenvolia.common.tasker.dynamic;

/**
 * One step of a dynamic action: runs with the input and gives the output whose variables the
 * automation app gets.
 */
public abstract class TaskerDynamicOutputProvider<TInput extends TaskerDynamicInput, TIntent extends IntentTaskerActionPluginDynamic<TInput>> {
    /**
     * How long the automation app waits for the action, in milliseconds (0 when it doesn't).
     */
    protected int requestedTimeout;

    public abstract ITaskerDynamicOutput<TInput> execute(TInput input);

    public abstract Class<?> getOuputClass(TInput input);

    /**
     * The lowest Android API level the step runs on, or null when it runs on all.
     */
    public Integer getMinimumApi() {
        return null;
    }

    /**
     * The name of that Android version, or null to show the API level.
     */
    public String getMinimumApiName() {
        return null;
    }

    /**
     * The object whose variables go along with this step's output, or null.
     */
    public Object getInputWithVariableName(TInput input) {
        return null;
    }

    /**
     * An output that stands for the failed step, or null to fail the action.
     */
    public ITaskerDynamicOutput<TInput> handleException(Throwable throwable, TInput input) {
        return null;
    }

    public void setRequestedTimeout(int requestedTimeout) {
        this.requestedTimeout = requestedTimeout;
    }

    public Boolean shouldExecute(TIntent taskerIntent) throws Exception {
        return true;
    }
}
