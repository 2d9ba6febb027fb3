/*
 * Converts enum option messages to and from JSON objects keyed by label, value, displayOrder,
 * doubleData, hidden, description and readOnly. Reading runs from a stream to a JSON tree and then
 * into buildOption, which copies each present key onto a protobuf builder. The Raw readers use
 * Json.readTreeChecked and the others use readTreeUnchecked. The list readers repeat buildOption
 * for each array element. Writing goes through writeOption, and writeOptions wraps those calls in
 * an array. Overloads taking a JsonWriter return it still open, while OutputStream overloads
 * create a writer and close it when done.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.EnumOption;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class OptionSerializer {
  private static final String LABEL_KEY = "label";
  private static final String VALUE_KEY = "value";
  private static final String DISPLAY_ORDER_KEY = "displayOrder";
  private static final String DOUBLE_DATA_KEY = "doubleData";
  private static final String HIDDEN_KEY = "hidden";
  private static final String DESCRIPTION_KEY = "description";
  private static final String READ_ONLY_KEY = "readOnly";

  /**
   * Fills the caller's builder, so any field already set on it survives unless the JSON carries
   * that key.
   */
  public EnumOption readOption(InputStream input, EnumOption.Builder builder) {
    return buildOption(Json.readTreeUnchecked(input), builder);
  }

  public EnumOption readOptionRaw(InputStream input, EnumOption.Builder builder) {
    return buildOption(Json.readTreeChecked(input), builder);
  }

  public EnumOption readOption(InputStream input) {
    return readOption(input, EnumOption.newBuilder());
  }

  public EnumOption readOptionRaw(InputStream input) {
    return readOptionRaw(input, EnumOption.newBuilder());
  }

  /**
   * Only keys present in the node change the builder, and absent keys leave prior builder values
   * or proto defaults in place. For example, {"label":"A"} on a fresh builder yields label A with
   * every other field unset.
   */
  public EnumOption buildOption(JsonNode node, EnumOption.Builder builder) {
    JsonNodeWrapper wrapper = new JsonNodeWrapper(node);
    if (wrapper.has(LABEL_KEY)) {
      builder.setLabel(wrapper.getString(LABEL_KEY));
    }
    if (wrapper.has(VALUE_KEY)) {
      builder.setValue(wrapper.getString(VALUE_KEY));
    }
    if (wrapper.has(DISPLAY_ORDER_KEY)) {
      builder.setDisplayOrder(wrapper.getInt(DISPLAY_ORDER_KEY));
    }
    if (wrapper.has(DOUBLE_DATA_KEY)) {
      builder.setDoubleData(wrapper.getDouble(DOUBLE_DATA_KEY));
    }
    if (wrapper.has(HIDDEN_KEY)) {
      builder.setHidden(wrapper.getBooleanValue(HIDDEN_KEY));
    }
    if (wrapper.has(DESCRIPTION_KEY)) {
      builder.setDescription(wrapper.getString(DESCRIPTION_KEY));
    }
    if (wrapper.has(READ_ONLY_KEY)) {
      builder.setReadOnly(wrapper.getBooleanValue(READ_ONLY_KEY));
    }
    return builder.build();
  }

  public EnumOption parseOption(JsonNode node) {
    return buildOption(node, EnumOption.newBuilder());
  }

  /**
   * Keeps the array's element order, so the returned list lines up index for index with the JSON
   * array.
   */
  public List<EnumOption> parseOptions(JsonNode arrayNode) {
    List<EnumOption> result = Lists.newArrayList();
    JsonNodeWrapper wrapper = new JsonNodeWrapper(arrayNode);
    for (JsonNodeWrapper optionWrapper: wrapper.getElements()) {
      result.add(parseOption(optionWrapper.getNode()));
    }
    return result;
  }

  public List<EnumOption> readOptions(InputStream input) {
    return parseOptions(Json.readTreeUnchecked(input));
  }

  public List<EnumOption> readOptionsRaw(InputStream input) {
    return parseOptions(Json.readTreeChecked(input));
  }

  /**
   * Leaves the writer open and returns it, so a caller such as PropertySerializer can keep writing
   * after the array; an empty list writes [].
   */
  public JsonWriter writeOptions(List<EnumOption> options, JsonWriter writer) {
    writer.startArray();
    for (EnumOption option: options) {
      writeOption(option, writer);
    }
    return writer.endArray();
  }

  public void writeOptions(List<EnumOption> options, OutputStream output) {
    writeOptions(options, new JsonWriter(output)).close();
  }

  public String toJsonString(EnumOption option) {
    return writeOption(option, new JsonWriter()).asString();
  }

  /**
   * Label, value and displayOrder are always written, even when unset, using the message's default
   * values. The other four are written only when their has-check passes, so an option read from
   * {"label":"A"} writes back label, value and displayOrder but no hidden key.
   */
  public JsonWriter writeOption(EnumOption option, JsonWriter writer) {
    writer.startObject()
          .writeStringField(LABEL_KEY, option.getLabel())
          .writeStringField(VALUE_KEY, option.getValue())
          .writeIntField(DISPLAY_ORDER_KEY, option.getDisplayOrder());
    if (option.hasDoubleData()) {
      writer.writeDoubleField(DOUBLE_DATA_KEY, option.getDoubleData());
    }
    if (option.hasHidden()) {
      writer.writeBooleanField(HIDDEN_KEY, option.getHidden());
    }
    if (option.hasReadOnly()) {
      writer.writeBooleanField(READ_ONLY_KEY, option.getReadOnly());
    }
    if (option.hasDescription()) {
      writer.writeStringField(DESCRIPTION_KEY, option.getDescription());
    }

    writer.endObject();
    return writer;
  }

  /**
   * Creates its own writer on the stream and closes it after the single object is written.
   */
  public void writeOption(EnumOption option, OutputStream output) {
    writeOption(option, new JsonWriter(output)).close();
  }
}
