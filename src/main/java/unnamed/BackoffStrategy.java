package unnamed;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The wait between tries.
 */
public class BackoffStrategy {
    public final Duration delay;

    public BackoffStrategy(long delay, TimeUnit unit) {
        this.delay = Duration.ofNanos(unit.toNanos(delay));
    }
}
