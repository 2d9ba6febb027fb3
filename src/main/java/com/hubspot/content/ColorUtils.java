/*
 * Supplies hex color helpers: colorVariant backs the color_variant template function and shifts
 * all three RGB channels by one offset, while normalizeHex and parseRgb turn a hex string into
 * three 0–255 ints and are shared with ConvertRgbFilter. A string must go through normalizeHex and
 * pass the seven-character check before parseRgb, which reads fixed positions 1 to 6.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.fn.ELFunction;

import org.apache.commons.lang3.StringUtils;

public class ColorUtils {
  @ELFunction("color_variant")
  @JinjavaDoc(
      value = "Calculates a new hex color value based on a given input string var and multiplier",
      params = {
          @JinjavaParam(value = "base_color", type = "hex color string (i.e. #fefefe)", desc = "The starting color to be altered"),
          @JinjavaParam(value = "brightness_offset", type = "number", desc = "A positive or negative number used to lighten or darken the base color")
      },
      snippets = {
          @JinjavaSnippet(code = "{{ color_variant(#3A539B, 80) }}"),
          @JinjavaSnippet(code = "{{ color_variant(#3A539B, -80) }}")
      })
  public static String colorVariant(String baseColorString, int brightnessOffset) {
    String hexColorString = baseColorString;
    // Blank input, including null, is returned as is with no warning.
    if (StringUtils.isBlank(hexColorString)) {
      return hexColorString;
    }

    // Normalizing first lets 'fff' or '#fff' pass the length check as '#ffffff'; anything else not
    // seven characters long, such as '#12345', gets a warning and the original string back.
    hexColorString = normalizeHex(hexColorString);
    if (hexColorString.length() != 7) {
      JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
      interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING, TemplateError.ErrorReason.EXCEPTION,
          TemplateError.ErrorItem.FUNCTION, "Passed " + baseColorString + " into color_variant(), needs to be in #87c95f format.", null, interpreter.getLineNumber(), null, ErrorCode.INVALID_COLOR_VARIANT_RGB_COLOR, ImmutableMap.of("hexColor", baseColorString)));
      return baseColorString;
    }

    int[] colors = parseRgb(hexColorString);

    // Each channel is offset then clamped to 0–255; for #3A539B with 80, the values 58, 83, 155
    // become 138, 163, 235, and with -80 they become 0, 3, 75.
    colors[0] = Math.min(255, Math.max(0, colors[0] + brightnessOffset));
    colors[1] = Math.min(255, Math.max(0, colors[1] + brightnessOffset));
    colors[2] = Math.min(255, Math.max(0, colors[2] + brightnessOffset));

    // Formats as lowercase two-digit hex, so the examples above give #8aa3eb and #00034b.
    return String.format("#%02x%02x%02x", colors[0], colors[1], colors[2]);
  }

  /**
   * Adds a missing '#' and doubles each digit of a three-digit form; strings of any other length
   * pass through unchanged.
   */
  public static String normalizeHex(String withPound) {
    if (!withPound.startsWith("#")) {
      withPound = "#" + withPound;
    }

    if (withPound.length() == 4) {
      StringBuilder b = new StringBuilder("#");
      b.append(withPound.charAt(1));
      b.append(withPound.charAt(1));
      b.append(withPound.charAt(2));
      b.append(withPound.charAt(2));
      b.append(withPound.charAt(3));
      b.append(withPound.charAt(3));

      withPound = b.toString();
    }
    return withPound;
  }

  public static int[] parseRgb(String hexColorString) {
    int[] colors = new int[3];
    colors[0] = Math.min(255, Math.max(0, Integer.parseInt(hexColorString.substring(1, 3), 16)));
    colors[1] = Math.min(255, Math.max(0, Integer.parseInt(hexColorString.substring(3, 5), 16)));
    colors[2] = Math.min(255, Math.max(0, Integer.parseInt(hexColorString.substring(5, 7), 16)));
    return colors;
  }
}
