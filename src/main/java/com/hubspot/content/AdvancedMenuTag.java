/*
 * Renders the menu template tag as HTML: with no site menu it returns a stock snippet, with the
 * breadcrumb root type it renders the path from the top ancestor down to the root node, and
 * otherwise it renders a nested list of the root's children. All output is built as jsoup
 * elements. Every label passes through Jsoup.clean, and every link through resolveHref. renderMenu
 * walks the tree through renderLevel and renderItem, which call each other one level deeper each
 * time until the level limit. The has_menu_tag flag is set in the render context before a path is
 * chosen.
 */
package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.content.model.RootType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.function.Predicate;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Whitelist;

@JinjavaDoc(
  value = "Advanced menu module",
  params = {
    @JinjavaParam(
      value = "flow",
      type = "enum horizontal|vertical",
      defaultValue = "horizontal",
      desc = " This adds classes to the menu tree so that they can be styled accordingly"
    ),
    @JinjavaParam(
      value = "root_type",
      type = "enum site_root|top_parent|parent|page_id|page_name|breadcrumb",
      defaultValue = "site_root",
      desc = "Specifies the type of advanced menu"
    ),
    @JinjavaParam(
      value = "root_key",
      desc = "Used to find the menu root. When root_type is set to page_id or page_name, this param should be the page ID or the label of the page, respectively"
    ),
    @JinjavaParam(
      value = "max_levels",
      type = "number",
      defaultValue = "4",
      desc = "Determines how many levels of nested menus render in the markup"
    ),
    @JinjavaParam(
      value = "flyouts",
      type = "boolean",
      defaultValue = "True",
      desc = "When true, a class is added to the menu tree that can be styled to allow child menu items will appear when you hover over the parent"
    ),
    @JinjavaParam(
      value = "site_map_name",
      defaultValue = "default",
      desc = "Name of menu tree from Advanced Menus in Content Settings"
    )
  },
  snippets = {
    @JinjavaSnippet(
      code = "{% menu \"menu\" %}"
    ),
    @JinjavaSnippet(
      code = "{% menu \"my_menu\" site_map_name=\"Default\", overrideable=False, root_type=\"site_root\", flyouts=\"true\", max_levels=\"2\", flow=\"horizontal\", label=\"Advanced Menu\" %}"
    )
  }
)
public class AdvancedMenuTag extends AbstractTag {
  private static final long serialVersionUID = -7946555274817119892L;

  // Builds the MenuContext for each render from the widget params and the render context;
  // SimpleMenuTag passes its own factory in through super.
  private final MenuContextFactory menuResolver;

  @Inject
  public AdvancedMenuTag(MenuContextFactory menuResolver) {
    this.menuResolver = menuResolver;
  }

  @Override
  public String getName() {
    return "menu";
  }

  @Override
  public String render(WidgetDefinition widgetDef, RenderContext2 renderContext) {
    // Set before any branch returns, so the flag is in the context even when a stock snippet is
    // returned.
    renderContext.put("has_menu_tag", true);

    MenuContext menuContext = menuResolver.createContext(widgetDef, renderContext);
    // Without a site menu the tag falls back to a stock snippet: only a flow of "vertical", in any
    // case, picks the vertical one, and any other value, null included, gives the horizontal one.
    if (!menuContext.getSiteMenu().isPresent()) {
      if ("vertical".equalsIgnoreCase(menuContext.getFlow())) {
        return Snippets.forName("hubl/default-vertical-menu-html");
      } else {
        return Snippets.forName("hubl/default-horizontal-menu-html");
      }
    } else if (menuContext.getRootType() == RootType.breadcrumb) {
      return renderBreadcrumb(menuContext);
    } else {
      return renderMenu(menuContext);
    }
  }

