package unnamed;

import java.util.List;

/**
 * Matches a failure of one of the given classes.
 */
public class ExceptionFilter {
    public final List<Class> failures;

    public ExceptionFilter(List<Class> failures) {
        this.failures = failures;
    }

    public boolean matches(Throwable failure) {
        for (Class type : failures)
            if (type.isInstance(failure))
                return true;
        return false;
    }
}
