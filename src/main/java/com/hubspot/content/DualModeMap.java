/*
 * Holds key/value entries either as a map or as a list of key/value nodes, converting between the
 * two through an EntryConverter built from a node template. The mode field records which form is
 * current. The get methods convert on demand and keep both forms, while the as methods convert,
 * discard the other form and return the live one for editing. Each map held is wrapped in a
 * GuardedMap, whose changes, and changes through its views and iterators, first call this object's
 * run().
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map that can also be held as a list of key/value nodes. It keeps whichever form was accessed last and converts
 * lazily to the other form only when that one is asked for. Once made immutable, changes through the map and its views
 * throw UnsupportedOperationException.
 */
public class DualModeMap<K, V> implements ThrowingTask {

  /**
   * BOTH means map and list were both built and hold the same entries; MAP or LIST means only that
   * field is current.
   */
  static enum StorageMode { MAP, LIST, BOTH }
  /**
   * Read by run() on every guarded change, so a makeImmutable call on one thread is seen by
   * changes on another.
   */
  private volatile boolean mutable;
  /**
   * Volatile so the double-checked locking in getMap and getList sees a mode set by another
   * thread.
   */
  private volatile StorageMode mode;
  // converts between map entries and key/value nodes
  private final EntryConverter<K, V> converter;
  // which of map and list are filled is given by mode
  private GuardedMap<K, V> map;
  /**
   * Null until a list form is built, and null again after asMap.
   */
  private List<ProtoMessage> list;


  /**
   * One converter per instance; copy() passes the same converter to the new instance.
   */
  interface EntryConverter<K, V> {
    ProtoMessage toNode(K k, V v);
    void putNode(ProtoMessage node, Map<K, V> map);
    ProtoMessage getTemplate();
  }

  /**
   * Builds nodes from a key/value node template and reads entries back from such nodes.
   */
  static class EntryAdapter<K, V> implements EntryConverter<K, V> {

    private final KeyValueNode<K, V> backing;

    public EntryAdapter(KeyValueNode<K, V> facadeAccessor) {
      backing = facadeAccessor;
    }

    @Override
    public ProtoMessage toNode(K k, V v) {
      // Each call builds a fresh node from the template's builder type.
      return this.backing.newBuilderForType().setKey(k).setValue(v).build();
    }

    @Override
    public void putNode(ProtoMessage node, Map<K, V> map) {
      // Raw cast: a node that is not a KeyValueNode throws ClassCastException. For duplicate keys
      // the later node wins through Map.put.
      KeyValueNode<K, V> nodeEntry = (KeyValueNode) node;
      map.put(nodeEntry.getKey(), nodeEntry.getValue());
    }

    @Override
    public ProtoMessage getTemplate() {
      return this.backing;
    }
  }

  /**
   * initialState is wrapped by reference, not copied, and each new instance starts mutable with no
   * list.
   */
  private DualModeMap(EntryConverter<K, V> converter, StorageMode mode, Map<K, V> initialState) {
    this.converter = converter;
    this.mutable = true;
    this.mode = mode;
    this.map = new GuardedMap<>(this, initialState);
    this.list = null;
  }

  private DualModeMap(KeyValueNode<K, V> template, StorageMode mode, Map<K, V> initialState) {
    this(new EntryAdapter<K, V>(template), mode, initialState);
  }

  public static <K, V> DualModeMap<K, V> ofEmpty(KeyValueNode<K, V> template) {
    // The delegate is Collections.emptyMap(), which rejects puts; entries reach this instance
    // through asList or after clear() installs a LinkedHashMap.
    return new DualModeMap<>(template, StorageMode.MAP, Collections.emptyMap());
  }

  public static <K, V> DualModeMap<K, V> ofLinked(KeyValueNode<K, V> template) {
    return new DualModeMap<>(template, StorageMode.MAP, new LinkedHashMap<>());
  }

