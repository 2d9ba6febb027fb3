/*
 * Turns two objects into an HTML unified diff: both are written as pretty-printed JSON with sorted
 * keys, split into lines, diffed, and each diff line is escaped and wrapped in a paragraph and
 * span whose classes match the CSS returned by getDiffStyles.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.html.HtmlEscapers;

import difflib.DiffUtils;
import difflib.Patch;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DiffUtilsHelper {

  /**
   * Built on first use by getPrettyWriter and reused after that.
   */
  private static ObjectWriter prettyWriter = null;

  public static final ObjectWriter getPrettyWriter() {
    if (prettyWriter == null) {
      ObjectMapper sortedMapper = Json.mapper.copy();
      // Sorting properties and map keys makes equal objects print identically, so the diff shows
      // value changes rather than ordering changes.
      sortedMapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
      sortedMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
      prettyWriter = sortedMapper.writerWithDefaultPrettyPrinter();
    }

    return prettyWriter;
  }

  public static final List<String> diffHtml(Object original, Object revised, String originalLabel, String revisedLabel)
      throws JsonProcessingException {

    String originalString = getPrettyWriter().writeValueAsString(original);
    String revisedString = getPrettyWriter().writeValueAsString(revised);

    List<String> originalLines = Arrays.asList(originalString.split("\\n"));
    List<String> revisedLines = Arrays.asList(revisedString.split("\\n"));

    Patch<String> diff = DiffUtils.diff(originalLines, revisedLines);

    // The final argument keeps one unchanged context line around each changed block.
    List<String> unifiedDiff = DiffUtils.generateUnifiedDiff(originalLabel, revisedLabel, originalLines, diff, 1);

    // Escaping runs before the span tags are added, so only the tags produced here reach the page
    // as markup.
    return unifiedDiff.stream()
        .map((line) -> HtmlEscapers.htmlEscaper().escape(line))
        .map((line) -> {
          // A pretty-printed JSON line such as +   "title" : "b", starts with "+ ", so the leading
          // sign is dropped and it is wrapped as added; header lines like "--- label" or "+++
          // label" do not match and stay plain.
          if (line.startsWith("+ ")) {
            return "<span class=\"diff added\"> " + line.substring(1, line.length()) + "</span>";
          } else if (line.startsWith("- ")) {
            return "<span class=\"diff removed\"> " + line.substring(1, line.length()) + "</span>";
          } else {
            return "<span class=\"diff\">" + line + "</span>";
          }
        })
        .map((line) -> "<p>" + line + "</p>")
        .collect(Collectors.toList());
  }

  /**
   * CSS for the classes set by diffHtml: monospace with preserved whitespace, green for added
   * lines, pink for removed ones.
   */
  public static String getDiffStyles() {
    return ".diff {\n" +
        "         font-family: monospace;\n" +
        "         white-space: pre;\n" +
        "     }\n\n" +
        "     .added {\n" +
        "        background-color: lightgreen;\n" +
        "     }\n\n" +
        "     .removed {\n" +
        "        background-color: #FFB8B8;\n" +
        "     }";
  }

}
