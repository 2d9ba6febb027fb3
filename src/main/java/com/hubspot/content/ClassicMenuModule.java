/*
 * Renders the classic menu as nested HTML lists. render wraps the markup from the parent menu tag
 * in a snippet template, and renderMenu builds that markup from the MenuContext, starting at the
 * root node's children. renderLevel and renderItem recurse into each other: one ul per level and
 * one li per live node, down to the context's max level. Active state comes from the context's
 * node filter and is then spread to ancestor items.
 */
package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;

import java.util.function.Predicate;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Whitelist;

@JinjavaDoc(
        value = "Classic Menu widget",
        hidden = true,
        params = {
                @JinjavaParam(
                        value = "flow",
                        desc = "Orientation of menu items",
                        defaultValue = "horizontal",
                        type = "enum horizontal|vertical"
                ),
                @JinjavaParam(
                        value = "root_type",
                        desc = "Specifies the type of advanced menu",
                        defaultValue = "site_root",
                        type = "enum site_root|top_parent|parent|page_id|page_name|breadcrumb"
                ),
                @JinjavaParam("root_key"),
                @JinjavaParam(
                        value = "max_levels",
                        desc = "The number of menu tree children that can be expanded in the menu",
                        defaultValue = "4",
                        type = "number"
                ),
                @JinjavaParam(
                        value = "flyouts",
                        desc = " When true, a class is added to the menu tree to allow child menu items will appear when " +
                                "you hover over the parent",
                        defaultValue = "True",
                        type = "boolean"
                ),
                @JinjavaParam(
                        value = "site_map_name",
                        desc = "Specifies advanced menu based on its internal name in Content Settings",
                        defaultValue = "default"
                )
        }
)
public class ClassicMenuModule extends AdvancedMenuTag {

    private static final long serialVersionUID = 3975292529635513461L;

    @Inject
    public ClassicMenuModule(MenuContextFactory menuContextFactory) {
        super(menuContextFactory);
    }

    @Override
    public String getName() {
        return "classic_menu";
    }


    @Override
    public String render(WidgetDefinition tag, WidgetContext context) {
        // Markup from AdvancedMenuTag's render, which this class then embeds in the classic menu
        // template.
        String html = super.render(tag, context);

        // Derived from the tag name; for example, a tag named nav yields dnn_rad_menu_nav.
        String radMenuId = "dnn_rad_menu_" + tag.getName();
        return Snippets.template("hubl/classic-menu-rad-menu-html")
                .bind("menu_markup", html)
                .bind("rad_menu_id", radMenuId)
                .toString();
    }

    @Override
    protected String renderMenu(MenuContext context) {
        // Both conditions are required: a missing root, or a root without children, renders an
        // empty list instead of the wrapper div.
        if (context.getRootNode().isPresent() && context.getRootNode().get().hasChildren()) {

            String flyoutsClass = context.isFlyouts() ? "flyouts" : "no-flyouts";

            // The id appends the tag name. The class ends with the flow, so flow horizontal gives
            // hs-menu-flow-horizontal. The wrapper itself always carries active-branch.
            Element menuEl = new Element(Tag.valueOf("div"), "")
                    .attr("id", "hs_menu_wrapper_" + context.getName())
                    .attr("class", "hs-menu-wrapper active-branch " + flyoutsClass + " hs-menu-flow-" + context.getFlow());

            // The root node itself is not rendered. Its children form level 1, and the returned ul
            // also gets the flow value and rootGroup as classes.
            Element rootGroup = renderLevel(
                    context.getRootNode().get().getChildren(),
                    1,
                    context.getMaxLevels(),
                    context.getNodeFilter()
            )
                    .addClass(context.getFlow())
                    .addClass("rootGroup");

            menuEl.appendChild(rootGroup);

            // mark active items and all their ancestors as part of the active branch
            menuEl.select("li.active").addClass("active-branch").parents().addClass("active-branch");

            // select returns matches in document order, so this is the first live top-level item.
            // It is null only when no child of the root is live.
            Element item = menuEl.select("li.hs-menu-item").first();

            if (item != null) {
                item.addClass("first");
            }

            return menuEl.outerHtml();
        } else {
            return "<ul></ul>";
        }
    }

    // Builds one ul per level. Levels above 1 are nested submenus and get wrapper classes with a
    // zero-based level number, so level 2 gets level1. Nodes that are not live are dropped
    // together with their whole subtree.
    private Element renderLevel(Iterable<PageTreeNode> children, int level, int maxLevels, Predicate<PageTreeNode> isActiveBranch) {
        Element tree = new Element(Tag.valueOf("ul"), "");

        if (level > 1) {
            tree
                    .addClass("hs-menu-children-wrapper")
                    .addClass("slide")
                    .addClass("vertical")
                    .addClass("group")
                    .addClass("level" + (level - 1));
        }

        for (PageTreeNode node : children) {
            if (node.isLive()) {
                tree.appendChild(renderItem(node, level, maxLevels, isActiveBranch));
            }
        }

        return tree;
    }

    private Node renderItem(PageTreeNode node, int level, int maxLevels, Predicate<PageTreeNode> isActiveBranch) {
        String url = node.getUrl();
        // An empty or missing URL is replaced by a no-op javascript href, so the item still
        // renders as a link.
        if (!Truthiness.truthy(url)) {
            url = "javascript:;";
        }

        String label = node.getLabel();

        Element item = new Element(Tag.valueOf("li"), "")
                .addClass("hs-menu-item")
                .addClass("hs-menu-depth-" + level)
                .addClass("item");

        // The same predicate is tested again below: the li gets active and the anchor gets
        // selectedtab.
        if (isActiveBranch.test(node)) {
            item.addClass("active");
        }

        if (node.hasLiveChildren()) {
            item.addClass("hs-item-has-children");
        }

        Element link = item.appendElement("a")
                .attr("href", url)
                .addClass("link");

        if (isActiveBranch.test(node)) {
            link.addClass("selectedtab");
        }

        Element span = link.appendElement("span")
                .attr("class", "text")
                .html(Jsoup.clean(label, Whitelist.basic()));

        // expandTop checks all children. The has-children class and the recursion below check only
        // live children, so a node whose children are all not live still gets expandTop.
        if (node.hasChildren()) {
            span.addClass("expandTop");
        }

        // Recursion stops at maxLevels. With the default 4, depth-4 items get no nested list even
        // when they have live children, and a maxLevels of 1 or less renders only the top level.
        if (node.hasLiveChildren() && level < maxLevels) {
            item.appendChild(renderLevel(node.getChildren(), level + 1, maxLevels, isActiveBranch));
        }

        return item;
    }
}