  private ProtoMessage toNode(K k, V v) {
    return this.converter.toNode(k, v);
  }

  private void putNode(ProtoMessage node, Map<K, V> map) {
    this.converter.putNode(node, map);
  }

  /**
   * Produces nodes in the map's iteration order.
   */
  private List<ProtoMessage> toNodeList(GuardedMap<K, V> initialMap) {
    List<ProtoMessage> output = new ArrayList<>();
    for (Map.Entry<K, V> entry : initialMap.entrySet()) {
      output.add(this.toNode(entry.getKey(), entry.getValue()));
    }
    return output;
  }

  /**
   * A LinkedHashMap keeps the node order, and the new GuardedMap has this as its owner, so the
   * immutability check survives the conversion.
   */
  private GuardedMap<K, V> toMap(List<ProtoMessage> initialList) {
    Map<K, V> output = new LinkedHashMap<>();
    for (ProtoMessage node : initialList) {
      this.putNode(node, output);
    }
    return new GuardedMap<>(this, output);
  }

  /**
   * Read path. In LIST mode it builds the map once under the lock and keeps the list, moving to
   * BOTH. The returned view is unmodifiable whatever the mutable flag says.
   */
  public Map<K, V> getMap() {
    if (this.mode == StorageMode.LIST) {
      synchronized (this) {
        if (this.mode == StorageMode.LIST) {
          // The map is assigned before the volatile mode write, so a thread that reads BOTH also
          // sees the map.
          this.map = this.toMap(this.list);
          this.mode = StorageMode.BOTH;
        }
      }
    }
    return Collections.unmodifiableMap(this.map);
  }

  /**
   * Write path, with no lock. It drops the list so a later getList rebuilds it from the edited
   * map. For example, after getList (BOTH), asMap nulls the list and sets MAP.
   */
  public Map<K, V> asMap() {
    if (this.mode != StorageMode.MAP) {
      if (this.mode == StorageMode.LIST) {
        this.map = this.toMap(this.list);
      }
      this.list = null;
      this.mode = StorageMode.MAP;
    }
    return this.map;
  }

  /**
   * Switches this instance to MAP mode; other is only read, though its getMap may move it to BOTH.
   * The guarded putAll throws when this instance is immutable.
   */
  public void putAllFrom(DualModeMap<K, V> other) {
    this.asMap().putAll(FreezableLinkedMap.deepCopy(other.getMap()));
  }

