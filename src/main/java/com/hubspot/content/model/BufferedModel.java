/*
 * Contract for models that can become buffer objects. toBuffer converts the model's properties
 * into getBufferClass's type through Json.mapper, attaches the model, and casts the result
 * unchecked to the caller's type.
 */
package com.hubspot.content.model;

import com.hubspot.content.Json;
import com.hubspot.content.Model;

public interface BufferedModel extends Model<Long> {
  Integer getPortalId();
  String getTableName2();
  Long getUpdated();

  default <B extends AbstractModelBuffer<?>> B toBuffer() {
    AbstractModelBuffer buffer = (AbstractModelBuffer) Json.mapper.convertValue(this, getBufferClass());
    buffer.setModel(this);
    return (B) buffer;
  }

  Class<? extends AbstractModelBuffer<?>> getBufferClass();
}