  // Renders a breadcrumb trail: the ancestors of the root node, then the root node, then possibly
  // the current content. If root node Blog, with parent Home, is a leaf in the same content group
  // as the current post "Post", the items are Home, Blog, Post; Home and Blog become links each
  // followed by a divider span, and Post becomes a plain last-crumb span.
  private String renderBreadcrumb(MenuContext menuContext) {
    if (!menuContext.getRootNode().isPresent()) {
      return "<ul></ul>";
    } else {
      PageTreeNode rootNode = menuContext.getRootNode().get();
      List<PageTreeNode> items = new LinkedList<>();

      // Defaults to -1 when the render has no content.
      Long contentGroupId = menuContext
        .getContent()
        .map(Content::getContentGroupId)
        .orElse(-1L);

      // Adds the current content as an extra crumb only when the root node is a leaf, the content
      // group id is truthy and equals the root node's, and the content name differs from the root
      // label once both are stripped of all HTML with Whitelist.none; equal names would otherwise
      // list the same page twice.
      if (
        !rootNode.hasChildren() &&
        Truthiness.truthy(contentGroupId) &&
        contentGroupId.equals(rootNode.getContentGroupId()) &&
        !Jsoup
          .clean(
            Objects.toString(menuContext.getContent().get().getName(), ""),
            Whitelist.none()
          )
          .equals(Jsoup.clean(Objects.toString(rootNode.getLabel(), ""), Whitelist.none()))
      ) {
        items.add(
          new PageTreeNode(
            menuContext.getContent().get().getName(),
            menuContext.getContent().get().getSlug(),
            menuContext.getContent().get().getId()
          )
        );
      }
      // Inserted at the front after the optional append, so the content crumb stays last.
      items.add(0, rootNode);

      PageTreeNode current = rootNode;
      // Prepends each ancestor until a node has no parent, so the list runs from the top of the
      // tree down.
      while ((current = current.getParentNode()) != null) {
        items.add(0, current);
      }

      Element wrapper = new Element(Tag.valueOf("div"), "")
        .addClass("hs-breadcrumb-menu-wrapper")
        .attr("id", "hs_menu_wrapper_" + menuContext.getName())
        .attr("role", "navigation")
        .attr("data-sitemap-name", menuContext.getSiteMapName());

      Element list = wrapper.appendElement("ul").addClass("hs-breadcrumb-menu");

      ListIterator<PageTreeNode> itemsIterator = items.listIterator();
      while (itemsIterator.hasNext()) {
        PageTreeNode item = itemsIterator.next();
        Element listItem = list.appendElement("li").addClass("hs-breadcrumb-menu-item");

        // After next(), nextIndex() < size() holds for every item but the last, and
        // previousIndex() is the index just returned. With three items, item 0 gets first-crumb
        // and a link, item 1 gets a link, and item 2 gets last-crumb. A single item is only
        // last-crumb.
        if (itemsIterator.nextIndex() < items.size()) {
          if (itemsIterator.previousIndex() == 0) {
            listItem.addClass("first-crumb");
          }

          String href = resolveHref(item);
          Element anchor = listItem.appendElement("a").attr("href", href).addClass("hs-breadcrumb-label");
          if (Truthiness.truthy(item.getLinkTarget())) {
            anchor.attr("target", item.getLinkTarget());
          }
          // Labels here keep Whitelist.basic markup, unlike the Whitelist.none comparison above.
          anchor.append(labelHtml(item.getLabel()));

          // The divider follows every linked crumb, so none trails the last one.
          listItem.appendElement("span").addClass("hs-breadcrumb-menu-divider");
        } else {
          listItem
            .addClass("last-crumb")
            .appendElement("span")
            .addClass("hs-breadcrumb-label")
            .append(labelHtml(item.getLabel()));
        }
      }

      return wrapper.outerHtml();
    }
  }

