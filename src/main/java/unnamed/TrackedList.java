/*
 * Raw List that can copy itself, take observers, give a snapshot and fetch items by index.
 */
package unnamed;

import java.util.List;

public interface TrackedList extends List {
    TrackedList copy();
    void addObserver(Observer observer);
    List<?> snapshot();
    Object getItemAt(int index);
}
