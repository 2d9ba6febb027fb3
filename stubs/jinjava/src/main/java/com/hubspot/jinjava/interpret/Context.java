// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

import com.hubspot.jinjava.lib.filter.Filter;
import com.hubspot.jinjava.lib.fn.ELFunctionDefinition;
import com.hubspot.jinjava.lib.tag.Tag;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Template variables of one scope. Reads fall through to the parent scope; writes stay in this
 * one. Tags, filters and functions registered here are seen by all child scopes; names disabled
 * here are hidden from this scope and its children.
 */
public class Context extends HashMap<String, Object> {
  private static final long serialVersionUID = 1L;

  /** The kinds of names a scope can disable. Function names are "namespace:name". */
  public enum Library {
    TAG,
    FUNCTION
  }

  private final Context parent;
  private final Map<String, Tag> tags = new HashMap<>();
  private final Map<String, Filter> filters = new HashMap<>();
  private final Map<String, ELFunctionDefinition> functions = new HashMap<>();
  private final Map<Library, Set<String>> disabled = new EnumMap<>(Library.class);
  private final Map<String, Set<String>> dependencies = new LinkedHashMap<>();

  public Context() {
    this(null, null);
  }

  public Context(Context parent) {
    this(parent, null);
  }

  public Context(Context parent, Map<String, ?> bindings) {
    this.parent = parent;
    if (bindings != null) {
      putAll(bindings);
    }
  }

  public Context getParent() {
    return parent;
  }

  @Override
  public Object get(Object key) {
    if (super.containsKey(key)) {
      return super.get(key);
    }
    return parent == null ? null : parent.get(key);
  }

  public Object get(String key, Object defaultValue) {
    Object value = get(key);
    return value == null ? defaultValue : value;
  }

  @Override
  public boolean containsKey(Object key) {
    return super.containsKey(key) || (parent != null && parent.containsKey(key));
  }

  public void registerTag(Tag tag) {
    tags.put(tag.getName(), tag);
  }

  public void registerFilter(Filter filter) {
    filters.put(filter.getName(), filter);
  }

  public void registerFunction(ELFunctionDefinition function) {
    functions.put(function.getName(), function);
  }

  /** The tag of that name, or null if none is registered or it is disabled in this scope. */
  public Tag getTag(String name) {
    if (isDisabled(Library.TAG, name)) {
      return null;
    }
    for (Context c = this; c != null; c = c.parent) {
      Tag tag = c.tags.get(name);
      if (tag != null) {
        return tag;
      }
    }
    return null;
  }

  public Filter getFilter(String name) {
    for (Context c = this; c != null; c = c.parent) {
      Filter filter = c.filters.get(name);
      if (filter != null) {
        return filter;
      }
    }
    return null;
  }

  /** The function of that "namespace:name" key, or null if none or disabled in this scope. */
  public ELFunctionDefinition getFunction(String key) {
    if (isDisabled(Library.FUNCTION, key)) {
      return null;
    }
    for (Context c = this; c != null; c = c.parent) {
      ELFunctionDefinition fn = c.functions.get(key);
      if (fn != null) {
        return fn;
      }
    }
    return null;
  }

  public boolean isDisabled(Library library, String name) {
    for (Context c = this; c != null; c = c.parent) {
      Set<String> names = c.disabled.get(library);
      if (names != null && names.contains(name)) {
        return true;
      }
    }
    return false;
  }

  void disable(Map<Library, Set<String>> names) {
    for (Map.Entry<Library, Set<String>> e : names.entrySet()) {
      disabled.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).addAll(e.getValue());
    }
  }

  /** Records that the render used an outside item, e.g. ("CODED_FILES", path). */
  public void addDependency(String type, String identification) {
    dependencies.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(identification);
    if (parent != null && parent.parent != null) {
      parent.addDependency(type, identification);
    }
  }

  public Map<String, Set<String>> getDependencies() {
    return Collections.unmodifiableMap(dependencies);
  }
}
