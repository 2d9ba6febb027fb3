/*
 * Flattens a protobuf message into a String-to-String multimap: each field name is translated by a
 * CaseConverter from underscored form to a chosen style, and each value becomes one string entry.
 * The constructors only choose that converter, defaulting to hyphenated keys; flatten walks the
 * fields in descriptor order and passes every value to addFieldValue.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

/**
 * Converts protobuf message to a multimap of String.
 *
 * <p>Keys are the field names, translated from under_scored to the configured naming style.</p>
 */
public class ProtoMultimapConverter {
  CaseConverter translator;

  // Defaults to hyphenated keys.
  public ProtoMultimapConverter() {
    this(NameStyle.HYPHENED);
  }

  public ProtoMultimapConverter(NameStyle namingStyle) {
    translator = CaseConverter.create(NameStyle.UNDERSCORED, namingStyle);
  }

  public ProtoMultimapConverter(NameStyle namingStyle, ImmutableMap<String, String> fieldNameOverrides) {
    translator = CaseConverter.create(NameStyle.UNDERSCORED, namingStyle, fieldNameOverrides);
  }

  ProtoMultimapConverter(CaseConverter translator) {
    this.translator = translator;
  }

  @SuppressWarnings("unchecked")
  public Multimap<String, String> flatten(Message message) {
    Descriptors.Descriptor descriptorForType = message.getDescriptorForType();
    // Sized for one key per field and one value per key; repeated fields simply grow their key's
    // list.
    Multimap<String, String> flatMap = ArrayListMultimap.create(descriptorForType.getFields().size(), 1);
    for (Descriptors.FieldDescriptor field : descriptorForType.getFields()) {
      // Repeated fields add one entry per element under the same key, in element order, and none
      // when empty; singular fields count only when hasField reports them set.
      if (field.isRepeated()) {
        for (Object value : (Iterable) message.getField(field)) {
          addFieldValue(field, value, flatMap);
        }
      } else if (message.hasField(field)) {
        addFieldValue(field, message.getField(field), flatMap);
      }
    }
    return flatMap;
  }

  private final void addFieldValue(Descriptors.FieldDescriptor field, Object value, Multimap<String, String> multimap) {

    // Enum values are written by their declared name; anything else uses toString, so a nested
    // message becomes its text form under one key rather than being flattened further.
    if (field.getJavaType() == Descriptors.FieldDescriptor.JavaType.ENUM) {
      multimap.put(translator.translate(field.getName()), ((Descriptors.EnumValueDescriptor)value).getName());
    } else {
      multimap.put(translator.translate(field.getName()), value.toString());
    }
  }
}
