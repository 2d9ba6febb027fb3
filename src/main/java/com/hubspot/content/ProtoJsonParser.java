package com.hubspot.content;

import static com.fasterxml.jackson.core.JsonToken.END_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;
import static com.google.common.base.Preconditions.checkArgument;
import static com.hubspot.content.NameStyle.CAMELCASED;
import static com.hubspot.content.NameStyle.UNDERSCORED;

import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;

/**
 * Parses JSON into protobuf builders. Each JSON field name is run through nameTranslator and then
 * looked up by proto field name. A name with no matching field is either skipped or rejected with
 * InvalidJsonException, depending on ignoreUnknownFields.
 */
public class ProtoJsonParser {

  private final CaseConverter   nameTranslator;
  private final boolean         ignoreUnknownFields;

  /** create parser assuming input data is in camel case */
  public ProtoJsonParser() {
    // The default expects camelCase JSON names, maps them to underscored proto names, and rejects
    // unknown fields.
    this(CaseConverter.create(CAMELCASED, UNDERSCORED), false);
  }

  ProtoJsonParser(CaseConverter nameTranslator, boolean ignoreUnknown) {
    this.nameTranslator = nameTranslator;
    this.ignoreUnknownFields = ignoreUnknown;
  }

  /** Reads the wrapped input stream into a protobuff
   *
   * @param builder builder to instantiate from json
   * @param in      source of json chars
   * @param <T>     instance of builder
   * @return the same builder passed in (now containing the parsed data)
   */
  public <T extends Message.Builder> T mergeFrom(final T builder, InputStream in) {
    return mergeFromParser(builder, new JsonStreamReader(in), true);
  }

  /** Reads the wrapped input stream into a protobuff
   *
   * @param builder builder to instantiate from json
   * @param parser  parked at or just before the outermost START_OBJECT of this message
   * @param close true if the input stream should be closed. Use false if the stream is managed by the caller
   * @param <T>     instance of builder
   * @return the same builder passed in (now containing the parsed data)
   */
  public <T extends Message.Builder> T mergeFromParser(final T builder, JsonStreamReader parser, boolean close) {
    // The || stops early: when the parser already sits on START_OBJECT it is not advanced.
    // Otherwise it moves exactly one token, and anything but START_OBJECT there fails with
    // IllegalArgumentException.
    checkArgument(START_OBJECT.equals(parser.getCurrentToken()) || START_OBJECT.equals(parser.nextToken()),
        "expects to be called with the json token parser parked AT or just BEFORE a %s",
        START_OBJECT);

    final T result;
    try {
      result = mergeObject(builder, parser);
    } finally {
      if (close) {
        parser.close();
      }
    }
    return result;
  }

  /**
   * Read a list of json objects into a protbuff list
   * @param builder protobuff to parse into
   * @param in      source stream from which to read
   * @return list of converted protobuffers
   */
  public <T extends Message.Builder> List<Message> parseList(T builder, InputStream in) {
    return parseListFromParser(builder, new JsonStreamReader(in), true);
  }

  /**
   * Read a list of json objects into a protobuff list.
   * @param builder protobuff to parse into
   * @param parser  json tokenizer/parser
   * @param close true if the input stream should be closed. Use false if the stream is managed by the caller
   * @return list of converted protobuffers
   */
  public <T extends Message.Builder> List<Message> parseListFromParser(T builder, JsonStreamReader parser, boolean close) {
    List<Message> list = new ArrayList<>();
    // Unlike mergeFromParser, this always advances, so the parser must be just before the
    // START_ARRAY, not on it. An empty array gives an empty list.
    checkArgument(START_ARRAY.equals(parser.nextToken()), "expects to be called with the json token parser parked just BEFORE a START_ARRAY");
    // nextToken moves onto each element's START_OBJECT, as mergeObject requires. mergeObject
    // leaves the parser on that element's END_OBJECT. An element that is not an object fails the
    // check in mergeObject.
    try {
      while (!parser.nextToken().equals(END_ARRAY)) {
        // Each element gets a cleared copy, so values from the previous element never carry over.
        // The first copy is taken from the caller's builder, which is left unchanged.
        builder = (T) builder.clone().clear();
        mergeObject(builder, parser);
        list.add(builder.build());
      }
    } finally {
      if (close)
        parser.close();
    }

    return list;
  }

