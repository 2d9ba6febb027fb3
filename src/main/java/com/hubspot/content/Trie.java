package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A prefix trie for Strings
 *
 * This does not allow null values, but null values can be stored as an empty node
 */
public class Trie<T> {
  /**
   * Each node has one child slot per char value 0 to 255. A key containing a char of 256 or more
   * indexes past children and throws.
   */
  private static final int R = 256;

  @SuppressWarnings("rawtypes")
  static class Node2<T> {
    private T value;
    // this is a 256-way trie (adjust if expecting other characters)
    private Node2[] children = new Node2[R];
  }

  private Node2 root;
  private int size;

  /**
   * Get the value associated with the given key
   */
  @SuppressWarnings("unchecked")
  public T get(String key) {
    // Keys are stored reversed, and every public method reverses its argument the same way. For
    // example, "ab" lives on the path 'b' then 'a'.
    key = new StringBuilder(key).reverse().toString();
    Node2<T> x = findNode(root, key, 0);

    if (x == null) {
      return null;
    }

    // Null means absent. Since put never stores null, a node with a null value only marks part of
    // a path.
    return x.value;
  }

  /**
   * @return if the given key is in the Trie
   */
  public boolean contains(String key) {
    return get(key) != null;
  }

  private Node2 findNode(Node2 x, String key, int d) {
    if (x == null) {
      return null;
    }

    if (d == key.length()) {
      return x;
    }

    char c = key.charAt(d);

    return findNode(x.children[c], key, d + 1);
  }

  public void put(String key, T val) {
    key = new StringBuilder(key).reverse().toString();

    // Storing null removes the key, which lets contains rely on get returning non-null.
    if (val == null) {
      root = removeNode(root, key, 0);
    } else {
      root = insertNode(root, key, val, 0);
    }
  }

  @SuppressWarnings("unchecked")
  private Node2 insertNode(Node2 x, String key, T val, int d) {
    if (x == null) {
      x = new Node2();
    }

    if (d == key.length()) {
      // size grows only when the node had no value, so overwriting an existing key leaves the
      // count unchanged.
      if (x.value == null) {
        size++;
      }

      x.value = val;
      return x;
    }

    char c = key.charAt(d);
    x.children[c] = insertNode(x.children[c], key, val, d + 1);

    return x;
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * All keys in this trie (in no particular order)
   */
  public ImmutableList<String> allKeys() {
    return keysWithPrefix("");
  }

  /**
   * All keys in this trie that start with the given prefix (in no particular order)
   */
  public ImmutableList<String> keysWithPrefix(String prefix) {
    // The argument is reversed like the stored keys, so matches are the stored keys that end with
    // it. An empty string matches every key.
    prefix = new StringBuilder(prefix).reverse().toString();

    List<String> results = new ArrayList<>();
    Node2 start = findNode(root, prefix, 0);
    collectKeys(start, new StringBuilder(prefix), results);

    return ImmutableList.copyOf(results);
  }


  private void collectKeys(Node2 x, StringBuilder prefix, List<String> results) {
    if (x == null) {
      return;
    }

    if (x.value != null) {
      results.add(new StringBuilder(prefix).reverse().toString()); // we store keys in a reverse-index
    }

    // prefix is one shared buffer. Each char is appended before descending and removed afterwards,
    // so the buffer always holds the path to x.
    for (char c = 0; c < R; c++) {
      prefix.append(c);
      collectKeys(x.children[c], prefix, results);
      prefix.deleteCharAt(prefix.length() - 1);
    }
  }

  /**
   * Takes the last entry of prefixes(), which is the longest match, or empty if there is none.
   */
  public Optional<String> longestPrefix(String key) {
    List<String> keys = prefixes(key);

    if (keys.isEmpty()) {
      return Optional.empty();
    }

    return Optional.of(keys.get(keys.size() - 1));
  }

  /**
   * The list of prefixes in the given key (from shortest to longest)
   */
  public ImmutableList<String> prefixes(String key) {
    // Because the key is reversed, the results are the stored keys that are suffixes of the given
    // key. They are added as the walk deepens, so shorter ones come first.
    key = new StringBuilder(key).reverse().toString();

    List<String> prefixes = new ArrayList<>();
    collectPrefixes(root, key, 0, -1, prefixes);

    return ImmutableList.copyOf(prefixes);
  }

  private void collectPrefixes(Node2 x, String key, int d, int index, List<String> results) {
    if (x == null) {
      return;
    }

    if (x.value != null) {
      index = d;
      results.add(new StringBuilder(key.substring(0, index))
          .reverse()
          .toString()); // we store keys in a reverse-index
    }

    if (d == key.length()) {
      return;
    }

    char c = key.charAt(d);
    collectPrefixes(x.children[c], key, d + 1, index, results);
  }


  /**
   * If present, removes the given key
   */
  public void delete(String key) {
    key = new StringBuilder(key).reverse().toString();
    root = removeNode(root, key, 0);
  }

  /**
   * Returns null when x ends up with neither a value nor children, which prunes dead branches back
   * up the path. The root itself can become null.
   */
  private Node2 removeNode(Node2 x, String key, int d) {
    if (x == null) {
      return null;
    }

    if (d == key.length()) {
      if (x.value != null) {
        size--;
      }

      x.value = null; // mark the node as removed
    } else {
      char c = key.charAt(d);
      x.children[c] = removeNode(x.children[c], key, d + 1);
    }

    // if the node was marked as removed and has no children, we can remove it
    if (x.value != null) {
      return x;
    }

    for (int c = 0; c < R; c++) {
      if (x.children[c] != null) {
        return x;
      }
    }

    return null;
  }

}
