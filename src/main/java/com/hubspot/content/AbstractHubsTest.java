/*
 * Base for JUnit tests. Each test class gets a fresh injector slot and a short random uid, and
 * around every test the properties in a classpath resource are copied into system properties and
 * then cleared. Subclasses supply the injector through createInjector and the resource through
 * getPropertiesResource. requireMemcache fails the test unless the memcached client from the
 * injector reaches a local server.
 */
package com.hubspot.content;

import com.google.inject.Injector;

import java.util.UUID;

import net.spy.memcached.MemcachedClientIF;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

public abstract class AbstractHubsTest {

    private static Injector injector;
    private static String uid;

    private PropertiesLoader propertiesLoader;

    @BeforeClass
    public static void initUid() {
        // The field is static, so all tests in a class share one injector, built lazily by
        // getInjector.
        injector = null; // reset the shared injector for each test class
        // A UUID string has 36 characters, so substring(32) keeps its last four hex digits.
        uid = UUID.randomUUID().toString().substring(32);
    }

    @Before
    public void setUp() {
        getPropertiesLoader().setProperties();
    }

    @After
    public void tearDown() {
        getPropertiesLoader().clearProperties();
    }

    /**
     * Subclasses must override this before anything calls getInjector or requireMemcache, because
     * the default throws.
     */
    protected Injector createInjector() {
        throw new UnsupportedOperationException();
    }

    protected Injector getInjector() {
        if (injector == null) {
            synchronized (this) {
                injector = createInjector();
            }
        }

        return injector;
    }

    /**
     * A null or blank resource makes setUp and tearDown load no properties.
     */
    protected String getPropertiesResource() {
        return null;
    }

    private PropertiesLoader getPropertiesLoader() {
        if (propertiesLoader == null) {
            synchronized (this) {
                propertiesLoader = new PropertiesLoader(getPropertiesResource());
            }
        }

        return propertiesLoader;
    }

    protected void requireMemcache() {
        if (!LocalhostWaiter.awaitLocalServer(getInjector().getInstance(MemcachedClientIF.class))) {
            throw new RuntimeException("Gotta have a local memcache running to test these guys");
        }
    }

    protected String getUid() {
        return uid;
    }
}
