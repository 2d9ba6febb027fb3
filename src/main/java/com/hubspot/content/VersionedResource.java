/*
 * Default version-history endpoints mixed into a resource: implementors supply the hub id stash
 * and a VersionService, and each endpoint reads the portal id from the stash and delegates to that
 * service. getVersionsDiff fetches the full history, diffs each pair of neighbouring versions into
 * VersionDisplay rows, shows the oldest one whole, and renders everything through a Jinjava
 * template loaded from the classpath.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.html.HtmlEscapers;
import com.google.common.io.Resources;
import com.hubspot.jersey.auth.common.injectables.stashes.HubIdStash;
import com.hubspot.jersey.dropwizard.propertyfiltering.PropertyFiltering;
import com.hubspot.jinjava.Jinjava;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface VersionedResource<T extends LifecycleModel<Long>, R extends AbstractModelService<T, Long, D>, D extends BaseDao<T, Long>> {

  /**
   * Interface fields are implicitly static and final, so one logger is shared by every
   * implementing resource.
   */
  Logger LOG = LoggerFactory.getLogger(VersionedResource.class);

  HubIdStash getHubIdStash();

  VersionService<Long, T, D> getVersionService();

  @GET
  @PropertyFiltering
  @Path("{id:\\w+}/versions")
  default List<VersionedResult<T>> getVersions(
      @PathParam("id") Long id,
      @QueryParam("properties") Optional<String> properties,
      @QueryParam("only_changed") Optional<Boolean> onlyChanged,
      @QueryParam("offset") Optional<Long> offset,
      @QueryParam("limit") Optional<Long> limit) {
    int portalId = getHubIdStash().getValue();
    return getVersionService()
        .getVersions(portalId, id, offset, limit);
  }

  /**
   * Same listing as getVersions, but wrapped with the total history count, limit and offset.
   */
  @GET
  @PropertyFiltering
  @Path("{id:\\w+}/versions-counted")
  default PagedResult<VersionedResult<T>> getVersionsCounted(
      @PathParam("id") Long id,
      @QueryParam("properties") Optional<String> properties,
      @QueryParam("only_changed") Optional<Boolean> onlyChanged,
      @QueryParam("offset") Optional<Long> offset,
      @QueryParam("limit") Optional<Long> limit) {
    int portalId = getHubIdStash().getValue();
    return getVersionService()
        .getVersionsCounted(portalId, id, offset, limit);
  }

  @GET
  @Path("{id:\\w+}/versions/diff")
  @Produces(MediaType.TEXT_HTML)
  default String getVersionsDiff(@PathParam("id") Long id) throws IOException {
    int portalId = getHubIdStash().getValue();
    // No offset and a Long.MAX_VALUE limit fetch the whole history, starting with the master
    // version when VersionService finds one.
    List<VersionedResult<T>> versions = getVersionService().getVersions(portalId, id, Optional.empty(), Optional.of(Long.MAX_VALUE));

    List<VersionDisplay> versionDisplays = new ArrayList<>();
    // Each step pairs entry i with the older entry i+1. With three versions: i=0 gives number 3,
    // diff "Version 2" to "Version 3"; i=1 gives number 2, diff 1 to 2; the last entry becomes
    // version 1 below.
    for (int i = 0; i + 1 < versions.size(); i++) {
      try {
        VersionedResult<T> nextVersion = versions.get(i);
        VersionedResult<T> startVersion = versions.get(i + 1);

        LifecycleModel<Long> startObject = startVersion.getObject();
        LifecycleModel<Long> nextObject = nextVersion.getObject();
        // Falls back to the version record's user email when the model has no author, and to the
        // record's updatedAt when the model's updated time is null or 0.
        String author = nextObject.getAuthor() == null ? nextVersion.getUser().getEmail() : nextObject.getAuthor();
        long timestamp = nextObject.getUpdated() == null || nextObject.getUpdated() == 0 ? nextVersion.getUpdatedAt() : nextObject.getUpdated();
        int versionNumber = versions.size() - i;
        List<String> diff = DiffUtilsHelper.diffHtml(startObject, nextObject, "Version " + (versionNumber - 1), "Version " + versionNumber);

        versionDisplays.add(new VersionDisplay(author, timestamp, versionNumber, Joiner.on("\n").join(diff)));
      } catch (JsonProcessingException e) {
        // A pair that cannot be serialized is logged and left out; the other pairs still render.
        LOG.error("Failed to produce JSON for version diff", e);
      }
    }
    // The last entry is the oldest; with an empty list this get throws IndexOutOfBoundsException.
    VersionedResult<T> originalResult = versions.get(versions.size() - 1);

    // The oldest entry is shown whole: the complete VersionedResult, pretty-printed with sorted
    // keys and HTML-escaped.
    VersionDisplay originalVersion = new VersionDisplay(originalResult.getUser().getEmail(), originalResult.getUpdatedAt(), 1,
        HtmlEscapers.htmlEscaper().escape(DiffUtilsHelper.getPrettyWriter().writeValueAsString(versions.get(versions.size() - 1))));

    // The template is read from the classpath on every call and rendered with the styles, the diff
    // rows and the original version.
    String templateContent = Resources.toString(Resources.getResource("templates/versionDiff.jinja"), StandardCharsets.UTF_8);
    return new Jinjava().render(templateContent, ImmutableMap.of(
        "diffStyles", DiffUtilsHelper.getDiffStyles(),
        "diffs", versionDisplays,
        "original", originalVersion
    ));
  }

  @POST
  @Path("{id:\\w+}/versions/restore")
  default boolean restoreVersion(
      @PathParam("id") Long id,
      VersionRestoreRequest versionRestoreRequest) {
    int portalId = getHubIdStash().getValue();
    // The versionId is a version timestamp; VersionService treats -1 as the current master record
    // rather than a stored version.
    Long timestamp = versionRestoreRequest.getVersionId();
    getVersionService().restoreVersion(portalId, id, timestamp);
    // Always true once restoreVersion returns; failures surface as exceptions instead.
    return true;
  }

  @GET
  @Path("{id:\\w+}/versions/{versionId:\\d+}")
  default T getVersion(
      @PathParam("id") Long id,
      @PathParam("versionId") Long timestamp) {
    int portalId = getHubIdStash().getValue();
    return getVersionService()
        .getVersionObject(portalId, id, timestamp);
  }

}
