package com.hubspot.content;

/**
 * The kind of value that a widget parameter takes.
 */
public enum ParamType2 {
  TEXT,
  BOOLEAN,
  ACCEPTING_CHOICE,
  FORM_RESPONSE
}
