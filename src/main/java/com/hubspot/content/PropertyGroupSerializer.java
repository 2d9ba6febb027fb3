/*
 * Converts contact property groups between JSON and protobuf messages, and writes groups with
 * their member properties nested inside. Reads go from a stream or tree into buildGroup, which
 * stamps the caller-supplied portal id on the builder and copies name, displayName, displayOrder
 * and hubspotDefined when present. Array readers repeat this for each element, and the Raw readers
 * parse with Json.readTreeChecked. Writes funnel into the three-argument writeGroup, which hands
 * the nested properties array to the injected PropertySerializer. JsonWriter overloads return the
 * writer unclosed, while OutputStream overloads close the writer they create.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.hubspot.content.ContactProtos.ContactPropertyGroup;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PropertyGroupSerializer {
  private static final String PROP_NAME = "name";
  private static final String PROP_DISPLAY_NAME = "displayName";
  private static final String PROP_DISPLAY_ORDER = "displayOrder";
  private static final String PROP_PROPERTIES = "properties";
  private static final String PROP_PORTAL_ID = "portalId";
  private static final String PROP_HUBSPOT_DEFINED = "hubspotDefined";

  /**
   * Used only when writing, to emit the nested properties array of a group.
   */
  private final PropertySerializer fieldSerializer;

  @Inject
  PropertyGroupSerializer(PropertySerializer fieldSerializer) {
    this.fieldSerializer = fieldSerializer;
  }

  /**
   * The same portalId is stamped on every group read from the array.
   */
  public List<ContactPropertyGroup> readGroups(int portalId, InputStream input) {
    return readGroupsFromNode(portalId, Json.readTreeUnchecked(input));
  }

  public List<ContactPropertyGroup> readGroupsRaw(int portalId, InputStream input) {
    return readGroupsFromNode(portalId, Json.readTreeChecked(input));
  }

  public List<ContactPropertyGroup> readGroupsFromNode(int portalId, JsonNode arrayNode) {
    List<ContactPropertyGroup> result = Lists.newArrayList();
    JsonNodeWrapper wrapper = new JsonNodeWrapper(arrayNode);
    for (JsonNodeWrapper elementWrapper: wrapper.getElements()) {
      result.add(readGroupFromNode(portalId, elementWrapper.getNode()));
    }
    return result;
  }

  /**
   * Uses the caller's builder, so fields the JSON omits keep whatever the builder already held.
   */
  public ContactProtos.ContactPropertyGroup fillPropertyGroup(int portalId, InputStream input, ContactPropertyGroup.Builder builder) {
    return buildGroup(portalId, Json.readTreeUnchecked(input), builder);
  }

  public ContactProtos.ContactPropertyGroup readGroupIntoRaw(int portalId, InputStream input, ContactPropertyGroup.Builder builder) {
    return buildGroup(portalId, Json.readTreeChecked(input), builder);
  }

  public ContactProtos.ContactPropertyGroup readGroup(int portalId, InputStream input) {
    return fillPropertyGroup(portalId, input, ContactPropertyGroup.newBuilder());
  }

  public ContactProtos.ContactPropertyGroup readGroupRaw(int portalId, InputStream input) {
    return readGroupIntoRaw(portalId, input, ContactPropertyGroup.newBuilder());
  }

  /**
   * The portal id always comes from the argument, and no portalId key is read from the JSON, so a
   * group's own portalId value in the input has no effect. The other four fields are set only when
   * their key is present.
   */
  public ContactProtos.ContactPropertyGroup buildGroup(int portalId, JsonNode node, ContactPropertyGroup.Builder builder) {
    builder.setPortalId(portalId);
    JsonNodeWrapper wrapper = new JsonNodeWrapper(node);

    if (wrapper.has(PROP_NAME)) {
      builder.setName(wrapper.getString(PROP_NAME));
    }
    if (wrapper.has(PROP_DISPLAY_NAME)) {
      builder.setDisplayName(wrapper.getString(PROP_DISPLAY_NAME));
    }
    if (wrapper.has(PROP_DISPLAY_ORDER)) {
      builder.setDisplayOrder(wrapper.getInt(PROP_DISPLAY_ORDER));
    }
    if (wrapper.has(PROP_HUBSPOT_DEFINED)) {
      builder.setHubspotDefined(wrapper.getBooleanValue(PROP_HUBSPOT_DEFINED));
    }
    return builder.build();
  }

  public ContactProtos.ContactPropertyGroup readGroupFromNode(int portalId, JsonNode node) {
    return buildGroup(portalId, node, ContactPropertyGroup.newBuilder());
  }

  public String toJsonString(ContactProtos.ContactPropertyGroup group) {
    return writeGroup(group, new JsonWriter()).asString();
  }

  /**
   * Passes an empty property list, and the properties-key check in the full overload then leaves
   * out the properties key entirely.
   */
  public JsonWriter writeGroup(ContactProtos.ContactPropertyGroup group, JsonWriter writer) {
    return writeGroup(group, Lists.<ContactProtos.ContactProperty2>newArrayList(), writer);
  }

  public void writeGroup(ContactProtos.ContactPropertyGroup group, OutputStream output) {
    writeGroup(group, new JsonWriter(output)).close();
  }

  public String toJsonString(ContactProtos.ContactPropertyGroup group, List<ContactProtos.ContactProperty2> properties) {
    return writeGroup(group, properties, new JsonWriter()).asString();
  }

  /**
   * Name, displayName and displayOrder are always written, and portalId is written as a long field
   * when set. The properties key is written only for a non-empty list, so an empty list and the
   * no-list overloads produce identical output.
   */
  public JsonWriter writeGroup(ContactProtos.ContactPropertyGroup group, List<ContactProtos.ContactProperty2> properties, JsonWriter writer) {
    writer.startObject()
          .writeStringField(PROP_NAME, group.getName())
          .writeStringField(PROP_DISPLAY_NAME, group.getDisplayName())
          .writeIntField(PROP_DISPLAY_ORDER, group.getDisplayOrder());
    if (group.hasPortalId()) {
      writer.writeLongField(PROP_PORTAL_ID, group.getPortalId());
    }
    if (group.hasHubspotDefined()) {
      writer.writeBooleanField(PROP_HUBSPOT_DEFINED, group.getHubspotDefined());
    }
    if (!properties.isEmpty()) {
      writer.writeFieldName(PROP_PROPERTIES);
      fieldSerializer.writeProperties(properties, writer);
    }
    return writer.endObject();
  }

  public void writeGroup(ContactProtos.ContactPropertyGroup group, List<ContactProtos.ContactProperty2> properties, OutputStream output) {
    writeGroup(group, properties, new JsonWriter(output)).close();
  }

  public String toJsonString(List<ContactProtos.ContactPropertyGroup> groups, List<List<ContactProtos.ContactProperty2>> propertyLists) {
    return writeGroups(groups, propertyLists, new JsonWriter()).asString();
  }

  /**
   * Groups and property lists are paired by index. propertyLists needs at least as many entries as
   * groups, or get(i) throws IndexOutOfBoundsException, and extra lists are ignored. For example,
   * 2 groups with 3 lists writes 2 objects and never reads the third list.
   */
  public JsonWriter writeGroups(List<ContactProtos.ContactPropertyGroup> groups, List<List<ContactProtos.ContactProperty2>> propertyLists, JsonWriter writer) {
    writer.startArray();
    for (int i = 0; i < groups.size(); i++) {
      writeGroup(groups.get(i), propertyLists.get(i), writer);
    }
    return writer.endArray();
  }

  public void writeGroups(List<ContactProtos.ContactPropertyGroup> groups, List<List<ContactProtos.ContactProperty2>> propertyLists, OutputStream output) {
    writeGroups(groups, propertyLists, new JsonWriter(output)).close();
  }

  /**
   * Writes each group without properties, so no object in the array has a properties key.
   */
  public JsonWriter writeGroups(List<ContactPropertyGroup> groups, JsonWriter writer) {
    writer.startArray();
    for (ContactPropertyGroup group: groups) {
      writeGroup(group, writer);
    }
    return writer.endArray();
  }

  /**
   * Closes the writer it created once the whole array is written.
   */
  public void writeGroups(List<ContactPropertyGroup> groups, OutputStream output) {
    writeGroups(groups, new JsonWriter(output)).close();
  }
}
