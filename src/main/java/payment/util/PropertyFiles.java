package payment.util;

/**
 * Process-wide flags shared between the purchase screens.
 */
public final class PropertyFiles {
    /**
     * Set when a WeChat Pay request has been handed to WeChat; the purchase screen clears it on its
     * next start and re-checks the user's VIP state with the server.
     */
    public static boolean wxPayPending = false;

    /**
     * Holds only static flags, so the private constructor keeps it from being instantiated.
     */
    private PropertyFiles() {
    }
}
