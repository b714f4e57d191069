package unnamed;

import dev.failsafe.Failsafe;
import dev.failsafe.RetryPolicyBuilder;

/**
 * Runs an action under a RetryPolicy, over dev.failsafe.
 */
public class RetryingCall<T> {
    public final RetryPolicy policy;

    public RetryingCall(RetryPolicy policy) {
        this.policy = policy;
    }

    public void execute(Callback action) {
        RetryPolicyBuilder<T> builder = dev.failsafe.RetryPolicy.<T>builder().withMaxRetries(policy.maxRetries);
        if (policy.handlesFailures)
            builder.handleIf(failure -> {
                for (ExceptionFilter filter : policy.failureConditions)
                    if (filter.matches(failure))
                        return true;
                return false;
            });
        if (policy.delay != null)
            builder.withDelay(policy.delay.delay);
        Failsafe.with(builder.build()).run(action::run);
    }
}
