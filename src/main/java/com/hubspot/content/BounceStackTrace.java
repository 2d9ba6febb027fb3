package com.hubspot.content;

/**
 * An exception that names the source under which its reports are grouped, e.g. a hash of the
 * status code and status of an unclassified bounce.
 */
public interface BounceStackTrace {

  String getSource();
}
