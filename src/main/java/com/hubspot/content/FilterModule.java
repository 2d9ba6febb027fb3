/*
 * Jackson module that installs SensitiveKeyFilter as the default property filter of the mapper it
 * is registered on. It also tags every bean serializer with a filter id, so that filter is
 * consulted for each bean property. Registering it replaces any filter provider the mapper already
 * had.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.ser.BeanSerializerBuilder;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.google.inject.Inject;

public class FilterModule extends Module {

  private final SensitiveKeyFilter filter;

  @Inject
  public FilterModule(SensitiveKeyFilter filter) {
    this.filter = filter;
  }

  @Override
  public String getModuleName() {
    return getClass().getSimpleName();
  }

  @Override
  public Version version() {
    return Version.unknownVersion();
  }

  @Override
  public void setupModule(SetupContext setupContext) {
    // Requires the module's owner to be an ObjectMapper; the cast fails otherwise.
    final ObjectMapper objectMapper = (ObjectMapper) setupContext.getOwner();

    final SimpleFilterProvider filterProvider = new SimpleFilterProvider();
    filterProvider.setDefaultFilter(filter);

    objectMapper.setFilters(filterProvider);


    setupContext.addBeanSerializerModifier(new BeanSerializerModifier() {
      @Override
      public BeanSerializerBuilder updateBuilder(final SerializationConfig config, final BeanDescription beanDesc, final BeanSerializerBuilder builder) {
        // No provider entry is named internalApiProperties, so every lookup of this id falls back
        // to the default filter set above.
        builder.setFilterId("internalApiProperties");
        return super.updateBuilder(config, beanDesc, builder);
      }
    });
  }
}
