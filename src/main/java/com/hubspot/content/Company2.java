package com.hubspot.content;

/**
 * A company page on the social network, as its API returns it.
 */
public class Company2 extends BaseEntity {

  public Company2() {}
}
