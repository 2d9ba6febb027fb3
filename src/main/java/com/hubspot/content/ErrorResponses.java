/*
 * Fluent builders that assemble an HttpException carrying an error entity as its response body.
 * Each with-method records state and returns the concrete builder type through the self-typed
 * generic. Nothing becomes an exception until build, which calls whichever factory is current: the
 * default HTTP exception, or a bad-request one after asBadRequest. Token builders fill a plain
 * ErrorEntity with keyed tokens, and entity builders collect child entities into a composite.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Supplier;

public final class ErrorResponses {
  
  public static TokenErrorBuilder tokenErrorBuilder() {
    return new TokenErrorBuilder();
  }
  
  public static EntityErrorBuilder entityErrorBuilder() {
    return new EntityErrorBuilder();
  }

  public abstract static class ErrorBuilder<T extends ErrorBuilder> {
    private OptionalInt statusCode = OptionalInt.empty();
    private Optional<Throwable> cause = Optional.empty();
    private Optional<String> message = Optional.empty();
    /**
     * The method reference runs lazily at build time, so it sees every value set before build,
     * whatever the call order.
     */
    private Supplier<HttpException> responseFactory = this::buildDefault;
    
    public T withStatus(int statusCode) {
      this.statusCode = OptionalInt.of(statusCode);
      return self();
    }
    
    public T withCause(Throwable cause) {
      this.cause = Optional.ofNullable(cause);
      return self();
    }
    
    public T withMessage(String message) {
      this.message = Optional.ofNullable(message);
      // A null message leaves the entity's existing message untouched, while a non-null one is
      // written into the entity as well as kept for the exception.
      this.message.ifPresent(getErrorEntity()::setMessage);
      return self();
    }
    
    public T withErrorType(String errorType) {
      getErrorEntity().setErrorType(errorType);
      return self();
    }
    
    public T asBadRequest() {
      // After this, build ignores any status set by withStatus, since the bad-request factory
      // reads only the message and the entity.
      responseFactory = this::buildBadRequest;
      withStatus(BadRequestException.STATUS_CODE);
      return self();
    }
    
    abstract ErrorEntity getErrorEntity();
    
    @SuppressWarnings("unchecked")
    private T self() {
      return (T) this;
    }
    
    private HttpException buildDefault() {
      // Without withStatus or withMessage the result is status 500 with message "internal error";
      // each build returns a new exception that shares the builder's single entity.
      return new HttpException(statusCode.orElse(500),
          message.orElse("internal error"),
          cause.orElse(null),
          getErrorEntity()
      );
    }
    
    private BadRequestException buildBadRequest() {
      BadRequestException exception = new BadRequestException(message.orElse(BadRequestException.DEFAULT_MESSAGE));
      exception.setErrorEntity(getErrorEntity());
      return exception;
    }
    
    public HttpException build() {
      return responseFactory.get();
    }
  }
  
  public static class TokenErrorBuilder extends ErrorBuilder<TokenErrorBuilder> {
    private ErrorEntity errorEntity = new ErrorEntity();
    
    @Override
    ErrorEntity getErrorEntity() {
      return errorEntity;
    }
    
    public TokenErrorBuilder withToken(String key, String token) {
      getErrorEntity().addErrorToken(key, token);
      return this;
    }
    
    public TokenErrorBuilder withTokens(String key, Collection<String> tokens) {
      getErrorEntity().addErrorToken(key, tokens);
      return this;
    }
    
    public TokenErrorBuilder withAllTokens(Map<String, Collection<String>> tokens) {
      getErrorEntity().addAllErrorTokens(tokens);
      return this;
    }
  }
  
  public static class EntityErrorBuilder extends ErrorBuilder<EntityErrorBuilder> {
    private CompositeErrorEntity entity = new CompositeErrorEntity();
    
    CompositeErrorEntity getEntity() {
      return entity;
    }
    
    public EntityErrorBuilder withErrors(List<ErrorEntity> entities) {
      entity.setErrors(entities);
      return this;
    }
    
    public EntityErrorBuilder withError(ErrorEntity entity) {
      this.entity.addError(entity);
      return this;
    }
    
    @Override
    ErrorEntity getErrorEntity() {
      return getEntity();
    }
  }
}
