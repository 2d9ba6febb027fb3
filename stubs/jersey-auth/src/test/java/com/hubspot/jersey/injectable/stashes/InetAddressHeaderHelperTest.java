package com.hubspot.jersey.injectable.stashes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.Arrays;

import org.junit.Test;

public class InetAddressHeaderHelperTest {
  @Test
  public void prefersTheTrueClientHeaderAndSkipsNonAddresses() {
    MultivaluedMapImpl headers = new MultivaluedMapImpl();
    headers.put("X-Forwarded-For", Arrays.asList("10.0.0.1", " 10.0.0.2"));
    headers.put("True-Client-IP", Arrays.asList("unknown", "192.0.2.7"));
    assertEquals("192.0.2.7", InetAddressHeaderHelper.fromHeaders(headers).get().getHostAddress());
    assertFalse(InetAddressHeaderHelper.fromHeaders(new MultivaluedMapImpl()).isPresent());
  }
}
