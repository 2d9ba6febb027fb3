/*
 * Implements the convert_rgb template filter, turning a hex color into decimal channel values
 * joined by commas through ColorUtils.normalizeHex and parseRgb.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.filter.Filter;

import java.util.Objects;

@JinjavaDoc("Converts a color given as a hex string into a comma-separated list of RGB values.")
public class ConvertRgbFilter implements Filter {

  @Override
  public String getName() {
    return "convert_rgb";
  }

  @Override
  public Object filter(Object var, JinjavaInterpreter jinjavaInterpreter, String... args) {
    // Null input becomes the text 'null', normalized to '#null', which fails the length check and
    // is returned with a warning; both the warning and the return value carry the normalized
    // string, not the raw input.
    String varString = Objects.toString(var);
    String colorString = ColorUtils.normalizeHex(varString);

    if (colorString.length() != 7) {
      jinjavaInterpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING, TemplateError.ErrorReason.EXCEPTION,
          TemplateError.ErrorItem.OTHER, "Passed " + colorString + " into convert_rgb, needs to be in #87c95f format.", null, jinjavaInterpreter.getLineNumber(), null, ErrorCode.INVALID_CONVERT_RGB_COLOR, ImmutableMap.of("hexColor", colorString)));
      return colorString;
    }

    int[] colors = ColorUtils.parseRgb(colorString);
    // For example '#3A539B' yields '58, 83, 155'; any filter args are ignored.
    return colors[0] + ", " + colors[1] + ", " + colors[2];
  }
}
