package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Which failures are retried, how often and after what delay.
 */
public class RetryPolicy {
    public boolean handlesFailures;
    public final List<ExceptionFilter> failureConditions = new ArrayList<>();
    public BackoffStrategy delay;
    public int maxRetries = 2;

    public RetryPolicy withMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }
}
