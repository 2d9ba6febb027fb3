/*
 * Jackson asks the blueprint provider for a per-call instance through createInstance. That
 * instance carries either the caller's config or one rewritten to TypeMarkers.TypeMarker. As a
 * result, the view choice is made again for each serialization.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;
import com.fasterxml.jackson.databind.ser.SerializerFactory;

/*
 * When no view is active, serialization runs with the TypeMarker view
 * instead of the default view.
 */
public final class ViewAwareSerializerProvider extends DefaultSerializerProvider {
  private static final long serialVersionUID = 1L;
  
  public ViewAwareSerializerProvider() {}
  
  /**
   * Only createInstance uses this constructor, to build the per-call instances from the blueprint.
   */
  private ViewAwareSerializerProvider(
    SerializerProvider src,
    SerializationConfig cfg,
    SerializerFactory f
  ) {
    super(src, cfg, f);
  }
  
  @Override
  public DefaultSerializerProvider createInstance(
    SerializationConfig config,
    SerializerFactory jsf
  ) {
    if (config.getActiveView() == null) {
      return new ViewAwareSerializerProvider(
        this,
        config.withView(TypeMarkers.TypeMarker.class),
        jsf
      );
    } else {
      return new ViewAwareSerializerProvider(this, config, jsf);
    }
  }
  
  @Override
  public DefaultSerializerProvider copy() {
    // Builds a new provider through the no-argument constructor rather than from this instance's
    // state.
    return new ViewAwareSerializerProvider();
  }
}
