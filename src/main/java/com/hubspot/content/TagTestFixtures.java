/*
 * Builds tags, assets and portal-asset-tag mappings for tests. It offers a few fixed constants
 * with readable ids, plus factory methods that give each new tag or asset a random UUID id. The
 * list builders call the single-item factories once per count, so every element gets fresh ids.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TagTestFixtures {
  public static final Tag2 CAMPAIGN_TAG = new Tag2(TagType.CAMPAIGN, "test-campaign-id");

  public static final Tag2 PERSONA_TAG = new Tag2(TagType.PERSONA, "test-persona-id");

  public static final Asset LANDING_PAGE_ASSET = new Asset(AssetType2.LEGACY_LANDING_PAGE, "test-landing-page-id");

  public static final Asset WORKFLOW_ASSET = new Asset(AssetType2.WORKFLOW, "test-workflow-id");

  public static final PortalAssetTag TEST_MAPPING = new PortalAssetTag(53, CAMPAIGN_TAG, LANDING_PAGE_ASSET);

  /**
   * Each mapping gets its own new tag and asset, so no two mappings share an id. A count of zero
   * or less returns an empty list.
   */
  public static List<PortalAssetTag> createMappings(int portalId, TagType tagType, AssetType2 assetType, int count) {
    List<PortalAssetTag> mappings = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      mappings.add(createMapping(portalId, tagType, assetType));
    }
    return mappings;
  }
  public static PortalAssetTag createMapping(int portalId, TagType tagType, AssetType2 assetType) {
    return new PortalAssetTag(portalId, createTag(tagType), createAsset(assetType));
  }

  public static List<Tag2> createTags(TagType tagType, int count) {
    final List<Tag2> tags = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      tags.add(createTag(tagType));
    }
    return tags;
  }
  /**
   * Random ids keep the results of separate calls apart; for example, two createTag(CAMPAIGN)
   * calls yield two tags with different ids.
   */
  public static Tag2 createTag(TagType tagType) {
    return new Tag2(tagType, UUID.randomUUID().toString());
  }

  public static List<Asset> createAssets(AssetType2 assetType, int count) {
    final List<Asset> assets = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      assets.add(createAsset(assetType));
    }
    return assets;
  }

  public static Asset createAsset(AssetType2 assetType) {
    return new Asset(assetType, UUID.randomUUID().toString());
  }
}
