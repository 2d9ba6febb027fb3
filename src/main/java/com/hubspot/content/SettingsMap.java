/*
 * Presents a HubSettings message as a map from setting key to setting, backed by an immutable
 * index. The index is built lazily from the settings list on first access and then reused. Every
 * Map method, including equals and hashCode, goes through that index.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SettingsMap implements Map<String, SettingsProtos.Setting> {

	private SettingsProtos.HubSettings settings;
	/**
	 * Null until getMap first runs; after that the settings message is not read again.
	 */
	private ImmutableMap<String, SettingsProtos.Setting> indexedMap;

	public SettingsMap(SettingsProtos.HubSettings settings) {
		this.settings = settings;
	}

	public SettingsProtos.HubSettings getSettings() {
		return settings;
	}

	private Map<String, SettingsProtos.Setting> getMap() {
		if (indexedMap == null) {
			// ImmutableMap.Builder rejects duplicate keys at build, so a settings list with the
			// same key twice throws IllegalArgumentException here on first access.
			ImmutableMap.Builder<String, SettingsProtos.Setting> bnbuilder = ImmutableMap.builder();
			for (SettingsProtos.Setting s : settings.getSettingsList()) {
				bnbuilder.put(s.getKey(), s);
			}
			indexedMap = bnbuilder.build();
		}
		return indexedMap;
	}

	public Optional<SettingsProtos.Setting> getOptional(String key) {
		return Optional.fromNullable(getMap().get(key));
	}

	@Override
	public int size() {
		return getMap().size();
	}

	@Override
	public boolean isEmpty() {
		return getMap().isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return getMap().containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return getMap().containsValue(value);
	}

	public SettingsProtos.Setting getEntry(Object key) {
		return getMap().get(key);
	}

	public SettingsProtos.Setting putEntry(String key, SettingsProtos.Setting value) {
		// The index is an ImmutableMap, so this and the other mutators throw
		// UnsupportedOperationException.
		return getMap().put(key, value);
	}

	public SettingsProtos.Setting removeEntry(Object key) {
		return getMap().remove(key);
	}

	@Override
	public void putAll(Map<? extends String, ? extends SettingsProtos.Setting> m) {
		getMap().putAll(m);
	}

	@Override
	public void clear() {
		getMap().clear();
	}

	@Override
	public Set<String> keySet() {
		return getMap().keySet();
	}

	@Override
	public Collection<SettingsProtos.Setting> values() {
		return getMap().values();
	}

	@Override
	public Set<java.util.Map.Entry<String, SettingsProtos.Setting>> entrySet() {
		return getMap().entrySet();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the indexed entries contribute. A null settings message hashes to 31 * 1 + 0 = 31
		// without building the index.
		result = prime * result + ((settings == null) ? 0 : getMap().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SettingsMap other = (SettingsMap) obj;
		// Equality compares the indexed entries, so two maps built from different messages holding
		// the same settings are equal.
		if (getMap() == null) {
			if (other.getMap() != null)
				return false;
		} else if (!getMap().equals(other.getMap()))
			return false;
		return true;
	}

	@Override
	public SettingsProtos.Setting remove(Object key) {
		return removeEntry(key);
	}

	@Override
	public SettingsProtos.Setting put(String key, SettingsProtos.Setting value) {
		return putEntry(key, value);
	}

	@Override
	public SettingsProtos.Setting get(Object key) {
		return getEntry(key);
	}

}
