package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task: the result of an asynchronous call into Play services,
 * which is not available here. Only the members the app calls.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /**
     * The result, or the failure rethrown when it is of the given type.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
