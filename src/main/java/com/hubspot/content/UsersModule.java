/*
 * Guice module that installs the content bindings, permission-role and content guice modules.
 */
package com.hubspot.content;

public class UsersModule extends AbstractGuiceModule {

	@Override
	protected void configure() {
		install(new ContentBindingsModule3());
		install(new PermissionRolesModule());
		install(new ContentGuiceModule());
	}
}
