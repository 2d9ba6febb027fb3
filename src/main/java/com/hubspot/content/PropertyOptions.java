/*
 * Holds a property's options: an enabled flag, which stays off unless enable() is called, and a
 * list of column names. The builder collects the options and also implements the interface. build,
 * buildCopy and buildOptions all end in the base class's buildCopy.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

public interface PropertyOptions extends BuilderSource<PropertyOptions.PropertyOptionsBuilder> {

  boolean isEnabled();

  List<String> getColumns();

  static class PropertyOptionsBuilder extends ImmutableBuilderBase<PropertyOptions, PropertyOptionsBuilder> implements PropertyOptions {

    protected boolean enabled = false;
    protected List<String> columns = new ArrayList<>();

    public PropertyOptionsBuilder enable() {
      enabled = true;
      return this;
    }

    @Override
    public boolean isEnabled() {
      return enabled;
    }

    @Override
    public List<String> getColumns() {
      return columns;
    }

    /**
     * Appends the names in the given order and keeps duplicates.
     */
    public PropertyOptionsBuilder addColumns(String... columns) {
      for (final String column : columns) {
        this.columns.add(column);
      }
      return this;
    }

    public PropertyOptions buildOptions() {
      return super.buildCopy();
    }

    /**
     * This override goes through buildOptions, which calls super.buildCopy, so the call does not
     * loop back here.
     */
    @Override
    public PropertyOptions buildCopy() {
      return buildOptions();
    }

    // same result as buildOptions()
    @Override
    public PropertyOptions build() {
      return buildOptions();
    }
  }
}
