package com.hubspot.content;

import com.hubspot.content.model.utils.Variant;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes a cell value as the JSON of its exported value, and reads it back through the variant's
 * own deserializer.
 */
public final class VariantCodec {
  private VariantCodec() {
  }

  public static byte[] encode(Variant value) {
    try {
      return Json.mapper.writeValueAsBytes(value == null ? null : value.exportValue());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static Variant decode(byte[] bytes) {
    if (bytes == null || bytes.length == 0) {
      return Variant.nullVariant();
    }
    try {
      Variant value = Json.mapper.readValue(bytes, Variant.class);
      return value == null ? Variant.nullVariant() : value;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
