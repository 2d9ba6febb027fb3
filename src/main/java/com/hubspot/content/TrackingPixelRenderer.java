/*
 * Renders the tracking pixel snippet for a blog post. It binds the given scheme and view type, the
 * configured tracking domain, the post's portal id, and URL-encoded forms of the post's absolute
 * URL and the blog URL.
 */
package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.utils.URIHelpers;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class TrackingPixelRenderer {
    private Value2<String> trackingDomain;

    @Inject
    public TrackingPixelRenderer(@Named("content.rendering.tracking.domain") Value2<String> trackingDomain) {
        this.trackingDomain = trackingDomain;
    }

    public String render(BlogPost post, String blogUrl, String blogViewType, String scheme) {
        // The tracking domain is read from configuration on each call.
        return Snippets.template("context/hubspot-tracking-pixel")
                .bind("scheme", scheme)
                .bind("track_domain", trackingDomain.get())
                .bind("portal_id", post.getPortalId())
                .bind("referrer", URIHelpers.urlEncode(post.getAbsoluteUrl()))
                .bind("blog_url", URIHelpers.urlEncode(blogUrl))
                .bind("blog_view_type", blogViewType)
                .toString();
    }
}