  /**
   * Merge a single protobuff object into the supplied builder
   *
   * @param builder builder using protobuff that is intended to hold the contents of this objects
   * @param parser  json tokenizer/parser
   * @param <T>     generic type parameter constrained to protobuff builders
   * @return protobuff builder populated by the contents of the current object in the parser
   *
   * This method reads through a single logical object, returning when it reads the token representing the character '}'
   */
  protected <T extends Message.Builder> T mergeObject(final T builder, JsonStreamReader parser) {
    // Returns with the parser on the matching END_OBJECT, so callers can simply call nextToken to
    // continue.
    checkArgument(START_OBJECT.equals(parser.getCurrentToken()), "expects to be called with the json token parser parked AT a START_OBJECT");

    final Descriptor desc = builder.getDescriptorForType();

    // read through all the object properties
    while (!parser.nextToken().equals(END_OBJECT)) {
      if (!parser.getCurrentToken().equals(FIELD_NAME))
        throw new InvalidJsonException("Expected field name");

      // The error below reports the translated name, not the name as written in the JSON.
      String jsonName = nameTranslator.translate(parser.getCurrentName());
      FieldDescriptor fieldDescriptor = desc.findFieldByName(jsonName);
      if (fieldDescriptor == null) {
        if (ignoreUnknownFields) {
          // Consumes the field's value, including any nested object or array, so the next
          // nextToken lands on the following field name or END_OBJECT.
          skipField(parser);
          continue;
        } else {
          throw new InvalidJsonException(String.format("Unknown field '%s'", jsonName));
        }
      }

      // Moves from FIELD_NAME to the value token, which is where mergeField expects to start.
      parser.nextToken();
      mergeField(builder, fieldDescriptor, parser);
    }

    return builder;
  }

