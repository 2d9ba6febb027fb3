/*
 * Reads meeting links from the meetings API for one portal: each user's default link, links by
 * email, internal links, links by contact ownership, and a single link by id. Every call sends
 * portalId as a parameter, and the list and map lookups turn an absent response into an empty
 * collection, while getLink hands the Optional back unchanged. LinkCache uses getPortalUserLinks
 * as its loader.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.ImmutableMultimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class LinkClient
{
  private final LegacyApiClient client;

  @Inject
  public LinkClient(@Named(MeetingsModule.MEETINGS_API_CLIENT) LegacyApiClient client)
  {
    this.client = client;
  }

  public Map<Integer, Link> getPortalUserLinks(final int portalId)
  {
    // The anonymous TypeReference keeps the generic Map<Integer, Link> type so the response is
    // read as a map keyed by integer.
    final Optional<Map<Integer, Link>> links = client.getOptional("link/portal/users/default",
                                                                  new TypeReference<Map<Integer, Link>>(){},
                                                                  ImmutableMultimap.of(
                                                                      "portalId", Integer.toString(portalId)
                                                                  )
    );

    // Returning an empty map here also keeps the LinkCache loader from returning null.
    if(!links.isPresent())
    {
      return Collections.emptyMap();
    }
    else
    {
      return links.get();
    }
  }

  public List<Link> getLinksByEmail(final int portalId, final String email)
  {
    // The email is passed through UrlCodec.encode because it becomes part of the path rather than
    // a parameter.
    final Optional<List<Link>> links = client.getOptional(String.format("link/internal/email/%s", UrlCodec.encode(email)),
        new TypeReference<List<Link>>(){},
        ImmutableMultimap.of("portalId", Integer.toString(portalId)));

    if(!links.isPresent())
    {
      return Collections.emptyList();
    }
    else
    {
      return links.get();
    }
  }

  public List<Link> getInternalLinks(final int portalId, final int linkId)
  {
    final Optional<List<Link>> links = client.getOptional(String.format("link/internal/%d", linkId),
        new TypeReference<List<Link>>(){},
        ImmutableMultimap.of(
            "portalId", Integer.toString(portalId)
        )
    );

    if(!links.isPresent())
    {
      return Collections.emptyList();
    }
    else
    {
      return links.get();
    }
  }

  public List<Link> getLinksByContactOwnership(final int portalId, final String contactEmail)
  {
    // ImmutableMultimap.of rejects null values, so a null contactEmail throws NullPointerException
    // before any request is made.
    ImmutableMultimap<String, String> params = ImmutableMultimap.of(
        "portalId", Integer.toString(portalId),
        "contactEmail", contactEmail
    );
    Optional<List<Link>> links = client.getOptional("link/by-contact-ownership",
        new TypeReference<List<Link>>(){},
        params);

    if(!links.isPresent())
    {
      return Collections.emptyList();
    }
    else
    {
      return links.get();
    }
  }

  public Optional<Link> getLink(final int portalId, final int linkId)
  {
    // No empty default here: an absent response comes back as an empty Optional for the caller to
    // handle.
    return client.getOptional(String.format("link/%d", linkId),
                              new TypeReference<Link>(){},
                              ImmutableMultimap.of(
                                  "portalId", Integer.toString(portalId)
                              )
    );
  }
}