  /**
   * Replaces the map rather than emptying it, so this also works when the delegate was
   * Collections.emptyMap(). Any old list is ignored from then on, because MAP mode makes getList
   * rebuild it.
   */
  public void clear() {
    this.map = new GuardedMap<K, V>(this, new LinkedHashMap<K, V>());
    this.mode = StorageMode.MAP;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof DualModeMap)) {
      return false;
    }
    DualModeMap<K, V> typed = (DualModeMap<K, V>) other;
    // Compares the map forms, so an instance held as a list equals one held as a map with the same
    // entries. The comparison may convert either side to BOTH.
    return FreezableLinkedMap.mapsEqual(this.getMap(), typed.getMap());
  }

  @Override
  public int hashCode() {
    // Uses the same map form as equals, so equal instances hash alike.
    return FreezableLinkedMap.mapHash(this.getMap());
  }

  public DualModeMap<K, V> copy() {
    // The new instance is mutable and in MAP mode, even if this one is immutable, and shares this
    // converter.
    return new DualModeMap<K, V>(this.converter, StorageMode.MAP, FreezableLinkedMap.deepCopy(this.getMap()));
  }

  /**
   * Mirror of getMap: in MAP mode it builds the list once under the lock and moves to BOTH.
   */
  List<ProtoMessage> getList() {
    if (this.mode == StorageMode.MAP) {
      synchronized (this) {
        if (this.mode == StorageMode.MAP) {
          this.list = this.toNodeList(this.map);
          this.mode = StorageMode.BOTH;
        }
      }
    }
    return Collections.unmodifiableList(this.list);
  }

  /**
   * Drops the map so a later getMap rebuilds it from this list. The list returned is the stored
   * one, so edits to it become the content.
   */
  List<ProtoMessage> asList() {
    if (this.mode != StorageMode.LIST) {
      if (this.mode == StorageMode.MAP) {
        this.list = this.toNodeList(this.map);
      }
      this.map = null;
      this.mode = StorageMode.LIST;
    }
    return this.list;
  }

  ProtoMessage getNodeTemplate() {
    return this.converter.getTemplate();
  }

  /**
   * After this call, changes through the map and its views throw UnsupportedOperationException.
   */
  public void makeImmutable() {
      // One-way: no method sets the flag back to true, but copy() gives a mutable instance.
      this.mutable = false;
  }

  /**
   * @return True in the default case and "has `makeImmutable` NOT been called"
   */
  public boolean isMutable() {
    return this.mutable;
  }

  @Override
  public void run() {
    // Called by every guarded map, set, collection and iterator before a change; throwing here
    // stops the change before it reaches the delegate.
    if (!this.isMutable()) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Map view that asks its owner before every change.
   */
  static class GuardedMap<K, V> implements Map<K, V> {

    /**
     * Its run() is called before each change, so a rejected call leaves the delegate unchanged.
     */
    private final ThrowingTask owner;
    private final Map<K, V> delegate;

    GuardedMap(ThrowingTask owner, Map<K, V> initialValue) {
      this.owner = owner;
      this.delegate = initialValue;
    }

    @Override
    public int size() {
      return this.delegate.size();
    }

    @Override
    public boolean isEmpty() {
      return this.delegate.isEmpty();
    }

    @Override
    public boolean containsKey(Object o) {
      return this.delegate.containsKey(o);
    }

    @Override
    public boolean containsValue(Object o) {
      return this.delegate.containsValue(o);
    }

    @Override
    public V get(Object o) {
      return this.delegate.get(o);
    }

    @Override
    public V put(K k, V v) {
      this.owner.run();
      return this.delegate.put(k, v);
    }

    @Override
    public V remove(Object o) {
      this.owner.run();
      return this.delegate.remove(o);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
      this.owner.run();
      this.delegate.putAll(m);
    }

    @Override
    public void clear() {
      this.owner.run();
      this.delegate.clear();
    }

    @Override
    public Set<K> keySet() {
      // Each call wraps the delegate's live view, so removals through keys, values or entries are
      // checked too.
      return new GuardedSet<>(owner, delegate.keySet());
    }

    @Override
    public Collection<V> values() {
      return new GuardedCollection<>(this.owner, this.delegate.values());
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
      return new GuardedSet<>(this.owner, this.delegate.entrySet());
    }

    @Override
    public boolean equals(Object o) {
      // Delegates, so a GuardedMap equals a plain map with the same entries.
      return this.delegate.equals(o);
    }

    @Override
    public int hashCode() {
      return this.delegate.hashCode();
    }

    @Override
    public String toString() {
      return this.delegate.toString();
    }

    static class GuardedSet<E> implements Set<E> {

      private final ThrowingTask owner;
      private final Set<E> delegate;

      GuardedSet(ThrowingTask owner, Set<E> initialValue) {
        this.owner = owner;
        this.delegate = initialValue;
      }

      @Override
      public int size() {
        return this.delegate.size();
      }

      @Override
      public boolean isEmpty() {
        return this.delegate.isEmpty();
      }

      @Override
      public boolean contains(Object o) {
        return this.delegate.contains(o);
      }

      @Override
      public Iterator<E> iterator() {
          // Wrapped so Iterator.remove is checked as well; reads pass straight through.
          return new GuardedIterator<>(this.owner, this.delegate.iterator());
      }

      @Override
      public Object[] toArray() {
        return this.delegate.toArray();
      }

      @Override
      public <T> T[] toArray(T[] a) {
        return this.delegate.toArray(a);
      }

      @Override
      public boolean add(E e) {
        this.owner.run();
        return this.delegate.add(e);
      }

      @Override
      public boolean remove(Object o) {
        this.owner.run();
        return this.delegate.remove(o);
      }

      @Override
      public boolean containsAll(Collection<?> c) {
        return this.delegate.containsAll(c);
      }

      @Override
      public boolean addAll(Collection<? extends E> c) {
        this.owner.run();
        return this.delegate.addAll(c);
      }

      @Override
      public boolean retainAll(Collection<?> c) {
        this.owner.run();
        return this.delegate.retainAll(c);
      }

      @Override
      public boolean removeAll(Collection<?> c) {
        this.owner.run();
        return this.delegate.removeAll(c);
      }

      @Override
      public void clear() {
        this.owner.run();
        this.delegate.clear();
      }

      @Override
      public boolean equals(Object o) {
        return this.delegate.equals(o);
      }

      @Override
      public int hashCode() {
        return this.delegate.hashCode();
      }

      @Override
      public String toString() {
        return this.delegate.toString();
      }

    }

    static class GuardedCollection<E> implements Collection<E> {

      private final ThrowingTask owner;
      private final Collection<E> delegate;

      GuardedCollection(ThrowingTask owner, Collection<E> initialValue) {
        this.owner = owner;
        this.delegate = initialValue;
      }

      @Override
      public int size() {
        return this.delegate.size();
      }

      @Override
      public boolean isEmpty() {
        return this.delegate.isEmpty();
      }

      @Override
      public boolean contains(Object o) {
        return this.delegate.contains(o);
      }

      @Override
      public Iterator<E> iterator() {
        return new GuardedIterator<>(this.owner, this.delegate.iterator());
      }

      @Override
      public Object[] toArray() {
        return this.delegate.toArray();
      }

      @Override
      public <T> T[] toArray(T[] a) {
        return this.delegate.toArray(a);
      }

      @Override
      public boolean add(E e) {
        // A values view has no key to add under, so adds are always refused, matching the
        // Map.values contract.
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean remove(Object o) {
        this.owner.run();
        return this.delegate.remove(o);
      }

      @Override
      public boolean containsAll(Collection<?> c) {
        return this.delegate.containsAll(c);
      }

      @Override
      public boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean removeAll(Collection<?> c) {
        this.owner.run();
        return this.delegate.removeAll(c);
      }

      @Override
      public boolean retainAll(Collection<?> c) {
        this.owner.run();
        return this.delegate.retainAll(c);
      }

      @Override
      public void clear() {
        this.owner.run();
        this.delegate.clear();
      }

      @Override
      public boolean equals(Object o) {
        return this.delegate.equals(o);
      }

      @Override
      public int hashCode() {
        return this.delegate.hashCode();
      }

      @Override
      public String toString() {
        return this.delegate.toString();
      }

    }

    static class GuardedIterator<E> implements Iterator<E> {

      private final ThrowingTask owner;
      private final Iterator<E> delegate;

      GuardedIterator(ThrowingTask owner, Iterator<E> initialValue) {
        this.owner = owner;
        this.delegate = initialValue;
      }

      @Override
      public boolean hasNext() {
        return this.delegate.hasNext();
      }

      @Override
      public E next() {
        // Reading needs no check; only remove() consults the owner.
        return this.delegate.next();
      }

      @Override
      public void remove() {
        this.owner.run();
        this.delegate.remove();
      }

      @Override
      public boolean equals(Object other) {
        return this.delegate.equals(other);
      }

      @Override
      public int hashCode() {
        return this.delegate.hashCode();
      }

      @Override
      public String toString() {
        return this.delegate.toString();
      }

    }

  }
}
