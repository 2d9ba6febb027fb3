/*
 * Fills a protobuf builder from a multimap of string parameters, such as request parameters. Each
 * parameter name is translated to the underscored proto name and looked up in the builder's
 * descriptor. Names that match no field are ignored. A repeated field takes every value, while a
 * singular field takes only the first value. Each string is parsed according to the field's Java
 * type, and values that parse to null are skipped rather than set.
 */
package com.hubspot.content;

import static com.hubspot.content.NameStyle.HYPHENED;
import static com.hubspot.content.NameStyle.UNDERSCORED;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.Message;

import java.util.Collection;

import org.apache.commons.codec.binary.Base64;

public class ProtoParamBinder {

  private final CaseConverter nameTranslator;

  public ProtoParamBinder() {
    this(HYPHENED);
  }

  public ProtoParamBinder(NameStyle targetNameStyle) {
    // Parameter names in the target style are converted to UNDERSCORED before the field lookup.
    this.nameTranslator = CaseConverter.create(targetNameStyle, UNDERSCORED);
  }

  public ProtoParamBinder(NameStyle targetNameStyle, ImmutableMap<String, String> fieldNameOverrides) {
    this.nameTranslator = CaseConverter.create(targetNameStyle, UNDERSCORED, fieldNameOverrides);
  }

  ProtoParamBinder(CaseConverter nameTranslator) {
    this.nameTranslator = nameTranslator;
  }

  public <T extends Message.Builder> T bindParams(T b, Multimap<String, String> m) {
    final Descriptor desc = b.getDescriptorForType();

    for (String fname : m.keySet()) {
      FieldDescriptor fieldDesc = desc.findFieldByName(nameTranslator.translate(fname));

      // Parameters that name no field of the message are skipped without error.
      if (fieldDesc == null)
        continue;

      if (fieldDesc.isRepeated()) {
        for (String value : m.get(fname)) {
          setFieldValue(b, fieldDesc, value, true);
        }
      } else {
        final Collection<String> values = m.get(fname);

        if (values.size() == 0)
          continue;

        // Only the first value is used for a singular field; for ["5","7"] on an int field, the
        // field is set to 5.
        setFieldValue(b, fieldDesc, Iterables.get(values, 0), false);
      }
    }

    return b;
  }

  private Object parseValue(FieldDescriptor fieldDesc, String value) {
    // Empty strings are dropped for every type except STRING, so they set nothing; a STRING field
    // is set to "".
    if (value == null || (!JavaType.STRING.equals(fieldDesc.getJavaType()) && value.isEmpty()))
        return null;

    switch (fieldDesc.getJavaType()) {
      case ENUM:
        // An unknown enum name gives null here, which setFieldValue treats as a skip.
        return fieldDesc.getEnumType().findValueByName(value);

      case STRING:
        return value;

      case BYTE_STRING:
        return ByteString.copyFrom(Base64.decodeBase64(value));

      case BOOLEAN:
        // Any text other than true, ignoring case, gives false, so "yes" binds as false.
        return Boolean.parseBoolean(value);

      case INT:
        // A malformed number throws NumberFormatException out of bindParams, and fields bound
        // earlier in the loop stay set on the builder.
        return Integer.parseInt(value);

      case LONG:
        return Long.parseLong(value);

      case DOUBLE:
        return Double.parseDouble(value);

      case FLOAT:
        return Float.parseFloat(value);

      default:
        // message fields cannot be bound from a single parameter value
        throw new RuntimeException(String.format("Unsupported Java type (%s) specified by field: %s", fieldDesc.getJavaType(), fieldDesc.getName()));
    }
  }

  private <T extends Message.Builder> void setFieldValue(T b, FieldDescriptor fieldDesc, String value, boolean addToCollection) {
    Object parsedValue = parseValue(fieldDesc, value);

    // Null covers empty non-string values and unknown enum names; for repeated values ["1","","3"]
    // on an int field, only 1 and 3 are added.
    if (parsedValue == null)
      return;

    if (addToCollection)
      b.addRepeatedField(fieldDesc, parsedValue);
    else
      b.setField(fieldDesc, parsedValue);
  }

}
