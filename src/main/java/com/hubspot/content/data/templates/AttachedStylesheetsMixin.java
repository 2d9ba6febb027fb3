/*
 * Validates the attached_stylesheets list of a JSON-bodied entity during lifecycle events.
 * beforeFlush goes through beforeMerge, and validateTransition goes through beforeMove, which
 * checks the old entity. Both end in afterInsert, where the rules are applied. Each stylesheet may
 * hold only the keys id and type, and both must be present. The type must be
 * cos_extension_resource, and the id's string form must pass NumberUtils.isNumber. Any failure is
 * reported through Preconditions2.checkArgument.
 */
package com.hubspot.content.data.templates;

import com.google.seventeen.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.Sets;
import com.hubspot.content.Entity;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.model.JsonBodiedEntity;
import com.hubspot.content.model.utils.TypeReferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

public class AttachedStylesheetsMixin<T extends JsonBodiedEntity & PersistentModel<Long>> implements LifecycleHandler {

  private static final Set<String> ALLOWED_STYLESHEET_KEYS = ImmutableSet.of("id", "type");

  public void beforeMerge(T entity) {
    afterInsert(entity);
  }

  public void beforeMove(T oldEntity, T newEntity) {
    afterInsert(oldEntity);
  }

  private void afterInsert(T entity) {
    // A missing list is supplied as an empty ArrayList, so entities without stylesheets pass.
    for (Map<String, Object> stylesheet : entity.getValueOrSupplied("attached_stylesheets", ArrayList::new, TypeReferences.MAP_LIST)) {
      // Extra keys are reported first. For example, {id: 7, type: cos_extension_resource, name: a}
      // reports [name] before any other check runs.
      Set<String> keys = Sets.difference(stylesheet.keySet(), ALLOWED_STYLESHEET_KEYS);
      Preconditions2.checkArgument(
          keys.isEmpty(),
          String.format("Disallowed key(s) %s in stylesheet", keys)
      );

      Preconditions2.checkArgument(stylesheet.containsKey("id"), "Missing key 'id' in stylesheet.");
      Preconditions2.checkArgument(stylesheet.containsKey("type"), "Missing key 'type' in stylesheet.");
      Preconditions2.checkArgument("cos_extension_resource".equals(stylesheet.get("type")), "Stylesheets may only be of type 'cos_extension_resource'.");
      Preconditions2.checkArgument(NumberUtils.isNumber(stylesheet.get("id").toString()), "Stylesheet ids must be longs.");
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void validateTransition(Model oldEntity, Model newEntity) {
    beforeMove((T) oldEntity, (T) newEntity);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void beforeFlush(Model entity) {
    beforeMerge((T) entity);
  }
}
