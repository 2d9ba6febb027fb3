// Stand-in for a class that the project imports from jdbi's package but that no jdbi release
// holds: an instance of the UseStringTemplate3StatementLocator annotation, for code that applies
// the StringTemplate 3 locator without an annotated type. Written from its caller.
package org.skife.jdbi.v2.sqlobject.stringtemplate;

import java.lang.annotation.Annotation;

public final class UseStringTemplate3StatementLocatorImpl implements UseStringTemplate3StatementLocator {
  private static final UseStringTemplate3StatementLocatorImpl DEFAULT = new UseStringTemplate3StatementLocatorImpl(
      (String) defaultOf("value"), (Class<?>) defaultOf("errorListener"), (Boolean) defaultOf("cacheable"));

  private final String value;
  private final Class<?> errorListener;
  private final boolean cacheable;

  public UseStringTemplate3StatementLocatorImpl(String value, Class<?> errorListener, boolean cacheable) {
    this.value = value;
    this.errorListener = errorListener;
    this.cacheable = cacheable;
  }

  /**
   * The annotation as written with no attributes: every member has its declared default.
   */
  public static UseStringTemplate3StatementLocator defaultInstance() {
    return DEFAULT;
  }

  private static Object defaultOf(String member) {
    try {
      return UseStringTemplate3StatementLocator.class.getMethod(member).getDefaultValue();
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String value() {
    return value;
  }

  @Override
  public Class errorListener() {
    return errorListener;
  }

  @Override
  public boolean cacheable() {
    return cacheable;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return UseStringTemplate3StatementLocator.class;
  }

  /**
   * Equal to any UseStringTemplate3StatementLocator with the same member values, as
   * java.lang.annotation.Annotation asks.
   */
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof UseStringTemplate3StatementLocator)) {
      return false;
    }
    UseStringTemplate3StatementLocator that = (UseStringTemplate3StatementLocator) other;
    return value.equals(that.value()) && errorListener.equals(that.errorListener()) && cacheable == that.cacheable();
  }

  @Override
  public int hashCode() {
    return (127 * "value".hashCode() ^ value.hashCode())
        + (127 * "errorListener".hashCode() ^ errorListener.hashCode())
        + (127 * "cacheable".hashCode() ^ Boolean.valueOf(cacheable).hashCode());
  }

  @Override
  public String toString() {
    return "@" + UseStringTemplate3StatementLocator.class.getName() + "(value=" + value + ", errorListener="
        + errorListener.getName() + ", cacheable=" + cacheable + ")";
  }
}
