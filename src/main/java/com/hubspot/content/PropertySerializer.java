/*
 * Reading runs from a stream or tree into fillPropertyFromNode, which stamps the given portal id
 * and copies each present key onto a protobuf builder, passing option objects to the injected
 * OptionSerializer. parseProperty and the list readers start from a builder with formField preset
 * to true. The Raw readers parse with Json.readTreeChecked, and fillPropertyRaw also turns
 * IllegalArgumentException raised while building into InvalidJsonException. Writing puts
 * writePropertyFields inside an object, and writeProperties wraps those objects in an array.
 * JsonWriter overloads return the writer open, while OutputStream overloads close it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.DisplayMode;
import com.hubspot.content.ContactProtos.FieldType;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * I convert contact property objects (and the objects they contain) between internal
 * objects and json.
 */
public class PropertySerializer {
  private static final String NAME_KEY = "name";
  private static final String LABEL_KEY = "label";
  private static final String DESCRIPTION_KEY = "description";
  private static final String GROUP_NAME_KEY = "groupName";
  private static final String TYPE_KEY = "type";
  private static final String FIELD_TYPE_KEY = "fieldType";
  private static final String FORM_FIELD_KEY = "formField";
  private static final String DISPLAY_ORDER_KEY = "displayOrder";
  private static final String OPTIONS_KEY = "options";
  private static final String DATA_KEY = "data";
  private static final String VALUE_KEY = "value";
  private static final String COUNT_KEY = "count";
  private static final String READ_ONLY_VALUE_KEY = "readOnlyValue";
  private static final String READ_ONLY_DEFINITION_KEY = "readOnlyDefinition";
  private static final String HIDDEN_KEY = "hidden";
  private static final String MUTABLE_DEFINITION_NOT_DELETABLE_KEY = "mutableDefinitionNotDeletable";
  private static final String FAVORITED_KEY = "favorited";
  private static final String FAVORITED_ORDER_KEY = "favoritedOrder";
  private static final String CALCULATED_KEY = "calculated";
  private static final String EXTERNAL_OPTIONS_KEY = "externalOptions";
  private static final String DISPLAY_MODE_KEY = "displayMode";
  private static final String SHOW_CURRENCY_SYMBOL_KEY = "showCurrencySymbol";
  private static final String DEFAULT_VALUE_KEY = "defaultValue";
  private static final String HUBSPOT_DEFINED_KEY = "hubspotDefined";
  private static final String CURRENCY_KEY = "currency";
  private static final String DELETED_KEY = "deleted";

  /**
   * Handles the nested options array in both directions.
   */
  private final OptionSerializer optionSerializer;

  @Inject
  PropertySerializer(OptionSerializer optionSerializer) {
    this.optionSerializer = optionSerializer;
  }

  /**
   * Each element goes through parseProperty, so elements lacking formField come back with
   * formField true.
   */
  public List<ContactProperty2> readProperties(int portalId, InputStream input) {
    return readPropertiesFromNode(portalId, Json.readTreeUnchecked(input));
  }

  public List<ContactProperty2> readPropertiesRaw(int portalId, InputStream input) {
    return readPropertiesFromNode(portalId, Json.readTreeChecked(input));
  }

  public List<ContactProperty2> readPropertiesFromNode(int portalId, JsonNode arrayNode) {
    List<ContactProperty2> result = Lists.newArrayList();
    JsonNodeWrapper wrapper = new JsonNodeWrapper(arrayNode);
    for (JsonNodeWrapper elementWrapper: wrapper.getElements()) {
      result.add(parseProperty(portalId, elementWrapper.getNode()));
    }
    return result;
  }

  /**
   * Starts from a plain builder, unlike parseProperty, so a missing formField key leaves the proto
   * default here.
   */
  public ContactProperty2 readProperty(int portalId, InputStream input) {
    return fillProperty(portalId, input, ContactProperty2.newBuilder());
  }

  public ContactProperty2 readPropertyRaw(int portalId, InputStream input) {
    return fillPropertyRaw(portalId, input, ContactProperty2.newBuilder());
  }

  public ContactProperty2 fillProperty(int portalId, InputStream input, ContactProperty2.Builder builder) {
    return fillPropertyFromNode(portalId, Json.readTreeUnchecked(input), builder);
  }

  /**
   * Only errors from building are converted, because the tree is read before the try. The new
   * exception carries the original message but not the cause, for example the invalid-type text
   * built below or a failed DisplayMode lookup.
   */
  public ContactProperty2 fillPropertyRaw(int portalId, InputStream input, ContactProperty2.Builder builder) {
    JsonNode node = Json.readTreeChecked(input);
    try {
      return fillPropertyFromNode(portalId, node, builder);
    } catch (IllegalArgumentException e) {
      throw new InvalidJsonException(e.getMessage());
    }
  }

