/*
 * Jackson Deserializers hook that routes any collection type assignable to PagedResult4 to a
 * custom deserializer, while other collections fall through to the default lookup. Because
 * PagedResult4 is a List, Jackson treats it as a collection type and asks here for its
 * deserializer. The custom reader parses the JSON as a JsonForm parameterized with the page's
 * element type and converts it back into a page with toPagedResult.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;

public class PagedResultDeserializers extends Deserializers.Base {

	@Override
	public JsonDeserializer<?> findCollectionDeserializer(
			CollectionType type, DeserializationConfig config,
			BeanDescription beanDesc, TypeDeserializer elementTypeDeserializer,
			JsonDeserializer<?> elementDeserializer)
			throws JsonMappingException {
		Class<?> collectionClass = type.getRawClass();
		if (PagedResult4.class.isAssignableFrom(collectionClass)) {
			// containedType(0) is the element type, for example Foo for PagedResult4<Foo>, so
			// items are read as Foo rather than as generic maps.
			return createDeserializer(type.containedType(0));
		}
		// The base implementation returns null, which leaves Jackson to use its standard
		// collection handling.
		return super.findCollectionDeserializer(type, config, beanDesc, elementTypeDeserializer, elementDeserializer);
	}

	private static <T extends PagedResult4<V>, V> PagedResultDeserializer<T, V> createDeserializer(JavaType valueType) {
		return new PagedResultDeserializer<T, V>(valueType);
	}

	static class PagedResultDeserializer<T extends PagedResult4<V>, V> extends JsonDeserializer<T> {

		/**
		 * Element type captured per requested page type, so each generic parameterization gets its
		 * own deserializer.
		 */
		private final JavaType elementType;

		public PagedResultDeserializer(JavaType elementType) {
			this.elementType = elementType;
		}


		/**
		 * Builds the type JsonForm<elementType> so nested items use the element's deserializer,
		 * then lets the context read it and converts the form into a page.
		 */
		public T readPagedResult(JsonParser jp, DeserializationContext ctxt) throws IOException {
			return
					(T) ((PagedResult4.JsonForm<V>) ctxt.
							readValue(jp, ctxt.getTypeFactory().
									constructParametrizedType(PagedResult4.JsonForm.class, PagedResult4.JsonForm.class, elementType))).
							toPagedResult();
		}

		@Override
		public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			return readPagedResult(p, ctxt);
		}
	}

}
