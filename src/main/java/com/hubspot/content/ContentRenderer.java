/*
 * Contract for fetching rendered content by portal and content id, either as a raw HTML string or
 * as a decoded template result shaped by buffer flags.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;
import com.hubspot.content.model.BufferMode;

import java.io.IOException;

@ImplementedBy(ContentRendererImpl.class)
public interface ContentRenderer {

    public String getRenderedHtml(int portalId, long contentId);

    public RenderedTemplate getRenderedContent(int portalId, long contentId, BufferMode bufferMode) throws IOException;

}
