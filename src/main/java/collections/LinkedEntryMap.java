/*
 * An insertion-ordered map kept as a doubly linked list of immutable entries, where each lookup
 * scans from head to tail comparing keys with equals. Each iterator it hands out is registered in
 * a WeakHashMap, so remove() can notify every live iterator of the node being unlinked while
 * unreferenced iterators can still be collected. Forward and descending iterators stop at the end
 * node that existed when they were created. The ascending iterator follows the live links instead.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {

  // Live iterators, told about every removed node so they can step past it
  private final WeakHashMap iterators = new WeakHashMap();

  Node head;

  private Node tail;

  private int count = 0;

  Node appendNode(Object key, Object value) {
    Node node = new Node(key, value);
    ++count;
    Node t = this.tail;
    if (t == null)
      this.head = this.tail = node;
    else {
      t.next = node;
      node.prev = t;
      this.tail = node;
    }
    return node;
  }

  public AscendingIterator ascendingIterator() {
    AscendingIterator iterator = new AscendingIterator();
    this.iterators.put(iterator, Boolean.FALSE);
    return iterator;
  }

  public Iterator descendingIterator() {
    DescendingIterator iterator = new DescendingIterator(this.tail, this.head);
    this.iterators.put(iterator, Boolean.FALSE);
    return iterator;
  }

  public Map.Entry firstEntry() {
    return this.head;
  }

  /**
   * This is a linear scan, so put and remove take time proportional to the size, and it returns
   * null when no key matches.
   */
  protected Node findNode(Object key) {
    Node node = this.head;
    while (node != null && ! node.key.equals(key))
      node = node.next;
    return node;
  }

  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    else if (!(obj instanceof LinkedEntryMap))
      return false;
    final LinkedEntryMap map = (LinkedEntryMap)obj;
    // Entries are compared pairwise in order, so two maps holding the same pairs in a different
    // insertion order are not equal.
    if (this.size() != map.size())
      return false;
    final Iterator mine = this.iterator();
    final Iterator other = map.iterator();
    while (mine.hasNext() && other.hasNext()) {
      final Map.Entry lhs = (Map.Entry)mine.next();
      final Object rhs = other.next();
      if ((lhs == null && rhs != null) || (lhs != null && !lhs.equals(rhs)))
        return false;
    }
    return mine.hasNext() == false && other.hasNext() == false;
  }

  public Map.Entry lastEntry() {
    return this.tail;
  }

  /**
   * An existing key is left untouched: put returns its current value without replacing it. It
   * returns null only when it appended a new entry.
   */
  public Object put(Object key, Object value) {
    Node node = findNode(key);
    if (node != null)
      return node.value;
    appendNode(key, value);
    return null;
  }

  public Object remove(Object key) {
    Node node = findNode(key);
    if (node != null) {
      --count;
      // Iterators are notified before the node is unlinked, so its prev and next links are still
      // intact for them to step to a neighbour.
      if (!this.iterators.isEmpty())
        for (Iterator iter = this.iterators.keySet().iterator(); iter.hasNext(); ((LinkedEntryMap.NodeListener)iter.next()).nodeRemoved(node));
      LinkedEntryMap.Node prev = node.prev;
      if (prev != null)
        prev.next = node.next;
      else
        this.head = node.next;
      LinkedEntryMap.Node next = node.next;
      if (next != null)
        next.prev = prev;
      else
        this.tail = prev;
      node.next = node.prev = null;
      return node.value;
    }
    return null;
  }

  public int hashCode() {
    int hash = 0;
    for (Iterator i = this.iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry)i.next();
      hash += e.hashCode();
    }
    return hash;
  }

  public Iterator iterator() {
    ForwardIterator iterator = new ForwardIterator(this.head, this.tail);
    this.iterators.put(iterator, Boolean.FALSE);
    return iterator;
  }

  public int size() {
    return this.count;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    for (Iterator iter = this.iterator(); iter.hasNext();) {
      sb.append(((Map.Entry)iter.next()).toString());
      if (iter.hasNext())
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * current is the next entry to return, and last is the end node fixed at creation. stepForward
   * and stepBack set the direction of travel.
   */
  private static abstract class BaseIterator extends NodeListener implements Iterator {
    Node last;

    Node current;

    BaseIterator(Node current, Node last) {
      this.last = last;
      this.current = current;
    }

    private Node advance() {
      // This returns null once current has reached last, which ends the walk at the bound even
      // when more nodes follow it.
      return this.current == null || this.current == this.last || this.last == null ? null : stepForward(this.current);
    }

    abstract Node stepBack(Node node);

    abstract Node stepForward(Node node);

    public void nodeRemoved(LinkedEntryMap.Node node) {
      // If the removed node is both current and bound, nothing is left to visit, so both are
      // cleared. Otherwise a removed bound retreats one step and a removed current advances.
      if (this.last == node && node == this.current)
        this.last = this.current = null;
      if (this.last == node)
        this.last = stepBack(this.last);
      if (this.current == node)
        this.current = advance();
    }

    public Map.Entry next() {
      Node ret = this.current;
      this.current = advance();
      return ret;
    }

    public boolean hasNext() {
      return (this.current != null);
    }
  }

  public class AscendingIterator extends NodeListener implements Iterator {

    private Node cursor;

    // True until the first call to next(), so entries added before then are still seen
    private boolean fresh = true;

    AscendingIterator() {
    }

    /**
     * The cursor moves back to the previous node so that the next call to next() lands on the
     * removed node's successor. Example: with A, B, C and the cursor on B, removing B moves the
     * cursor to A, whose next is C once B is unlinked. Removing A while on A leaves no previous
     * node, so fresh is set and next() restarts at the new head, B.
     */
    void nodeRemoved(LinkedEntryMap.Node node) {
      if (node == this.cursor)
        this.fresh = ((this.cursor = this.cursor.prev) == null);
    }

    public Map.Entry next() {
      if (this.fresh) {
        this.cursor = LinkedEntryMap.this.head;
        this.fresh = false;
      } else
        this.cursor = (this.cursor != null) ? this.cursor.next : null;
      return this.cursor;
    }

    public boolean hasNext() {
      // After the first next(), this reads the cursor's live next link, so nodes appended later
      // are still reached.
      return this.fresh ? (LinkedEntryMap.this.head != null) : (this.cursor != null && this.cursor.next != null);
    }
  }

  public static abstract class NodeListener {
    abstract void nodeRemoved(LinkedEntryMap.Node node);
  }

  static class Node implements Map.Entry {
    final Object key;

    final Object value;

    LinkedEntryMap.Node next;

    LinkedEntryMap.Node prev;

    Node(Object key, Object value) {
      this.key = key;
      this.value = value;
    }

    /**
     * Entries match only when both key and value are equal. A null key or value in this entry
     * makes this method and hashCode throw NullPointerException.
     */
    public boolean equals(Object obj) {
      if (obj == this)
        return true;
      if (!(obj instanceof Node))
        return false;
      LinkedEntryMap.Node node = (LinkedEntryMap.Node)obj;
      return (this.key.equals(node.key) && this.value.equals(node.value));
    }

    public Object getKey() {
      return this.key;
    }

    public Object getValue() {
      return this.value;
    }

    public int hashCode() {
      return this.key.hashCode() ^ this.value.hashCode();
    }

    /**
     * Entries are immutable, which is why put cannot overwrite an existing value.
     */
    public Object setValue(Object value) {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public String toString() {
      return this.key + "=" + this.value;
    }
  }

  static class ForwardIterator extends BaseIterator {
    ForwardIterator(LinkedEntryMap.Node current, LinkedEntryMap.Node last) {
      super(current, last);
    }

    LinkedEntryMap.Node stepBack(LinkedEntryMap.Node node) {
      return node.prev;
    }

    LinkedEntryMap.Node stepForward(LinkedEntryMap.Node node) {
      return node.next;
    }
  }

  /**
   * It walks from tail toward head, so here stepBack moves to the next node, against the direction
   * of iteration.
   */
  private static class DescendingIterator extends BaseIterator {
    DescendingIterator(LinkedEntryMap.Node current, LinkedEntryMap.Node last) {
      super(current, last);
    }

    LinkedEntryMap.Node stepBack(LinkedEntryMap.Node node) {
      return node.next;
    }

    LinkedEntryMap.Node stepForward(LinkedEntryMap.Node node) {
      return node.prev;
    }
  }
}
