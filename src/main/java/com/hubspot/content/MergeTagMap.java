package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;

/**
 * A map backed by contact property values and defaults. Values from the overrides map are
 * preferred; the defaults are the lowest in order, followed by a BASENAME.FIELD placeholder.
 */
public abstract class MergeTagMap extends ContactVariable {

  private final int portalId;
  private final MergeTagFieldResolver fieldResolver;

  public MergeTagMap(int portalId, String name, MergeTagFieldResolver fieldResolver) {
    super(name);
    this.portalId = portalId;
    this.fieldResolver = fieldResolver;
  }

  @Override
  public String get(Object key) {
    // A null key is looked up as an empty field name.
    String field = Objects.toString(key, "");
    Pair<Boolean, String> fieldReturn = fieldResolver
        .resolveField(portalId, getBaseName(), field, getDefaults());

    if (fieldReturn.getLeft()) {
      // A truthy override wins; otherwise the resolver's value from the defaults is used.
      String override = getOverrides().get(field);
      String value = Truthiness.truthy(override) ? override : fieldReturn.getRight();
      if (!Truthiness.truthy(value)) {
        // Falls back to a placeholder, for example base "contact" and field "firstname" give
        // "CONTACT.FIRSTNAME".
        value = String.format("%s.%s", getBaseName().toUpperCase(), field.toUpperCase());
      }
      return value;
    }

    // Fields the resolver does not recognize are handled by ContactVariable.
    return super.get(key);
  }

  // Map of default values
  protected abstract Map<String, String> getDefaults();

  // Map of overrides
  protected abstract Map<String, String> getOverrides();
}
