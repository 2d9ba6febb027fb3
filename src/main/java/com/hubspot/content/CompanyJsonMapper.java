/*
 * Converts company protobufs to and from a JSON shape with company-id, portal-id, an optional
 * is-deleted and a properties object keyed by property name, where each entry holds a value and an
 * optional timestamp. fromJson reads that shape. The writers stream it into a caller's JsonWriter:
 * writeCompany wraps writeFields in an object, and writeList wraps companies in an array. The
 * writeAllData flag adds is-deleted and timestamps, while toJsonProperties emits a different
 * array-of-pairs shape that fromJson does not read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class CompanyJsonMapper {
  public static final String COMPANY_ID = "company-id";
  public static final String PORTAL_ID = "portal-id";
  public static final String PROPERTIES = "properties";
  public static final String VALUE = "value";
  public static final String IS_DELETED = "is-deleted";
  public static final String PROPERTY_TIMESTAMP = "timestamp";

  @Inject
  public CompanyJsonMapper() {}

  /**
   * Requires portal-id, company-id and properties to be present, because their nodes are used
   * without a null check. is-deleted and each property's timestamp are optional, so output written
   * with writeAllData false reads back here with those fields left at the proto defaults.
   */
  public CompanyProtos.CompanyProto fromJson(JsonNode json) {
    CompanyProtos.CompanyProto.Builder builder = CompanyProtos.CompanyProto.newBuilder();
    builder.setPortalId(json.get(PORTAL_ID).intValue());
    builder.setCompanyId(json.get(COMPANY_ID).longValue());

    JsonNode isDeleted = json.get(IS_DELETED);
    if (isDeleted != null) {
      builder.setIsDeleted(isDeleted.booleanValue());
    }

    final Iterator<Map.Entry<String, JsonNode>> propertyIterator = json.get(PROPERTIES).fields();
    while(propertyIterator.hasNext()) {
      Map.Entry<String, JsonNode> property = propertyIterator.next();
      final String propertyName = property.getKey();
      final JsonNode propertyValuesWrapper = property.getValue();

      PropertyProtos.PropertyValue.Builder propertyBuilder = PropertyProtos.PropertyValue.newBuilder();
      propertyBuilder.setName(propertyName);
      // textValue gives null for a non-string node, so each property's value must be a JSON
      // string.
      propertyBuilder.setValue(propertyValuesWrapper.get(VALUE).textValue());
      if(propertyValuesWrapper.get(PROPERTY_TIMESTAMP) != null) {
        propertyBuilder.setTimestamp(propertyValuesWrapper.get(PROPERTY_TIMESTAMP).longValue());
      }
      builder.addProperty(propertyBuilder.build());
    }

    return builder.build();
  }

  public List<CompanyProtos.CompanyProto> fromJsonList(JsonNode jsonNode) {
    List<CompanyProtos.CompanyProto> result = Lists.newArrayList();
    // Each element of the input array is mapped through fromJson, in order.
    JsonNodeWrapper wrapper = new JsonNodeWrapper(jsonNode);
    for (JsonNodeWrapper element : wrapper.getElements()) {
      result.add(fromJson(element.getNode()));
    }
    return result;
  }

  public String toJson(CompanyProtos.CompanyProto company, boolean writeAllData) {
    JsonWriter jsonWriter = new JsonWriter();
    writeCompany(company, jsonWriter, writeAllData);
    return jsonWriter.asString();
  }

  public String toJsonList(List<CompanyProtos.CompanyProto> companyList, boolean writeAllData) {
    return writeList(companyList, new JsonWriter(), writeAllData).asString();
  }

  public JsonWriter writeList(List<CompanyProtos.CompanyProto> companyList, JsonWriter writer, boolean writeAllData) {
    writer.startArray();
    for (CompanyProtos.CompanyProto company : companyList) {
      writeCompany(company, writer, writeAllData);
    }
    return writer.endArray();
  }

  public JsonWriter writeCompany(final CompanyProtos.CompanyProto company, JsonWriter writer, boolean writeAllData) {
    writer.startObject();
    return writeFields(company, writer, writeAllData)
            .endObject();
  }

  /**
   * Writes fields into an object the caller has already opened and closes only the nested
   * properties object. Callers must call startObject first and endObject afterwards, as
   * writeCompany does.
   */
  public JsonWriter writeFields(final CompanyProtos.CompanyProto company, JsonWriter writer, boolean writeAllData) {
    writer.writeLongField(COMPANY_ID, company.getCompanyId());
    writer.writeIntField(PORTAL_ID, company.getPortalId());

    if (writeAllData) {
      writer.writeBooleanField(IS_DELETED, company.getIsDeleted());
    }

    writer.startObjectField(PROPERTIES);
    // Values are grouped by name and only the first in each group is written, so a company holding
    // two values for one property outputs just one. With writeAllData, that value's timestamp is
    // written too.
    for (Map.Entry<String, List<PropertyProtos.PropertyValue>> propertyEntry : PropertyValueUtils.groupByName(company.getPropertiesList()).entrySet()) {
      writer.startObjectField(propertyEntry.getKey());
      List<PropertyProtos.PropertyValue> propertyValues = propertyEntry.getValue();
      writer.writeStringField(VALUE, propertyValues.get(0).getValue());
      if (writeAllData) {
        writer.writeLongField(PROPERTY_TIMESTAMP, propertyValues.get(0).getTimestamp());
      }
      writer.endObject();
    }

    return writer.endObject();
  }

  public String toJsonProperties(final List<PropertyProtos.PropertyValue> properties) {
    final JsonWriter writer = new JsonWriter();
    writeProperties(properties, writer);
    return writer.asString();
  }

  public void writeProperties(final List<PropertyProtos.PropertyValue> properties, final JsonWriter writer) {
    writer.startObject();
    writePropertyList(properties, writer);
    writer.endObject();
  }

  /**
   * Unlike writeFields, this keeps every value, repeated names included, as an array of
   * property/value pairs, and writes no timestamps.
   */
  private void writePropertyList(final List<PropertyProtos.PropertyValue> properties, final JsonWriter writer) {
    writer.startArrayField("properties");
    for (final PropertyProtos.PropertyValue property : properties) {
      writer.startObject();
      writer.writeStringField("property", property.getName());
      writer.writeStringField(VALUE, property.getValue());
      writer.endObject();
    }
    writer.endArray();
  }
}
