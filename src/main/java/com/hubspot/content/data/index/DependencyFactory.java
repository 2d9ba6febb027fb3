/*
 * Chooses the Dependency implementation for a portal, a type string and an identifier, and gives
 * each implementation only the repository it needs.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.data.customwidgets.CustomWidgetRepository;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.data.widgets.WidgetRepository;
import com.hubspot.content.model.index.dependencies.DependencyType;

public class DependencyFactory {

    private final TemplateRepository templateRepository;
    private final CustomWidgetRepository customWidgetRepository;
    private final WidgetRepository widgetRepository;
    private final LayoutRepository layoutRepository;

    @Inject
    public DependencyFactory(
            TemplateRepository templateRepository,
            CustomWidgetRepository customWidgetRepository,
            WidgetRepository widgetRepository,
            LayoutRepository layoutRepository
    ) {
        this.templateRepository = templateRepository;
        this.customWidgetRepository = customWidgetRepository;
        this.widgetRepository = widgetRepository;
        this.layoutRepository = layoutRepository;
    }

    public Dependency createDependency(int portalId, String type, String identifier) {
        // Type strings are compared with each DependencyType's getType value, and a null type
        // throws NullPointerException here.
        if (type.equals(DependencyType.CODED_FILES.getType()) && !identifier.startsWith("generated_global_groups")) {
            return new ExtensionResourceDependency(this.templateRepository, portalId, identifier);
        } else if (type.equals(DependencyType.CUSTOM_WIDGET.getType())) {
            return new CustomWidgetDependency(this.customWidgetRepository, portalId, identifier);
        } else if (type.equals(DependencyType.GLOBAL_WIDGET.getType())) {
            return new GlobalWidgetDependency(this.widgetRepository, portalId, identifier);
        } else if (type.equals(DependencyType.PLACEMENT.getType())) {
            return new PlacementDependency(identifier);
        } else if (type.equals(DependencyType.FORM.getType())) {
            return new FormDependency(identifier);
        } else if (type.equals(DependencyType.LAYOUT.getType()) || (type.equals(DependencyType.CODED_FILES.getType()) && identifier.startsWith("generated_global_groups"))) {
            return new LayoutDependency(this.layoutRepository, portalId, identifier);
        } else {
            // An unknown type throws AssertionError, which is an Error, so handlers that catch
            // only Exception do not stop it.
            throw new AssertionError("Expected enum or string matching dependency type, found none");
        }
    }
}
