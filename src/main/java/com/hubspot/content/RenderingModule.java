/*
 * Installs the supporting modules and declares the map bindings for property stores and formatting
 * steps. It binds one step to each of the date, datetime, enumeration and number field types.
 */
package com.hubspot.content;

import com.google.inject.multibindings.MapBinder;
import com.hubspot.content.ContactProtos.ClientType;
import com.hubspot.content.ContactProtos.FieldType;

public class RenderingModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        install(new ConfigModule());
        install(new ContentGuiceModule());
        install(new CarmenModule());

        // Declaring the map binder makes the ClientType-to-PropertyStore map injectable even when
        // no entries are added here.
        MapBinder.newMapBinder(binder(), ClientType.class, PropertyStore.class);
        MapBinder<FieldType, PropertyFormatStep> formatters =
                MapBinder.newMapBinder(binder(), FieldType.class, PropertyFormatStep.class);

        // Each field type maps to at most one step; PropertyCollectionFormatter applies only the
        // step bound to a value's type.
        formatters.addBinding(FieldType.date).to(DatePropertyFormatter.class);
        formatters.addBinding(FieldType.datetime).to(DateTimePropertyFormatter.class);
        formatters.addBinding(FieldType.enumeration).to(EnumerationPropertyFormatter.class);
        formatters.addBinding(FieldType.number).to(NumberPropertyFormatter.class);
    }
}
