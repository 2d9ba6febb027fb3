/*
 * Lifecycle handler for URL mappings that normalizes a mapping's fields, validates lengths, braces
 * and regex use, rejects duplicate source paths and regex mappings past the cap, and shifts
 * precedences down after a removal. The repository is fetched through the Provider each time it is
 * used, while the DAO is called directly for the precedence shift. Each LifecycleHandler hook
 * casts the model to UrlMapping and forwards it to one public method: beforeFlush validates,
 * afterMerge applies defaults and afterClear checks conflicts. afterInsert closes the precedence
 * gap, and afterSave does the same after appending the deletion marker to the prefix.
 */
package com.hubspot.content.data.urlmappings;

import com.google.inject.Provider;
import com.hubspot.content.ApiException5;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.model.UrlMapping;
import com.hubspot.content.model.py.re.PyPattern;

import java.util.Optional;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class UrlMappingCrudMixin implements LifecycleHandler {
  /**
   * Appended together with the id to a soft-deleted prefix, e.g. "/old" with id 42 becomes
   * "/old!DEL!42", so the stored value no longer equals the live path.
   */
  public static final String DELETED_MARKER = "!DEL!";

  private final Provider<UrlMappingRepository> repositoryProvider;
  private final UrlMappingDAO dao;

  @Inject
  public UrlMappingCrudMixin(Provider<UrlMappingRepository> repository, UrlMappingDAO urlMappingDAO) {
    this.repositoryProvider = repository;
    this.dao = urlMappingDAO;
  }

  /**
   * The steps run in order: precedence is assigned first, the full-URL and query flags are read
   * from the untrimmed prefix, and the trailing-slash and protocol steps work on the trimmed
   * prefix already stored. routePrefix is dereferenced in every case; destination only when
   * redirectStyle is positive.
   */
  public void applyDefaults(UrlMapping mapping) {
    Integer redirectStyle = mapping.getRedirectStyle();
    String destination = mapping.getDestination();
    String routePrefix = mapping.getRoutePrefix();

    // A precedence of 0 means unset; e.g. a regular mapping in a portal whose highest regular
    // precedence is 7 gets 8.
    if (mapping.getPrecedence() == 0) {
      mapping.setPrecedence(repositoryProvider.get().computeNextPrecedence(mapping));
    }

    // If they're doing internal redirection prepend the destination with a slash if it doesn't start with one
    if ((redirectStyle != null && redirectStyle > 0) &&
        !destination.startsWith("http") &&
        !destination.startsWith("/") &&
        !destination.startsWith("{")) {
      // e.g. destination "blog" with a positive redirect style becomes "/blog"; absolute http(s)
      // URLs and "{...}" templates are left as they are.
      mapping.setDestination('/' + destination);
    }
    if (mapping.getName() == null) {
      mapping.setName("");
    }

    // Route prefixes starting with http are matched against the full URL
    mapping.setIsMatchFullUrl(routePrefix.startsWith("http"));
    // A '?' in a regex prefix does not switch on query-string matching; only literal prefixes do.
    if (routePrefix.contains("?") && !mapping.getIsRegex()) {
      mapping.setIsMatchQueryString(true);
    }
    mapping.setRoutePrefix(routePrefix.trim());

    if (mapping.getIsTrailingSlashOptional() && mapping.hasTrailingSlash()) {
      String routeWithoutQuerystring = mapping.getRoutePrefixWithoutQuery();
      // Drops the final slash from the path part and re-appends the query string the model
      // returns, so the stored prefix no longer ends in a slash before its query.
      mapping.setRoutePrefix(routeWithoutQuerystring.substring(0, routeWithoutQuerystring.length() - 1) + mapping.getQueryString());
    }

    if (mapping.getIsProtocolAgnostic() && mapping.startsWithHttps()) {
      // replaceFirst changes only the first "https:", storing protocol-agnostic prefixes in their
      // http form.
      mapping.setRoutePrefix(mapping.getRoutePrefix().replaceFirst("https:", "http:"));
    }

  }

  /**
   * The mapping's own id is excluded from the duplicate lookup, so re-saving a mapping does not
   * conflict with itself. The regex cap counts active regex rows already stored, so with 1500
   * present a further regex mapping is refused.
   */
  public void checkConflicts(UrlMapping mapping) {
    if (repositoryProvider.get().isRoutePrefixTaken(mapping.getRoutePrefix(), mapping.getPortalId(), Optional.of(mapping.getId()))) {
      throw new ApiException5(Response.Status.CONFLICT, String.format("A URL mapping with the source path %s already exists",
          mapping.getRoutePrefix()));
    }

    if (BooleanUtils.isTrue(mapping.getIsRegex())) {
      int regexMappingCount = repositoryProvider.get().countRegex(mapping.getPortalId());
      if (regexMappingCount >= UrlMappingRepository.MAX_REGEX_MAPPINGS) {
        throw new ApiException5(String.format("Due to performance considerations, you may not have more than %d regular " +
            "expression Url Mappings.", UrlMappingRepository.MAX_REGEX_MAPPINGS));
      }
    }
  }

  /**
   * Checks run in this order and the first failure throws. A regex mapping is refused when
   * internally created, and also when its pattern is purely literal.
   */
  public void validateNewMapping(UrlMapping mapping) {
    validateRoutePrefixLength(mapping);
    validateDestinationLength(mapping);
    validateDestinationDiffers(mapping);
    validateBraces(mapping);

    if (BooleanUtils.isTrue(mapping.getIsRegex())) {
      if (mapping.getIsInternallyCreated()) {
        throw new ApiException5("You do not have authorization to create a URL Mapping with a regular expression");
      }
      if (new PyPattern(mapping.getRoutePrefix()).isLiteral()) {
        throw new ApiException5("Invalid regular expression in your mapping");
      }
    }
  }

  public void softDelete(UrlMapping mapping) {
    markDeleted(mapping);
    closePrecedenceGap(mapping);
  }

  public void afterDelete(UrlMapping mapping) {
    closePrecedenceGap(mapping);
  }


  private void validateRoutePrefixLength(UrlMapping mapping) {
    if (mapping.getRoutePrefix() != null && mapping.getRoutePrefix().length() > UrlMappingRepository.MAX_ROUTE_PREFIX_LENGTH) {
      throw new ApiException5(String.format("The source URL can be a maximum of %d characters", UrlMappingRepository.MAX_ROUTE_PREFIX_LENGTH));
    }
  }

  private void validateDestinationLength(UrlMapping mapping) {
    if (mapping.getDestination() != null && mapping.getDestination().length() > UrlMappingRepository.MAX_DESTINATION_LENGTH) {
      throw new ApiException5(String.format("The destination URL can be a maximum of %d characters", UrlMappingRepository.MAX_DESTINATION_LENGTH));
    }
  }

  private void validateDestinationDiffers(UrlMapping mapping) {
    if (mapping.getDestination() != null && mapping.getDestination().equals(mapping.getRoutePrefix())) {
      throw new ApiException5(String.format("The url mapping origin and destination must be different"));
    }
  }

  private void validateBraces(UrlMapping mapping) {
    // Only the counts are compared, so "}{" passes; countMatches gives 0 for a null string, so a
    // null destination or prefix also passes.
    if (StringUtils.countMatches(mapping.getDestination(), "{") != StringUtils.countMatches(mapping.getDestination(), "}")) {
      throw new ApiException5("Mismatch of curly braces in destination URL");
    }

    if (StringUtils.countMatches(mapping.getRoutePrefix(), "{") != StringUtils.countMatches(mapping.getRoutePrefix(), "}")) {
      throw new ApiException5("Mismatch of curly braces in source URL");
    }
  }

  private void markDeleted(UrlMapping mapping) {
    // A null prefix is left unchanged.
    if (mapping.getRoutePrefix() != null) {
      mapping.setRoutePrefix(mapping.getRoutePrefix() + DELETED_MARKER + mapping.getId());
    }
  }

  /**
   * Decrements every precedence at or above this mapping's in the portal, e.g. removing 5 turns 6
   * and 7 into 5 and 6. A precedence of 0 is treated as 1, so rows at 0 are never shifted.
   */
  private void closePrecedenceGap(UrlMapping mapping) {
    Integer precedence = mapping.getPrecedence();
    if (precedence == 0) {
      precedence++;
    }
    dao.shiftPrecedences(mapping.getPortalId(), precedence);
  }

  @Override
  public void beforeFlush(Model model) {
    validateNewMapping((UrlMapping) model);
  }

  @Override
  public void afterMerge(Model model) {
    applyDefaults((UrlMapping) model);
  }

  @Override
  public void afterClear(Model model) {
    checkConflicts((UrlMapping) model);
  }

  @Override
  public void afterInsert(Model model) {
    afterDelete((UrlMapping) model);
  }

  @Override
  public void afterSave(Model model) {
    softDelete((UrlMapping) model);
  }
}
