/*
 * Adapts a Ning Response to AbstractHttpResponse and returns itself from toResponse. The body
 * stream is taken once in the constructor, so every getContent call returns that same stream and
 * its read position. Constructing can therefore throw IOException.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.ning.http.client.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class NingResponse extends AbstractHttpResponse {
  private final Response response;
  private final InputStream bodyStream;

  public NingResponse(HttpRequest2 request, Response response) throws IOException {
    super(request);
    this.response = response;
    this.bodyStream = response.getResponseBodyAsStream();
  }

  @Override
  public int getStatusCode() {
    return response.getStatusCode();
  }
  
  @Override
  public String getResponse() {
    // Returns the status text, such as "OK", rather than the body.
    return response.getStatusText();
  }
  
  @Override
  public Header[] getAllHeaders() {
    List<Header> list = Lists.newArrayList();
    
    // Flattens the multi-valued header map into one Header per value. Two Set-Cookie values become
    // two entries with the same name.
    for (Map.Entry<String, List<String>> entry : response.getHeaders()) {
      String key = entry.getKey();
      
      for (String value : entry.getValue()) {
        list.add(new BasicHeader(key, value));
      }
    }
    
    return list.toArray(new Header[list.size()]);
  }
  
  @Override
  public String getHeader(String name) {
    return response.getHeader(name);
  }
  
  @Override
  public URI getUri() {
    try {
      // getUri cannot throw a checked exception, so a URI syntax failure surfaces as a
      // RuntimeException.
      return response.getUri().toJavaNetURI();
    } catch (URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public InputStream getContent() {
    return bodyStream;
  }
  
  @Override
  public HttpResponse2 toResponse() {
    return this;
  }
}
