/*
 * Reverses the dot-separated labels of a domain name, so mail.example.com becomes
 * com.example.mail.
 */
package com.hubspot.content;

import com.google.twenty.common.base.Joiner;
import com.google.twenty.common.base.Splitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReverseDomain {
  private static final Splitter DOT_SPLITTER = Splitter.on('.');
  private static final Joiner DOT_JOINER = Joiner.on(".");

  private ReverseDomain() {}

  public static String reverseDomain(String domain) {
    // Copied into an ArrayList so that Collections.reverse can reorder it in place.
    List<String> labels = new ArrayList<>(DOT_SPLITTER.splitToList(domain));
    Collections.reverse(labels);
    return DOT_JOINER.join(labels);
  }
}
