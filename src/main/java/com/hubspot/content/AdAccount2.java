package com.hubspot.content;

/**
 * An ad account on the social network, as its API returns it.
 */
public class AdAccount2 extends BaseEntity {

  public AdAccount2() {}
}
