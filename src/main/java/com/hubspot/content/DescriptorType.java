/*
 * Read-only view of a message-type description. Fields, nested types, reserved names, enums and
 * extensions each come as a whole list, and most also come by index with a count. Options, oneof,
 * extension-range and reserved-range lookups sit alongside them.
 */
package com.hubspot.content;

import java.util.List;

public interface DescriptorType extends TestClassInfo {
    String getName();

    TimeInfo getOptions();

    List<FieldInfo> getFieldList();

    FieldInfo getField(int index);

    int getFieldCount();

    List<? extends NestedTypeInfo> getNestedTypeList();

    NestedTypeInfo getNestedType(int index);

    List<String> getReservedNameList();

    int getReservedNameCount();

    String getReservedName(int index);

    TimeInfo getOneofOptions(int index);

    List<Item> getEnumList();

    Item getEnum(int index);

    int getEnumCount();

    List<? extends ConfigValue3> getExtensionList();

    ConfigValue3 getExtension(int index);

    boolean hasOptions();

    FileNameMessage getExtensionRange();

    NamedPart getOneofDecl();

    int getOneofCount();

    Details getReservedRange();
}
