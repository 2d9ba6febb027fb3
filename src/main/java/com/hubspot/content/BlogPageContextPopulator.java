/*
 * Fills a template context with blog variables when the request's post has a parent blog. These
 * are the blog and group objects, header texts, the post's comment thread converted to
 * RenderComment, the comment form target and a recaptcha key. When the post has a featured image,
 * social image tags rendered from a snippet template are appended to both head-tag variables. The
 * image URL is upgraded to https where its host is in a fixed set or is a known SSL-enabled
 * domain. AMP-enabled blogs also get an AMP link tag appended.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.data.domains.LocalDomainCache;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.RenderComment;
import com.hubspot.content.model.utils.URIHelpers;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Populate the required variables in the template context needed by blog templates
 */
@Singleton
public class BlogPageContextPopulator {
    private static final Logger LOG = LoggerFactory.getLogger(BlogPageContextPopulator.class);

    /**
     * Hosts whose featured images are always rewritten to https.
     */
    private static final Set<String> TRUSTED_CDN_HOSTS = ImmutableSet.of("cdn2.hubspotqa.com", "cdn2.hubspot.net");

    private LocalDomainCache localDomainCache;
    private CommentsApiClient commentService;
    /**
     * Read through get() on each populateContext call rather than captured once.
     */
    private Value2<String> recaptchaKey;

    @Inject
    public BlogPageContextPopulator(LocalDomainCache localDomainCache,
                                    CommentsApiClient commentService,
                                    @Named("content.rendering.recaptcha.public.key") Value2<String> recaptchaKey) {
        this.localDomainCache = localDomainCache;
        this.commentService = commentService;
        this.recaptchaKey = recaptchaKey;
    }

    public void populateContext(TemplateContext context) {
        Optional<BlogPost> optMaybePost = context.getBlogPost();
        // Returns when there is no post or the post has no parent blog; the code below relies on
        // both being non-null.
        if (!optMaybePost.map(BlogPost::getParentBlog).isPresent()) {
            // don't do anything, as there is no blog on this request
            return;
        }

        BlogPost post = optMaybePost.get();
        ContentGroup blog = post.getParentBlog();
        context.setLocale(blog.getLocale());

        List<RenderComment> comments = commentService.getCommentThread(
                post.getPortalId(),
                blog.getId(),
                post.getId(),
                100,
                0)
                .stream()
                .map(commentResponse -> new RenderComment(commentResponse, post))
                .collect(Collectors.toList());

        context.put("blog", blog);
        context.put("group", blog);
        context.put("page_header", Truthiness.truthyOr(blog.getTitle(), ""));
        context.put("page_subheader", Truthiness.truthyOr(blog.getHeader(), ""));
        context.put("comments", comments);
        // The count is the size of the list from the single fetch above, so it reflects only the
        // comments that one call returned.
        post.setCommentCount(comments.size());
        context.put("recaptcha_key", recaptchaKey.get());
        context.put("comment_form_action", String.format("/_hcms/commenting/add-comment/%s?portalId=%s", post.getId(), post.getPortalId()));


        // social image tags
        String featuredImageUrl = featuredImageUrl(post);
        if (StringUtils.isNotBlank(featuredImageUrl)) {
            // Appends rather than overwrites, keeping anything already in these variables; a
            // missing value starts from the empty string.
            context.put("required_head_tags", context.get("required_head_tags", "") + "\n" + socialImageTags(featuredImageUrl));
            context.put("standard_header_includes", context.get("standard_header_includes", "") + "\n" + socialImageTags(featuredImageUrl));
        }

        if (blog.getEnableGoogleAmpOutput()) {
            context.put("standard_header_includes", context.get("standard_header_includes", "") + "\n" + ampLinkTag(post.getAmpUrl()));
        }
    }

    private String socialImageTags(String featuredImage) {
        // The marker suffix is appended to the image URL before it is bound into the snippet.
        String img = featuredImage + HubDbConstants.KEEP_PROTOCOL;

        return Snippets.template("context/blog-context-social-img-tags")
                .bind("featured_image", img)
                .toString();
    }

    private String featuredImageUrl(BlogPost post) {
        String featuredImage = post.getFeaturedImage();
        String url = post.getAbsoluteUrl();

        // No rewrite when there is no image, when the image is already https, or when the post
        // itself is served over http.
        if (StringUtils.isBlank(featuredImage) || featuredImage.startsWith("https://") || url.startsWith("http://")) {
            return featuredImage;
        }

        try {
            URI uri = URIHelpers.toSafeUri(featuredImage);
            String host = uri.getHost();
            String fullUri = "https:" + uri.getRawSchemeSpecificPart();

            // if the domain is trusted or supports ssl, try and convert it to https
            if (TRUSTED_CDN_HOSTS.contains(host)) {
                return fullUri;
            }

            Domain domain = localDomainCache.lookupDomain(host);
            // Unknown hosts and domains without SSL keep the original URL.
            if (domain == null || !domain.getIsSslEnabled()) {
                return featuredImage;
            }

            return fullUri;
        } catch (URISyntaxException e) {
            // A URL that can't be parsed is logged and returned unchanged rather than failing the
            // page.
            LOG.warn("Invalid featured image url", e);
            return featuredImage;
        }
    }

    private String ampLinkTag(String ampUrl) {
        return Snippets.template("context/blog-context-amp-link-tag")
                .bind("amp_url", ampUrl)
                .toString();
    }
}
