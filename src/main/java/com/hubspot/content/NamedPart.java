package com.hubspot.content;

/**
 * A measurable part that also exposes a file name and its content.
 */
public interface NamedPart extends Measurable {
  String getFileName();
  TimeInfo getContent();
}
