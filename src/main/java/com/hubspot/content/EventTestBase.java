/*
 * Gives JUnit tests a lazily built Guice injector and per-test system properties. The injector is
 * static, shared across tests of a class and reset before each class. Properties from
 * getResourceName are set before every test and cleared after it.
 */
package com.hubspot.content;

import com.google.inject.Injector;

import net.spy.memcached.MemcachedClientIF;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

public abstract class EventTestBase {
  /**
   * Static, so one injector serves every test of a class until resetInjector nulls it.
   */
  private static Injector injector;
  private PropertiesLoader3 loader;

  @BeforeClass
  public static void resetInjector() {
    injector = null;
  }

  @Before
  public void setUpProperties() {
    getProperties().setProperties();
  }
  @After
  public void tearDownProperties() {
    getProperties().clearProperties();
  }

  protected Injector createInjector() {
    // Subclasses must override this; the default throws once getInjector is first called.
    throw new UnsupportedOperationException();
  }

  protected Injector getInjector() {
    if (injector == null)
      synchronized (this) {
        injector = createInjector();
      }
    return injector;
  }

  protected String getResourceName() {
    // Null means no properties file, which the loader treats as an empty set.
    return null;
  }

  private PropertiesLoader3 getProperties() {
    if (loader == null)
      synchronized (this) {
        loader = new PropertiesLoader3(getResourceName());
      }
    return loader;
  }

  protected void requireMemcache() {
    // Fails fast when no local memcached answers.
    if (!LocalhostWaiter.awaitLocalServer(getInjector().getInstance(MemcachedClientIF.class))) {
      throw new RuntimeException("Gotta have a local memcache running to test these guys");
    }
  }
}
