/*
 * A lifecycle handler that stamps a model's author with the current user's email and writes
 * version snapshots. applyDefaults fills a missing author, afterTransition refreshes the author
 * and saves the target, and afterDetach saves the created model. The version repository is looked
 * up per save from the provider, using the model's runtime class.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.inject.Provider;
import com.hubspot.jersey.auth.common.UserBrief;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class AuthorTracker<I, T extends LifecycleModel<I>> implements LifecycleHandler {

  private final Provider<RepositoryFactory> contextProvider;
  private final UserBriefProvider currentUserProvider;

  @Inject
  public AuthorTracker(Provider<RepositoryFactory> contextProvider, UserBriefProvider currentUserProvider) {
    this.contextProvider = contextProvider;
    this.currentUserProvider = currentUserProvider;
  }

  public void fillAuthorIfMissing(T model) {
    if (Strings.isNullOrEmpty(model.getAuthor())) {
      setCurrentAuthor(model);
    }
  }

  public void fillAuthorOnUpdate(T model, T target) {
    // The author is replaced when it is empty, or when it still equals the target's author, i.e.
    // the caller did not set a new one; the target is then saved as a version either way.
    if (Strings.isNullOrEmpty(model.getAuthor()) || StringUtils.equals(model.getAuthor(), target.getAuthor())) {
      setCurrentAuthor(model);
    }
    saveVersion(target);
  }

  public void recordVersion(T model) {
    saveVersion(model);
  }

  private void setCurrentAuthor(T model) {
    // With no current user the author is left as it was.
    final Optional<UserBrief> currentUser = currentUserProvider.get();
    if (currentUser.isPresent()) {
      model.setAuthor(currentUser.get().getEmail());
    }
  }

  private void saveVersion(T model) {
    // A null model is skipped; with no current user the version is saved with an empty author
    // email.
    if(model != null) {
      VersionRepository repository =
          contextProvider.get().repositoryFor(model.getClass());
      Optional<UserBrief> currentUser = currentUserProvider.get();
      String authorEmail = currentUser.isPresent() ? currentUser.get().getEmail() : "";

      repository.saveVersionAs(model, authorEmail);
    }
  }

  @Override
  public void afterTransition(Model model, Model from) {
    fillAuthorOnUpdate((T) model, (T) from);
  }

  @Override
  public void applyDefaults(Model model) {
    fillAuthorIfMissing((T) model);
  }

  @Override
  public void afterDetach(Model created) {
    recordVersion((T) created);
  }

}
