package com.hubspot.content;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ContentFieldUtils {
  /**
   * Returns the first field whose name matches. With duplicate names the later ones are never
   * found, and no match gives an empty result.
   */
  public static Optional<ContactProtos.FieldContainer.Field> findByName(ContactProtos.FieldContainer search, String name) {
    return search.getFieldsList().stream().filter(i -> i.getName().equals(name)).findFirst();
  }

  /**
   * Given a container of items and a new item with a name that matches an item in the container,
   * replace that item in the container with the new item.
   *
   * item - the value to insert
   *
   * @return the updated container, or the given container unchanged if there is no item
   * with the given name
   */
  public static ContactProtos.FieldContainer replaceItem(ContactProtos.FieldContainer search, ContactProtos.FieldContainer.Field item) {
    // indexOf yields -1 when no name matches. With duplicate names only the first match is
    // replaced.
    int i = Iterables.indexOf(search.getFieldsList(), fieldJsonModel -> item.getName().equals(fieldJsonModel.getName()));

    if (i < 0 || i >= search.getFieldsList().size()) {
      return search;
    }

    // The builder works on a copy, so the container passed in stays as it was.
    return search.toBuilder().setFields(i, item).build();
  }

  /**
   * Given a list of items and a name of an item in the container,
   * remove the item.
   *
   * @return the updated container, or the given container unchanged if there is no item
   * with the given name
   */
  public static ContactProtos.FieldContainer removeItem(ContactProtos.FieldContainer search, String name) {
    // A null name throws here because equals is called on it.
    int i = Iterables.indexOf(
        search.getFieldsList(),
        fieldJsonModel -> name.equals(fieldJsonModel.getName())
    );

    if (i < 0 || i >= search.getFieldsList().size()) {
      return search;
    }

    return search.toBuilder().removeFields(i).build();
  }

  public static boolean hasNoHyphen(String types) {
    // An empty string counts as having no hyphen.
    return !types.contains("-");
  }


  /**
   * Output keeps group order. Within a group, fields are sorted by order and each is followed by
   * its children in list order. Children are not sorted, and only one level is expanded.
   */
  public static List<ContactProtos.FieldContainer.Field> flattenItems(TopLevel.GroupList groups) {
    List<ContactProtos.FieldContainer.Field> fields = new ArrayList<>();
    for (TopLevel.Group group : groups.getGroupsList()) {
      // fields without an order get -1, which sorts last as an unsigned value
      for (ContactProtos.FieldContainer.Field item : group.getFieldsList().stream().sorted((o1, o2) -> {
        int o1Order = o1.hasOrder() ? o1.getOrder() : -1;
        int o2Order = o2.hasOrder() ? o2.getOrder() : -1;
        // As unsigned, a set order of -5 (0xFFFFFFFB) lands after 7 but before an unset field, and
        // a set -1 ties with an unset one. Ties keep list order because the sort is stable.
        return Integer.compareUnsigned(o1Order, o2Order);
      }).collect(Collectors.toList())) {
        fields.add(item);
        for (ContactProtos.FieldContainer.Field.ChildEntry child : item.getChildrenList()) {
          fields.add(child.getField());
        }
      }
    }

    return fields;
  }

}
