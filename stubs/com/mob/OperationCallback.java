package com.mob;

/**
 * Stand-in for the Mob SDK's answer to an operation (the SDK is not served).
 */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable t);
}
