/*
 * Holds a set of buffered field values for a model as Jackson-serializable properties and moves
 * them in both directions. applyBufferTo writes the buffer's JSON tree into a model through
 * updateFrom. toBuffer packs the field map, with the model's id and table names, into a Buffer
 * record. applyDiff keeps only the fields that changed between an old and a new model and reads
 * them into this buffer. Equality and hash code both come from toFieldMap. Keys reported by
 * isNestedKey are diffed and merged one level deep instead of being replaced whole.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.Json;
import com.hubspot.content.JsonUtils;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Timestamped;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.utils.PyishDateUtil;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(
  ignoreUnknown = true
)
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public abstract class AbstractModelBuffer<M extends BufferedModel> {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractModelBuffer.class);
  /**
   * Top-level keys whose object values are diffed and merged field by field; subclasses can change
   * the set by overriding isNestedKey.
   */
  private static final Set<String> nestedKeys = ImmutableSet.of("meta", "body");

  /**
   * Null means no timestamp is buffered: getUpdated then reports 0, and applyBufferTo leaves the
   * target's updated value to updateFrom.
   */
  protected PyishDate updatedDate;
  /**
   * Once set, getPortalId and getId read from this model and ignore the portalId and id fields
   * below.
   */
  private M model;
  private Integer portalId;
  private Long id;

  public void applyBufferTo(M contentItem) {
    // The buffer's own serialized properties form the patch. The two overrides below run before
    // updateFrom, so their values win over whatever the serialization produced.
    ObjectNode node = (ObjectNode) Json.mapper.valueToTree(this);
    if (updatedDate != null){
      // The epoch millis are written as a number parsed from their string form, so a getTime() of
      // 1500 becomes the numeric node 1500.
      node.set("updated", Json.parseTreeUnchecked(String.valueOf(updatedDate.getTime())));
    }
    // When Truthiness judges the target's id truthy, that id replaces any id serialized from the
    // buffer, so applying a buffer keeps the target's identity.
    if (Truthiness.truthy(contentItem.getId())) {
      node.put("id", contentItem.getId());
    }
    contentItem.updateFrom(node);

    // Prefer the timestamp from the buffer if one exists
    if (Truthiness.truthy(updatedDate) && Timestamped.class.isAssignableFrom(contentItem.getClass())) {
      ((Timestamped) contentItem).setUpdated(updatedDate.getTime());
    }
  }

  /**
   * Serialize as a buffer object.
   */
  public Buffer toBuffer(String userName) throws IOException {
    // model must have been set through setModel, because every step here dereferences it. The
    // export is a single {pk, model, fields} record.
    Map<String, Object> export = new HashMap<>();
    export.put("pk", model.getId());
    export.put("model", model.getTableName2());
    export.put("fields", toFieldMap());

    Buffer buffer = new Buffer();
    buffer.setPortalId(model.getPortalId());
    buffer.setUpdateUserName(userName);
    buffer.setObjectId(model.getId());
    buffer.setObjectTableName(model.getTableName());
    // The object data is the JSON bytes of a one-element array holding that record.
    buffer.setObjectData(Json.mapper.writeValueAsBytes(ImmutableList.of(export)));
    return buffer;
  }

  public Long getUpdated() {
    return updatedDate == null ? 0L : updatedDate.getTime();
  }

  public void setUpdated(Object datetimeValue) {
    // The value is converted by PyishDateUtil.toPyishDate, and getUpdated and applyBufferTo both
    // read the converted time.
    this.updatedDate = PyishDateUtil.toPyishDate(datetimeValue);
  }

  public void setModel(BufferedModel contentItem) {
    // this is potentially dangerous but the model should always match M
    this.model = (M) contentItem;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Integer getPortalId() {
    // The attached model's value takes precedence. The stored field is used only while no model is
    // set.
    return model != null ? model.getPortalId() : portalId;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getId() {
    return model != null ? model.getId() : id;
  }

  @Override
  public boolean equals(Object o) {
    // Only buffers of exactly the same runtime class can be equal. A serialization failure on
    // either side counts as unequal.
    if (null != o && getClass().equals(o.getClass())) {
      AbstractModelBuffer<?> other = (AbstractModelBuffer<?>) o;
      try {
        return toFieldMap().equals(other.toFieldMap());
      } catch (IOException e) {
        return false;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    try {
      // Hashes the same field map that equals compares, so equal buffers hash alike. A
      // serialization failure gives 0.
      return Objects.hash(toFieldMap());
    } catch (IOException e) {
      return 0;
    }
  }

  public Map<String, Object> parseMap(String json) {
    // A null or blank string parses as an empty map instead of failing.
    return Json.parseMapUnchecked(defaultJson(json));
  }

  protected String defaultJson(String json) {
    // For example, "   " trims to length 0 and becomes "{}".
    return json != null && json.trim().length() != 0 ? json : "{}";
  }

  public Map<String, Object> toFieldMap() throws IOException {
    // The tree comes from JsonUtils.getMapper(), while the map conversion and the re-serialization
    // below use Json.mapper.
    JsonNode jsonNode = JsonUtils.getMapper().valueToTree(this);
    Map<String, Object> map = Json.mapper.readValue(jsonNode.traverse(), new TypeReference<Map<String, Object>>() {});
    // Convert object values to their serialized versions.
    Iterator<String> keys = jsonNode.fieldNames();
    while (keys.hasNext()) {
      String key = keys.next();
      JsonNode node = jsonNode.get(key);
      if (node.isObject()) {
        // Only top-level object values are flattened. For example, meta {"a":1} becomes the string
        // {"a":1}. Scalars and arrays keep their converted form.
        map.put(key, Json.mapper.valueToTree(node).toString());
      }
    }
    return map;
  }

  /**
   * Remove duplicate values from `other` and apply to `this`.
   *
   * @param oldModel - The previously serialized version of this model
   * @param newModel - The model being applied to this model
   */
  public void applyDiff(M oldModel, M newModel) throws IOException {
    JsonNode oldNode;
    // With no old model the base is an empty object, so every field of newModel except those that
    // are JSON null counts as changed.
    if (oldModel != null) {
      oldNode = Json.mapper.valueToTree(oldModel.toBuffer());
    } else {
      oldNode = Json.mapper.createObjectNode();
    }
    JsonNode newNode = Json.mapper.valueToTree(newModel.toBuffer());
    // Depth 0 marks the top level, the only level where nested keys are diffed recursively.
    ObjectNode diffResult = diffNodes(
        (ObjectNode) oldNode,
        (ObjectNode) newNode,
        0);
    // The buffer's current tree supplies the existing sub-objects that the nested diffs are merged
    // into.
    ObjectNode thisNode = (ObjectNode) Json.mapper.valueToTree(this);

    Iterator<Map.Entry<String,JsonNode>> nodeFields = diffResult.fields();
    while(nodeFields.hasNext()) {
      Map.Entry<String,JsonNode> nestedObject = nodeFields.next();

      // For a nested key, the changed sub-fields are laid over the sub-object this buffer already
      // holds. Sub-fields the buffer set earlier but that did not change are then kept when the
      // merged object is read back.
      if (nestedObject.getValue().isObject() && isNestedKey(nestedObject.getKey())) {
        ObjectNode nestedObjectNode = (ObjectNode) nestedObject.getValue();
        // When the buffer holds JSON null for this key, no merge happens and the diffed sub-object
        // is read in as it is.
        if (thisNode.get(nestedObject.getKey()) instanceof NullNode) {
          continue;
        }

        ObjectNode thisObjectNode = (ObjectNode) thisNode.get(nestedObject.getKey());

        // When the buffer lacks the key entirely, the diffed sub-object is likewise read in
        // unmerged.
        if (thisObjectNode != null) {
          thisObjectNode.setAll(nestedObjectNode);
          diffResult.set(nestedObject.getKey(), thisObjectNode);
        }
      }
    }

    // readerForUpdating sets only the properties present in diffResult. Buffer fields that did not
    // change between the models stay as they were.
    Json.mapper.readerForUpdating(this).readValue(diffResult);

    // Take the updated timestamp from the model being applied.
    setUpdated(newModel.getUpdated());
  }

  /**
   * Returns target's fields whose values differ from base. Keys found only in base are not
   * reported. For example, base {a:1,b:2} and target {a:1,b:3,c:null} give {b:3}. A nested key at
   * depth 0, such as base meta {x:1,y:2} against target meta {x:1,y:5}, gives meta {y:5}.
   */
  private ObjectNode diffNodes(ObjectNode baseNode, ObjectNode targetNode, int nestedCheckDepth) {
    if (baseNode == null || baseNode.isNull()) {
      // A missing or null base means everything in target is new, so target is returned unchanged.
      return targetNode;
    }

    ObjectNode diffNode = new ObjectNode(JsonNodeFactory.instance);
    if (targetNode == null || targetNode.isNull()) {
      // A missing or null target contributes no changes.
      return diffNode;
    }

    Iterator<String> fieldIterator = targetNode.fieldNames();
    while (fieldIterator.hasNext()) {
      String key = fieldIterator.next();
      JsonNode targetValue = targetNode.get(key);
      JsonNode baseValue = null;
      if (baseNode.has(key)) {
        baseValue = baseNode.get(key);
      }

      if (Objects.equals(baseValue, targetValue)){
        continue;
      }

      // A null target value for a key the base never had is not a change. A null replacing an
      // existing base value is kept, so it clears the field.
      if (targetValue.isNull() && baseValue == null) continue;

      // Recursion stops after one level because of the depth check. Deeper objects are compared
      // and replaced whole.
      if (targetValue.isObject() && nestedCheckDepth == 0 && isNestedKey(key) && baseValue != null && baseValue.isObject()) {
        targetValue = diffNodes((ObjectNode) baseValue, (ObjectNode) targetValue, nestedCheckDepth + 1);
      }
      diffNode.set(key, targetValue);
    }

    return diffNode;
  }

  // protected so other model types can override
  protected boolean isNestedKey(String key) {
    return nestedKeys.contains(key);
  }
}
