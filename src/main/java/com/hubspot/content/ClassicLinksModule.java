/*
 * Renders the classic links strip. It looks up a site menu by portal and name, turns each direct
 * child of the menu's page tree into an anchor, and joins the anchors with separator spans inside
 * a centered wrapper div. Deeper levels are not rendered, and no live-status check is made.
 */
package com.hubspot.content;

import com.hubspot.content.data.menus.SiteMenuRepository;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.content.model.SiteMenu;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Whitelist;

@JinjavaDoc(
        value = "Classic menu links only",
        hidden = true,
        params = @JinjavaParam(value = "site_map_name",
                desc = "Specifies advanced menu based on its internal name in Content Settings",
                defaultValue = "default"))
public class ClassicLinksModule extends AbstractTag {

    private static final long serialVersionUID = -2883411627527810384L;

    private final SiteMenuRepository siteMenuRepository;

    @Inject
    public ClassicLinksModule(SiteMenuRepository siteMenuRepository) {
        this.siteMenuRepository = siteMenuRepository;
    }

    @Override
    public String getName() {
        return "classic_links";
    }

    @Override
    public String render(WidgetDefinition tag, WidgetContext context) {
        Integer portalId = context.getPortalId();
        // The menu name falls back to "default" when the tag omits site_map_name.
        String siteMapName = tag.getString("site_map_name", "default");
        Optional<SiteMenu> siteMenu = siteMenuRepository.findByName(portalId, siteMapName);

        // With no matching menu the tag renders as an empty string, not as an empty wrapper.
        if (!siteMenu.isPresent()) {
            return "";
        }

        PageTreeNode treeNode = siteMenu.get().getPagesTreeNode();
        List<String> links = new ArrayList<>();
        for (PageTreeNode node : treeNode.getChildren()) {
            // String.valueOf turns a null URL or label into the text "null". The label passes
            // through Jsoup's basic whitelist before it becomes the anchor's inner HTML.
            links.add(new Element(Tag.valueOf("a"), "")
                    .attr("href", String.valueOf(node.getUrl()))
                    .html(Jsoup.clean(String.valueOf(node.getLabel()), Whitelist.basic()))
                    .outerHtml());
        }

        // StringUtils.join puts separators only between anchors. One child yields no separator,
        // and no children leave the span empty.
        StringBuilder builder = new StringBuilder()
                .append("<div style=\"text-align: center;\" class=\"clear\"><span id=\"dnn_dnnLINKS_lblLinks\">\n")
                .append(StringUtils.join(links, "<span class=\"SkinObject\">  |  </span>\n"))
                .append("</span></div>");
        return builder.toString();
    }
}
