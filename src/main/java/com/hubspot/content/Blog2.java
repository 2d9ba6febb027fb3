/*
 * Holds a blog's identity and URLs for JSON output, where the view classes choose which fields are
 * written, and builds blog URLs from a domain, a page path and tab ids. The CMS constructor
 * derives homePage and root from whether the blog's tab is the home tab. setUrl later replaces
 * both with one normalized URL, and the display getters strip the scheme and trailing slash from
 * homePage.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonView;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Blog2 {

    private static final String URL_FORMAT_ROOT = "http://%s/";
    private static final String URL_FORMAT_PATH = "http://%s%s";

    /**
     * DetailView extends SummaryView, so serializing with DetailView writes the summary fields
     * too, while SummaryView leaves out the tab ids, subscription lists and timestamps.
     */
    public class SummaryView {}
    public class DetailView extends SummaryView {}

    @JsonView(SummaryView.class)
    private Integer portalId;
    @JsonView(SummaryView.class)
    private String root;
    @JsonView(SummaryView.class)
    private String homePage;
    @JsonView(SummaryView.class)
    private PageSource type;
    @JsonView(SummaryView.class)
    private Integer id;
    /**
     * Even in the summary view, contentGroupId is left out of the JSON when it is null.
     */
    @JsonView(SummaryView.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long contentGroupId;
    @JsonView(DetailView.class)
    private Long tabId;
    @JsonView(DetailView.class)
    private Long homeTabId;

    @JsonView(DetailView.class)
    private ContentProtos.SubscriptionLists subscriptionLists;
    @JsonView(DetailView.class)
    private Long lastExternalDataTimestamp;
    @JsonView(DetailView.class)
    private Long lastHostingDataCheckTimestamp;
    @JsonView(DetailView.class)
    private Long lastContactsListSizeCheckTimestamp;

    public Blog2() {}

    public Blog2(Integer portalId, Integer id, String pagePath, String domain, long tabId, int postId, long homeTabId) {
        this.portalId = portalId;
        if (tabId == homeTabId) {
            this.homePage = String.format(URL_FORMAT_ROOT, domain);
            this.root = this.homePage;
        } else {
            if (!pagePath.startsWith("/")) {
                pagePath = "/" + pagePath;
            }
            this.homePage = String.format(URL_FORMAT_PATH, domain, pagePath);
            this.root = this.homePage + "/";
        }
        this.id = id;
        this.tabId = tabId;
        this.homeTabId = homeTabId;
        this.type = PageSource.CMS;
        // Only homePage is normalized, and only after root was copied from it, so root keeps the
        // raw formatted value.
        this.homePage = UrlUtils2.normalizeUrl(this.homePage);
    }

    /**
     * Leaves the URL fields, tab ids and timestamps null, so getDisplay returns an empty string
     * until setUrl is called.
     */
    public Blog2(final Integer portalId, final PageSource type, final Integer id) {
        this.portalId = portalId;
        this.type = type;
        this.id = id;
    }

    public Integer getPortalId() {
        return portalId;
    }

    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    public String getRoot() {
        return root;
    }

    /**
     * Unlike the CMS constructor, this leaves root and homePage identical, both holding the
     * normalized URL.
     */
    public void setUrl(String top) {
        this.root = UrlUtils2.normalizeUrl(top);
        this.homePage = root;
    }

    public String getHomePage() {
        return homePage;
    }

    @JsonView(SummaryView.class)
    public String getDisplay () {
        return (this.homePage != null) ? this.homePage.replaceAll("http://", "").replaceAll("https://", "").replaceFirst("\\/\\z", "") : "";
    }

    @JsonIgnore
    public String getDisplayNoWww() {
        return this.getDisplay().replaceFirst("\\Awww.", "");
    }

    public PageSource getType() {
        return type;
    }

    public void setType(PageSource type) {
        this.type = type;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getContentGroupId() {
        return contentGroupId;
    }

    public void setContentGroupId(Long contentGroupId) {
        this.contentGroupId = contentGroupId;
    }

    public Long getTabId() {
        return tabId;
    }

    public Long getHomeTabId() {
        return homeTabId;
    }


    public ContentProtos.SubscriptionLists getSubscriptionLists() {
        return subscriptionLists;
    }

    public void setSubscriptionLists(ContentProtos.SubscriptionLists subscriptionLists) {
        this.subscriptionLists = subscriptionLists;
    }

    public Long getLastExternalDataTimestamp() {
        return lastExternalDataTimestamp;
    }

    public void setLastExternalDataTimestamp(Long lastExternalDataTimestamp) {
        this.lastExternalDataTimestamp = lastExternalDataTimestamp;
    }

    public Long getLastHostingDataCheckTimestamp() {
        return lastHostingDataCheckTimestamp;
    }

    public void setLastHostingDataCheckTimestamp(Long lastHostingDataCheckTimestamp) {
        this.lastHostingDataCheckTimestamp = lastHostingDataCheckTimestamp;
    }

    public Long getLastContactsListSizeCheckTimestamp() {
        return lastContactsListSizeCheckTimestamp;
    }

    public void setLastContactsListSizeCheckTimestamp(Long lastContactsListSizeCheckTimestamp) {
        this.lastContactsListSizeCheckTimestamp = lastContactsListSizeCheckTimestamp;
    }

    public static String buildUrl(final String cnameOrDomain, final String pagePath, final Long tabId, final Long homeTabId, final int mode) {
        String path = pagePath;
        if (tabId.equals(homeTabId) && mode != 0) {
            path = "";
        } else if(path.equals("/")) {
            path = "";
        } else if (!path.equals("") && !path.startsWith("/")) {
            path = "/" + path;
        }

        if (mode == 0) {
            return String.format("http://%s%s/tabid/%s/bid", cnameOrDomain, path, tabId);
        } else {
            return String.format("http://%s%s/bid", cnameOrDomain, path);
        }
    }

    @Override
    public String toString() {
        return "Blog{" +
                "portalId=" + portalId +
                ", root='" + root + '\'' +
                ", homePage='" + homePage + '\'' +
                ", type=" + type +
                ", id=" + id +
                ", contentGroupId=" + contentGroupId +
                ", tabId=" + tabId +
                ", homeTabId=" + homeTabId +
                ", subscriptionLists=" + subscriptionLists +
                ", lastExternalDataTimestamp=" + lastExternalDataTimestamp +
                ", lastHostingDataCheckTimestamp=" + lastHostingDataCheckTimestamp +
                ", lastContactsListSizeCheckTimestamp=" + lastContactsListSizeCheckTimestamp +
                '}';
    }
}
