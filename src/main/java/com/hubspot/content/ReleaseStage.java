/*
 * Holds one constant naming the release stage, set to beta.
 */
package com.hubspot.content;

public interface ReleaseStage {

  final static String STAGE = "beta";

}
