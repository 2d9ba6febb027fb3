/*
 * Binds two parsers into Set<ContextMatcher> and one matcher into Set<ResponseEntryMatcher>. It
 * also builds a Map<Class, ProtectorMatcherType> that gives each of those three classes its type.
 */
package com.hubspot.content;

import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;

public class ResponseMapModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        Multibinder<ContextMatcher> binder = Multibinder.newSetBinder(binder(), ContextMatcher.class);

        binder.addBinding().to(BarracudaAttachmentParser.class);
        binder.addBinding().to(BarracudaBodyParser.class);

        Multibinder.newSetBinder(binder(), ResponseEntryMatcher.class).addBinding().to(SorbsResponseMatcher.class);

        // The map has raw Class keys. A matcher added to either set without a key here has no
        // entry in the map, and MapBinder rejects two bindings for one key.
        MapBinder<Class, ProtectorMatcherType> parserMap = MapBinder.newMapBinder(
            binder(),
            Class.class,
            ProtectorMatcherType.class);

        parserMap.addBinding(BarracudaAttachmentParser.class).toInstance(ProtectorMatcherType.BARRACUDA_INBOUND_ATTACHMENT);
        parserMap.addBinding(BarracudaBodyParser.class).toInstance(ProtectorMatcherType.BARRACUDA_INBOUND_EMAIL_BODY);

        parserMap.addBinding(SorbsResponseMatcher.class).toInstance(ProtectorMatcherType.SORBS_RESPONSE);
    }
}
