/*
 * Minifies a CSS string with the YUI compressor, asking it to break lines near column 80, then
 * strips every newline so the result comes back as a single line.
 */
package com.hubspot.content.data.templates;

import com.yahoo.platform.yui.compressor.CssCompressor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.lang3.StringUtils;

public class CssMinifierService {
  private final int lineBreakPosition = 80;

  public String minify(String css) throws IOException {
    StringReader stringReader = new StringReader(css);
    StringWriter writer = new StringWriter();
    CssCompressor cssCompressor = new CssCompressor(stringReader);
    cssCompressor.compress(writer, lineBreakPosition);
    // Removing "\n" after compression means the 80-column breaks never reach the caller.
    return StringUtils.remove(writer.toString(), "\n");
  }
}
