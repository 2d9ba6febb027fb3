/*
 * Declares the response attributes: a required form status and an optional form.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * The API response wrapper the forms.
 *
 */
@ImmutableStyle
@Value.Immutable
public interface FormDefinitionResponseValue {

  @Value.Parameter(order = 1)
  FormStatus getStatus();

  @Value.Parameter(order = 2)
  Optional<FormProto.Form> getForm();
}
