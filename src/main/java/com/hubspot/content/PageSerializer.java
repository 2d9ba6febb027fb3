package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.Followup;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Converts followups between JSON and Followup messages, the way PropertyGroupSerializer does for
 * groups. A key that is absent from the JSON leaves the field unset.
 */
public class PageSerializer {
  private static final String PROP_GUID = "guid";

  public Followup readPage(int portalId, byte[] input) {
    return readPageFromNode(portalId, Json.readTreeUnchecked(new ByteArrayInputStream(input)));
  }

  /**
   * Each array element becomes one followup, in input order.
   */
  public List<Followup> readPages(int portalId, byte[] input) {
    List<Followup> result = Lists.newArrayList();
    JsonNodeWrapper wrapper = new JsonNodeWrapper(Json.readTreeUnchecked(new ByteArrayInputStream(input)));
    for (JsonNodeWrapper elementWrapper : wrapper.getElements()) {
      result.add(readPageFromNode(portalId, elementWrapper.getNode()));
    }
    return result;
  }

  public Followup readPageFromNode(int portalId, JsonNode node) {
    Followup.Builder builder = Followup.newBuilder();
    JsonNodeWrapper wrapper = new JsonNodeWrapper(node);
    if (wrapper.has(PROP_GUID)) {
      builder.setGuid(wrapper.getString(PROP_GUID));
    }
    return builder.build();
  }

  /**
   * The guid is written only when set on the message.
   */
  public JsonWriter writePage(Followup followup, JsonWriter writer) {
    writer.startObject();
    if (followup.hasGuid()) {
      writer.writeStringField(PROP_GUID, followup.getGuid());
    }
    return writer.endObject();
  }

  public void writePage(Followup followup, OutputStream output) {
    writePage(followup, new JsonWriter(output)).close();
  }
}
