/*
 * Holds the settings for one menu render and finds where the menu starts. The constructor reads
 * flow, flyouts, max levels, root key and root type from the widget params once. getRootNode picks
 * a node from the site menu's page tree by root type and by the current content or request, and
 * caches the result. getNodeFilter supplies the predicate that marks items matching the current
 * page, comparing URLs through stripScheme so http and https forms match.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.content.model.RootType;
import com.hubspot.content.model.SiteMenu;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MenuContext {

    private final WidgetDefinition params;
    private final WidgetContext context;
    private final Optional<SiteMenu> siteMenu;

    private final String flow;
    private final boolean flyouts;
    private final int maxLevels;
    private final String rootKey;
    private final RootType rootType;

    /**
     * Null means not yet computed. getRootNode stores an Optional here, possibly empty, so later
     * calls skip the tree search.
     */
    private Optional<PageTreeNode> rootNode;

    public MenuContext(WidgetDefinition params, WidgetContext context, Optional<SiteMenu> siteMenu) {
        this.params = params;
        this.context = context;
        this.siteMenu = siteMenu;

        // When a param is absent the defaults are horizontal flow, flyouts on, four levels, no
        // root key and site_root.
        this.flow = params.getString("flow", "horizontal");
        this.flyouts = params.getBoolean("flyouts", true);
        this.maxLevels = params.getInteger("max_levels", 4);
        this.rootKey = params.getString("root_key", null);
        this.rootType = parseRootType(params.getString("root_type", "site_root"));
    }

    /**
     * Matching uses the exact constant name, so case matters. For an unknown or null value
     * EnumUtils returns null; the code then records a warning listing the valid values on the
     * current interpreter and falls back to site_root.
     */
    private RootType parseRootType(String s) {
        RootType result = EnumUtils.getEnum(RootType.class, s);
        if (result == null) {
            JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
            interpreter.addError(new TemplateError(
                    TemplateError.ErrorType.WARNING,
                    TemplateError.ErrorReason.UNKNOWN,
                    TemplateError.ErrorItem.OTHER,
                    String.format(
                            "Unknown value for %s attribute root_type:'%s'. Valid values are: %s",
                            params.getName(),
                            s,
                            Arrays.toString(RootType.values())
                    ),
                    "",
                        interpreter.getLineNumber(),
                        null,
                        ErrorCode.MENU_UNKNOWN_VALUES,
                        ImmutableMap.of(
                                "name", params.getName(),
                                "rootType", s,
                                "validValies",
                                Arrays.toString(RootType.values())
                        )
                    )
            );
            return RootType.site_root;
        }
        return result;
    }

    public String getFlow() {
        return flow;
    }

    public boolean isFlyouts() {
        return flyouts;
    }

    public int getMaxLevels() {
        return maxLevels;
    }

    public String getName() {
        return params.getName();
    }

    public String getRootKey() {
        return rootKey;
    }

    public RootType getRootType() {
        return rootType;
    }

    public Optional<Content> getContent() {
        return Optional.ofNullable(context.getContent());
    }

    public String getSiteMapName() {
        return params.getString("site_map_name", "default");
    }
    public Optional<SiteMenu> getSiteMenu() {
        return this.siteMenu;
    }

    /**
     * The early returns for a missing site menu and for an unmatched current page skip the cache,
     * so those cases search again on every call.
     */
    public Optional<PageTreeNode> getRootNode() {
        if (rootNode != null) {
            return rootNode;
        }

        PageTreeNode node = null;

        if (!siteMenu.isPresent()) {
            return Optional.empty();
        }

        PageTreeNode pagesTreeNode = siteMenu.get().getPagesTreeNode();

        // Without content both ids default to 0, and the blog URL stays empty unless the content
        // is a blog post.
        Long contentId = getContent().map(Content::getId).orElse(0L);
        Long contentGroupId = getContent().map(Content::getContentGroupId).orElse(0L);
        String parentBlogUrl =
                getContent().isPresent() && getContent().get() instanceof BlogPost
                ? ((BlogPost)getContent().get()).getParentBlog().getAbsoluteUrl()
                : "";

        switch (getRootType()) {
            case site_root:
                node = pagesTreeNode;
                break;
            case page_id:
                // isDigits rejects null, signs and other characters. A key of 42 matches page id
                // 42, while -5 or abc leaves the root empty.
                if (NumberUtils.isDigits(getRootKey())) {
                    Long rootKey = Long.valueOf(getRootKey());
                    node = pagesTreeNode.findNode(n -> rootKey.equals(n.getPageId()));
                }
                break;
            case page_name:
                // An exact, case-sensitive match of the node label against the root key.
                node = pagesTreeNode.findNode(n -> Objects.equals(getRootKey(), n.getLabel()));
                break;
            case parent:
            case top_parent:
                // The current page is a node matching the content id, the content group id, the
                // request URL ignoring scheme, the request path or, for blog posts, the parent
                // blog's URL.
                PageTreeNode currentPage = pagesTreeNode.findNode(n ->
                    (Truthiness.truthy(contentId) && contentId.equals(n.getPageId()))
                        || (Truthiness.truthy(contentGroupId) && contentGroupId.equals(n.getContentGroupId()))
                        || (Truthiness.truthy(n.getUrl())
                                && (stripScheme(n.getUrl()).equals(stripScheme(context.getRequest().getUrl()))
                                || n.getUrl().equals(context.getRequest().getPath())))
                        || (Truthiness.truthy(parentBlogUrl)
                                && stripScheme(parentBlogUrl).equals(stripScheme(n.getUrl())))
                );

                if (currentPage == null) {
                    return Optional.empty();
                }

                // parent starts the menu at the current page's parent node, and top_parent at its
                // top-level ancestor.
                if (getRootType() == RootType.parent) {
                    node = currentPage.getParentNode();
                } else {
                    node = currentPage.getTopLevelAncestor();
                }

                break;
            case breadcrumb:
                // Unlike parent, the matched node itself becomes the root. When both the content
                // id and the node's page id are set, that comparison alone decides and the URL is
                // not tried.
                node = pagesTreeNode.findNode(n -> {
                    // a leaf node matches on the content group id
                    if (!n.hasChildren() && Truthiness.truthy(contentGroupId) && contentGroupId.equals(n.getContentGroupId())) {
                        return true;
                    } else if (Truthiness.truthy(contentId) && Truthiness.truthy(n.getPageId())) {
                        return contentId.equals(n.getPageId());
                    } else if (n.isBlogNode()
                            && Truthiness.truthy(contentGroupId)
                            && contentGroupId.equals(n.getContentGroupId())) {
                        return true;
                    } else {
                        // fall back to matching on the URL
                        return Truthiness.truthy(n.getUrl())
                                && (stripScheme(n.getUrl()).equals(stripScheme(context.getRequest().getUrl()))
                                    || n.getUrl().equals(context.getRequest().getPath()));
                    }
                });
                break;
        }

        rootNode = Optional.ofNullable(node);
        return rootNode;
    }

    /**
     * A node counts as active when its URL equals the request URL ignoring scheme or the request's
     * full path, or when its page id equals contentKey.
     */
    public Predicate<PageTreeNode> getNodeFilter() {
        Long contentId = getContent().map(Content::getId).orElse(0L);
        Long contentGroupId = getContent().map(Content::getContentGroupId).orElse(0L);

        // The content group id wins over the content id. Group 0 with id 17 gives 17, and with
        // neither set the key is -1.
        final Long contentKey = Truthiness.truthy(contentGroupId)
                ? contentGroupId
                : Truthiness.truthy(contentId)
                ? contentId
                : -1L;

        return n ->
                Truthiness.truthy(n.getUrl()) &&
                        (stripScheme(context.getRequest().getUrl()).equals(stripScheme(n.getUrl()))
                                || context.getRequest().getFullPath().equals(n.getUrl())
                        )
                || Objects.equals(contentKey, n.getPageId());
    }

    public static final String stripScheme(String originalUrl) {
        if (originalUrl == null) return originalUrl;
        if (originalUrl.startsWith("http://")) {
            return originalUrl.substring("http:".length());
        } else if (originalUrl.startsWith("https://")) {
            return originalUrl.substring("https:".length());
        } else {
            return originalUrl;
        }
    }
}
