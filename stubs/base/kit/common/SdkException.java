// Stand-in for the GreedyGame SDK (not served): the SDK's error.
package base.kit.common;

public class SdkException extends RuntimeException {
    /** defaults: bit 1 takes the default message. */
    public SdkException(String message, int defaults, Object unused) {
        super((defaults & 1) != 0 ? "SDK error" : message);
    }
}
