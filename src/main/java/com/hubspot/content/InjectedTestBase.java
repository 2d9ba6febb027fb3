package com.hubspot.content;

import com.google.inject.Injector;

import java.util.UUID;

import net.spy.memcached.MemcachedClientIF;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

public abstract class InjectedTestBase {
    private static Injector injector;

    private static String uid; // tests can think this is constant

    @BeforeClass
    public static void resetState() {
        injector = null;
        // Keeps the last 4 of the 36 UUID characters, fresh for each test class.
        uid = UUID.randomUUID().toString().substring(32);
    }

    private ResourceProperties propertyLoader;

    /**
     * Properties are set before each test and their keys cleared after. An override should call
     * super first so they are in place.
     */
    @Before
    public void applyProperties() {
        getPropertyLoader().setProperties();
    }

    @After
    public void restoreProperties() {
        getPropertyLoader().clearProperties();
    }

    /**
     * Subclasses must override this before anything calls getInjector.
     */
    protected Injector createInjector() {
        throw new UnsupportedOperationException();
    }

    /**
     * The injector is static, so all tests in a class share it until resetState nulls it for the
     * next class.
     */
    protected Injector getInjector() {
        if (injector == null) {
            synchronized (this) {
                injector = createInjector();
            }
        }
        return injector;
    }

    protected String getPropertiesResource() {
        return null;
    }

    private ResourceProperties getPropertyLoader() {
        if (propertyLoader == null) {
            synchronized (this) {
                propertyLoader = new ResourceProperties(getPropertiesResource());
            }
        }
        return propertyLoader;
    }

    /**
     * Stops the test with a RuntimeException when awaitLocalServer reports false for the injected
     * memcached client.
     */
    protected void requireMemcache() {
        final MemcachedClientIF memcachedClient = getInjector().getInstance(MemcachedClientIF.class);

        if (!LocalhostWaiter.awaitLocalServer(memcachedClient)) {
            throw new RuntimeException("Gotta have a local memcache running to test these guys");
        }
    }

    /**
     * In some tests, you would like to make sure that you aren't interfering with other
     * tests and tests results from previous test runs. This string uid in the prefix
     * of strings likely to collide in a test run and is reset to a new random value
     * before each test class run.
     *
     * @return per-test-class uid
     */
    protected String getUid() {
        return uid;
    }
}
