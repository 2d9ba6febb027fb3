/*
 * Gathers every (ClientType, property name) pair referenced by the actions in an EntityRef.
 * ACTION_CLASSES pairs each action-list getter with a wrapper class. collectPropertyNames applies
 * each getter, wraps every action through a constructor that takes the action's own message class,
 * and merges the wrappers' getPropertyReferences into one set.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.CrmObjectProtos.ClientType;
import com.hubspot.content.WorkflowActionProtos.EntityRef;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class WorkflowPropertyCollector {
  // Maps each action list of the container to the class that extracts property references from its actions
  private static final Map<Function<EntityRef, List<? extends GeneratedMessageV3>>, Class<? extends AbstractProtoHolder>> ACTION_CLASSES =
      ImmutableMap.<Function<EntityRef, List<? extends GeneratedMessageV3>>, Class<? extends AbstractProtoHolder>>builder()
          .put(EntityRef::getContactPropertyActionsList, ContactPropertyAction.class)
          .put(EntityRef::getCompanyPropertyActionsList, CompanyPropertyAction.class)
          .put(EntityRef::getSourceActionsList, ProtoPropertySource.class)
          .put(EntityRef::getExtractorActionsList, ProtoPropertyExtractor.class)
          .put(EntityRef::getReaderActionsList, ProtoPropertyReader.class)
          .put(EntityRef::getViewActionsList, ProtoPropertyView.class)
          .put(EntityRef::getHolderActionsList, ProtoPropertyHolder.class)
          .put(EntityRef::getWrapperActionsList, ProtoPropertyWrapper.class)
          .put(EntityRef::getAccessorActionsList, ProtoPropertyAccessor.class)
          .put(EntityRef::getPropertyNameSetActionsList, PropertyNameSetAction.class)
          .build();

  /**
   * Returns a new mutable HashSet in which duplicate references across actions collapse into one
   * entry; a container with no actions gives an empty set.
   */
  public static Set<Pair2<ClientType, String>> collectPropertyNames(EntityRef actionContainer) {
    Set<Pair2<ClientType, String>> names = new HashSet<>();
    for (Map.Entry<Function<EntityRef, List<? extends GeneratedMessageV3>>, Class<? extends AbstractProtoHolder>> actionEntry : ACTION_CLASSES.entrySet()) {
      List<? extends GeneratedMessageV3> actions = actionEntry.getKey().apply(actionContainer);
      for (GeneratedMessageV3 action : actions) {
        try {
          // getConstructor needs a public constructor whose parameter is exactly the runtime
          // message class, for example ContactPropertyAction(ContactPropertyActionMessage); a
          // constructor taking a supertype leads to NoSuchMethodException.
          names.addAll(((AbstractProtoHolder)actionEntry.getValue().getConstructor(action.getClass()).newInstance(action)).getPropertyReferences());
        } catch (InstantiationException|IllegalAccessException|InvocationTargetException|NoSuchMethodException e) {
          // Any reflection failure aborts the whole collection, so callers never receive a partial
          // set.
          throw new IllegalStateException("Problem retrieving property names from workflow actions", e);
        }
      }
    }
    return names;
  }
}
