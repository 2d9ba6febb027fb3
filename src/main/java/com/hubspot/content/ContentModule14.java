/*
 * Jackson module that, once registered with a mapper, adds PagedResultDeserializers during setup
 * and reports its simple class name and an unknown version.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module;

/**
 * Base module to customize content-base deserializers
 */
public class ContentModule14 extends Module
{
    @Override
    public String getModuleName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public Version version()
    {
        return Version.unknownVersion();
    }

    @Override
    public void setupModule(SetupContext context)
    {
        context.addDeserializers(new PagedResultDeserializers());
    }
}
