/*
 * A node in a navigation tree whose entries are blogs, pages, other links, non-linking entries or
 * the root. The map constructor builds a whole subtree recursively from nested snake_case maps,
 * like those MenuEntity stores. It works out each node's type from its ids and guid, and links
 * children to their parent, except directly under the root. The rest of the class walks the tree:
 * post-order search, pre-order iteration, liveness checks and the top-ancestor lookup.
 * setContentProperties fills a node from a loaded content item.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.Iterators;
import com.hubspot.content.java.utils.Truthiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;

public class PageTreeNode implements Serializable, Iterable<PageTreeNode> {

    private static final long serialVersionUID = -1609391038525343442L;

    /**
     * Node types; the map constructor picks one by priority. The other constructors leave nodeType
     * at 0, which is NODE_TYPE_ROOT.
     */
    public static final int NODE_TYPE_ROOT = 0;
    public static final int NODE_TYPE_BLOG = 1;
    public static final int NODE_TYPE_PAGE = 2;
    public static final int NODE_TYPE_OTHER = 3;
    public static final int NODE_TYPE_NON_LINKING = 4;

    /**
     * The reluctant prefix stops at the first '?' or '#', and group 1 takes the rest;
     * "/about?x=1#top" gives "?x=1#top".
     */
    private static final Pattern URL_PARAM_PATTERN = Pattern.compile(".*?((?:\\?|#).*$)");

    private String label;
    private String url;
    private String urlParamStr = "";
    private Long pageId;
    private String pageTitle;
    private Long contentGroupId;
    private String contentType;
    private String subcategory;
    private String guid;

    /**
     * Kept out of JSON, so serialising a tree goes only downward through children.
     */
    @JsonIgnore
    private PageTreeNode parentNode;

    /**
     * Always set by the map constructor and null after the other constructors; hasChildren accepts
     * null, but findNode and iterator read it without a null check.
     */
    private List<PageTreeNode> children;
    private boolean deleted;
    private boolean published = true;
    private boolean nonLinkingNode;
    private int nodeType;
    private Integer level;

    private String parentGuid;
    private String topLevelAncestorGuid;
    private boolean activeNode;

    private boolean activeBranch;

    private String errorMessage;
    private Integer categoryId;
    private String state;

    @JsonIgnore
    private boolean stub;

    private String slug;
    private String linkTarget;

    public PageTreeNode() {}

    public PageTreeNode(Map<String, Object> pagesTree) {
        this(pagesTree, null);
    }

    /**
     * Does not set children, so the list stays null.
     */
    public PageTreeNode(String label, String url, Long pageId) {
        this.label = label;
        this.url = url;
        this.pageId = pageId;
    }

    public PageTreeNode(String label, String url, String urlParamStr) {
        this.label = label;
        this.url = url;
        this.urlParamStr = urlParamStr;
    }

    /**
     * String fields must hold String values or be absent; absent ones become "". Ids go through
     * readLong, so contentGroupId and pageId are never null here.
     */
    public PageTreeNode(Map<String, Object> pagesTree, PageTreeNode parentNode) {
        this.label = Objects.firstNonNull((String) pagesTree.get("label"), "");
        this.url = Objects.firstNonNull((String) pagesTree.get("url"), "");
        this.urlParamStr = Objects.firstNonNull((String) pagesTree.get("url_param_str"), "");
        this.pageId = readLong(pagesTree, "page_id", 0L);
        this.pageTitle = Objects.firstNonNull((String) pagesTree.get("page_title"), "");
        this.contentGroupId = readLong(pagesTree, "content_group_id", 0l);
        this.contentType = Objects.firstNonNull((String) pagesTree.get("content_type"), "");
        this.subcategory = Objects.firstNonNull((String) pagesTree.get("subcategory"), "");
        this.guid = Objects.firstNonNull((String) pagesTree.get("guid"), "");
        // The value is turned into text before parsing, so Boolean true and strings such as
        // "true", "yes" or "on" give true; absent gives "null", which is false.
        this.nonLinkingNode = BooleanUtils.toBoolean(java.util.Objects.toString(pagesTree.get("is_non_linking_node")));

        this.parentNode = parentNode;

        // A null default keeps categoryId null when the key is absent or cannot be parsed; a
        // present value is cut to int.
        Long categoryId = readLong(pagesTree, "category_id", null);
        this.categoryId = categoryId == null ? null : categoryId.intValue();
        // The first matching test wins. A map with content_group_id 7 and page_id 9 is a BLOG
        // node. A root guid "_1" with page_id 9 is ROOT, and a node with no ids and the
        // non-linking flag is NON_LINKING.
        if (this.contentGroupId > 0) {
            this.nodeType = NODE_TYPE_BLOG;
        } else if ("_1".equals(this.guid)) {
            this.nodeType = NODE_TYPE_ROOT;
        } else if (this.pageId > 0) {
            this.nodeType = NODE_TYPE_PAGE;
        } else if (this.nonLinkingNode) {
            this.nodeType = NODE_TYPE_NON_LINKING;
        } else {
            this.nodeType = NODE_TYPE_OTHER;
        }

        // Each element of "children" must itself be a map; Truthiness decides the test below, so a
        // missing list gives an empty ArrayList.
        List<?> children = (List<?>) pagesTree.get("children");

        if (Truthiness.truthy(children)) {
            // Children of the root get no parent, so each first-level node is its own top-level
            // ancestor.
            PageTreeNode parent = nodeType != NODE_TYPE_ROOT ? this : null;

            this.children = children.stream()
                    .map(map -> new PageTreeNode((Map<String, Object>) map, parent))
                    .collect(Collectors.toList());
        } else {
            this.children = new ArrayList<PageTreeNode>();
        }

        // Any value type is accepted here through toString; an absent value gives "".
        this.linkTarget = Objects.firstNonNull(pagesTree.get("link_target"), "").toString();
        // These entries must be Boolean when present; when absent, deleted is false and published
        // is true.
        this.deleted = Objects.firstNonNull((Boolean) pagesTree.get("is_deleted"), Boolean.FALSE);
        this.published = Objects.firstNonNull((Boolean) pagesTree.get("is_published"), Boolean.TRUE);
    }

    /**
     * Accepts Integer, Long and numeric strings, so "12" gives 12L. A string that does not parse,
     * such as "abc", or any other type, such as a Double, gives defaultValue.
     */
    private static Long readLong(Map<String, Object> map, String key, Long defaultValue) {
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }

        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        } else if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof String) {
            try {
                return Long.valueOf((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlParamStr() {
        return urlParamStr;
    }

    public void setUrlParamStr(String urlParamStr) {
        this.urlParamStr = urlParamStr;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public Long getContentGroupId() {
        return contentGroupId;
    }

    public void setContentGroupId(Long contentGroupId) {
        this.contentGroupId = contentGroupId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public PageTreeNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(PageTreeNode parentNode) {
        this.parentNode = parentNode;
    }

    public List<PageTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<PageTreeNode> children) {
        this.children = children;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    @JsonIgnore
    public PageTreeNode getTopLevelAncestor() {
        if (this.parentNode != null) {
            return this.parentNode.getTopLevelAncestor();
        }

        return this;
    }

    public String getTopLevelAncestorGuid() {
        return topLevelAncestorGuid;
    }

    public void setTopLevelAncestorGuid(String topLevelAncestorGuid) {
        this.topLevelAncestorGuid = topLevelAncestorGuid;
    }

    public boolean isActiveNode() {
        return activeNode;
    }

    public void setActiveNode(boolean activeNode) {
        this.activeNode = activeNode;
    }

    public boolean isActiveBranch() {
        return activeBranch;
    }

    public void setActiveBranch(boolean activeBranch) {
        this.activeBranch = activeBranch;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isStub() {
        return this.stub;
    }

    public void setStub(boolean stub) {
        this.stub = stub;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public boolean isNonLinkingNode() {
        return this.nonLinkingNode;
    }

    public void setNonLinkingNode(boolean isNonLinkingNode) {
        this.nonLinkingNode = isNonLinkingNode;
    }

    public boolean isBlogNode() {
        return getNodeType() == NODE_TYPE_BLOG;
    }

    /**
     * A truthy pageId matches only a node with an equal page id; a null or otherwise falsy pageId
     * matches any blog node.
     */
    public boolean matchesPageId(Long pageId) {
        // @formatter:off
        return (Truthiness.truthy(pageId) && pageId.equals(getPageId()))
                || ((!Truthiness.truthy(pageId) && isBlogNode()));
        // @formatter:on
    }

    /**
     * Searches post-order: each child's subtree is checked, left to right, before this node is. So
     * if both the root and one of its descendants match, the descendant is returned.
     */
    public PageTreeNode findNode(Predicate<PageTreeNode> predicate) {
        for (PageTreeNode child : children) {
            PageTreeNode result = child.findNode(predicate);
            if (result != null) {
                return result;
            }
        }
        if (predicate.test(this)) {
            return this;
        }
        return null;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public boolean hasLiveChildren() {
        if (!hasChildren()) {
            return false;
        }

        for (PageTreeNode child : children) {
            if (child.isLive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A node without a page id only needs to be not deleted; a page node must also be published.
     */
    public boolean isLive() {
        return (!Truthiness.truthy(getPageId()) || isPublished()) && !isDeleted();
    }

    public void setContentProperties(ContentBase page) {
        // The query string comes from the old url, or from the content's absolute URL when the old
        // url is empty, before url is overwritten. Old "/old?ref=nav" with absolute URL "/new"
        // gives urlParamStr "?ref=nav" and url "/new". An existing non-empty urlParamStr is kept.
        String url = Truthiness.truthyOr(getUrl(), page.getAbsoluteUrl());
        if (!Truthiness.truthy(getUrlParamStr())) {
            setUrlParamStr(extractQueryString(url));
        }

        setUrl(page.getAbsoluteUrl());
        setCategoryId(page.getCategoryId());
        setSlug(page.getSlug());

        // Label and page title are filled only when empty, so names set by hand survive.
        if (!Truthiness.truthy(getLabel())) {
            setLabel(page.getName());
        }

        if (!Truthiness.truthy(getPageTitle())) {
            setPageTitle(page.getName());
        }

        Optional<State> stateOptional = State.findByName(page.getState());
        // A state name that findByName does not recognise becomes State.ERROR.
        State state = stateOptional.orElse(State.ERROR);

        // For a blog post the content id goes into contentGroupId, and the node counts as
        // published while it has no deletion time. For other content it goes into pageId, and
        // state, published and stub come from the State. nodeType is not worked out again here.
        if (Category.BLOG_POST.getId().equals(page.getCategoryId())) {
            setContentGroupId(page.getId());
            setPublished(!Truthiness.truthy(page.getDeletedAt()));
        } else {
            setPageId(page.getId());
            setState(state.name());
            setPublished(state.isPublished());
            setStub(state == State.PAGE_STUB);
        }
    }

    private String extractQueryString(String url) {
        if (!Truthiness.truthy(url)) {
            return "";
        }

        Matcher matcher = URL_PARAM_PATTERN.matcher(url);
        // matches() needs the whole URL to fit the pattern; a URL with no '?' or '#' does not fit,
        // so it gives "".
        if (matcher.matches() && matcher.groupCount() == 1) {
            return matcher.group(1);
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        // @formatter:off
        return com.google.common.base.Objects.toStringHelper(this)
                .add("label", getLabel())
                .add("url", getUrl())
                .toString();
        // @formatter:on
    }

    /**
     * Lazy pre-order walk: this node first, then each child's full subtree in list order. Root A
     * with children B (which has child C) and D yields A, B, C, D.
     */
    @Override
    public Iterator<PageTreeNode> iterator() {
        Iterator<Iterator<PageTreeNode>> children =
                Iterators.transform(getChildren().iterator(), (node) -> node.iterator());

        return Iterators.concat(Iterators.singletonIterator(this), Iterators.concat(children));
    }
}
