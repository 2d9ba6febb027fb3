// Stand-in for an outside library class that is not served: signs a google-http-client request
// with the EdgeGrid v1 scheme (EG1-HMAC-SHA256) and sets its Authorization header.
// Written from the project's callers and the published description of the scheme.
package com.akamai.edgegrid.auth;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EdgeGridV1Signer {
  private static final String ALGORITHM = "EG1-HMAC-SHA256";
  private static final String HMAC = "HmacSHA256";

  private final List<String> headersToInclude;
  private final int maxBodySize;

  /**
   * @param headersToInclude names of request headers that are signed with the request
   * @param maxBodySize how many leading bytes of a POST body go into the content hash
   */
  public EdgeGridV1Signer(List<String> headersToInclude, int maxBodySize) {
    this.headersToInclude = new ArrayList<String>(headersToInclude);
    this.maxBodySize = maxBodySize;
  }

  /**
   * Sets the Authorization header of the request and returns the same request. A body that is
   * read for hashing is put back as a byte array, so that it can still be sent.
   */
  public HttpRequest sign(HttpRequest request, DefaultCredential credential) throws RequestSigningException {
    return sign(request, credential, new Date(), UUID.randomUUID().toString());
  }

  HttpRequest sign(HttpRequest request, DefaultCredential credential, Date time, String nonce) throws RequestSigningException {
    String timestamp = formatTimestamp(time);
    String authData = ALGORITHM + " client_token=" + credential.getClientToken()
        + ";access_token=" + credential.getAccessToken()
        + ";timestamp=" + timestamp
        + ";nonce=" + nonce + ";";

    GenericUrl url = request.getUrl();
    String host = url.getHost().toLowerCase(Locale.ROOT);
    if (url.getPort() != -1) {
      host = host + ":" + url.getPort();
    }
    String dataToSign = request.getRequestMethod().toUpperCase(Locale.ROOT) + "\t"
        + url.getScheme().toLowerCase(Locale.ROOT) + "\t"
        + host + "\t"
        + url.buildRelativeUrl() + "\t"
        + canonicalizeHeaders(request.getHeaders()) + "\t"
        + contentHash(request) + "\t"
        + authData;

    String signingKey = hmacBase64(credential.getClientSecret(), timestamp);
    String signature = hmacBase64(signingKey, dataToSign);
    request.getHeaders().setAuthorization(authData + "signature=" + signature);
    return request;
  }

  static String formatTimestamp(Date time) {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss+0000", Locale.ROOT);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(time);
  }

  /**
   * "name:value" for each header to include that the request has, tab-separated: the name in lower
   * case, the value trimmed with inner runs of white space made one space.
   */
  private String canonicalizeHeaders(HttpHeaders headers) {
    StringBuilder canonical = new StringBuilder();
    for (String name : headersToInclude) {
      String value = headers.getFirstHeaderStringValue(name);
      if (value == null) {
        continue;
      }
      if (canonical.length() > 0) {
        canonical.append('\t');
      }
      canonical.append(name.toLowerCase(Locale.ROOT)).append(':').append(value.trim().replaceAll("\\s+", " "));
    }
    return canonical.toString();
  }

  /**
   * Base64 SHA-256 of the first maxBodySize bytes of a POST body; empty for other methods and
   * empty bodies.
   */
  private String contentHash(HttpRequest request) throws RequestSigningException {
    HttpContent content = request.getContent();
    if (!"POST".equalsIgnoreCase(request.getRequestMethod()) || content == null) {
      return "";
    }
    byte[] body;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      content.writeTo(bytes);
      body = bytes.toByteArray();
    } catch (IOException e) {
      throw new RequestSigningException("Could not read the request body to sign it", e);
    }
    request.setContent(new ByteArrayContent(content.getType(), body));
    if (body.length == 0) {
      return "";
    }
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.update(body, 0, Math.min(body.length, maxBodySize));
      return Base64.getEncoder().encodeToString(digest.digest());
    } catch (GeneralSecurityException e) {
      throw new RequestSigningException("SHA-256 is not available", e);
    }
  }

  private static String hmacBase64(String key, String data) throws RequestSigningException {
    try {
      Mac mac = Mac.getInstance(HMAC);
      mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC));
      return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new RequestSigningException("Could not compute the request signature", e);
    }
  }
}
