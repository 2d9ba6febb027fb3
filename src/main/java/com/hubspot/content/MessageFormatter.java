/*
 * Fills each %s in a template with the next argument and appends any leftover arguments in
 * brackets.
 */
package com.hubspot.content;

public class MessageFormatter
{
  /**
   * A null template becomes "null". format("a %s b", 1, 2) gives "a 1 b [2]". A %s with no
   * argument left stays as written.
   */
  public static String format(String template, Object... args)
  {
    template = String.valueOf(template);

    StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
    int templateStart = 0;
    int i = 0;
    while (i < args.length) {
      int placeholderStart = template.indexOf("%s", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template.substring(templateStart, placeholderStart));
      builder.append(args[(i++)]);
      templateStart = placeholderStart + 2;
    }
    builder.append(template.substring(templateStart));

    if (i < args.length) {
      builder.append(" [");
      builder.append(args[(i++)]);
      while (i < args.length) {
        builder.append(", ");
        builder.append(args[(i++)]);
      }
      builder.append("]");
    }

    return builder.toString();
  }
}
