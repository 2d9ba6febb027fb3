package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.seventeen.common.base.Splitter;

import java.util.List;
import java.util.Objects;

import org.jooq.SortOrder;

/**
 * A sort criterion. An Ordering consists of a sort field, an alias and a direction.
 *
 * <p>Orderings are encoded as strings, consisting of the field to sort upon, and an optional dash ('-') before the field to denote that the result should
 * be in descending order. For example, "age" specifies that the results should be in ascending order for age, while "-age" specifies that the results
 * should be in descending order for age. An alias may follow the field name after a comma.</p>
 */
public class Ordering2 {

  private static final Splitter splitter = Splitter.on(',');

  private final String fieldName;
  private final String alias;
  /**
   * Mutable through setOrder, yet part of equals and hashCode. Do not change it while the instance
   * is a key in a hashed collection.
   */
  private SortOrder order;


  public Ordering2(String field, SortOrder order) {
    // Accepts "name" or "name,alias". Parts after a second comma are ignored. Without a comma the
    // alias equals the field name.
    List<String> list = splitter.splitToList(field);
    this.fieldName = list.get(0);
    this.alias = (list.size() > 1) ? list.get(1) : list.get(0);
    this.order = order;
  }

  public Ordering2(String fieldName, String alias, SortOrder order) {
    this.fieldName = fieldName;
    this.order = order;
    this.alias = alias;
  }

  /**
   * Create a new Ordering instance from a string. A leading dash makes the ordering descending, otherwise it is ascending.
   *
   * @param s the string to parse into an Ordering instance. This string should contain a field to order by.
   *
   * @return A new Ordering instance
   */
  @JsonCreator
  public static Ordering2 parse(String s) {
    SortOrder order;

    // Strips only one dash, so "--age" gives field "-age" descending. "-age,a" gives field age,
    // alias a, DESC. A null string throws.
    if (s.startsWith("-")) {
      s = s.substring(1);
      order = SortOrder.DESC;
    } else {
      order = SortOrder.ASC;
    }

    return new Ordering2(s, order);
  }

  /**
   * Create a String from this Ordering. This can be used to create another Ordering instance.
   *
   * @return A String representing this Ordering
   */
  @JsonValue
  public String toJsonValue() {
    final StringBuilder sb = new StringBuilder();

    if (order == SortOrder.DESC) {
      sb.append('-');
    }

    sb.append(fieldName);

    // The alias is written only when it differs, so the output parses back to an equal Ordering2.
    // For example "-age,a" stays "-age,a" and "age" stays "age".
    if (!Objects.equals(fieldName, alias)) {
      sb.append(',').append(alias);
    }

    return sb.toString();
  }

  /**
   * Return the alias that this ordering should be applied to.
   *
   * @return alias
   */
  public String getAlias() {
    return alias;
  }

  /**
   * Get the field name associated with a DB column
   *
   * @return the field name
   */
  public String getFieldName() {
    return fieldName;
  }

  /**
   * Get the sorting order that associated with this Ordering
   *
   * @return the sorting order
   */
  public SortOrder getOrder() {
    return order;
  }

  public void setOrder(SortOrder order) {
    this.order = order;
  }

  @Override
  public String toString() {
    return String.format("Ordering<%s %s>", alias, order);
  }

  @Override
  public int hashCode() {
    // fieldName is left out, so orderings with the same alias and direction are equal even when
    // their fields differ.
    return Objects.hash(alias, order);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Ordering2)) {
      return false;
    }

    Ordering2 other = (Ordering2) obj;

    return Objects.equals(alias, other.alias) && Objects.equals(order, other.order);
  }
}
