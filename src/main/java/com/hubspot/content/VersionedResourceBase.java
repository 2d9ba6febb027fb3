/*
 * A concrete resource that joins the CRUD endpoints of AbstractResourceBase with the version
 * endpoints of VersionedResource for Long-keyed models. Its VersionService is created in
 * initVersionService, which Guice calls after construction, so getVersionService returns null
 * until that injection has run.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class VersionedResourceBase<T extends LifecycleModel<Long>, R extends AbstractModelService<T, Long, D>, D extends BaseDao<T, Long>>
    extends AbstractResourceBase<Long, T, R, D>
    implements VersionedResource<T, R, D> {

  private VersionService<Long, T, D> versionService;
  private final R repository;

  @SafeVarargs
  public VersionedResourceBase(
      Class<T> modelClass,
      R repository,
      LifecycleHandler<Long, T>... lifecycleHandler) {
    super(modelClass, repository, lifecycleHandler);
    this.repository = repository;
  }

  @Override
  public VersionService<Long, T, D> getVersionService() {
    return versionService;
  }

  @Inject
  public void initVersionService(RepositoryFactory repositoryFactory) {
    this.versionService = new VersionService<>(repositoryFactory, repository);
  }
}
