package com.akamai.edgegrid.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class EdgeGridV1SignerTest {
  private final DefaultCredential credential = new DefaultCredential("client", "access", "secret");

  private HttpRequest post(String body) throws Exception {
    return new NetHttpTransport().createRequestFactory().buildPostRequest(
        new GenericUrl("https://host.example/ccu/v2/queues?x=1"), ByteArrayContent.fromString("application/json", body));
  }

  @Test
  public void setsTheAuthorizationHeaderAndKeepsTheBody() throws Exception {
    EdgeGridV1Signer signer = new EdgeGridV1Signer(Collections.<String>emptyList(), 131072);
    HttpRequest signed = signer.sign(post("{\"a\":1}"), credential, new Date(0), "n");
    String auth = signed.getHeaders().getAuthorization();
    assertTrue(auth, auth.matches("EG1-HMAC-SHA256 client_token=client;access_token=access;"
        + "timestamp=19700101T00:00:00\\+0000;nonce=n;signature=[A-Za-z0-9+/]{43}="));
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    signed.getContent().writeTo(body);
    assertEquals("{\"a\":1}", body.toString("UTF-8"));
  }

  @Test
  public void theSignatureDependsOnTheBody() throws Exception {
    EdgeGridV1Signer signer = new EdgeGridV1Signer(Collections.<String>emptyList(), 131072);
    String one = signer.sign(post("1"), credential, new Date(0), "n").getHeaders().getAuthorization();
    String two = signer.sign(post("2"), credential, new Date(0), "n").getHeaders().getAuthorization();
    assertNotEquals(one, two);
    assertEquals(one, signer.sign(post("1"), credential, new Date(0), "n").getHeaders().getAuthorization());
  }
}
