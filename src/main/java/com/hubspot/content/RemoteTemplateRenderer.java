/*
 * Renders templates by POSTing the whole RenderRequest to a remote render endpoint and turning the
 * reply into a RenderResponse. buildRequest forms the URL, render sends the request and checks the
 * status, and parseResponse checks the reply's shape and hands each rendered string to
 * EmailContentParser. Transport errors surface unchecked, while a bad status or malformed content
 * raises RenderException.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

/**
 * {@link TemplateRenderer2} that uses a RESTful server to render templates.
 */
public class RemoteTemplateRenderer implements TemplateRenderer2 {
  private static final String RENDER_PATH = "render";
  private static final String HUBAPI_URL_KEY = "hubapi.url";
  private static final String SCHABLONE_BASE_PATH_KEY = "schablone.base.path";

  private final HttpClient2 client;
  private final Value2<String> hubApiUrl;
  private final Value2<String> basePath;

  @Inject
  public RemoteTemplateRenderer(@Named(TemplateModule2.SCHABLONE_NAME) HttpClient2 client,
                                @Named(HUBAPI_URL_KEY) Value2<String> hubApiUrl,
                                @Named(SCHABLONE_BASE_PATH_KEY) Value2<String> basePath) {
    this.client = client;
    this.hubApiUrl = hubApiUrl;
    this.basePath = basePath;
  }

  @Override
  public RenderResponse render(RenderRequest renderRequest) throws RenderException {
    HttpRequest2 request = this.buildRequest(renderRequest);
    HttpResponse2 response;
    try {
      response = client.execute(request);
    } catch (IOException pio) {
      // An IOException from the client is rethrown unchecked rather than as RenderException.
      throw Throwables.propagate(pio);
    }
    if (!response.isSuccess()) {
      throw new RenderException("failed to execute request; response from server: \n" +
                                     response.toString(true));
    }
    // The reply is checked against the option and template counts taken from the request.
    return parseResponse(response, renderRequest.getRenderOptions().size(), renderRequest.getTemplates().size());
  }

  private HttpRequest2 buildRequest(RenderRequest renderRequest) {
    // The URL is built from the API root, the base path and "render", each read fresh on every
    // call. The root and base path are joined with no separator, so the base path must supply its
    // own leading slash: root "R" and path "/p" give "R/p/render".
    return HttpRequest2.newBuilder()
            .setUrl(String.format("%s%s/%s", this.hubApiUrl.get(), this.basePath.get(), RENDER_PATH))
            .setMethod(HttpRequest2.HttpMethod.POST)
            .setBody(renderRequest)
            .build();
  }

  @SuppressWarnings("unchecked")
  private RenderResponse parseResponse(HttpResponse2 response, int expectedNumInstances, int expectedNumTemplates)
          throws RenderException {
    // The reply is a JSON map of instance name to template name to raw rendered string.
    Map<String, Map<String, String>> rawResponse = response.getAs(
            new TypeReference<Map<String, Map<String, String>>>() {
            });
    // Only counts are compared, not names; a mismatch throws IllegalStateException.
    Preconditions.checkState(expectedNumInstances == rawResponse.size(), "received wrong number of rendered instances");

    Map<String, Map<String, RenderedContent>> renderedMap = Maps.newHashMap();
    for (Entry<String, Map<String, String>> entry : rawResponse.entrySet()) {
      String instanceName = entry.getKey();
      Map<String, String> instanceMap = entry.getValue();
      Preconditions.checkState(expectedNumTemplates == instanceMap.size(), "received wrong number of rendered templates");

      Map<String, RenderedContent> templateMap = Maps.newHashMap();
      for (Entry<String, String> _entry : instanceMap.entrySet()) {
        String templateName = _entry.getKey();
        String templateContent = _entry.getValue();
        // A single malformed template fails the whole response with RenderException.
        templateMap.put(templateName, EmailContentParser.parseContent(templateContent));
      }

      renderedMap.put(instanceName, templateMap);
    }

    return new RenderResponse(renderedMap);
  }

}
