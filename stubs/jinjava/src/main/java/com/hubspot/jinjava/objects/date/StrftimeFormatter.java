// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.objects.date;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

/**
 * Builds a formatter from a strftime format ("%B %d, %Y"), from one of the names short, medium,
 * long and full, or, when the text has no '%', from a java.time pattern ("MMMM yyyy").
 */
public final class StrftimeFormatter {
  private StrftimeFormatter() {
  }

  public static DateTimeFormatter formatter(String format) {
    if (format == null) {
      return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    }
    try {
      switch (format) {
        case "short":
          return DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
        case "medium":
          return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
        case "long":
          return DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG);
        case "full":
          return DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL);
        default:
          return DateTimeFormatter.ofPattern(format.indexOf('%') < 0 ? format : toPattern(format));
      }
    } catch (IllegalArgumentException e) {
      throw new InvalidDateFormatException(format, e);
    }
  }

  private static String toPattern(String format) {
    StringBuilder out = new StringBuilder();
    StringBuilder literal = new StringBuilder();
    for (int i = 0; i < format.length(); i++) {
      char c = format.charAt(i);
      if (c != '%' || i + 1 >= format.length()) {
        literal.append(c);
        continue;
      }
      char d = format.charAt(++i);
      boolean noPad = false;
      if (d == '-' && i + 1 < format.length()) {
        noPad = true;
        d = format.charAt(++i);
      }
      String p = code(d);
      if (p == null) {
        literal.append('%').append(d);
        continue;
      }
      if (noPad && p.length() == 2 && p.charAt(0) == p.charAt(1)) {
        p = p.substring(1);
      }
      flush(out, literal);
      out.append(p);
    }
    flush(out, literal);
    return out.toString();
  }

  private static void flush(StringBuilder out, StringBuilder literal) {
    if (literal.length() > 0) {
      out.append('\'').append(literal.toString().replace("'", "''")).append('\'');
      literal.setLength(0);
    }
  }

  private static String code(char c) {
    switch (c) {
      case 'a': return "EEE";
      case 'A': return "EEEE";
      case 'b': return "MMM";
      case 'B': return "MMMM";
      case 'd': return "dd";
      case 'e': return "d";
      case 'H': return "HH";
      case 'I': return "hh";
      case 'j': return "DDD";
      case 'm': return "MM";
      case 'M': return "mm";
      case 'p': return "a";
      case 'S': return "ss";
      case 'y': return "yy";
      case 'Y': return "yyyy";
      case 'z': return "xx";
      case 'Z': return "zzz";
      case '%': return "'%'";
      default: return null;
    }
  }
}
