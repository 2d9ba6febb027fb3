/*
 * Looks up database configuration by suffix. Each typed getter builds an ordered array of full key
 * names from the namespace and the optional role, and passes the whole array to the ConfigSource.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSettings2 {
  
  private static final String PREFIX = "hubspot.connect.db.%s";
  
  private static final String NAMESPACE_FORMAT = "hubspot.%s.database.%s";

  private final ConfigSource settings;
  private final String namespace;
  private final Optional<DatabaseRole> database;

  public DatabaseSettings2(ConfigSource settings, String namespace, Optional<DatabaseRole> database) {
    this.settings = settings;
    this.namespace = namespace;
    this.database = database;
  }

  public String getString(String suffix) {
    return settings.getString(keyCandidates(suffix));
  }

  public int getInteger(String suffix) {
    return settings.getInteger(keyCandidates(suffix));
  }

  public long getLong(String suffix) {
    return settings.getLong(keyCandidates(suffix));
  }

  public boolean getBoolean(String suffix) {
    return settings.getBoolean(keyCandidates(suffix));
  }

  // most specific key first: namespaced and role-specific, then generic
  private String[] keyCandidates(String suffix) {
    // For example, namespace "Blog" with no role and suffix "url" gives hubspot.blog.database.url
    // and then hubspot.connect.db.url. With a role, its lowercased name is joined to the suffix
    // with a dot, and those two keys are placed before these.
    List<String> list = new ArrayList<>();

    // With a role present the array holds four keys; without one it holds two.
    if (database.isPresent()) {
      list.add(String.format(NAMESPACE_FORMAT, namespace.toLowerCase(), database.get().name().toLowerCase() + '.' + suffix));
      list.add(String.format(PREFIX, database.get().name().toLowerCase() + '.' + suffix));
    }

    list.add(String.format(NAMESPACE_FORMAT, namespace.toLowerCase(), suffix));
    list.add(String.format(PREFIX, suffix));

    return list.toArray(new String[list.size()]);
  }
}
