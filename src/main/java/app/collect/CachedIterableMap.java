/*
 * Keeps a HashMap from key to list node beside the inherited linked list, so lookup, put and
 * remove find a node in constant time instead of walking the list. Insertion order still comes
 * from the superclass nodes. Both put and remove go through this class so the index and the list
 * stay in step.
 */
package app.collect;

import java.util.HashMap;
import java.util.Map;

public class CachedIterableMap extends SafeIterableMap {
    private final HashMap cache = new HashMap<>();

    @Override
    protected Node findNode(Object o) {
        return (Node) cache.get(o);
    }

    public boolean contains(Object o) {
        return cache.containsKey(o);
    }

    @Override
    public Object put(Object key, Object v) {
        Node node = findNode(key);
        if (node != null) {
            return node.value;
        } else {
            cache.put(key, addNode(key, v));
        }
        return null;
    }

    @Override
    public Object remove(Object key) {
        Object ret = super.remove(key);
        // The key leaves the index after the node is unlinked, so later lookups and contains
        // report it absent.
        cache.remove(key);
        return ret;
    }

    // Entry added just before the given key, or null if the key is absent.
    public Map.Entry entry(Object key) {
        if (contains(key)) {
            return ((Node) cache.get(key)).prev;
        }
        return null;
    }
}
