package ir.myket.billingclient.util;

/** Stand-in for Myket billing's operation result: success or failure with a message. */
public class IabResult {
    private final boolean success;
    private final String message;

    /**
     * Takes a success flag, not the store's response code.
     */
    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
