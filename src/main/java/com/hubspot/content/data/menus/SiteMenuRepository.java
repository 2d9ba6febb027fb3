/*
 * Stores site menus and rewrites page references inside them, on top of the inherited versioned
 * repository. BufferMixin and SiteMenuCrudMixin are registered as lifecycle handlers; the latter's
 * afterQueryItem syncs page trees. deleteModel and findByKey both delegate to saveMenu, which
 * calls deleteWithMode with FilterMode.EXCLUDE and turns "Incorrect string value" failures into a
 * bad-request error. remapPageIds walks every non-deleted menu's tree and writes back only the
 * menus that changed.
 */
package com.hubspot.content.data.menus;

import com.google.inject.Inject;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.buffer.BufferMixin;
import com.hubspot.content.data.content.PageRepository;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.Cacheable;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.FilterMode;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.content.model.SiteMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LifecycleHandlers2 ({ BufferMixin.class, SiteMenuCrudMixin.class })
public class SiteMenuRepository extends VersionedCosRepository {

  private static final Logger LOG = LoggerFactory.getLogger(SiteMenuRepository.class);

  private final PageRepository landingPageRepository;

  @Inject
  public SiteMenuRepository(SiteMenuDAO siteMenuDAO, PageRepository landingPageRepository) {
    super(siteMenuDAO);
    this.landingPageRepository = landingPageRepository;
  }

  @Cacheable
  public Optional<SiteMenu> findByName(int portalId, String menuName) {
    return findFirst(portalId,
        ModelQuery.<SiteMenu>builder()
            .addCondition(
                DSL.field(DSL.name("name"), String.class).eq(menuName))
            .whereNotDeleted()
            .asQuery());
  }

  public Optional<SiteMenu> saveMenu(SiteMenu model) {
    try {
      return deleteWithMode(model, FilterMode.EXCLUDE);
    } catch (Exception e) {
      // The whole stack trace is searched, so the text is found even when the database error is
      // wrapped in other exceptions.
      if (StringUtils.contains(ExceptionUtils.getStackTrace(e), "Incorrect string value")) {
        LOG.error("Trying to save emojis to menus", e);
        throw new BadRequestException4("Can't save menu with emojis.");
      } else {
        throw e;
      }
    }
  }

  public void remapPageIds(int portalId, Map<Long, Long> idRemappings) {
    List<SiteMenu> menus = listFor(portalId,
        ModelQuery.<SiteMenu>builder()
            .whereNotDeleted()
            .asQuery());

    Preconditions2.checkNotNull(menus,
        "Could not find site menus on portal %s.",
        portalId);

    menus.stream().forEach(menu -> remapMenuPageIds(portalId, menu, idRemappings));
  }

  private void remapMenuPageIds(int portalId, SiteMenu menu, Map<Long, Long> idRemappings) {
    // Becomes true only when some node gets a new id, so a menu with no remapped pages is never
    // written back.
    boolean needsUpdate = false;

    // BFS to update node ids
    List<PageTreeNode> remaining = new ArrayList<>();
    remaining.add(menu.getPagesTreeNode());

    while (!remaining.isEmpty()) {
      // The list works as a FIFO queue. Children are queued before the node is examined, so every
      // level is visited, including children of nodes that are not remapped.
      PageTreeNode node = remaining.get(0);
      remaining.remove(0);
      remaining.addAll(node.getChildren());

      if (idRemappings.containsKey(node.getPageId())) {
        Long newId = idRemappings.get(node.getPageId());
        // The new id is applied only if that page exists and is not deleted; otherwise the node
        // keeps its old id. For example, with {10→20}, a node on page 10 moves to page 20 and
        // takes page 20's label.
        Optional<Page> page = landingPageRepository.findFirst(portalId,
            ModelQuery.<Page>builder()
                .addCondition(
                    DSL.field(DSL.name("id"), Long.class).eq(newId))
                .whereNotDeleted()
                .asQuery());

        if (page.isPresent()) {
          node.setPageId(newId);
          node.setLabel(page.get().getLabel());
          needsUpdate = true;
        }
      }
    }

    if (needsUpdate) {
      // Syncs the edited node objects into the pages tree field before deleteModel, which routes
      // to saveMenu.
      menu.setPagesTree(menu.getPageTreeNodeProperty());
      deleteModel(menu);
    }
  }

  @Override
  public Optional deleteModel(PersistentModel object) {
    return saveMenu((SiteMenu) object);
  }

  @Override
  public Optional findByKey(Model model) {
    return saveMenu((SiteMenu) model);
  }

}
