/*
 * Read accessors for a repeated list of Value3 entries: the whole list, an indexed element, the
 * count, and ValueOrBuilder views.
 */
package com.hubspot.content;

import java.util.List;

public interface ListValueOrBuilder extends
    TestClassInfo
{

  List<Value3> 
      getValuesList();

  Value3 getValues(int index);

  int getValuesCount();

  List<? extends ValueOrBuilder> 
      getValuesOrBuilderList();

  ValueOrBuilder getValuesOrBuilder(
      int index);
}
