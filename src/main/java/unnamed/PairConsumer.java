/*
 * Callback that takes two non-null values, possibly of different types, and returns nothing.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public interface PairConsumer<T, U> {
    void accept(@RecentlyNonNull T t, @RecentlyNonNull U u);
}
