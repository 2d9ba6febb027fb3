/*
 * Derives dependency nodes for a portal's content in two ways: by turning a multimap of dependency
 * type to identifiers into nodes through DependencyFactory, or by scanning widgets for form
 * widgets and reading their params. Form widgets are found at the top level by type name and
 * inside widget containers by their "widget_type" entry. collectFormDependencies turns one form's
 * param map into nodes for the form, its notification email addresses, its follow-up workflow and,
 * recursively, its smart objects. The class keeps no state beyond the injected factory.
 */
package com.hubspot.content.data.dependency;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.SetMultimap;
import com.google.inject.Inject;
import com.hubspot.content.Widget2;
import com.hubspot.content.data.index.Dependency;
import com.hubspot.content.data.index.DependencyFactory;
import com.hubspot.content.GuavaCollectors;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class DependencyService {
  private static final String WIDGET_TYPE_KEY = "widget_type";
  private static final String FORM_KEY = "form";
  private static final String FORM_TO_USE_KEY = "form_to_use";
  private static final String NOTIFICATIONS_OVERRIDE_EMAIL_ADDRESSES_KEY = "notifications_override_email_addresses";
  private static final String FORM_FOLLOW_UPS_WORKFLOW_ID_KEY = "form_follow_ups_workflow_id";
  private static final String SMART_OBJECTS_KEY = "smart_objects";

  private final DependencyFactory dependencyFactory;

  @Inject
  public DependencyService(DependencyFactory dependencyFactory) {
    this.dependencyFactory = dependencyFactory;
  }

  /**
   * Each (key, identifier) pair becomes a Dependency built from the portal id, with the multimap
   * key as the type. Pairs whose Dependency has no node for the identifier are dropped, so the
   * result can be shorter than the multimap. The intermediate collect into a list does not change
   * the result.
   */
  public List<DependencyNode> getDependencyNodes(
    int portalId,
    SetMultimap<String, String> dependencies
  ) {
    return dependencies.asMap()
      .entrySet()
      .stream()
      .flatMap(entry -> entry.getValue()
        .stream()
        .map(identifier ->
          dependencyFactory.createDependency(portalId, entry.getKey(), identifier)
        )
      )
      .collect(Collectors.toList())
      .stream()
      .map(Dependency::getDependencyNodeByIdentifier)
      .filter(Optional::isPresent)
      .map(Optional::get)
      .collect(Collectors.toList());
  }

  /**
   * Nodes from top-level forms and from forms nested in containers are merged into one mutable
   * HashSet, so a node found both ways is kept once if DependencyNode equality matches.
   */
  public Set<DependencyNode> collectDependencies(List<Widget2> widgets) {
    Set<DependencyNode> dependencyNodes = new HashSet<>();

    Set<DependencyNode> formDependencies = widgets.stream()
      .filter(widget -> FORM_KEY.equals(widget.getTypeName()))
      .map(Widget2::getParams)
      .map(DependencyService::collectFormDependencies)
      .flatMap(Collection::stream)
      .collect(GuavaCollectors.toImmutableSet());

    dependencyNodes.addAll(formDependencies);

    // Container children are used as raw param maps: the "widget_type" entry picks the forms and
    // the whole map is passed to collectFormDependencies.
    Set<DependencyNode> widgetContainerDependencies = widgets.stream()
      .filter(Widget2::isWidgetContainer)
      .flatMap(container -> container.getWidgets().stream())
      .filter(widget -> FORM_KEY.equals(widget.get(WIDGET_TYPE_KEY)))
      .map(DependencyService::collectFormDependencies)
      .flatMap(Collection::stream)
      .collect(GuavaCollectors.toImmutableSet());

    dependencyNodes.addAll(widgetContainerDependencies);
    return dependencyNodes;
  }

  private static Set<DependencyNode> collectFormDependencies(Map<String, Object> params) {
    Set<DependencyNode> dependencyNodes = new HashSet<>();
    // The form node is always added: a missing form_to_use becomes an empty-string identifier
    // rather than skipping the node.
    dependencyNodes.add(
      new DependencyNode(
        Objects.toString(params.get(FORM_TO_USE_KEY), ""),
        DependencyType.FORM.getType(),
        CosIndexObjectType.FORM.getId()
      )
    );

    List<String> emailAddresses = ImmutableList.of();

    Object emailAddressesObj = params.get(NOTIFICATIONS_OVERRIDE_EMAIL_ADDRESSES_KEY);
    if (emailAddressesObj instanceof String) {
      String emailString = (String) emailAddressesObj;
      emailString = emailString.replaceAll("\\[|\\]", "");
      emailAddresses =
        ImmutableList.copyOf(
          Splitter.on(CharMatcher.anyOf(",; "))
            .trimResults()
            .omitEmptyStrings()
            .split(emailString)
        );
    } else if (emailAddressesObj instanceof List) {
      emailAddresses = (List<String>) emailAddressesObj;
    }

    for (String email : emailAddresses) {
      // Each address is cut to its first 40 characters before it becomes a node identifier.
      dependencyNodes.add(
        new DependencyNode(
          StringUtils.left(email, 40),
          DependencyType.FORM_NOTIFICATION_EMAIL.getType(),
          CosIndexObjectType.EMAIL_ADDRESS.getId()
        )
      );
    }

    String workflowFollowUpId = Objects.toString(
      params.get(FORM_FOLLOW_UPS_WORKFLOW_ID_KEY),
      ""
    );
    // A missing workflow id becomes an empty string, and the node is added only when Truthiness
    // accepts the id.
    if (Truthiness.truthy(workflowFollowUpId)) {
      dependencyNodes.add(
        new DependencyNode(
          workflowFollowUpId,
          DependencyType.FORM_WORKFLOW_TRIGGER.getType(),
          CosIndexObjectType.WORKFLOW.getId()
        )
      );
    }
    Object smartObjectsObj = params.get(SMART_OBJECTS_KEY);
    // Each smart object is read as its own param map with the same rules, so each one also adds a
    // form node and its own emails and workflow.
    if (Truthiness.truthy(smartObjectsObj)) {
      dependencyNodes.addAll(
        ((List<Map<String, Object>>) smartObjectsObj).stream()
          .map(DependencyService::collectFormDependencies)
          .flatMap(Collection::stream)
          .collect(GuavaCollectors.toImmutableSet())
      );
    }
    return dependencyNodes;
  }
}