  /**
   * The portal id always comes from the argument, and every other field changes only when its key
   * is present, so fields set earlier on a caller's builder survive when the JSON omits them.
   */
  public ContactProperty2 fillPropertyFromNode(int portalId, JsonNode node, ContactProperty2.Builder builder) {
    JsonNodeWrapper wrapper = new JsonNodeWrapper(node);

    builder.setPortalId(portalId);

    if (wrapper.has(NAME_KEY)) {
      builder.setName(wrapper.getString(NAME_KEY));
    }
    if (wrapper.has(LABEL_KEY)) {
      builder.setLabel(wrapper.getString(LABEL_KEY));
    }
    if (wrapper.has(DESCRIPTION_KEY)) {
      builder.setDescription(wrapper.getString(DESCRIPTION_KEY));
    }
    if (wrapper.has(GROUP_NAME_KEY)) {
      builder.setGroupName(wrapper.getString(GROUP_NAME_KEY));
    }
    // The value "integer" maps to FieldType.number, and any other value must match a FieldType
    // constant name exactly, since both checks are case-sensitive. A failed lookup is rethrown
    // with a message listing every FieldType name, keeping the original exception as the cause.
    if (wrapper.has(TYPE_KEY)) {
      String typeName = wrapper.getString(TYPE_KEY);
      // "integer" is accepted as an alias for number
      boolean isInteger = StringUtils.equals("integer", typeName);
      try {
        builder.setType(isInteger ? FieldType.number : FieldType.valueOf(typeName));
      } catch (IllegalArgumentException e) {
        List<String> values = Lists.newArrayList();
        for (FieldType type: FieldType.values()) {
          values.add(type.name());
        }
        throw new IllegalArgumentException(String.format("Invalid type \"%s\".  Should be one of %s.", typeName, values), e);
      }
    }
    if (wrapper.has(FIELD_TYPE_KEY)) {
      builder.setFieldType(wrapper.getString(FIELD_TYPE_KEY));
    }
    if (wrapper.has(FORM_FIELD_KEY)) {
      builder.setFormField(wrapper.getBooleanValue(FORM_FIELD_KEY));
    }
    if (wrapper.has(DISPLAY_ORDER_KEY)) {
      builder.setDisplayOrder(wrapper.getInt(DISPLAY_ORDER_KEY));
    }
    // Clears first so the JSON options replace any options already on the builder rather than
    // adding to them; each array element is parsed by OptionSerializer.parseOption.
    if (wrapper.has(OPTIONS_KEY)) {
      builder.clearOptions();
      JsonNodeWrapper optionsArray = wrapper.getObject(OPTIONS_KEY);
      for (JsonNodeWrapper node2: optionsArray.getElements()) {
        builder.addOptions(optionSerializer.parseOption(node2.getNode()));
      }
    }
    if (wrapper.has(READ_ONLY_VALUE_KEY)) {
      builder.setReadOnlyValue(wrapper.getBool());
    }
    if (wrapper.has(READ_ONLY_DEFINITION_KEY)) {
      builder.setReadOnlyDefinition(wrapper.getBool());
    }
    if (wrapper.has(HIDDEN_KEY)) {
      builder.setHidden(wrapper.getBool());
    }
    if (wrapper.has(MUTABLE_DEFINITION_NOT_DELETABLE_KEY)) {
      builder.setMutableDefinitionNotDeletable(wrapper.getBool());
    }
    if (wrapper.has(FAVORITED_KEY)) {
      builder.setFavorited(wrapper.getBool());
    }
    if (wrapper.has(FAVORITED_ORDER_KEY)) {
      builder.setFavoritedOrder(wrapper.getInt());
    }
    if (wrapper.has(CALCULATED_KEY)) {
      builder.setCalculated(wrapper.getBool());
    }
    if (wrapper.has(EXTERNAL_OPTIONS_KEY)) {
      builder.setExternalOptions(wrapper.getBool());
    }
    // DisplayMode.valueOf throws IllegalArgumentException for an unknown name, which
    // fillPropertyRaw reports as InvalidJsonException.
    if (wrapper.has(DISPLAY_MODE_KEY)) {
      builder.setDisplayMode(DisplayMode.valueOf(wrapper.getString(DISPLAY_MODE_KEY)));
    }
    if (wrapper.has(SHOW_CURRENCY_SYMBOL_KEY)) {
      builder.setShowCurrencySymbol(wrapper.getBool());
    }
    if (wrapper.has(DEFAULT_VALUE_KEY)) {
      builder.setDefaultValue(wrapper.getString());
    }
    if (wrapper.has(HUBSPOT_DEFINED_KEY)) {
      builder.setHubspotDefined(wrapper.getBool());
    }
    if (wrapper.has(DELETED_KEY)) {
      builder.setDeleted(wrapper.getBool());
    }

    return builder.build();
  }

