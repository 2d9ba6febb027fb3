/*
 * Renders a list of links to a blog's posts, either the most recent published posts or popular
 * ones. render resolves the blog, and buildLinks turns each post from loadPosts into a LinkItem
 * with URL, name and featured image. These links are bound with the title and list tags into a
 * snippet template. loadPosts resolves the blog again and caps the number of posts, using 200 when
 * max_links gives no limit.
 */
package com.hubspot.content;

import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

@JinjavaDoc(
    value = "Include a listing of links to blog posts. Order posts by date or popularity.\n" +
        "This module can only be used in templates for: Blog Post",
    params = {
        @JinjavaParam(value = "select_blog",
            type = "'default' or blog id",
            defaultValue = "default portal blog",
            desc = "Selects the HubSpot blog to use for the listing"),
        @JinjavaParam(value = "title_tag",
            defaultValue = "h3",
            desc = "Sets the tag used for the list title"),
        @JinjavaParam(value = "list_tag",
            defaultValue = "ul",
            desc = "Sets the tag used for the list"),
        @JinjavaParam(value = "list_title",
            desc = "List title to display"),
        @JinjavaParam(value = "include_featured_image",
            type = "boolean",
            defaultValue = "False",
            desc = "Display featured image along with post link"),
        @JinjavaParam(value = "listing_type",
            type = "enum recent|popular",
            defaultValue = "recent",
            desc = "Selects the type of listing to render"),
        @JinjavaParam(value = "max_links",
            type = "number",
            defaultValue = "100",
            desc = "Sets maximum number of links")
    },
    snippets = {
        @JinjavaSnippet(code = "{% post_listing \"my_post_listing\" %}"),
        @JinjavaSnippet(code = "{% post_listing \"my_post_listing\" label=\"My Post Listing\", list_title=\"Recent Posts\", " +
            "listing_type=\"recent\", max_links=5, select_blog=\"default\" %}")
    }
)
public class PostListingWidget extends BaseModule {

  private static final long serialVersionUID = -327486349785120251L;

  private final BlogPostRepository postRepository;
  private final BlogResolver blogGroupResolver;
  private final PopularPostsFinder popularPostProvider;

  @Inject
  public PostListingWidget(BlogPostRepository postRepository,
                           BlogResolver blogGroupResolver,
                           PopularPostsFinder popularPostProvider) {
    this.postRepository = postRepository;
    this.blogGroupResolver = blogGroupResolver;
    this.popularPostProvider = popularPostProvider;
  }

  @Override
  public String getName() {
    return "post_listing";
  }

  @Override
  public String render(TagArgs tagArgs, RenderContext2 renderContext) {
    ContentGroup blog = blogGroupResolver.findBlog(tagArgs, renderContext);
    // A missing blog returns a plain message; loadPosts resolves the blog again and passes it on
    // without a null check.
    if (blog == null) return "Blog not found";

    return Snippets.template("hubl/post-listing-widget")
        .bind("title_tag", tagArgs.getString("title_tag", "h3"))
        .bind("list_tag", tagArgs.getString("list_tag", "ul"))
        .bind("widget_title", tagArgs.getString("list_title", ""))
        .bind("include_featured_image", tagArgs.getBoolean("include_featured_image", Boolean.FALSE))
        .bind("item_links", buildLinks(tagArgs, renderContext))
        .toString();
  }

  protected List<LinkItem> buildLinks(TagArgs tagArgs, RenderContext2 renderContext) {
    // Every link gets a count of 0, since a listing has no per-link count; the featured image and
    // alt text come from each post.
    return loadPosts(tagArgs, renderContext).stream()
        .map(post -> new LinkItem(
            post.getAbsoluteUrl(),
            post.getName(),
            post.getFeaturedImage(),
            post.getSafeFeaturedImageAltText(),
            0))
        .collect(Collectors.toList());
  }

  protected List<BlogPost> loadPosts(TagArgs tagArgs, RenderContext2 renderContext) {
    ContentGroup blog = blogGroupResolver.findBlog(tagArgs, renderContext);

    // Unlike the filter widget, this listing always has a limit. Example: a missing max_links
    // gives 0 from getMaxLinks, which becomes 200, and max_links=5 stays 5.
    int maxListings = LinkItem.getMaxLinks(tagArgs);
    if (!Truthiness.truthy(maxListings)) {
      maxListings = 200;
    }

    // Lower-cased, so "Popular" matches. The four popular variants go to PopularPostsFinder with
    // the type passed through. Any other value, including misspellings, falls back to recent
    // published posts.
    String listingType = tagArgs.getString("listing_type", "recent").toLowerCase();
    if ("popular".equals(listingType) || "popular_last_year".equals(listingType)
        || "popular_6_months".equals(listingType) || "popular_last_month".equals(listingType)) {
      return popularPostProvider.getPopularPosts(renderContext.getPortalId(), blog, maxListings, listingType);
    } else {
      // Published posts is the default
      return postRepository.findPublishedPosts(renderContext.getPortalId(), blog, maxListings, false).getObjects();
    }
  }
}