  // Renders the root's children as nested lists inside a wrapper div; it is protected so
  // SimpleMenuTag can reuse it with its own context. A missing root, or a root without children,
  // gives a bare <ul></ul> with no wrapper.
  protected String renderMenu(MenuContext menuContext) {
    if (!menuContext.getRootNode().isPresent() || !menuContext.getRootNode().get().hasChildren()) {
      return "<ul></ul>";
    } else {
      // With flyouts on and flow "horizontal", the wrapper class is "hs-menu-wrapper active-branch
      // flyouts hs-menu-flow-horizontal".
      String flyouts = menuContext.isFlyouts() ? "flyouts" : "no-flyouts";
      Element elem = new Element(Tag.valueOf("div"), "")
        .attr("id", "hs_menu_wrapper_" + menuContext.getName())
        .attr(
          "class",
          "hs-menu-wrapper active-branch " + flyouts + " hs-menu-flow-" + menuContext.getFlow()
        )
        .attr("role", "navigation")
        .attr("data-sitemap-name", menuContext.getSiteMapName());

      // The root node itself is not rendered; its children form level 1.
      elem.appendChild(
        renderLevel(
          menuContext.getRootNode().get().getChildren(),
          1,
          menuContext.getMaxLevels(),
          menuContext.getNodeFilter()
        )
      );

      // Marks each active item and every ancestor element up to the wrapper with active-branch, so
      // the whole path to the current page can be styled.
      elem.select("li.active").addClass("active-branch").parents().addClass("active-branch");

      return elem.outerHtml();
    }
  }

  // Builds one ul for a level. Only live nodes get an item, so a level whose nodes are all not
  // live stays an empty ul.
  private Element renderLevel(
    Iterable<PageTreeNode> nodes,
    int level,
    int maxLevel,
    Predicate<PageTreeNode> nodeFilter
  ) {
    Element elem = new Element(Tag.valueOf("ul"), "");
    // Nested lists get the children-wrapper class; the top level does not.
    if (level > 1) {
      elem.toggleClass("hs-menu-children-wrapper");
    }

    for (PageTreeNode node : nodes) {
      if (node.isLive()) {
        elem.appendChild(renderItem(node, level, maxLevel, nodeFilter));
      }
    }

    return elem;
  }

  // Builds one li with its link and, below the depth limit, its nested list. A depth-2 node that
  // passes the filter and has live children gets the class "hs-menu-item hs-menu-depth-2 active
  // hs-item-has-children".
  private Node renderItem(
    PageTreeNode node,
    int level,
    int maxLevel,
    Predicate<PageTreeNode> nodeFilter
  ) {
    StringBuilder elemClassAttr = new StringBuilder("hs-menu-item hs-menu-depth-").append(level);

    // The MenuContext filter decides which items count as active; renderMenu later spreads
    // active-branch from these items to their ancestors.
    if (nodeFilter.test(node)) {
      elemClassAttr.append(" active");
    }

    // Counts only live children, matching renderLevel, which skips the rest.
    boolean hasChildren = node.hasLiveChildren();

    if (hasChildren) {
      elemClassAttr.append(" hs-item-has-children");
    }

    String href = resolveHref(node);
    String label = labelHtml(node.getLabel());

    Element listItem = new Element(Tag.valueOf("li"), "")
      .attr("class", elemClassAttr.toString());

    Element anchor = listItem.appendElement("a")
      .attr("href", href)
      .append(label);
    if (Truthiness.truthy(node.getLinkTarget())) {
      anchor.attr("target", node.getLinkTarget());
    }

    // Children render only while level < maxLevel. With max_levels 2, depth-2 items keep the
    // has-children class but get no nested list.
    if (hasChildren && level < maxLevel) {
      listItem.appendChild(renderLevel(node.getChildren(), level + 1, maxLevel, nodeFilter));
    }

    return listItem;
  }

  // A null label becomes empty; Whitelist.basic keeps simple formatting tags and drops the rest.
  private static String labelHtml(Object label) {
    return Jsoup.clean(Objects.toString(label, ""), Whitelist.basic());
  }

  // Builds a node's link. The query string is appended only when the node has both a truthy page
  // id and a truthy query string: url "/about", page id 5 and "?a=1" give "/about?a=1". An empty
  // result, for example no url and no page id, becomes "javascript:;" so the anchor still has an
  // href.
  private String resolveHref(PageTreeNode node) {
    String href = node.getUrl();
    String queryString = node.getUrlParamStr();
    Long pageId = node.getPageId();

    String resolvedHref = Truthiness.truthyOr(href, "");
    if (Truthiness.truthy(pageId) && Truthiness.truthy(queryString)) {
      resolvedHref += queryString;
    }

    return Truthiness.truthyOr(resolvedHref, "javascript:;");
  }
}
