/*
 * Read-only view of a message descriptor, giving access to its fields and oneofs both as whole
 * lists and by index, with counts.
 */
package com.hubspot.content;

import java.util.List;

public interface ProtoDescriptor extends TestClassInfo {
  String getName();

  ByteString2 getOptions();

  int getNumber();

  List<Item> getFieldList();

  Item getField(int index);

  int getFieldCount();

  List<? extends ConfigValue3> getOneofList();

  ConfigValue3 getOneof(int index);
}
