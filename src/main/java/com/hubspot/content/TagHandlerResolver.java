package com.hubspot.content;

import com.google.inject.Injector;
import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.lib.tag.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TagHandlerResolver {
	
	private final Injector injector;
	private final Jinjava jinjava;
	
	@Inject
	public TagHandlerResolver(Injector injector, Jinjava jinjava) {
		this.injector = injector;
		this.jinjava = jinjava;
	}
	
	/**
	 * Finds any widget fields associated with a widget.
	 * This looks for the presence of {@link FormFields} annotations on the {@link Tag}
	 * and then fetches handlers with the provided factories.
	 * 
	 * @param widget widget to render
	 * @return List of form fields.
	 */
	public List<FormFieldDescriptor> findTagHandlers(Widget2 widget) {
		Tag tag = jinjava.getGlobalContext().getTag(widget.getTypeName());
		// An unknown tag name or a tag that is not an AbstractTag yields no fields. A null from
		// getTag also fails the instanceof test and lands here.
		if (tag instanceof AbstractTag) {
			FormFields annotation =  ((AbstractTag) tag).getClass().getAnnotation(FormFields.class);
			if(null == annotation)
				return Collections.emptyList();
			List<FormFieldDescriptor> ret = new ArrayList<>();
			
			// One descriptor per declared field, in annotation order. Factories come from the
			// injector, so each one can have its own dependencies.
			for (FormField field : annotation.fields()) {
				FormFieldFactory factory = injector.getInstance(field.getFactory());
				ret.add(factory.create(widget, field));
			}
			return ret;
		}
		
		else return Collections.emptyList();
	}
	
}