  /**
   * Presetting formField to true makes true the default when the JSON has no formField key; an
   * explicit false still overrides it.
   */
  public ContactProperty2 parseProperty(int portalId, JsonNode node) {
    return fillPropertyFromNode(portalId, node, ContactProperty2.newBuilder().setFormField(true));
  }

  /**
   * Writes fields only, with no braces, so the caller must already have opened an object. Most
   * fields are written even when unset, using proto defaults. Type is written by enum name, so a
   * property read as "integer" writes back as number. The four optional fields appear only when
   * set, and options is always written, as [] when the list is empty.
   */
  private JsonWriter writePropertyFields(ContactProperty2 property, JsonWriter writer) {
    writer.writeStringField(NAME_KEY, property.getName())
      .writeStringField(LABEL_KEY, property.getLabel())
      .writeStringField(DESCRIPTION_KEY, property.getDescription())
      .writeStringField(GROUP_NAME_KEY, property.getGroupName())
      .writeStringField(TYPE_KEY, property.getType().name())
      .writeStringField(FIELD_TYPE_KEY, property.getFieldType())
      .writeBooleanField(FORM_FIELD_KEY, property.getFormField())
      .writeIntField(DISPLAY_ORDER_KEY, property.getDisplayOrder())
      .writeBooleanField(READ_ONLY_VALUE_KEY, property.getReadOnlyValue())
      .writeBooleanField(READ_ONLY_DEFINITION_KEY, property.getReadOnlyDefinition())
      .writeBooleanField(HIDDEN_KEY, property.getHidden())
      .writeBooleanField(MUTABLE_DEFINITION_NOT_DELETABLE_KEY, property.getMutableDefinitionNotDeletable())
      .writeBooleanField(FAVORITED_KEY, property.getFavorited())
      .writeIntField(FAVORITED_ORDER_KEY, property.getFavoritedOrder())
      .writeBooleanField(CALCULATED_KEY, property.getCalculated())
      .writeBooleanField(EXTERNAL_OPTIONS_KEY, property.getExternalOptions())
      .writeStringField(DISPLAY_MODE_KEY, property.getDisplayMode().name());
    if (property.hasShowCurrencySymbol()) {
      writer.writeBooleanField(SHOW_CURRENCY_SYMBOL_KEY, property.getShowCurrencySymbol());
    }
    if (property.hasDefaultValue()) {
      writer.writeStringField(DEFAULT_VALUE_KEY, property.getDefaultValue());
    }
    if (property.hasHubspotDefined()) {
      writer.writeBooleanField(HUBSPOT_DEFINED_KEY, property.getHubspotDefined());
    }
    if (property.hasDeleted()) {
      writer.writeBooleanField(DELETED_KEY, property.getDeleted());
    }
    writer.writeFieldName(OPTIONS_KEY);
    optionSerializer.writeOptions(property.getOptionsList(), writer);
    return writer;
  }

  public String toJsonString(ContactProperty2 property) {
    return writeProperty(property, new JsonWriter()).asString();
  }

  /**
   * Opens the object, writes the fields, closes it, and returns the same writer still usable.
   */
  public JsonWriter writeProperty(ContactProperty2 property, JsonWriter writer) {
    return writePropertyFields(property, writer.startObject()).endObject();
  }

  public void writeProperty(ContactProperty2 property, OutputStream output) {
    writeProperty(property, new JsonWriter(output)).close();
  }

  public String toJsonString(List<ContactProperty2> properties) {
    return writeProperties(properties, new JsonWriter()).asString();
  }

  /**
   * Writes one object per property in list order; an empty list writes [].
   */
  public JsonWriter writeProperties(List<ContactProperty2> properties, JsonWriter writer) {
    writer.startArray();
    for (ContactProperty2 property: properties) {
      writeProperty(property, writer);
    }
    return writer.endArray();
  }

  /**
   * Creates a writer on the stream and closes it after the array.
   */
  public void writeProperties(List<ContactProperty2> properties, OutputStream output) {
    writeProperties(properties, new JsonWriter(output)).close();
  }
}
