package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presents a layered property space.
 *
 * Given config at two group "levels"...
 *
 * /global/a.b=1
 * /global/b.c=2
 * /production/a.b=2
 *
 * A request for the value of 'a.b' when the group='production' will produce '2'.
 *
 * Also supports ':'-separated group components, searched from most to least specific.
 * For the group 'foo:bar' the layers are:
 * foo:bar
 * foo
 * global
 */
public class LayeredPropertySource implements ConfigLookup {
  private final Map<String, String> values;
  private final List<String> mixins;

  /**
   * List of effective layers, in lookup order.
   */
  private final List<String> layers;
  private final Set<String> layerSet;

  /**
   * Default group.
   */
  public static final String GLOBAL_GROUP = "global";

  /**
   * [group].[key]
   */
  public static final String KEY_FORMAT = "%s.%s";

  /**
   * Path to config
   */
  public static final String PATH = "/hubspot/config";

  /**
   * Path with group-specific values
   */
  public static final String GROUP_PATH_FORMAT = PATH + "/%s";

  /**
   * Path to version
   */
  public static final String VERSION_PATH = "/hubspot/config-version";

  /**
   * Use the provided properties to generate a property source.
   *
   * @param values values keyed by [group].[key].
   * @param group the group in play.
   * @param mixins the effective mixins.
   */
  public LayeredPropertySource(Map<String, String> values,
                               String group,
                               List<String> mixins) {
    this.values = values;
    // Null mixins are treated as an empty list.
    this.mixins = Objects.firstNonNull(mixins, Collections.<String>emptyList());
    this.layers = buildLayers(group);
    // Copy of layers for constant-time membership checks in listKeys.
    this.layerSet = new HashSet<>(layers);
  }

  public Set<String> listKeys() {
    final Set<String> keys = Sets.newHashSet();
    for (String path : values.keySet()) {
      // Every key in values must contain a '.'. Without one, indexOf returns -1 and substring
      // throws. The group is everything before the first '.', so group names cannot contain '.'.
      final int idx = path.indexOf('.');
      final String g = path.substring(0, idx);
      final String key = path.substring(idx + 1);

      if (layerSet.contains(g)) {
        keys.add(key);
      }
    }
    return keys;
  }

  /**
   * Retrieves the property, assuming the provided group.
   *
   * @param key the property key.
   * @return an Optional of the property.
   */
  @Override
  public Optional<ConfigValueHolder> lookup(String key) {
    // The first layer holding the key wins. For example, mixins [m] and group "foo:bar" are
    // searched as "+m", "foo:bar", "foo", then "global".
    for (String layer : layers) {
      final String path = layer + "." + key;
      if (values.containsKey(path)) {
        final String value = values.get(path);
        return Optional.of(new ConfigValueHolder(value, ConfigSourceType.ZOOKEEPER, key, Optional.of(layer)));
      }
    }
    return Optional.absent();
  }

  /**
   * Generates the layers which we will iterate through when looking up the value.
   *
   * Earlier entries take priority.
   *
   * @param group the group.
   * @return list of layers in priority order.
   */
  @VisibleForTesting
  List<String> buildLayers(String group) {
    final List<String> result = new ArrayList<>();

    // mixins come first, so they take priority
    for (String mixin : mixins) {
      // Mixin layers get a '+' prefix, so their values must be keyed as "+name.key".
      result.add("+" + mixin);
    }

    if (group != null) {
      result.add(group);
      String agg = group;
      // Trailing components are dropped one at a time. "a:b:c" adds "a:b" and then "a".
      while (agg.contains(":")) {
        agg = agg.substring(0, agg.lastIndexOf(':'));
        result.add(agg);
      }
    }

    // global is always the last layer, including when group is null.
    result.add(GLOBAL_GROUP);
    return result;
  }
}
