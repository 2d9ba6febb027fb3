/*
 * Turns tag and asset deletions into UTF-8 JSON byte payloads for pub/sub, and holds the publisher
 * names and topics that TagsModule and TagsClient bind the publishers by.
 */
package com.hubspot.content;

import java.nio.charset.StandardCharsets;

public class TagPubSubPayloads {

  public static final String TAG_DELETED_PUBLISHER_NAME = "Tag Deleted PubSub Publisher";
  public static final String ASSET_DELETED_PUBLISHER_NAME = "Asset Deleted PubSub Publisher";

  public static final String TAG_DELETED_TOPIC = "tags.tag.deleted";
  public static final String ASSET_DELETED_TOPIC = "tags.asset.deleted";

  public static byte[] tagDeletedPayload(int portalId, Tag2 tag) {
    return toJsonBytes(new TagDeleteMessage(portalId, tag));
  }

  public static byte[] assetDeletedPayload(int portalId, Asset asset) {
    return toJsonBytes(new TagDeleteMessage(portalId, asset));
  }

  /**
   * Serializes with Json.toJson, then encodes the resulting string as UTF-8 bytes.
   */
  private static byte[] toJsonBytes(Object o) {
    return Json.toJson(o).getBytes(StandardCharsets.UTF_8);
  }

}
