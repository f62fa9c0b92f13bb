/*
 * An insertion-ordered map kept as a doubly linked list of nodes, from head (eldest) to tail
 * (newest), with a linear key search that subclasses may replace. Each iterator it hands out is
 * recorded in a weak registry. On every removal, each iterator is told about the node before it is
 * unlinked, so it can step past it and keep going while the map changes. put never replaces the
 * value of an existing key. The ascending and descending iterators stop at the end node they
 * captured when made, while the forward iterator also reaches nodes added later.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {

    Node head;
    private Node tail;
    // Live iterators, notified when a node is removed.
    private final WeakHashMap iterators = new WeakHashMap();
    /**
     * Node count, raised in addNode and lowered in remove only when a node was actually found.
     */
    private int count = 0;

    public Map.Entry eldest() {
        return head;
    }

    /**
     * Walks from head calling key.equals on each node and returns the first match, or null after
     * passing the tail; an empty map returns null at once.
     */
    protected Node findNode(Object o) {
        Node currentNode = head;
        while (currentNode != null && !currentNode.key.equals(o)) {
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    public SafeForwardIterator iteratorWithAdditions() {
        SafeForwardIterator iterator = new SafeForwardIterator();
        // The weak keys let an iterator that is no longer referenced drop out of the registry
        // without being closed; the Boolean value is only a placeholder.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public Iterator descendingIterator() {
        // Starts at tail and ends at head, so the walk runs from newest to eldest.
        DescendingIterator descendingIterator = new DescendingIterator(tail, head);
        iterators.put(descendingIterator, Boolean.FALSE);
        return descendingIterator;
    }

    public Map.Entry newest() {
        return tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Maps of different sizes are rejected before any entries are compared.
        if (size() != map.size()) {
            return false;
        }
        Iterator iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry next1 = (Map.Entry) iterator1.next();
            Object next2 = iterator2.next();
            // Entries are matched pairwise by position with Node.equals, so the same pairs added
            // in a different order count as unequal.
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        // Reached only after every pair matched; true when both iterators ran out together.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    /**
     * Appends at the tail, so order follows first insertion. On an empty list the new node becomes
     * both head and tail. The node is returned so CachedIterableMap can index it.
     */
    Node addNode(Object key, Object obj) {
        Node newNode = new Node(key, obj);
        count++;
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }

        tail.next = newNode;
        newNode.prev = tail;
        tail = newNode;
        return newNode;
    }

    @Override
    public int hashCode() {
        // Summing the entry hashes gives maps that are equal (same pairs in the same order) the
        // same hash.
        int hash = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            hash += ((Map.Entry) iterator.next()).hashCode();
        }
        return hash;
    }

    public Object put(Object key, Object value) {
        Node node = findNode(key);
        // For a key already present, the stored value is kept and returned, and the given value is
        // dropped. A null result means the pair was appended.
        if (node != null) {
            return node.value;
        } else {
            addNode(key, value);
        }
        return null;
    }

    /**
     * List entry whose key and value are fixed at creation; only the next and prev links change as
     * nodes are added and removed.
     */
    static class Node implements Map.Entry {
        final Object key;
        final Object value;
        Node next;
        Node prev;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            if (!key.equals(node.key)) {
                return false;
            }
            if (!value.equals(node.value)) {
                return false;
            }
            return true;
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            // XOR of key and value hashes; for example, a pair whose key hashes to 6 and value to
            // 3 gives 5.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public Object setValue(Object obj) {
            // Values cannot be changed in place; a different value needs remove followed by put.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    @Override
    public Iterator iterator() {
        // Captures the current head and tail, so nodes appended after this call are not reached.
        AscendingIterator ascendingIterator = new AscendingIterator(head, tail);
        iterators.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    public Object remove(Object obj) {
        Node findNode = findNode(obj);
        if (findNode == null) {
            return null;
        }
        count--;
        // Iterators are told while the node still holds its prev and next links, which they use to
        // move past it.
        if (!iterators.isEmpty()) {
            for (Object next : iterators.keySet()) {
                ((RemoveListener) next).onNodeRemoved(findNode);
            }
        }
        // With no prev, the node was the head, so its successor becomes the new head.
        if (findNode.prev != null) {
            findNode.prev.next = findNode.next;
        } else {
            head = findNode.next;
        }
        // With no next, the node was the tail, so its predecessor becomes the new tail.
        if (findNode.next != null) {
            findNode.next.prev = findNode.prev;
        } else {
            tail = findNode.prev;
        }
        // The removed node's links are cleared once unlinking is done.
        findNode.next = null;
        findNode.prev = null;
        return findNode.value;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            sb.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Walks from current toward lastNode using nextOf, with previousOf giving the opposite
     * direction; subclasses supply the two directions.
     */
    static private abstract class NodeIterator extends RemoveListener implements Iterator {
        Node lastNode;
        Node current;

        NodeIterator(Node node, Node node2) {
            this.lastNode = node2;
            this.current = node;
        }

        private Node computeNext() {
            // The walk ends once current reaches the end node, or when the end was cleared because
            // the range emptied.
            if (current == lastNode || lastNode == null) {
                return null;
            }
            return nextOf(current);
        }

        @Override
        public void onNodeRemoved(Node node) {
            // The removed node is both the position and the end, so nothing is left: clearing both
            // makes hasNext false and skips the two checks below.
            if (lastNode == node && node == current) {
                current = null;
                lastNode = null;
            }
            // The end bound steps back one node. For example, ascending over A, B, C with C
            // removed, the walk now stops at B.
            if (lastNode == node) {
                lastNode = previousOf(lastNode);
            }
            if (current == node) {
                // The position moves ahead one node, checked against the end bound as just
                // adjusted.
                current = computeNext();
            }
        }

        @Override
        public boolean hasNext() {
            return current != null;
        }

        @Override
        public Map.Entry next() {
            // Returns the node at the current position, then advances; on an exhausted iterator
            // this returns null rather than throwing.
            Node result = current;
            current = computeNext();
            return result;
        }

        abstract Node previousOf(Node node);

        abstract Node nextOf(Node node);
    }

    static class AscendingIterator extends NodeIterator {
        AscendingIterator(Node node, Node node2) {
            super(node, node2);
        }

        @Override
        Node previousOf(Node node) {
            return node.prev;
        }

        @Override
        Node nextOf(Node node) {
            return node.next;
        }
    }

    /**
     * Has no fixed end: each step reads current.next, so nodes appended after creation are visited
     * too. beforeStart marks that the next call should start from head, wherever head is then.
     */
    public class SafeForwardIterator extends RemoveListener implements Iterator {
        private Node current;
        private boolean beforeStart = true;

        SafeForwardIterator() {
        }

        @Override
        void onNodeRemoved(Node node) {
            // If its position is removed, it steps back to prev. After unlinking, prev.next is the
            // removed node's successor, so the next call lands there. With no prev it goes back to
            // the before-start state and restarts at the new head.
            if (node == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            // Before the first call, any node counts; afterwards only a successor of the current
            // node does.
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * Swaps the link roles, so nextOf moves toward head and previousOf toward tail.
     */
    private static class DescendingIterator extends NodeIterator {
        DescendingIterator(Node node, Node node2) {
            super(node, node2);
        }

        @Override
        Node previousOf(Node node) {
            return node.next;
        }

        @Override
        Node nextOf(Node node) {
            return node.prev;
        }
    }

    /**
     * Callback base for iterators that must adjust their position when a node is removed from the
     * map.
     */
    public static abstract class RemoveListener {
        abstract void onNodeRemoved(Node node);
    }
}
