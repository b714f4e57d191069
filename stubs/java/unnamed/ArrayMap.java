// Stand-in for AndroidX's ArrayMap (an AAR, not on the registries here): a map in insertion order.
package unnamed;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
}
