/*
 * Clones a targeted definition for a layout and points one layout section at the clone. After
 * cloning, the section's definition_id param is replaced, and each smart object's criterion_id is
 * remapped from an original criterion to the cloned criterion whose clonedFrom matches it. An
 * empty result from the clone call stops the method before the section is touched.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class LayoutDefinitionLinker {

  private TargetedContentApi definitionService;

  @Inject
  public LayoutDefinitionLinker(TargetedContentApi definitionService) {
    this.definitionService = definitionService;
  }

  public Optional<Long> linkDefinition(Layout layout, Long definitionId,
                                       LayoutSection layoutSection) throws TargetedContentException {
    // The clone is targeted at the layout itself, using the layout id as a string.
    TargetingCriteria criteria = new TargetingCriteria();
    criteria.setTargetId(String.valueOf(layout.getId()));

    Optional<TargetedDefinition2> optionalClonedDefinition = definitionService.cloneDefinition(
      layout.getPortalId(), definitionId, criteria);
    if (!optionalClonedDefinition.isPresent()) {
      return Optional.empty();
    }
    TargetedDefinition2 clonedDefinition = optionalClonedDefinition.get();

    layoutSection.getParams().put("definition_id", clonedDefinition.getId());

    List<Map> smartObjects = (List<Map>)layoutSection.getParams().get("smart_objects");
    if (smartObjects != null)
      for (Map smartObject : smartObjects) {
        // Smart objects without a criterion_id, or whose id matches no cloned criterion, keep
        // their value; criterion_id 7 becomes the id of the cloned criterion whose clonedFrom is
        // 7.
        Optional<TargetedCriterion> potentialCriterion = clonedDefinition.getCriteria().stream()
                                     .filter(c -> smartObject.get("criterion_id") != null &&
                                                  ((Number)smartObject.get("criterion_id")).longValue() == (c.getClonedFrom()))
                                     .findFirst();
        if (potentialCriterion.isPresent()) {
          smartObject.put("criterion_id", potentialCriterion.get().getId());
        }
      }

    return Optional.of(clonedDefinition.getId());
  }
}
