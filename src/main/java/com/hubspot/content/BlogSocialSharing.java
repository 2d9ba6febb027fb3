/*
 * Renders the blog social sharing tag. It resolves the blog through BlogResolver, then either
 * emits static placeholder icons in public preview or fills the blog-social-sharing-widget
 * template with the page content, the blog and a Twitter locale. Placeholder markup comes from
 * buildSharePlaceholders, which asks buildSharePlaceholder for one list item per enabled network,
 * using image URLs from Static3. The static buildShareLinks and buildLinkedInLink helpers render
 * per-network link templates from the blog's show-link flags and a locale resolved for each
 * network.
 */
package com.hubspot.content;

import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.s3.Static3;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@JinjavaDoc(
    value = "Blog social sharing module",
    params = {
        @JinjavaParam(
            value = "select_blog",
            type = "'default' or blog id",
            defaultValue = "default",
            desc = "Species which blog is connected to the share counters"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% blog_social_sharing \"blog_social_sharing\" %}"
        ),
        @JinjavaSnippet(
            code = "{% blog_social_sharing \"my_blog_social_sharing\" select_blog=\"359485112\" %}"
        )
    }
)
public class BlogSocialSharing extends AbstractTag {
  private static final long serialVersionUID = 212798492947795526L;

  private final BlogResolver blogResolver;
  private final SocialLocaleResolvers localeMapper;
  private final Static3 staticFiles;
  private final URLBuilder urlBuilder;

  @Inject
  public BlogSocialSharing(BlogResolver blogResolver,
                          SocialLocaleResolvers localeMapper,
                          Static3 staticFiles,
                          URLBuilder urlBuilder) {
    this.blogResolver = blogResolver;
    this.localeMapper = localeMapper;
    this.staticFiles = staticFiles;
    this.urlBuilder = urlBuilder;
  }

  @Override
  public String getName() {
    return "blog_social_sharing";
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // A missing blog returns a literal message rather than markup. Note that buildContext resolves
    // the blog a second time from the same definition and context.
    ContentGroup blog = blogResolver.findBlog(definition, context);

    if (blog == null) {
      return "Blog not found";
    }

    if (context.getBufferMode().getIsPublicPreview()) {
      return buildSharePlaceholders(blog);
    }

    return Snippets.template("hubl/blog-social-sharing-widget")
        .bindAll(buildContext(definition, context))
        .toString();
  }

  // Builds the template variables. The content appears under both content and content_obj, and
  // safe_url is that content's preview URL. content_group is the page's own group while blog_obj
  // is the resolved blog; the two can differ when select_blog names another blog.
  protected Map<String, Object> buildContext(WidgetDefinition definition, WidgetContext context) {
    final ContentGroup group = context.getContentGroup();
    final ContentGroup blog = blogResolver.findBlog(definition, context);
    final Content content = context.getContent();

    final Map<String, Object> renderContext = new HashMap<>();

    renderContext.put("content", content);
    renderContext.put("content_group", group);
    renderContext.put("content_obj", content);
    renderContext.put("safe_url", urlBuilder.getPreviewUrl(content));

    renderContext.put("blog_obj", blog);
    renderContext.put("locale_twitter", localeMapper.getResolver(SocialLocaleResolvers.Network.TWITTER)
        .resolve(blog.getLocale()));

    return renderContext;
  }
  
  // Networks are appended in a fixed order: twitter, linkedin, facebook, google. The opening
  // wrapper is written before any check, so the flag records whether any item was added. With
  // every flag off the result is an empty string rather than an empty list.
  String buildSharePlaceholders(ContentGroup blog) {
    StringBuilder builder = new StringBuilder();
    boolean atLeastOne = false;

    builder.append("<div class=\"hs-blog-social-share\"><ul class=\"hs-blog-social-share-list\">");

    if (blog.getShowSocialLinkTwitter()) {
      builder.append(buildSharePlaceholder("twitter"));
      atLeastOne = true;
    }

    if (blog.getShowSocialLinkLinkedin()) {
      builder.append(buildSharePlaceholder("linkedin"));
      atLeastOne = true;
    }

    if (blog.getShowSocialLinkFacebook()) {
      builder.append(buildSharePlaceholder("facebook"));
      atLeastOne = true;
    }

    if (blog.getShowSocialLinkGooglePlus()) {
      builder.append(buildSharePlaceholder("google"));
      atLeastOne = true;
    }

    if (!atLeastOne) {
      return "";
    } else {
      return builder.append("</ul></div>").toString();
    }
  }
  
  String buildSharePlaceholder(String network) {
    // For network "twitter" the asset path becomes img/twitter.png under content_shared_assets.
    final String src = staticFiles.getUrl("content_shared_assets", "img/" + String.format("%s.png", network));

    return String.format(
        "<li class=\"hs-blog-social-share-item hs-blog-social-share-item-%s\"><img src=\"%s\" title=\"Placeholder for social sharing widget\" class=\"hs-social-sharing-placeholder\" style=\"height: 20px !important\" /></li>",
        network,
        src
    );
  }

  // Returns only the LinkedIn link snippet. It returns an empty string in public preview or when
  // the blog hides LinkedIn; buildShareLinks does not include LinkedIn.
  public static String buildLinkedInLink(ContentGroup blog, BufferMode bufferMode, SocialLocaleResolvers localeResolver) {
    StringBuilder builder = new StringBuilder();

    // Don't render anything in preview mode.
    if (bufferMode.getIsPublicPreview()) {
      return "";
    }

    if (blog.getShowSocialLinkLinkedin()) {
      builder.append(
              Snippets.template("hubl/blog-social-share-link-linkedin")
                      .bind("locale", localeResolver.getResolver(SocialLocaleResolvers.Network.LINKED_IN).resolve(blog.getLocale()))
      );
    }

    return builder.toString();
  }


  // Concatenates the Facebook, Google+ and Twitter link snippets, in that order, for each network
  // the blog enables. Returns an empty string in public preview.
  public static String buildShareLinks(ContentGroup blog, BufferMode bufferMode, SocialLocaleResolvers localeResolver) {
    StringBuilder builder = new StringBuilder();

    // Don't render anything in preview mode.
    if (bufferMode.getIsPublicPreview()) {
      return "";
    }

    if (blog.getShowSocialLinkFacebook()) {
      builder.append(
          Snippets.template("hubl/blog-social-share-link-facebook")
              .bind("locale", localeResolver.getResolver(SocialLocaleResolvers.Network.FACEBOOK).resolve(blog.getLocale()))
      );
    }

    if (blog.getShowSocialLinkGooglePlus()) {
      // The Google+ locale is converted to a string with underscores turned into hyphens, so a
      // resolved en_US is bound as en-US. The other networks bind the resolved value unchanged.
      builder.append(
          Snippets.template("hubl/blog-social-share-link-google-plus")
              .bind("locale", localeResolver.getResolver(SocialLocaleResolvers.Network.GOOGLE_PLUS).resolve(blog.getLocale()).toString().replace('_', '-'))
      );
    }

    if (blog.getShowSocialLinkTwitter()) {
      builder.append(
          Snippets.template("hubl/blog-social-share-link-twitter")
              .bind("locale", localeResolver.getResolver(SocialLocaleResolvers.Network.TWITTER).resolve(blog.getLocale()))
      );
    }

    return builder.toString();
  }
}