  private <T extends Message.Builder> void mergeField(T             b,
                                                      FieldDescriptor fieldDesc,
                                                      JsonStreamReader  parser) {
    Object      valueToSet = null;
    JsonToken   token = parser.getCurrentToken();

    // Only an object value for a message field is read here. An array goes through START_ARRAY
    // below and recurses per element. A null goes to VALUE_NULL and leaves the field untouched.
    if ((fieldDesc.getJavaType() == JavaType.MESSAGE) && token != START_ARRAY && token != VALUE_NULL) {
      Message.Builder fieldBuilder = b.newBuilderForField(fieldDesc);

      @SuppressWarnings("unchecked")
      Class<Message> clazz = (Class<Message>) fieldBuilder.getDefaultInstanceForType().getClass();
      // A registered transcoder for the field's exact message class takes priority over generic
      // recursive parsing.
      Optional<ProtoSerializer2<Message>> optTranscoder = TranscoderRegistry.findTranscoder(clazz);

      if (optTranscoder.isPresent()) {
        final ProtoSerializer2<Message> transcoder = optTranscoder.get();
        valueToSet = transcoder.read(clazz, parser);
      } else {
        // Leaves the parser on the nested END_OBJECT, so the outer loop carries on with the next
        // field.
        mergeObject(fieldBuilder, parser); // read to END_OBJECT
        valueToSet = fieldBuilder.build();
      }
    } else {
      switch (token) {
      case START_ARRAY:
        // Each element is merged with the same field descriptor. For a repeated field every
        // non-null element is appended. For a singular field each element overwrites the last, so
        // the last one wins.
        while (! JsonToken.END_ARRAY.equals(parser.nextToken())) {
          mergeField(b, fieldDesc, parser);
        }
        return; // do not continue on and set mutable values (later below) -- mergeField will do it

      case START_OBJECT:
        // Only non-message fields reach this case, because message fields take the branch above.
        throw new InvalidJsonException(String.format("Unsupported java type [%s] for field [%s] for json type START_OBJECT", fieldDesc.getJavaType(), fieldDesc.getName()));

      case VALUE_STRING:
        if (JavaType.ENUM.equals(fieldDesc.getJavaType())) {
          String stringValue = parser.getText();
          // Matches the exact proto enum value name. Numbers are not accepted for enum fields.
          valueToSet = fieldDesc.getEnumType().findValueByName(stringValue);
          if (valueToSet == null) {
            throw new InvalidJsonException(String.format("Unrecognized enum value [%s] must be one of %s",
                                                     stringValue,
                                                     enumValueNames(fieldDesc.getEnumType().getValues())));
          }
        } else if (JavaType.STRING.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getText();
        } else if (JavaType.BYTE_STRING.equals(fieldDesc.getJavaType())) {
          valueToSet = ByteString.copyFrom(Base64.decodeBase64(parser.getText()));
        } else {
          throw new InvalidJsonException(String.format(
              "Unsupported java type [%s] for field [%s] for json type VALUE_STRING",
              fieldDesc.getJavaType(),
              fieldDesc.getName()));
        }
        break;

      case VALUE_NULL:
        // A JSON null neither sets nor clears the field. Inside an array, null elements are
        // skipped.
        return;

      case VALUE_FALSE:
      case VALUE_TRUE:
        if (JavaType.BOOLEAN.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getBoolean();
        } else if (JavaType.STRING.equals(fieldDesc.getJavaType())) {
          // Booleans and numbers are accepted for string fields as their JSON text, e.g. true
          // becomes "true" and 12 becomes "12".
          valueToSet = parser.asText();
        } else {
          throw new InvalidJsonException(String.format(
              "Unsupported java type [%s] for field [%s] for json type BOOLEAN",
              fieldDesc.getJavaType(),
              fieldDesc.getName()));
        }
        break;

      // Integer literals may fill float and double fields. Fractional literals, in the next case,
      // are rejected for int and long fields.
      case VALUE_NUMBER_INT:
        if (fieldDesc.getJavaType().equals(JavaType.INT)) {
          valueToSet = parser.getInt();
        } else if (JavaType.LONG.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getLong();
        } else if (JavaType.DOUBLE.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getDouble();
        } else if (JavaType.FLOAT.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getFloat();
        } else if (JavaType.STRING.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.asText();
        } else {
          throw new InvalidJsonException(String.format("Unsupported java type [%s] for field [%s] for json type VALUE_NUMBER_INT", fieldDesc.getJavaType(), fieldDesc.getName()));
        }
        break;

      case VALUE_NUMBER_FLOAT:
        if (JavaType.DOUBLE.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getDouble();
        } else if (JavaType.FLOAT.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.getFloat();
        } else if (JavaType.STRING.equals(fieldDesc.getJavaType())) {
          valueToSet = parser.asText();
        } else {
          throw new InvalidJsonException(String.format("Unsupported java type [%s] for field [%s] for json type VALUE_NUMBER_FLOAT", fieldDesc.getJavaType(), fieldDesc.getName()));
        }
        break;

      default:
        throw new InvalidJsonException(String.format("Unsupported token type [%s]", token));
      }
    }

    // Repeated values are appended, so merging into a builder that already holds values extends
    // the list rather than replacing it.
    if (fieldDesc.isRepeated()) {
      b.addRepeatedField(fieldDesc, valueToSet);
    } else {
      b.setField(fieldDesc, valueToSet);
    }
  }

  private List<String> enumValueNames(List<EnumValueDescriptor> values) {
    return values.stream().map(EnumValueDescriptor::getName).collect(Collectors.toList());
  }

  private void skipField(JsonStreamReader parser) {
    try {
      // On entry the parser is on FIELD_NAME. Advance to the value; skipChildren then jumps to the
      // matching end of an object or array and does nothing for a scalar.
      parser.getParser().nextToken(); // advance
      parser.getParser().skipChildren(); // skip
    } catch (IOException e) {
      Throwables.propagate(e);
    }
  }

  /**
   * simple veneer
   */
  public <T extends Message.Builder> T mergeFromString(T b, String json) {
    ByteArrayInputStream in;
    try {
      in = new ByteArrayInputStream(json.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new InvalidJsonException(String.format("Unsupported encoding: %s", e.getMessage()));
    }
    return mergeFrom(b, in);
  }

  /**
   * simple veneer
   */
  public <T extends Message.Builder> List<Message> parseListFromString(T b, String jsonList) {
    ByteArrayInputStream in;
    try {
      in = new ByteArrayInputStream(jsonList.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new InvalidJsonException(String.format("Unsupported encoding: %s", e.getMessage()));
    }
    return parseList(b, in);
  }
}
