/*
 * Installs two content modules and adds ContentModule14 to the set of Jackson Module bindings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.Module;
import com.google.inject.multibindings.Multibinder;

public class SerializationModule extends AbstractGuiceModule {

	@Override
	protected void configure() {
		install(new ContentBindingsModule2());
		install(new ContentModule13());
		// Multibinder lets several Guice modules add entries to one injected Set of Jackson
		// Modules.
		Multibinder.newSetBinder(binder(), Module.class).addBinding().to(ContentModule14.class);
	}
}
