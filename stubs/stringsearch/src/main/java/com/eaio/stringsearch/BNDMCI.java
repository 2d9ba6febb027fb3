// Stand-in for an outside library class that is not served: case-insensitive substring search with
// the bit-parallel BNDM (backward nondeterministic DAWG matching) algorithm. A pattern is
// processed once with processString and may then be searched for in many texts.
// Written from the project's callers.
package com.eaio.stringsearch;

import java.util.HashMap;
import java.util.Map;

public class BNDMCI {
  /**
   * The processed form of a pattern: for each character, the bit mask of the pattern positions
   * where it occurs (position 0 in the highest bit). Patterns longer than 64 characters keep no
   * masks and are searched by direct comparison.
   */
  static final class Processed {
    final String pattern;
    final Map<Character, Long> masks = new HashMap<Character, Long>();

    Processed(String pattern) {
      this.pattern = pattern;
    }

    long mask(char c) {
      Long mask = masks.get(fold(c));
      return mask == null ? 0L : mask;
    }
  }

  public Object processString(String pattern) {
    Processed processed = new Processed(pattern);
    int m = pattern.length();
    if (m <= 64) {
      for (int i = 0; i < m; i++) {
        char c = fold(pattern.charAt(i));
        Long mask = processed.masks.get(c);
        processed.masks.put(c, (mask == null ? 0L : mask) | (1L << (m - 1 - i)));
      }
    }
    return processed;
  }

  /**
   * Index of the first occurrence of the pattern in the text, ignoring case, or -1.
   *
   * @param processed what processString returned for this pattern
   */
  public int searchString(String text, String pattern, Object processed) {
    Processed p = processed instanceof Processed && ((Processed) processed).pattern.equals(pattern)
        ? (Processed) processed : (Processed) processString(pattern);
    int m = pattern.length();
    int n = text.length();
    if (m == 0) {
      return 0;
    }
    if (m > 64) {
      for (int i = 0; i + m <= n; i++) {
        if (text.regionMatches(true, i, pattern, 0, m)) {
          return i;
        }
      }
      return -1;
    }
    long high = 1L << (m - 1);
    int pos = 0;
    while (pos <= n - m) {
      int j = m;
      int last = m;
      long d = -1L;
      while (d != 0) {
        d &= p.mask(text.charAt(pos + j - 1));
        j--;
        if ((d & high) != 0) {
          if (j > 0) {
            last = j;
          } else {
            return pos;
          }
        }
        d <<= 1;
      }
      pos += last;
    }
    return -1;
  }

  public int searchString(String text, String pattern) {
    return searchString(text, pattern, processString(pattern));
  }

  static char fold(char c) {
    return Character.toLowerCase(Character.toUpperCase(c));
  }
}
