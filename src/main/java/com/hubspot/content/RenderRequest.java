package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Email template render request.
 */
public interface RenderRequest extends BuilderSource<RenderRequest.Builder> {
  /**
   * Get a map of [logical name] -> template to render. The [logical name] is used to identify a template for
   * downstream consumers.
   *
   * @return templates by logical name.
   */
  Map<String, TemplateReference> getTemplates();


  /**
   * Get a map of [logical name] -> RenderOptions. The keys should match getTemplates().
   *
   * @return RenderOptions.
   */
  Map<String, RenderOptions> getRenderOptions();

  /**
   * Both maps start empty and mutable. The setters reject null and keep the given map itself, so
   * the put methods then write into the caller's map. The renderer expects the same number of
   * entries in both.
   */
  class Builder extends ImmutableBuilderBase<RenderRequest, Builder> implements RenderRequest {
    private Map<String, TemplateReference> templates = Maps.newHashMap();
    private Map<String, RenderOptions> renderOptions = Maps.newHashMap();

    @Override
    public Map<String, TemplateReference> getTemplates() {
      return this.templates;
    }

    public Builder setTemplates(Map<String, TemplateReference> templates) {
      this.templates = Preconditions.checkNotNull(templates);
      return this;
    }

    @Override
    public Map<String, RenderOptions> getRenderOptions() {
      return renderOptions;
    }

    public Builder setRenderOptions(Map<String, RenderOptions> renderOptions) {
      this.renderOptions = Preconditions.checkNotNull(renderOptions);
      return this;
    }

    public Builder putTemplate(String name, TemplateReference template) {
      this.templates.put(name, template);
      return this;
    }

    public Builder putRenderOptions(String name, RenderOptions template) {
      this.renderOptions.put(name, template);
      return this;
    }
  }
}
