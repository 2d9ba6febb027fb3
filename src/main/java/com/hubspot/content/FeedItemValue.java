/*
 * Declares an immutable feed item value type and provides static helpers that turn raw library
 * FeedItem arrays into GmbLocationView objects.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.FeedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class FeedItemValue {
  private static final int ATTRIBUTE_INDEX_0 = 0;
  private static final int ATTRIBUTE_INDEX_1 = 1;
  private static final int ATTRIBUTE_INDEX_2 = 2;
  private static final int ATTRIBUTE_INDEX_3 = 3;
  private static final int ATTRIBUTE_INDEX_4 = 4;

  public abstract long getFeedItemId();

  public abstract Optional<String> getName();

  public abstract Optional<String> getAttributesText();

  /**
   * Converts each item in input order into an immutable list. An empty array gives an empty list.
   */
  public static List<GmbLocationView> fromFeedItems(FeedItem[] feedItems) {
    return Arrays.stream(feedItems)
        .map(feedItem -> fromFeedItem(feedItem))
        .collect(GuavaCollectors.toImmutableList());
  }

  /**
   * Each item must carry at least five attribute values. Value 0 becomes the name, and values 1
   * through 4 are joined with ", " as the address. For example, "1 Main St", "Boston", "MA" and
   * "02110" become "1 Main St, Boston, MA, 02110".
   */
  private static GmbLocationView fromFeedItem(FeedItem feedItem) {
    List<String> attributesList = new ArrayList<>();
    attributesList.add(feedItem.getAttributeValues(ATTRIBUTE_INDEX_1).getStringValue());
    attributesList.add(feedItem.getAttributeValues(ATTRIBUTE_INDEX_2).getStringValue());
    attributesList.add(feedItem.getAttributeValues(ATTRIBUTE_INDEX_3).getStringValue());
    attributesList.add(feedItem.getAttributeValues(ATTRIBUTE_INDEX_4).getStringValue());
    // String.join writes any null string value as "null" inside the address.
    String formattedAddress = String.join(", ", attributesList);

    return GmbLocationView.builder()
      .setFeedItemId(feedItem.getFeedItemId())
      .setName(feedItem.getAttributeValues(ATTRIBUTE_INDEX_0).getStringValue())
      .setAddress(formattedAddress)
      .build();
  }
}
