package com.hubspot.content;

import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The stylesheets of standard_header_includes: the default custom stylesheet and the stylesheets
 * attached to the domain, the template or the content. The include_ functions return their link
 * tags; the require_ functions queue them as CSS head assets, as the require_css tag does, and
 * return nothing.
 *
 * The flags are given from the most specific (the content) to the least (the domain); the first
 * one that is set decides.
 */
public class StylesheetFunctions {
  public static final String INCLUDE_DEFAULT_CUSTOM_CSS_NAME = "include_default_custom_css";
  public static final String REQUIRE_DEFAULT_CUSTOM_CSS_NAME = "require_default_custom_css";
  public static final String INCLUDE_ATTACHED_CSS_NAME = "include_attached_css";
  public static final String REQUIRE_ATTACHED_CSS_NAME = "require_attached_css";

  private final TemplateUrlBuilder templateResolver;
  private final TemplateIdUrlFunction templateIdUrlFunction;
  private final IncludeCssFunction includeCssFunction;
  private final Value2<String> defaultCustomCssPath;

  @Inject
  public StylesheetFunctions(TemplateUrlBuilder templateResolver, TemplateIdUrlFunction templateIdUrlFunction,
                             IncludeCssFunction includeCssFunction,
                             @Named("hubspot.default.custom.css.path") Value2<String> defaultCustomCssPath) {
    this.templateResolver = templateResolver;
    this.templateIdUrlFunction = templateIdUrlFunction;
    this.includeCssFunction = includeCssFunction;
    this.defaultCustomCssPath = defaultCustomCssPath;
  }

  @ELFunction(INCLUDE_DEFAULT_CUSTOM_CSS_NAME)
  @JinjavaDoc(hidden = true)
  public String includeDefaultCustomCss(Boolean... flags) {
    return linkTags(defaultCustomCssUrls(INCLUDE_DEFAULT_CUSTOM_CSS_NAME, flags));
  }

  @ELFunction(REQUIRE_DEFAULT_CUSTOM_CSS_NAME)
  @JinjavaDoc(hidden = true)
  public String requireDefaultCustomCss(Boolean... flags) {
    return queue(defaultCustomCssUrls(REQUIRE_DEFAULT_CUSTOM_CSS_NAME, flags));
  }

  @ELFunction(INCLUDE_ATTACHED_CSS_NAME)
  @JinjavaDoc(hidden = true)
  public String includeAttachedCss(List<Map<String, Object>> stylesheets, Boolean... flags) {
    return linkTags(attachedCssUrls(stylesheets, flags));
  }

  @ELFunction(REQUIRE_ATTACHED_CSS_NAME)
  @JinjavaDoc(hidden = true)
  public String requireAttachedCss(List<Map<String, Object>> stylesheets, Boolean... flags) {
    return queue(attachedCssUrls(stylesheets, flags));
  }

  /**
   * The first flag that is not null, or whenUnset when there is none.
   */
  private static boolean decide(Boolean[] flags, boolean whenUnset) {
    for (Boolean flag : flags) {
      if (flag != null) {
        return flag;
      }
    }
    return whenUnset;
  }

  /**
   * The default custom stylesheet is an opt-in: with no flag set it is left out. Like include_css,
   * its path is recorded as a dependency before the URL is built.
   */
  private List<String> defaultCustomCssUrls(String fnName, Boolean[] flags) {
    List<String> urls = new ArrayList<>();
    if (!decide(flags, false)) {
      return urls;
    }
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(interpreter.getContext());
    String path = defaultCustomCssPath.get();
    interpreter.getContext().addDependency(DependencyType.CODED_FILES.getType(), path);
    addUrl(urls, templateResolver.buildUrl(ctx.getPortalId(), fnName, path, ctx.getRequest()));
    return urls;
  }

  /**
   * Attached stylesheets are kept unless the deciding flag is false; a call without flags (the
   * content's own stylesheets) always keeps them. Each entry names its file by "id", which resolves
   * as get_public_template_url_by_id does; entries without an id or a file are left out.
   */
  private List<String> attachedCssUrls(List<Map<String, Object>> stylesheets, Boolean[] flags) {
    List<String> urls = new ArrayList<>();
    if (stylesheets == null || !decide(flags, true)) {
      return urls;
    }
    for (Map<String, Object> stylesheet : stylesheets) {
      Object id = stylesheet.get("id");
      if (id != null) {
        addUrl(urls, templateIdUrlFunction.renderPublicUrlById(id.toString()));
      }
    }
    return urls;
  }

  private static void addUrl(List<String> urls, String url) {
    if (url != null && !url.isEmpty()) {
      urls.add(url);
    }
  }

  private String linkTags(List<String> urls) {
    List<String> tags = new ArrayList<>();
    for (String url : urls) {
      tags.add(includeCssFunction.wrapInLinkTag(url));
    }
    return String.join("\n", tags);
  }

  private String queue(List<String> urls) {
    AssetCollection cssAssets = new WidgetContext(JinjavaInterpreter.getCurrent().getContext()).getCssAssets();
    for (String url : urls) {
      cssAssets.add(new HeadAsset(url));
    }
    return "";
  }
}
