/*
 * Renders the social sharing widget as a row of share links joined by &nbsp; and evaluated as a
 * template. interpret builds a link entry and one entry per network from the widget definition. It
 * works out the URL to share: the page's preview URL or content group URL when use_page_url is
 * set, otherwise the link parameter. Each field's link format is then filled with the URL-encoded
 * share URL, page title and secondary values. Outside template preview, fields that are disabled
 * or have no URL are dropped, while in preview every field is kept.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.social.SocialSharingField;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Email;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JinjavaDoc(value = "Allow visitors to share your page on social networks", 

params = {
        @JinjavaParam(value = "use_page_url", type = "boolean", desc = "If true, the module shares the URL of the page by default", defaultValue = "False"),
        @JinjavaParam(value = "link", desc = "Specifies a different URL to share"),
        @JinjavaParam(value = "pinterest", type = "JSON", desc = "Parameters for Pinterest link format and icon image source"),
        @JinjavaParam(value = "twitter", type = "JSON", desc = "Parameters for Twitter link format and icon image source"),
        @JinjavaParam(value = "google_plus", type = "JSON", desc = "Parameters for Google+ link format and icon image source"),
        @JinjavaParam(value = "linked_in", type = "JSON", desc = "Parameters for LinkedIn link format and icon image source"),
        @JinjavaParam(value = "facebook", type = "JSON", desc = "Parameters for Facebook link format and icon image source"),
        @JinjavaParam(value = "email", type = "JSON", desc = "Parameters for email sharing link format and icon image source ")
}, 

snippets = { 
        @JinjavaSnippet(
                code="{% social_sharing \"social_sharing\" use_page_url=True %}"),
        
        @JinjavaSnippet(code = ""
          + "{% widget_block social_sharing \"my_social_sharing\" label=\"Social Sharing\", use_page_url=True, overrideable=True %}\n"
          + "{% widget_attribute \"pinterest\" is_json=True %}{\"custom_link_format\": \"\", \"pinterest_media\": \"http://cdn.example/hub/images/share-image.jpg\", \"enabled\": true, \"network\": \"pinterest\", \"img_src\": \"https://static.example/final/img/common/icons/social/pinterest-24x24.png\"}{% end_widget_attribute %}\n"
          + "{% widget_attribute \"twitter\" is_json=True %}{\"custom_link_format\": \"\", \"enabled\": true, \"network\": \"twitter\", \"img_src\": \"https://static.example/final/img/common/icons/social/twitter-24x24.png\"}{% end_widget_attribute %}\n"
          + "{% widget_attribute \"google_plus\" is_json=True %}{\"custom_link_format\": \"\", \"enabled\": true, \"network\": \"google_plus\", \"img_src\": \"https://static.example/final/img/common/icons/social/googleplus-24x24.png\"}{% end_widget_attribute %}\n"
          + "{% widget_attribute \"linkedin\" is_json=True %}{\"custom_link_format\": \"\", \"enabled\": true, \"network\": \"linkedin\", \"img_src\": \"https://static.example/final/img/common/icons/social/linkedin-24x24.png\"}{% end_widget_attribute %}\n"
          + "{% widget_attribute \"facebook\" is_json=True %}{\"custom_link_format\": \"\", \"enabled\": true, \"network\": \"facebook\", \"img_src\": \"https://static.example/final/img/common/icons/social/facebook-24x24.png\"}{% end_widget_attribute %}\n"
          + "{% widget_attribute \"email\" is_json=True %}{\"custom_link_format\": \"\", \"enabled\": true, \"network\": \"email\", \"img_src\": \"https://static.example/final/img/common/icons/social/email-24x24.png\"}{% end_widget_attribute %}\n"
          + "{% end_widget_block %}")

})
public class SocialSharingTag extends AbstractTag {

	private static final long serialVersionUID = -4131713603551677250L;

	private static final Logger LOG = LoggerFactory.getLogger(SocialSharingTag.class);

	// Guava's ImmutableSet keeps insertion order, so fields, and therefore the rendered links,
	// follow this order after the link entry.
	private static final Set<String> networks = ImmutableSet.of("facebook", "linkedin", "twitter", "google_plus",
			"pinterest", "email");

	private static final Set<String> parameterNames = ImmutableSet.of("link", "facebook", "twitter", "linkedin",
			"google_plus", "pinterest", "email");

	// Prefix of the tracking query added to the share URL; the field name completes it, e.g.
	// utm_medium=social&utm_source=twitter.
	private static final String utmParams = "utm_medium=social&utm_source=";

	private final URLBuilder urlBuilder;

	@Inject
	public SocialSharingTag(URLBuilder urlBuilder) {
		this.urlBuilder = urlBuilder;
	}

	@Override
	public String getName() {
		return "social_sharing";
	}

	@Override
	public Set<String> getAllowedParameterNames() {
		return parameterNames;
	}

	@Override
	public String interpret(WidgetDefinition widgetDefinition, WidgetContext widgetContext) {
		checkParameters(widgetDefinition);
		// The template-preview flag is passed as rendered, which decides whether disabled or
		// URL-less fields are kept.
		List<SocialSharingField> socialFields = getSocialFields(widgetDefinition, widgetContext,
				widgetContext.getBufferMode().getIsTemplatePreview());

		List<String> links = new ArrayList<>();
		for (SocialSharingField field : socialFields) {
			// Only fields with both a truthy link and a truthy icon source produce markup.
			if (Truthiness.truthy(field.getSocialLink()) && Truthiness.truthy(field.getImgSrc())) {
				links.add(Snippets.template("hubl/social-sharing-widget-link")
						.bind("link", field.getSocialLink())
						.bind("img", field.getImgSrc())
						.bind("alt", field.getAltText())
						.toString());
			}
		}

		// The {{ }} expressions left unencoded inside the links are evaluated when this joined
		// string is rendered below.
		String template = StringUtils.join(links, "&nbsp;");
		JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();

		// Rendering happens in a new interpreter scope that the try-with-resources closes; if
		// rendering throws, the joined string is returned unrendered.
		try (JinjavaInterpreter.InterpreterScopeClosable c = interpreter.enterScope()) {
			return interpreter.renderFlat(template);
		} catch (Exception e) {
			LOG.error("Error rendering social sharing widget", e);
			return template;
		}
	}

	private List<SocialSharingField> getSocialFields(WidgetDefinition widgetDefinition, WidgetContext widgetContext,
			boolean rendered) {
		boolean usePageUrl = widgetDefinition.getBoolean("use_page_url", Boolean.FALSE);
		Content content = widgetContext.getContent();

		String baseUrl;
		// With use_page_url, the content's preview URL is tried first, using the RSS URL when the
		// content is an Email, and the content group's absolute URL is the fallback when that is
		// blank.
		if (usePageUrl) {
			baseUrl = null;

			if (content != null) {
				Optional<String> rssEmailUrl = Optional.empty();
				if (widgetContext.getContent() instanceof Email) {
					rssEmailUrl = Optional.ofNullable(Truthiness.truthyOr(widgetContext.getEmail().getRssEmailUrl(), null));
				}
				baseUrl = ContentUrls.buildPreviewUrl(content, widgetContext.getBufferMode(), rssEmailUrl);
			}

			if (!Truthiness.truthy(baseUrl)) {
				ContentGroup contentGroup = widgetContext.getContentGroup();
				if (contentGroup != null) {
					baseUrl = contentGroup.getAbsoluteUrl();
				}
			}
		} else {
			// Stores an explicit false so later reads of use_page_url, such as the link entry's
			// data attribute in buildFields, see the same value.
			widgetDefinition.putParam("use_page_url", Boolean.FALSE);
			baseUrl = widgetDefinition.getString("link", null);
		}

		List<SocialSharingField> socialFields = new ArrayList<>();
		
		// The URL is filled in here only in preview; outside preview a null URL stays null and
		// fields without a custom link are dropped below.
		if (baseUrl == null && rendered) {
			baseUrl = "http://example.com/my-page"; // fake url for preview
		}

		for (SocialSharingField field : buildFields(widgetDefinition, content)) {
			final String customLink = field.getCustomLink();
			// Outside preview a field is skipped when it is disabled, or when it has neither a
			// custom link nor a base URL.
			if (!rendered && (!field.getEnabled() || (StringUtils.isBlank(customLink) && StringUtils.isBlank(baseUrl)))) {
				// Don't render this field outside of preview
				continue;
			}
			field.setSocialLink(buildSocialLink(field, widgetDefinition, baseUrl, customLink, content));
			socialFields.add(field);
		}

		return socialFields;
	}

	// A non-blank custom link is used verbatim, with no tracking parameters or encoding; otherwise
	// the field's link format is filled from the share URL and page title. Secondary fields are
	// substituted in both cases.
	private String buildSocialLink(SocialSharingField field, WidgetDefinition widgetDefinition, String baseUrl, String customLink, Content content) {
		String link;

		if (StringUtils.isNotBlank(customLink)) {
			link = customLink;
		} else {

			if (StringUtils.isNotBlank(baseUrl)) {
				String utmParams = SocialSharingTag.utmParams + field.getName();
				if (baseUrl.contains("?")) {
					baseUrl = baseUrl + "&";
				} else {
					baseUrl = baseUrl + "?";
				}

				try {
					// Spaces become + only for this parse, which just checks for a scheme; baseUrl
					// itself keeps its spaces until it is encoded.
					URI socialUri = UriUtils.toUri(baseUrl.replace(' ', '+')); // NOSONAR

					// A URL without a scheme gets the protocol the URL builder picks for this
					// portal and host prepended.
					if (Strings.isNullOrEmpty(socialUri.getScheme())) {
						baseUrl = urlBuilder.getProtocol(content.getPortalId(), socialUri.getHost()) + baseUrl;
					}
				} catch (Exception e) { // NOSONAR
					JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();

					interpreter.addError(
							new TemplateError(TemplateError.ErrorType.WARNING,
									TemplateError.ErrorReason.BAD_URL,
									TemplateError.ErrorItem.TAG,
									String.format("Bad URL `%s` for social site: %s", baseUrl, field.getName()),
									"link",
									interpreter.getLineNumber(),
									e,
									ErrorCode.BAD_URL_FOR_SOCIAL_SITE,
									ImmutableMap.of("url", baseUrl, "site", field.getName())));
				}
				// Appended after the scheme check, right behind the ? or & separator added above.
				baseUrl = baseUrl + utmParams;
			}

			String socialPageTitle = "";

			// Without content or an HTML title, the title placeholders are filled with an empty
			// string.
			if (content != null && StringUtils.isNotBlank(content.getHtmlTitle())) {
				socialPageTitle = content.getHtmlTitle();
			}

			String customLinkFormat = field.getCustomLinkFormat();

			// A blank custom format falls back to the field's standard link format.
			if (StringUtils.isBlank(customLinkFormat)) {
				customLinkFormat = field.getLinkFormat();
			}

			// The title is HTML-unescaped before URL encoding, so an entity such as &amp; is
			// encoded as its character rather than as literal entity text.
			socialPageTitle = UrlCodec.encode(StringEscapeUtils.unescapeHtml4(socialPageTitle));
			baseUrl = UrlCodec.encode(baseUrl);

			// Puts back template braces that were escaped, removing one adjoining + on each side:
			// %7B%7B+title+%7D%7D becomes {{title}}, so the expression reaches the renderFlat pass
			// intact.
			String escapedSocialPageTitle = socialPageTitle.replaceAll("%7B%7B\\+?", "{{").replaceAll("\\+?%7D%7D",
					"}}");
			String escapedBaseUrl = baseUrl.replaceAll("%7B%7B\\+?", "{{").replaceAll("\\+?%7D%7D", "}}");

			// Both the spaced and the unspaced spellings of the url and title placeholders are
			// replaced; any other placeholder is left for replaceSecondaryFields or template
			// rendering.
			link = StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(customLinkFormat,
					"{{ social_link_url }}", escapedBaseUrl),
					"{{social_link_url}}", escapedBaseUrl),
					"{{ url }}", escapedBaseUrl),
					"{{url}}", escapedBaseUrl),
					"{{ social_page_title }}", escapedSocialPageTitle),
					"{{social_page_title}}", escapedSocialPageTitle);
		}

		// Secondary values come from the widget definition's map under this field's name.
		return replaceSecondaryFields(link, field, widgetDefinition.getMap(field.getName()));
	}

	// Only the spaced {{ name }} form of each secondary placeholder is replaced, and a name
	// missing from the map becomes an empty string.
	private String replaceSecondaryFields(String link, SocialSharingField field, Map<String, Object> defaults) {
		List<SocialSharingField.SecondaryField> secondaryFields = field.getSecondaryFields();
		if (secondaryFields == null || secondaryFields.isEmpty()) {
			return link;
		}

		for (SocialSharingField.SecondaryField secondaryField : secondaryFields) {
			String secoundaryName = secondaryField.getName();
			// Each value is URL-encoded, as the share URL and title are, before it goes into the
			// link.
			String replacementValue = UrlCodec.encode(MapUtils.getString(defaults, secoundaryName, ""));
			
			link = StringUtils.replace(link, "{{ " + secoundaryName + " }}", replacementValue);

			if ("pinterest_media".equals(secoundaryName)) {
				// the Pinterest image is also filled into the {{ media }} placeholder
				link = StringUtils.replace(link, "{{ media }}", replacementValue);
			}
		}

		return link;
	}

	// Builds the link entry first, then one entry per network from that network's map in the
	// widget definition.
	private List<SocialSharingField> buildFields(WidgetDefinition widgetDefinition, Content content) {
		List<SocialSharingField> fields = new ArrayList<>();
		// Passed to getMap for the link entry, with css_class set to regular.
		Map<String, Object> fakeDefaults = new HashMap<>();
		fakeDefaults.put("css_class", "regular");
		fields.add(SocialSharingField.fromDefaults("link", widgetDefinition.getMap("link", fakeDefaults)));

		for (String network : networks) {
			fields.add(SocialSharingField.fromDefaults(network, widgetDefinition.getMap(network)));
		}

		// With content, the link entry at index 0 becomes a text field with a button, gets an
		// extra CSS class, is prefilled with the page's absolute URL and carries the use_page_url
		// setting.
		if (content != null) {
			SocialSharingField linkField = fields.get(0);
			linkField.setType("text_with_button");
			linkField.setCssClass(linkField.getCssClass() + " social-sharing-fake-disabled");
			linkField.getWidgetAttrs().put("value", content.getAbsoluteUrl());
			linkField.getWidgetAttrs().put("data-use_page_url",
					Boolean.toString(widgetDefinition.getBoolean("use_page_url", Boolean.FALSE)));
		}
		return fields;
	}
}
