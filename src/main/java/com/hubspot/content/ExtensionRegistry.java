/*
 * Indexes protocol-buffer extension definitions by full name and by (containing type, field
 * number), keeping separate map pairs for immutable and mutable variants. Every add method builds
 * an ExtensionInfo and hands it to addInternal, which chooses the map pair by mutability and also
 * indexes qualifying message-set extensions under their message type's name. The unqualified find
 * methods read the immutable maps. copy and getUnmodifiable return a registry whose maps are
 * read-only views of this one's, and EMPTY is a shared registry whose maps are all empty.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExtensionRegistry extends ExtensionRegistryLite {
	public static ExtensionRegistry newInstance() {
		return new ExtensionRegistry();
	}
	public static ExtensionRegistry getEmptyRegistry() {
		return EMPTY;
	}
	public ExtensionRegistry copy() {
		return new ExtensionRegistry(this);
	}
	/**
	 * Unqualified lookups read only the immutable maps; use the Mutable variants for the other
	 * set.
	 */
	public ExtensionInfo findByName(String fullName) {
		return findImmutableByName(fullName);
	}
	public ExtensionInfo findImmutableByName(String fullName) {
		return this.immutableByName.get(fullName);
	}
	public ExtensionInfo findMutableByName(String fullName) {
		return this.mutableByName.get(fullName);
	}
	public ExtensionInfo findByNumber(Descriptor.Descriptor containingType, int fieldNumber) {
		return findImmutableByNumber(containingType, fieldNumber);
	}
	public ExtensionInfo findImmutableByNumber(Descriptor.Descriptor containingType, int fieldNumber) {
		// The key matches only the same containingType object, because ExtensionKey compares
		// descriptors by reference.
		return this.immutableByNumber.get(new ExtensionKey(containingType, fieldNumber));
	}
	public ExtensionInfo findMutableByNumber(Descriptor.Descriptor containingType, int fieldNumber) {
		return this.mutableByNumber.get(new ExtensionKey(containingType, fieldNumber));
	}
	/**
	 * Scans every mutable key and compares containing-type full names as strings; returns a new
	 * set, which is empty when nothing matches.
	 */
	public Set<ExtensionInfo> findAllMutableByExtendedType(String containingTypeFullName) {
		Set<ExtensionInfo> list = new HashSet<>();
		for (ExtensionKey extt : this.mutableByNumber.keySet()) {
			if (extt.containingType.getFullName().equals(containingTypeFullName)) {
				list.add(this.mutableByNumber.get(extt));
			}
		}
		return list;
	}
	public Set<ExtensionInfo> findAllImmutableByExtendedType(String containingTypeFullName) {
		Set<ExtensionInfo> list = new HashSet<>();
		for (ExtensionKey extt : this.immutableByNumber.keySet()) {
			if (extt.containingType.getFullName().equals(containingTypeFullName)) {
				list.add(this.immutableByNumber.get(extt));
			}
		}
		return list;
	}
	public void addGeneratedExtension(ProtoExtensionField<?, ?> extension) {
		// Any default mutability other than IMMUTABLE or MUTABLE returns without registering
		// anything and without an error.
		if ((extension.getDefaultMutability() != ProtoExtensionField.Mutability.IMMUTABLE) && (extension.getDefaultMutability() != ProtoExtensionField.Mutability.MUTABLE)) {
			return;
		}
		addInternal(createInfo(extension), extension.getDefaultMutability());
	}
	public void addExtension(AbstractMessage2.Extension<?, ?> extension) {
		addGeneratedExtension(extension);
	}
	/**
	 * Message-typed extensions need a default instance, otherwise this throws
	 * IllegalStateException; every other type gets a null default instance.
	 */
	static ExtensionInfo createInfo(ProtoExtensionField<?, ?> extension) {
		if (extension.getDescriptor().getJavaType() == Descriptor.FieldDescriptor.JavaType.MESSAGE) {
			if (extension.getMessageDefaultInstance() == null) {
				throw new IllegalStateException("Registered message-type extension had null default instance: " + extension.getDescriptor().getFullName());
			}
			return new ExtensionInfo(extension.getDescriptor(), (ProtoMessage)extension.getMessageDefaultInstance());
		}
		return new ExtensionInfo(extension.getDescriptor(), null);
	}
	/**
	 * Only non-message fields are accepted here, and the one info object is registered in both the
	 * immutable and the mutable maps.
	 */
	public void addExtensionDescriptor(Descriptor.FieldDescriptor type) {
		if (type.getJavaType() == Descriptor.FieldDescriptor.JavaType.MESSAGE) {
			throw new IllegalArgumentException("ExtensionRegistry.add() must be provided a default instance when adding an embedded message extension.");
		}
		ExtensionInfo info = new ExtensionInfo(type, null);
		addInternal(info, ProtoExtensionField.Mutability.IMMUTABLE);
		addInternal(info, ProtoExtensionField.Mutability.MUTABLE);
	}
	/**
	 * Only message-typed fields are accepted, and they are registered in the immutable maps alone.
	 */
	public void addMessageExtension(Descriptor.FieldDescriptor type, ProtoMessage defaultInstance) {
		if (type.getJavaType() != Descriptor.FieldDescriptor.JavaType.MESSAGE) {
			throw new IllegalArgumentException("ExtensionRegistry.add() provided a default instance for a non-message extension.");
		}
		ExtensionInfo info = new ExtensionInfo(type, defaultInstance);
		addInternal(info, ProtoExtensionField.Mutability.IMMUTABLE);
	}
	private ExtensionRegistry() {
		this.immutableByName = new HashMap<>();
		this.mutableByName = new HashMap<>();
		this.immutableByNumber = new HashMap<>();
		this.mutableByNumber = new HashMap<>();
	}
	/**
	 * The copy wraps the other registry's maps as unmodifiable views, so later adds to the
	 * original show up in the copy, while adding to the copy fails at its first put.
	 */
	private ExtensionRegistry(ExtensionRegistry other) {
		super(other);
		this.immutableByName = Collections.unmodifiableMap(other.immutableByName);
		this.mutableByName = Collections.unmodifiableMap(other.mutableByName);
		this.immutableByNumber = Collections.unmodifiableMap(other.immutableByNumber);
		this.mutableByNumber = Collections.unmodifiableMap(other.mutableByNumber);
	}
	/**
	 * Every map is an immutable empty map, so any add on this registry fails at its first put.
	 */
	ExtensionRegistry(boolean empty) {
		super(EMPTY_REGISTRY_LITE);
		this.immutableByName = Collections.emptyMap();
		this.mutableByName = Collections.emptyMap();
		this.immutableByNumber = Collections.emptyMap();
		this.mutableByNumber = Collections.emptyMap();
	}
	private void addInternal(ExtensionInfo extension, ProtoExtensionField.Mutability mutability) {
		Map<String, ExtensionInfo> byName;
		Map<ExtensionKey, ExtensionInfo> byNumber;
		// Checked before the maps are chosen, so a regular field is rejected before anything is
		// stored.
		if (!extension.descriptor.isExtension()) {
			throw new IllegalArgumentException("ExtensionRegistry.add() was given a FieldDescriptor for a regular (non-extension) field.");
		}
		switch (mutability)
		{
		case IMMUTABLE:
			byName = this.immutableByName;
			byNumber = this.immutableByNumber;
			break;
		case MUTABLE:
			byName = this.mutableByName;
			byNumber = this.mutableByNumber;
			break;
		default:
			return;
		}
		// A second extension with the same name or the same (type, number) pair replaces the
		// earlier entry.
		byName.put(extension.descriptor.getFullName(), extension);
		byNumber.put(new ExtensionKey(extension.descriptor.getContainingType(), extension.descriptor.getNumber()), extension);
		Descriptor.FieldDescriptor field = extension.descriptor;
		// For an optional message extension on a type using message-set wire format, whose
		// extension scope is its own message type, the info is also indexed by that message type's
		// full name; only the name map gets this extra entry.
		if ((field.getContainingType().getOptions().getMessageSetWireFormat()) && (field.getJavaType() == Descriptor.FieldDescriptor.JavaType.MESSAGE) && (field.isOptional()) && (field.getExtensionScope() == field.getMessageType())) {
			byName.put(field.getMessageType().getFullName(), extension);
		}
	}
	@Override
	public ExtensionRegistryLite getUnmodifiable() {
		return copy();
	}
	private final Map<String, ExtensionInfo> immutableByName;
	private final Map<String, ExtensionInfo> mutableByName;
	private final Map<ExtensionKey, ExtensionInfo> immutableByNumber;
	private final Map<ExtensionKey, ExtensionInfo> mutableByNumber;
	static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
	/**
	 * A field descriptor paired with its default message instance, which is null for non-message
	 * extensions.
	 */
	public static final class ExtensionInfo {
		public final Descriptor.FieldDescriptor descriptor;
		public final ProtoMessage defaultInstance;
		private ExtensionInfo(Descriptor.FieldDescriptor descriptor) {
			this.descriptor = descriptor;
			this.defaultInstance = null;
		}
		private ExtensionInfo(Descriptor.FieldDescriptor descriptor, ProtoMessage defaultInstance) {
			this.descriptor = descriptor;
			this.defaultInstance = defaultInstance;
		}
	}
	/**
	 * Hash key combining a containing type and a field number, e.g. descriptor hash h and number 5
	 * hash to h * 65535 + 5; equality requires the same descriptor object, not just an equal one.
	 */
	static final class ExtensionKey {
		private final Descriptor.Descriptor containingType;
		private final int number;
		ExtensionKey(Descriptor.Descriptor containingType, int number) {
			this.containingType = containingType;
			this.number = number;
		}
		@Override
		public int hashCode() {
			return this.containingType.hashCode() * 65535 + this.number;
		}
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ExtensionKey)) {
				return false;
			}
			ExtensionKey other = (ExtensionKey)o;
			return (this.containingType == other.containingType) && (this.number == other.number);
		}
	}
}
