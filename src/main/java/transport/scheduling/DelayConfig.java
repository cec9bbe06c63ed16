/*
 * Immutable pair of an initial delay and an upper bound on delay.
 */
package transport.scheduling;

public final class DelayConfig {
    public final long initialDelay;
    public final long maxDelay;

    public DelayConfig(long initialDelay, long maxDelay) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
    }
}
