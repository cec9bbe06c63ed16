package transport.scheduling;

import java.util.HashMap;

import app.support.CryptoSourceFactory;

import events.EventPriority;

public final class SchedulerConfig {
    public final CryptoSourceFactory clock;
    public final HashMap values;

    public SchedulerConfig(CryptoSourceFactory clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * The result is at least 3^attempt scaled by initialDelay and at least the time left until
     * minTimestamp, capped at maxDelay. Example: initialDelay 30000 and attemptNumber 2 give attempt 1,
     * ln(30000)≈10.3 and 9.21/10.3≈0.89, clamped to 1, so the result is 90000.
     */
    public final long nextDelay(EventPriority priority, long minTimestamp, int attemptNumber) {
        long timeDelta = minTimestamp - clock.now();
        // No DelayConfig for priority leaves config null, and the next line then throws.
        DelayConfig config = (DelayConfig) values.get(priority);
        long initialDelay = config.initialDelay;
        int attempt = attemptNumber - 1;
        // An initialDelay of 0 or 1 is raised to 2, so the log argument never drops to 1 or below
        // when attempt ≥ 1.
        long logBase = initialDelay > 1L ? initialDelay : 2L;
        double logDivisor = Math.log(logBase * attempt);
        double logRatioClamped = Math.max(1.0, Math.log(10000.0) / logDivisor);
        long term1 = (long) (Math.pow(3.0, attempt) * initialDelay * logRatioClamped);
        long term2 = Math.max(term1, timeDelta);
        return Math.min(term2, config.maxDelay);
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof SchedulerConfig) {
                SchedulerConfig that = (SchedulerConfig) other;
                if (clock.equals(that.clock) && values.equals(that.values)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares.
        return (clock.hashCode() ^ 1000003) * 1000003 ^ values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
