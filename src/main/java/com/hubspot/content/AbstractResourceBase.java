/*
 * A generic JSON CRUD resource for one model type: each endpoint delegates storage to the
 * repository R and calls hooks on a composite lifecycle handler before and after it. Reads build a
 * filter model with only the id set, run hooks on it, query the repository and throw
 * TableNotFoundException2 when nothing comes back. Updates load the model twice by id, change one
 * copy, pass both copies to hooks, then hand the changed copy to the repository. Bulk endpoints
 * run a single-id operation once per id through bulkApply. hubIdStash, request and uriInfo are
 * filled by field injection after construction.
 */
package com.hubspot.content;

import static com.hubspot.content.Preconditions2.checkArgument;
import static com.hubspot.content.Preconditions2.getOptionalOrNotFoundFormatted;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.inject.Inject;
import com.google.seventeen.common.base.Throwables;
import com.hubspot.jersey.auth.common.authenticators.annotations.InternalAuth;
import com.hubspot.jersey.auth.common.injectables.stashes.HubIdStash;
import com.hubspot.jersey.dropwizard.propertyfiltering.PropertyFiltering;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public abstract class AbstractResourceBase<I, T extends PersistentModel<I>, R extends AbstractModelService<T, I, D>, D extends BaseDao<T, I>>{

  /**
   * Query parameter name read by bulkDelete; when true, any failed id turns the whole call into an
   * error instead of a result list.
   */
  public static final String FAIL_IF_NOT_ALL_SUCCEED = "failIfNotAllSucceed";

  /**
   * Created from getClass(), so log lines carry the concrete subclass name.
   */
  private final Logger logger = LoggerFactory.getLogger(getClass());
  private final R repository;
  private final Class<T> modelClass;
  /**
   * Built once from the model class; turns request query parameters into search params for getAll
   * and describes the API for getApiDoc.
   */
  private final QueryFactory<T> objectManager;
  private final CompositeLifecycleHandler<I, T> lifecycleHandler;
  @Inject
  private HubIdStash hubIdStash;
  @Context
  private HttpServletRequest request;
  @Context
  private UriInfo uriInfo;

  @SafeVarargs
  public AbstractResourceBase(Class<T> modelClass, R repository, LifecycleHandler<I, T>... lifecycleHandler) {
    this.repository = repository;
    this.modelClass = modelClass;
    this.objectManager = QueryFactory.forClass(modelClass).build();
    // The varargs handlers are wrapped into one composite, so each hook call below reaches every
    // handler passed in.
    this.lifecycleHandler = new CompositeLifecycleHandler<>(lifecycleHandler);
  }

  /**
   * Reflectively calls the model's no-arg constructor, so every model class used here needs an
   * accessible one; the checked reflection exceptions are rethrown unchecked.
   */
  private T newModel() {
    try {
      return modelClass.newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      throw Throwables.propagate(e);
    }
  }

  public HubIdStash getHubIdStash() {
    return hubIdStash;
  }

  public CompositeLifecycleHandler<I, T> getLifecycleHandler() {
    return lifecycleHandler;
  }

  public QueryFactory<T> getObjectManager() {
    return objectManager;
  }

  public Class<T> getModelClass() {
    return modelClass;
  }

  public R getRepository() {
    return repository;
  }

  public HttpServletRequest getRequest() {
    return request;
  }

  /**
   * Creates a throwaway instance only to read its table name; any failure is rethrown unchecked.
   */
  public String getTableName() {
    try {
      return modelClass.newInstance().getTableName();
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }

  public UriInfo getUriInfo() {
    return uriInfo;
  }

  @GET
  @Path("apidoc")
  public ApiDocs getApiDoc() {
    return new ApiDocs(objectManager);
  }

  /**
   * The digits-only pattern keeps literal paths such as "apidoc" and "bulk" from being taken as an
   * id.
   */
  @GET
  @Path("{id:\\d+}")
  public T getById(@PathParam("id") I id) {

    T newModel = newModel();
    newModel.setId(id);
    lifecycleHandler.beforeCreate(newModel);

    lifecycleHandler.beforeRemove(newModel);

    lifecycleHandler.beforeSave(newModel);

    // Defaults to false, and stays false when no UriInfo was injected; a missing or unrecognised
    // includeDeleted value also gives false.
    boolean includeDeleted = false;
    if(uriInfo != null) {
      includeDeleted = BooleanUtils.toBoolean(uriInfo.getQueryParameters().getFirst("includeDeleted"));
    }

    Optional<T> found = repository.find(newModel,includeDeleted);
    if(!found.isPresent()) {
      throw new TableNotFoundException2();
    }

    T item = found.get();

    // Both hooks run on the loaded item, not on the filter, before it is returned.
    lifecycleHandler.afterQueryItem(item);
    lifecycleHandler.afterLoad(item);

    return item;
  }


  /**
   * Shared by the update paths: rejects a null id, queries through findDeleted and, unlike
   * getById, runs only afterQueryItem on the result.
   */
  protected T findById(I id) {
    checkArgument(id != null, "id is required.");

    T filter = newModel();
    filter.setId(id);
    lifecycleHandler.beforeCreate(filter);

    lifecycleHandler.beforeRemove(filter);

    Optional<T> found = repository.findDeleted(filter);

    if(!found.isPresent()) {
      throw new TableNotFoundException2();
    }
    
    T item = found.get();

    lifecycleHandler.afterQueryItem(item);

    return item;
  }

  /**
   * Search params come from the current URI's query string; PropertyFiltering trims the fields of
   * the "objects" list in the response.
   */
  @GET
  @PropertyFiltering(on = "objects")
  public PagedResult4<T> getAll() {
    ContentChangeEvent params = objectManager.fromUriInfo(uriInfo);
    lifecycleHandler.beforeQuery(params, Optional.empty());
    PagedResult4<T> found = repository.search(params);
    lifecycleHandler.afterQuery(params, Optional.of(found));
    return found;
  }


  @POST
  public Response create(T object) {
    lifecycleHandler.beforeCreate(object);

    lifecycleHandler.applyDefaults(object);

    lifecycleHandler.beforeFlush(object);
    lifecycleHandler.afterFlush(object);

    // Reassigned so that the hook after it and the 201 response both use the instance the
    // repository returned, including its id.
    object = repository.onTransitionStart(object);

    lifecycleHandler.beforeMerge(object);

    return buildCreatedResponse(object);
  }

  protected Response buildCreatedResponse(T object) {
    // Replies 201 with the new id in a custom header and the object as body.
    return Response.status(Response.Status.CREATED).header("x-hubspot-new-object-id", object.getId()).entity(object).build();
  }


  @PUT
  @Path("{id:\\d+}")
  public T update(@PathParam("id") I id, JsonNode update) {
    // Only a JSON object body is accepted; a missing body, an array or a scalar fails the
    // checkArgument.
    checkArgument(update != null && update.isObject(), "JSON request body is required.");

    return applyUpdate(id, updatee -> updatee.updateFrom((ObjectNode) update));
  }

  protected List<OperationResult2<I>> batchUpdate(List<I> ids, Consumer<T> updates, boolean failIfNotAllSucceed) {
    // Wraps applyUpdate in bulkApply so each id gets its own load, change and save, with failures
    // recorded per id.
    return bulkApply(ids, id -> applyUpdate(id, updates), failIfNotAllSucceed);
  }

  @PUT
  @Path("{id:\\d+}/raw")
  public T updateRaw(final @PathParam("id") I id, JsonNode updatePayload) {
    checkArgument(updatePayload != null && updatePayload.isObject(), "JSON request body is required.");

    // Two separate loads: reference receives the payload, while toUpdate stays as read from
    // storage so hooks get both states.
    final T reference = findById(id);

    reference.updateFrom((ObjectNode) updatePayload);

    final T toUpdate = findById(id);

    lifecycleHandler.afterLink(reference, toUpdate);

    final Optional<T> afterClear = repository.clearModel(reference);
    if (!afterClear.isPresent()) {
      throw new TableNotFoundException2();
    }

    lifecycleHandler.beforeMove(reference, toUpdate);

    return afterClear.get();
  }

  /**
   * Loads the model, lets the consumer change it in memory, then loads a second, separate instance
   * by id; both go to the compare, validate and transition hooks (changed first), and the changed
   * one goes to deleteModel, whose empty result becomes TableNotFoundException2.
   */
  protected T applyUpdate(I id, Consumer<T> updates) {
    T toUpdate = findById(id);

    updates.accept(toUpdate);

    final T updated = findById(id);

    lifecycleHandler.beforeCompare(toUpdate, updated);
    lifecycleHandler.validateTransition(toUpdate, updated);
    lifecycleHandler.afterTransition(toUpdate, updated);

    final Optional<T> updateResult = repository.deleteModel(toUpdate);
    if (!updateResult.isPresent()) {
      throw new TableNotFoundException2();
    }

    lifecycleHandler.beforeLink(toUpdate, updated);

    return updateResult.get();
  }

  @DELETE
  @Path("{id:\\d+}")
  public void delete(@PathParam("id") I id) {

    T filter = newModel();
    filter.setId(id);
    lifecycleHandler.beforeCreate(filter);

    // The repository lookup result is unwrapped or turned into a not-found error whose message
    // names the id.
    T updatee = (T) getOptionalOrNotFoundFormatted(repository.findDeleted(filter), "Unable to find model with id %s", id);

    lifecycleHandler.afterUpdate(updatee);
    lifecycleHandler.afterSave(updatee);

    repository.afterStore(updatee);

    lifecycleHandler.afterCreate(updatee);
  }

  /**
   * Ids come from repeated query parameters, e.g. ?id=4&id=9&failIfNotAllSucceed=true.
   */
  @DELETE
  @Path("bulk")
  public List<OperationResult2<I>> bulkDelete(@QueryParam("id") List<I> idsToDelete, @QueryParam(FAIL_IF_NOT_ALL_SUCCEED) boolean failIfNotAllSucceed) {
    return bulkApply(idsToDelete, this::delete, failIfNotAllSucceed);
  }

  /**
   * Runs the consumer for each id in list order and catches any Exception, so one failing id does
   * not stop the rest; each id gets one result, carrying the exception message when there is one.
   * With ids [1,2,3] where 2 fails, success is 2: without the flag three results are returned,
   * with it the list is dropped and an error is thrown. An empty list gives 0 of 0, so no error is
   * thrown.
   */
  protected List<OperationResult2<I>> bulkApply(List<I> ids, Consumer<I> consumer, boolean failIfNotAllSucceed) {
    final List<OperationResult2<I>> result = new ArrayList<>();

    int success = 0;
    for (I id : ids) {
      try {
        consumer.accept(id);
        success++;
        result.add(new OperationResult2<>(id, true, Optional.empty()));
      } catch (Exception e) {
        result.add(new OperationResult2<>(id, false, Optional.ofNullable(e.getMessage())));
        logger.info("Unable to consume {}", id, e);
      }
    }

    if (failIfNotAllSucceed && success < ids.size()) {
      final String errorMessage = String.format("Only successful in %d of %d requests.", success, ids.size());
      logger.info(errorMessage);
      // The error carries status 202 (ACCEPTED) and a message such as "Only successful in 2 of 3
      // requests.".
      throw new HttpStatusException(Response.Status.ACCEPTED.getStatusCode(), errorMessage);
    }

    return result;
  }

  @InternalAuth
  @DELETE
  @Path("{id:\\d+}/delete-hard")
  public void deleteHard(@PathParam("id") I id) {
    T filter = newModel();
    filter.setId(id);
    lifecycleHandler.beforeCreate(filter);
    T updatee = (T) getOptionalOrNotFoundFormatted(repository.findByCode(filter), "Unable to find model with id %s", id);
    lifecycleHandler.afterDelete(updatee);
    repository.beforeSnapshot(updatee);
    lifecycleHandler.afterInsert(updatee);
  }

  @PUT
  @Path("{id:\\d+}/restore-deleted")
  public T restoreDeleted(@PathParam("id") I id) {
    // Looks the object up by the caller's hub id and the path id, returning it or a not-found
    // error naming the id.
    T found = (T) getOptionalOrNotFoundFormatted(repository.findActiveById(getHubIdStash().getValue(),id),
        "Object %s was not found", id);
    return found;
  }
}
