/*
 * Finds TargetType3 implementations with ServiceLoader and indexes them by name. DEFAULT is one
 * shared registry, built when the class loads, that TargetedDefinition2 uses to resolve type
 * names.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class TargetTypeRegistry {

	private final Map<String, TargetType3> providers = new HashMap<>(); 
	public static final TargetTypeRegistry DEFAULT = new TargetTypeRegistry();
	
	public TargetTypeRegistry() {
		
		ServiceLoader<TargetType3> loader = ServiceLoader.load(TargetType3.class); 
		// Copying the loader instantiates every provider up front; a later provider with the same
		// name replaces an earlier one in the map.
		for (TargetType3 provider : ImmutableList.copyOf(loader)) {
			providers.put(provider.getName(), provider);
		}
		
	}
	
	/**
	 * Returns absent for any name no provider registered.
	 */
	public Optional<TargetType3> lookup(String name) {
		if (providers.containsKey(name)) {
			return Optional.of(providers.get(name));
		}
		return Optional.absent();
	}
	
	public <T extends TargetType3> T instantiate(Class<T> type) {
		try {
			// The type needs an accessible no-argument constructor; the checked reflection
			// failures are rethrown unchecked through Throwables.propagate.
			return type.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw Throwables.propagate(e);
		}
	}
	
}
