/*
 * A fluent builder collects Guice modules and package names, and build() freezes them into a
 * Dropwizard bundle whose run() does all the work when the service starts. run() adds a servlet
 * module and a binding of the configuration class to the running configuration, creates the
 * injector and installs its GuiceFilter. Then, for each package in the order added, it asks the
 * injector for the package's concrete @Path classes and then its concrete @Provider classes, each
 * group sorted by name, and registers them. initialize() does nothing, so nothing happens before
 * run().
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.inject.AbstractModule;
import com.google.inject.CreationException;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.servlet.GuiceFilter;
import com.google.inject.servlet.ServletModule;
import com.yammer.dropwizard.ConfiguredBundle;
import com.yammer.dropwizard.config.Bootstrap;
import com.yammer.dropwizard.config.Configuration;
import com.yammer.dropwizard.config.Environment;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.ext.Provider;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a Dropwizard bundle that, when the service runs, creates the Guice injector from the
 * given modules plus the configuration instance, and registers the {@code @Path} resources and
 * {@code @Provider} classes of the scanned packages with the environment, as instances made by the
 * injector. Every request runs in Guice's request scope (the injector's {@link GuiceFilter}).
 */
public class BundleBuilder<T extends Configuration> {
  private static final Logger LOG = LoggerFactory.getLogger(BundleBuilder.class);

  /**
   * These lists are shared and mutable: withModule and scanPackage append to them, and
   * configuredWith hands the same lists to the new builder, so additions made through either
   * builder show up in both.
   */
  private final List<Module> modules;
  private final List<String> packages;
  private final Class<T> configurationClass;

  private BundleBuilder(List<Module> modules, List<String> packages, Class<T> configurationClass) {
    this.modules = modules;
    this.packages = packages;
    this.configurationClass = configurationClass;
  }

  /**
   * Starts with the base Configuration class; run() binds only the class held here, so a service
   * with its own configuration subclass calls configuredWith.
   */
  public static BundleBuilder<Configuration> builder() {
    return new BundleBuilder<>(new ArrayList<>(), new ArrayList<>(), Configuration.class);
  }

  public BundleBuilder<T> withModule(Module module) {
    modules.add(module);
    return this;
  }

  public BundleBuilder<T> scanPackage(String packageName) {
    packages.add(packageName);
    return this;
  }

  /**
   * Returns a new builder typed for C that shares this one's module and package lists; this
   * builder keeps its own configuration class.
   */
  public <C extends Configuration> BundleBuilder<C> configuredWith(Class<C> configurationClass) {
    return new BundleBuilder<>(modules, packages, configurationClass);
  }

  /**
   * The lists are copied, so modules or packages added after build() don't reach the returned
   * bundle; a null module or package name makes the Guava copy throw NullPointerException.
   */
  public ConfiguredBundle<T> build() {
    return new GuiceBundle<>(ImmutableList.copyOf(modules), ImmutableList.copyOf(packages), configurationClass);
  }

  private static final class GuiceBundle<T extends Configuration> implements ConfiguredBundle<T> {
    private final List<Module> modules;
    private final List<String> packages;
    private final Class<T> configurationClass;

    GuiceBundle(List<Module> modules, List<String> packages, Class<T> configurationClass) {
      this.modules = modules;
      this.packages = packages;
      this.configurationClass = configurationClass;
    }

    @Override
    public void initialize(Bootstrap<?> bootstrap) {
    }

    @Override
    public void run(T configuration, Environment environment) throws Exception {
      // The bundle's list is copied so that the servlet module and the configuration binding are
      // added only for this run.
      List<Module> all = new ArrayList<>(modules);
      all.add(new ServletModule());
      all.add(new AbstractModule() {
        @Override
        protected void configure() {
          // Binds the exact class given to configuredWith, so an injection point must ask for that
          // class to receive the running configuration.
          bind(configurationClass).toInstance(configuration);
        }
      });
      Injector injector;
      try {
        injector = Guice.createInjector(all);
      } catch (CreationException e) {
        // Logged while the classes that format it can still be loaded: exec:java closes them
        // before it reports the error.
        LOG.error("The server can't start", e);
        throw e;
      }
      // The filter comes from the injector so that it serves this injector's servlet module and
      // request scope; it covers every path.
      environment.addFilter(injector.getInstance(GuiceFilter.class), "/*");

      for (String packageName : packages) {
        // Each package is scanned on its own, so a class that lies under two listed packages, such
        // as a package and its subpackage, is found and registered once for each of them.
        Reflections reflections = new Reflections(packageName, new TypeAnnotationsScanner(), new SubTypesScanner());
        for (Class<?> cls : sorted(reflections, Path.class)) {
          LOG.info("Registering resource {}", cls.getName());
          // Instances come from the injector, so their dependencies and scopes follow the modules'
          // bindings; a class the injector can't build makes run() throw and the service fail to
          // start.
          environment.addResource(injector.getInstance(cls));
        }
        for (Class<?> cls : sorted(reflections, Provider.class)) {
          LOG.info("Registering provider {}", cls.getName());
          environment.addProvider(injector.getInstance(cls));
        }
      }
    }

    /**
     * Keeps only concrete classes, because the injector can't create an interface or an abstract
     * class, and sorts them by name so that registration order is the same on every start.
     */
    private static List<Class<?>> sorted(Reflections reflections, Class<? extends java.lang.annotation.Annotation> annotation) {
      List<Class<?>> classes = new ArrayList<>();
      for (Class<?> cls : reflections.getTypesAnnotatedWith(annotation, true)) {
        if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
          classes.add(cls);
        }
      }
      classes.sort(Comparator.comparing(Class::getName));
      return classes;
    }
  }
}
