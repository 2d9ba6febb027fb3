/*
 * Maps each integration model class to the integration that renders it. At construction it scans
 * this package for JavaScriptIntegration subclasses, creates each one through the Guice injector,
 * and keys it by the model type argument of its superclass. Lookups for a model class with no
 * registered integration fall back to the HtmlIntegration instance.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

@Singleton
public class JavaScriptIntegrationRegistry {

  private final Map<Class<? extends JavaScriptIntegrationModel>, JavaScriptIntegration<JavaScriptIntegrationModel>> integrationsByModel = new HashMap<>();
  private final JavaScriptIntegration defaultIntegration;

  @Inject
  public JavaScriptIntegrationRegistry(Injector injector) {
    // HtmlIntegration is a Guice singleton, so this default is the same instance that the scan
    // registers under its own model type.
    defaultIntegration = injector.getInstance(HtmlIntegration.class);

    Reflections reflections = new Reflections(getClass().getPackage().getName(), new SubTypesScanner());
    Set<Class<? extends JavaScriptIntegration>> integrationTypes = reflections.getSubTypesOf(JavaScriptIntegration.class);

    // key each integration by the model type given as its superclass's type argument
    for(Class<? extends JavaScriptIntegration> integrationClass: integrationTypes) {
      // Every discovered subclass must directly extend a parameterized JavaScriptIntegration. If
      // its generic superclass is a plain Class, this cast throws ClassCastException and
      // construction fails.
      ParameterizedType type = (ParameterizedType) integrationClass.getGenericSuperclass();
      Class<? extends JavaScriptIntegrationModel> modelClass =  (Class<? extends JavaScriptIntegrationModel>) type.getActualTypeArguments()[0];
      // HashMap.put replaces existing entries, so if two integrations declared the same model
      // type, the one scanned later would win.
      integrationsByModel.put(modelClass, injector.getInstance(integrationClass));
    }
  }

  public final JavaScriptIntegration<JavaScriptIntegrationModel> getIntegration(Class<? extends JavaScriptIntegrationModel> model) {
    // Lookup is by exact class, so a subclass of a registered model class gets the default
    // integration.
    JavaScriptIntegration integration = integrationsByModel.get(model);
    return integration == null ? defaultIntegration : integration;
  }
}
