/*
 * Renders the logo tag by filling gaps in the definition from the site's domain settings and then
 * passing it to the linked-image rendering. A blank or placeholder link is replaced with the
 * company domain or the content's live domain. Image source, alt text, width and height fall back
 * to the settings' logo values. When no image source remains, the company name is rendered as a
 * heading, or nothing when suppress_company_name is true. Values are written back with putParam,
 * so the parent render sees the filled-in definition.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.seventeen.common.base.Objects;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
  value = "Logo image",
  params = {
    @JinjavaParam(value = "suppress_company_name", type = "boolean", defaultValue = "False", desc = "Hides company name if an image logo isn't set"),
    @JinjavaParam(value = "override_inherited_src", type = "boolean", defaultValue = "True", desc = "If true, use src from logo widget rather than src inherited from settings or template."),
    @JinjavaParam(value = "src", desc = "Populates the src attribute of the img tag"),
    @JinjavaParam(value = "alt", desc = "Sets the default alt text for the image"),
    @JinjavaParam(value = "link", desc = "Sets the destination URL of the link that wraps the img tag"),
    @JinjavaParam(value = "width", type = "number", desc = "Sets the width attribute of the img tag"),
    @JinjavaParam(value = "height", type = "number", desc = "Sets a min-height in a style attribute of the img tag for email templates only"),
    @JinjavaParam(value = "align", desc = "Sets the align attribute of the img tag (right, left, center)"),
    @JinjavaParam(value = "hspace", type = "number", desc = "Sets the hspace attribute of the img tag"),
    @JinjavaParam(value = "style", desc = "Adds inline CSS declarations to the img tag"),
    @JinjavaParam(value = "open_in_new_tab", type = "boolean", defaultValue = "False", desc = "Selects whether or not to open the destination URL in another tab")
  },
  snippets = {
    @JinjavaSnippet(code = "{% logo \"logo\" %}"),
    @JinjavaSnippet(code = "{% logo \"my_logo\" label=\"Logo\", src=\"//cdn.example/images/logo-dark.png\", width=200 %}")
  }
)
public class LogoWidget extends LinkedImageWidget {
  private static final long serialVersionUID = 1230354235117097535L;

  // Values handled the same as a blank link or alt, so either is replaced from settings.
  private static final Set<String> PLACEHOLDER_VALUES = ImmutableSet.of("None", "http://", "http://...", "http:///");
  private static final Set<String> ALLOWED_ATTRIBUTES = ImmutableSet.of("src", "link", "width", "height", "alt", "open_in_new_tab", "override_inherited_src");

  @Override
  public String getName() {
    return "logo";
  }

  @Override
  public Set<String> getEditableValues() {
    return ALLOWED_ATTRIBUTES;
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    prepare(definition);
    Boolean suppressCompanyName = definition.getBoolean("suppress_company_name", false);
    // Read as a nullable Boolean so that an absent parameter takes a different fallback branch
    // than an explicit true or false.
    Boolean overrideInheritedSrc = definition.getParam("override_inherited_src", null, Boolean.class);

    String src = definition.getString("src", null);
    String alt = definition.getString("alt", null);
    String link = definition.getString("link", null);

    // -1 marks width or height as unset, which triggers the settings fallback further down.
    Integer width = definition.getInteger("width", -1);
    Integer height = definition.getInteger("height", -1);

    Content content = context.getContent();
    DomainSettings settings = context.getSiteSettings();

    if(StringUtils.isBlank(link) || PLACEHOLDER_VALUES.contains(link)) {
      String domain = "/";
      if(StringUtils.isNotBlank(settings.getCompanyDomain())) {
        domain = settings.getCompanyDomain();
        if (!domain.startsWith("http")) {
          domain = "http://" + domain;
        }
      } else if (content != null && Truthiness.truthy(content.getId())) {
        domain = "http://" + content.getLiveDomain() + "/";
      }
      definition.putParam("link", domain);
    }

    String companyName = StringEscapeUtils.escapeHtml4(Objects.firstNonNull(settings.getCompanyName(), ""));
    String companyHeading = "<h1 class=\"logo-company-name\">" + companyName + "</h1>";

    // An explicit false lets Truthiness.truthyOr choose between the widget's src and the settings
    // logo; an explicit true keeps the widget's src as given.
    if (overrideInheritedSrc != null) {
      if (!overrideInheritedSrc) {
        src = Truthiness.truthyOr(src, settings.getLogoSrc(), "");
        definition.putParam("src", src);
      }

      if (StringUtils.isBlank(src)) {
        if (suppressCompanyName) return "";
        return companyHeading;
      }
    } else {
      // Without the flag, an empty-string src together with a truthy settings logo renders nothing
      // at all, while a falsy src or one matching NONE_STR or NULL_STR falls back to the settings
      // logo.
      if ("".equals(src) && Truthiness.truthy(settings.getLogoSrc())) {
        return "";
      } else if (!Truthiness.truthy(src) || Truthiness.NONE_STR.test(src) || Truthiness.NULL_STR.test(src)) {
        src = Truthiness.truthyOr(settings.getLogoSrc(), "");
        definition.putParam("src", src);
      }

      if (StringUtils.isBlank(src)) {
        if (suppressCompanyName) return "";
        return companyHeading;
      }
    }

    if(StringUtils.isBlank(alt) || PLACEHOLDER_VALUES.contains(alt)) {
      // Alt from settings is HTML-escaped before being stored, and a null settings alt becomes an
      // empty string.
      definition.putParam("alt", StringEscapeUtils.escapeHtml4(Objects.firstNonNull(settings.getLogoAlt(), "")));
    }

    // Only a missing width or height is taken from settings; any explicit value, including 0, is
    // left alone.
    if(width == -1) {
      definition.putParam("width", settings.getLogoWidth());
    }

    if(height == -1) {
      definition.putParam("height", settings.getLogoHeight());
    }

    return super.render(definition, context);
  }
}
