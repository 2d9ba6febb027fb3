/*
 * Renders the follow-me social links module. It fetches prebuilt markup for the portal and a
 * category id from the injected repository, adjusts it for email, and optionally prefixes a
 * heading. The category comes from the content, falling back to the content group when the content
 * has none.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.data.social.FollowMeMarkupRepository;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
  value = "Link your visitors to your various social pages",
  params = {
    @JinjavaParam(
      value = "title",
      desc = "Prints an h3 heading tag above the follow me module"
    ),
    @JinjavaParam(
      value = "module_title_tag",
      defaultValue = "h3",
      desc = "Specifies a heading tag h1-h6 to use for the module title"
    )
  },
  snippets = {
    @JinjavaSnippet(code = "{% follow_me \"follow_me\" %}"),
    @JinjavaSnippet(
      code = "{% follow_me \"follow_us\" title=\"Follow Us\", module_title_tag=\"h2\" %}"
    )
  }
)
public class FollowMeTag extends AbstractTag {

  private static final long serialVersionUID = -5194424671810956618L;

  private static final Set<String> ATTRIBUTE_NAMES = ImmutableSet.of("title");

  private FollowMeMarkupRepository followMeMarkupRepository;

  @Inject
  public FollowMeTag(final FollowMeMarkupRepository followMeMarkupRepository) {
    this.followMeMarkupRepository = followMeMarkupRepository;
  }

  @Override
  public String getName() {
    return "follow_me";
  }

  @Override
  public Set<String> getAttributeNames() {
    return ATTRIBUTE_NAMES;
  }

  @Override
  public String render(WidgetDefinition widget, WidgetContext context) {
    resolveAttributes(widget);

    Integer portalId = context.getPortalId();

    Content content = context.getContent();
    ContentGroup contentGroup = context.getContentGroup();

    // The content's category takes precedence; the group's is used only when the content is absent
    // or has no category, and both may leave it null.
    Integer categoryId = content != null ? content.getCategoryId() : null;
    if (categoryId == null) {
      categoryId = contentGroup != null ? contentGroup.getCategoryId() : null;
    }

    String title = widget.getString("title", "");
    String followMeMarkup = followMeMarkupRepository.getFollowMeMarkup(
      portalId,
      categoryId
    );

    // For email content, each anchor is moved onto its own line by inserting a newline before
    // every "<a".
    if (content != null && Category.EMAIL.getId().equals(content.getCategoryId())) {
      followMeMarkup = StringUtils.replace(followMeMarkup, "<a", "\n<a");
    }

    // A blank title adds no heading. Otherwise, for example, title "Follow Us" with tag h2 gives
    // <h2>Follow Us</h2>, a platform line separator, then the markup.
    if (StringUtils.isNotBlank(title)) {
      String moduleTitleTag = widget.getModuleTitleTag();

      followMeMarkup =
        String.format(
          "<%s>%s</%s>%n%s",
          moduleTitleTag,
          title,
          moduleTitleTag,
          followMeMarkup
        );
    }

    return followMeMarkup;
  }
}
