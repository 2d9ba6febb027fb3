/*
 * Reports whether every character of the input can be encoded in ISO-8859-1, creating a fresh
 * encoder on each call.
 */
package com.hubspot.content;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class EncodingUtils2 {

  public static boolean isValid(String input) {
    CharsetEncoder latinEncoder = Charset.forName("ISO-8859-1").newEncoder();
    return latinEncoder.canEncode(input);
  }
}
