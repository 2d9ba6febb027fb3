/*
 * Fills in each node of a menu's page tree after the menu is queried. Bare "#" links become
 * non-linking nodes, and page and blog references are resolved in two bulk lookups. Each node then
 * carries either the linked content's properties and absolute URL, or a deleted flag with an error
 * message. syncPageTree does all the work; syncMenu and the afterQueryItem hook only route a
 * SiteMenu and its portal into it.
 */
package com.hubspot.content.data.menus;

import com.google.inject.Inject;
import com.google.seventeen.common.collect.Maps;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentBase;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.MenuEntity;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.content.model.SiteMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SiteMenuCrudMixin implements LifecycleHandler {

  private final BlogRepository blogRepository;
  private final GeneralContentRepository contentRepository;
  private final URLBuilder urlBuilder;

  @Inject
  public SiteMenuCrudMixin(
      BlogRepository blogRepository,
      GeneralContentRepository contentRepository,
      URLBuilder urlBuilder
  ) {
    this.blogRepository = blogRepository;
    this.contentRepository = contentRepository;
    this.urlBuilder = urlBuilder;
  }

  public void syncMenu(SiteMenu menu) {
    syncPageTree(menu, menu.getPortalId());
  }

  public void syncPageTree(MenuEntity entity, int portalId) {
    final PageTreeNode pageTree = entity.getPagesTreeNode();

    final List<Long> pageIds = new ArrayList<>();

    // First pass: normalise links and gather page ids, so all pages come from one repository call.
    // Content group ids are not collected, because blogs are loaded for the whole portal.
    for (PageTreeNode node : pageTree) {
      // a lone "#" link marks a node that links nowhere
      if ("#".equals(node.getUrl()) && !Truthiness.truthy(node.getUrlParamStr())
          || "#".equals(node.getUrlParamStr()) && !Truthiness.truthy(node.getUrl())) {
        // The && pairs bind before ||. A url of "#" with an empty param string qualifies, as does
        // a param of "#" with an empty url. A url of "#" with param "?a=1" is left alone.
        node.setUrl("");
        node.setUrlParamStr("");
        node.setNonLinkingNode(true);
      }

      if (Truthiness.truthy(node.getPageId())) {
        pageIds.add(node.getPageId());
      }
    }

    // An empty id list skips the content query. Blogs are loaded regardless, since content group
    // ids are matched only against them.
    final Map<Long, Content> contentMap = loadContentsByIds(portalId, pageIds);
    final Map<Long, ? extends ContentGroup> blogMap = loadBlogsByPortal(portalId);

    for (PageTreeNode node : pageTree) {
      // Second pass: the content group id is preferred over the page id. A node with neither
      // resolves to 0L, which the pageId > 0 test keeps out of the deleted branch.
      final Long pageId = resolveContentId(node);
      // For the same id, a page match is preferred over a blog match.
      final ContentBase content = (ContentBase) Truthiness.truthyOr(contentMap.get(pageId), blogMap.get(pageId));

      // A positive id with no match in either map flags the node instead of dropping it, so the
      // tree keeps its shape and the label appears in the message.
      if (Truthiness.truthy(pageId) && pageId > 0 && content == null) {
        node.setErrorMessage(String.format("The page %s is in the site map but does not exist as a page in the system. It may have been deleted", node.getLabel()));
        node.setDeleted(true);
      } else if (content != null) {
        // Absolute URLs are built one way for single content and another for content groups. This
        // happens before setContentProperties hands the object to the node.
        if (content instanceof Content) {
          ((Content) content).setAbsoluteUrl(urlBuilder.getFullContentUrl((Content) content));
        } else {
          ((ContentGroup) content).setAbsoluteUrl(urlBuilder.getFullContentGroupUrl((ContentGroup) content));
        }
        node.setContentProperties(content);
      }
    }
  }

  private Map<Long, Content> loadContentsByIds(int portalId, List<Long> contentIds) {
    if (contentIds.isEmpty()) {
      return Collections.emptyMap();
    }
    // Keyed by content id. Ids the repository does not return are absent from the map, and the
    // second pass then treats them as deleted.
    return Maps.uniqueIndex(contentRepository.getByIds(portalId, contentIds), Content::getId);
  }

  private Map<Long, ? extends ContentGroup> loadBlogsByPortal(int portalId) {
    return Maps.uniqueIndex(blogRepository.getBlogs(portalId), Blog::getId);
  }

  private Long resolveContentId(PageTreeNode pageTreeNode) {
    return Truthiness.truthyOr(pageTreeNode.getContentGroupId(), Truthiness.truthyOr(pageTreeNode.getPageId(), 0L));
  }

  @Override
  public void afterQueryItem(Model model) {
    // Lifecycle hook that syncs the queried item. The cast throws ClassCastException for any model
    // that is not a SiteMenu.
    syncMenu((SiteMenu) model);
  }

}
