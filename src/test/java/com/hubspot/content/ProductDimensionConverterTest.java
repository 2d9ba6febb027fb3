/*
 * Round-trips one AdWords custom attribute through ProductDimensionConverter and checks that its
 * type and value survive.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.api.ads.adwords.axis.v201607.cm.ProductCustomAttribute;
import com.google.api.ads.adwords.axis.v201607.cm.ProductDimensionType;

import org.junit.Test;

public class ProductDimensionConverterTest {

  @Test
  public void aCustomAttributeOfLevelOneConvertsBackToAdWords() {
    ProductCustomAttribute attribute = new ProductCustomAttribute();
    attribute.setType(ProductDimensionType.CUSTOM_ATTRIBUTE_1);
    attribute.setValue("red");

    // Runs fromAdWords then toAdWords; the cast holds because a custom attribute converts back to
    // the same AdWords class.
    ProductCustomAttribute back = (ProductCustomAttribute) ProductDimensionConverter.toAdWords(
        ProductDimensionConverter.fromAdWords(attribute));

    assertEquals(ProductDimensionType.CUSTOM_ATTRIBUTE_1, back.getType());
    assertEquals("red", back.getValue());
  }
}
