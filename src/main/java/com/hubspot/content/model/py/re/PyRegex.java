package com.hubspot.content.model.py.re;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utilities for compiling python-compatible
 * regular expressions into Java regexes
 */
public final class PyRegex {

  /**
   * Weak references let patterns that are no longer used be collected. A cleared entry is compiled
   * again on the next call.
   */
  private static final Map<String, WeakReference<PyPattern>> cache = new ConcurrentHashMap<>();

  public static PyPattern compile(String pyRegex) {
    return compileWithFlags(pyRegex, null);
  }

  /**
   * Compile a number of maybe-known python regexes
   * by just translating their group names.
   *
   * @param pyRegex - the actual python regex
   * @param flags   - compilation flags
   * @return - a compiled {@link PyPattern}
   */
  public static PyPattern compileWithFlags(String pyRegex, Integer flags) {
    // A missing key and a cleared reference both yield null here.
    String key = flags + "/" + pyRegex;
    PyPattern pattern = Optional.ofNullable(cache.get(key)).map(WeakReference::get).orElse(null);
    if (pattern == null) {
      pattern = new PyPattern(pyRegex, flags);
      cache.put(key, new WeakReference<>(pattern));
    }

    return pattern;
  }
}
