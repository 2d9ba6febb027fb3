/*
 * Wraps the LinkedIn REST API (v1) behind LinkedInService, sending requests signed by the Scribe
 * OAuth library. Most public methods build a path, often with a field selector such as
 * ":(id,name)", and pass it to httpGet, httpPost, httpPut or httpDelete. Those helpers lead into
 * execute3, which signs and sends the request and turns failed responses into LinkedIn exceptions.
 * Response bodies are then mapped through the shared Json.mapper, either by parseObject,
 * parseValues or parseJson or by direct readValue calls. The OAuth token and service are built on
 * first use from the constructor's credentials and then reused. Paged reads loop over start and
 * count until a short or empty page, and writes that must return an id read it from the Location
 * header or find it by re-reading comments and matching their text.
 */
package com.hubspot.content;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.ws.rs.core.UriBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkedInRestClient implements LinkedInService {
  /**
   * Caps getGroupMemberships by the number of memberships collected, not by the number of pages.
   * With 50 per request, it stops after two full pages (50, then 100, which is no longer below
   * 100).
   */
  public static final int MAX_PAGE_COUNT = 100;
  private static final Logger log = LoggerFactory.getLogger(LinkedInRestClient.class);
  /**
   * The largest count asked for in one company-updates request; collectCompanyUpdates lowers it to
   * maxResults when that is smaller.
   */
  private static final int DEFAULT_PAGE_LIMIT = 100;

  /**
   * The only types autocomplete accepts; any other type is rejected before a request is made.
   */
  private static final Set<String> AUTOCOMPLETE_TYPES =
      ImmutableSet.of("company", "titleV2", "group", "fieldofstudy");

  /**
   * execute3 joins this with API_VERSION and each method's path to form the full request URL, so
   * every path passed in must start with a slash.
   */
  protected final String API_BASE_URL = "https://api.linkedin.com";
  protected final String API_VERSION = "/v1";

  /**
   * Member profile fields, placed inside ":( )" in request paths; a nested selector such as
   * location:(name) picks sub-fields of one field.
   */
  protected final String PROFILE_FIELDS =
      "id,first-name,last-name,picture-url,headline,summary,industry,num-connections,location:(name),public-profile-url";

  protected final String COMPANY_SUMMARY_FIELDS = "id,name,logoUrl,squareLogoUrl,websiteUrl,universal-name";

  protected final String COMPANY_FIELDS =
      "id,name,universal-name,email-domains,company-type,ticker,website-url,industries,status,logo-url,square-logo-url," +
          "blog-rss-url,twitter-id,employee-count-range,specialties,locations,description,stock-exchange,founded-year,end-year,num-followers";

  protected final String ID_NAME_FIELDS = "id,name";

  /**
   * Built per instance from ID_NAME_FIELDS, giving
   * "id,title,summary,is-current,company:(id,name)".
   */
  protected final String POSITION_FIELDS = String.format("id,title,summary,is-current,company:(%s)", ID_NAME_FIELDS);

  /**
   * Appends a positions:(...) selector, so getProfile receives the profile fields plus each
   * position with its company id and name.
   */
  protected final String PROFILE_WITH_POSITIONS_FIELDS = String.format("%s,positions:(%s)", PROFILE_FIELDS, POSITION_FIELDS);

  protected final String SHARE_PERSON_FIELDS = "id,first-name,last-name,picture-url,public-profile-url,site-standard-profile-request:(url)";

  /**
   * Used both inside POST_FIELDS and as a path segment in getPostComments, where it selects each
   * comment's fields together with its creator's share-person fields.
   */
  protected final String COMMENT_FIELDS = String.format(
      "comments:(id,text,creationTimestamp,creator:(%s))", SHARE_PERSON_FIELDS);

  /**
   * Selector for group posts: likes with their person fields, the comments selector, and the
   * creator's full profile fields.
   */
  protected final String POST_FIELDS = String.format("id,title,summary,creation-timestamp,relation-to-viewer,site-group-post-url," +
      "likes:(person:(%s)),%s,creator:(%s)",
      SHARE_PERSON_FIELDS, COMMENT_FIELDS, PROFILE_FIELDS);


  /**
   * Combined with accessTokenSecret into oAuthToken the first time a request is signed.
   */
  protected String accessToken;
  /**
   * Stays absent unless the four-argument constructor is used; appToken and appTokenSecret follow
   * the same rule.
   */
  protected Optional<String> accessTokenSecret = Optional.absent();
  protected Optional<String> appToken = Optional.absent();
  protected Optional<String> appTokenSecret = Optional.absent();
  /**
   * Built by getOAuthService on first use and then reused for every request this instance sends.
   */
  protected OAuthService oAuthService;
  /**
   * Built by getOAuthToken on first use; once it is set, later changes to accessToken or its
   * secret are not picked up.
   */
  protected Token oAuthToken;
  /**
   * Receives LinkedInBadRequestException instances through notifyErrorListeners, in the order the
   * listeners were added.
   */
  protected List<LinkedInErrorListener> errorListeners = new ArrayList<LinkedInErrorListener>();

  /**
   * Guava's Optional.of rejects null, so every credential passed to this constructor must be
   * non-null.
   */
  public LinkedInRestClient(String accessToken, String accessTokenSecret, String appToken, String appTokenSecret) {
    this.accessToken = accessToken;
    this.accessTokenSecret = Optional.of(accessTokenSecret);
    this.appToken = Optional.of(appToken);
    this.appTokenSecret = Optional.of(appTokenSecret);
  }

  /**
   * Only the access token is set here. The secret and both app credentials stay absent, so
   * getOAuthToken and getOAuthService run their presence checks against absent values.
   */
  public LinkedInRestClient(String accessToken) {
    this.accessToken = accessToken;
  }

  @Override
  public void addErrorListener(LinkedInErrorListener listener) {
    errorListeners.add(listener);
  }

  /**
   * Calls each listener in turn; an exception thrown by one listener prevents the remaining
   * listeners from being called.
   */
  protected void notifyErrorListeners(LinkedInBadRequestException e) {
    for(LinkedInErrorListener listener: errorListeners) {
      listener.onError(e);
    }
  }

  @Override
  public PersonProfile getProfile() {
    // A single GET for the current member ("~") with profile and position fields; a body that does
    // not map to PersonProfile raises LinkedInRuntimeException from parseObject.
    HttpResponse3 response = httpGet(String.format("/people/~:(%s)", PROFILE_WITH_POSITIONS_FIELDS));
    return parseObject(response.getBody(), PersonProfile.class);
  }

  @Override
  public ShareResult shareOnProfile(Publication publication, boolean testOnlyFields) {
    String url = "/people/~/shares";
    ShareResult shareResult = null;
    HttpResponse3 response = httpPost(url, toJson(publication));
    // Only a 201 response is parsed, and any other successful code returns null. Error codes never
    // reach this check because execute3 throws for them.
    if (response.getCode() == 201) {
      shareResult = parseShareResult(response.getBody());
      if (shareResult == null) {
        log.error("Failed to parse share response!");
      }
    }
    return shareResult;
  }

  @Override
  public ShareResult shareOnCompany(Publication publication, long companyId) {
    String url = String.format("/companies/%d/shares", companyId);
    ShareResult shareResult = null;
    HttpResponse3 response = httpPost(url, toJson(publication));
    log.debug(String.format("Response: %s to share: %s", response, publication));
    if (response.getCode() == 201) {
      shareResult = parseShareResult(response.getBody());
      if (shareResult == null) {
        log.error("Failed to parse share response!");
      }
    }
    return shareResult;
  }

  @VisibleForTesting
  ShareResult parseShareResult(String json) {
    ShareResult postResult = null;
    if (StringUtils.isNotEmpty(json)) {
      postResult = parseObject(json, ShareResult.class);
    }
    return postResult;
  }

  @VisibleForTesting
  ContentPost parseGroupPost(String json) {
    return parseObject(json, ContentPost.class);
  }

  @Deprecated
  protected String fetchNetworkUpdateKeyWithRetries(String shareId, int retries) {
    String updateKey = null;
    // The fetch is assigned inside the loop condition, so it runs before i is compared with
    // retries; this ordering gives the extra attempt after the last pause.
    for (int i=0; null == (updateKey = tryFetchNetworkUpdateKey(shareId)) && i < retries; i++) {
      try {
        Thread.sleep(500);
        log.debug(String.format("Retry fetchNetworkUpdateKey num: %s", i));
      } catch (InterruptedException ie) {
        // Restores the interrupt flag and stops retrying; the method then returns the null left by
        // the last failed attempt.
        Thread.currentThread().interrupt();
        break;
      }
    }
    return updateKey;
  }

  protected String tryFetchNetworkUpdateKey(String shareId) {
    String updateKey = null;
    try {
      updateKey = fetchNetworkUpdateKeyFromShares(shareId);
    } catch (LinkedInBadRequestException e) {
      log.error("Failed to fetch network update", e);
    }
    return updateKey;
  }

  @Override
  public Publication getCurrentShare() {
    HttpResponse3 response = httpGet("/people/~/current-share");
    Publication share = null;
    // The current-share body may be empty, and that case returns null instead of a parse error.
    if (StringUtils.isNotEmpty(response.getBody())) {
      share = parseObject(response.getBody(), Publication.class);
    }
    return share;
  }

  @Override
  public List<GroupMembership> getGroupMemberships(GroupMembership.MembershipState ... states) {
    int pageSize = 50;
    int start = 0;
    int total;
    List<GroupMembership> allMemberships = new ArrayList<>();
    // Each request asks for 50 memberships, starting at the number already collected. The loop
    // stops on a short page or once MAX_PAGE_COUNT memberships are held; for example, pages of 50
    // then 20 end with 70 memberships after two requests.
    do {
      List<GroupMembership> page = fetchGroupMembershipsPage(allMemberships.size(), pageSize, states);
      total = page.size();
      allMemberships.addAll(page);
    }
    while (total == pageSize && allMemberships.size() < MAX_PAGE_COUNT);

    // An immutable copy is returned, so callers cannot add to the result.
    return ImmutableList.copyOf(allMemberships);
  }

  private List<GroupMembership> fetchGroupMembershipsPage(int start, int pageSize, GroupMembership.MembershipState ... states) {
    String groupFields = String.format("id,name,short-description,website-url,site-group-url,num-members,category,small-logo-url,description");
    String membershipFields = "membershipState,person";
    // count and start come first, and each requested state adds a repeated membership-state
    // parameter. For example, two states give
    // "?count=50&start=0&membership-state=A&membership-state=B", where A and B are their codes.
    String query = String.format("?count=%d&start=%d", pageSize, start);

    List<String> paramList = new ArrayList<>();
    for (GroupMembership.MembershipState state : states) {
      paramList.add("membership-state=" + state.getCode());
    }

    // With no states there is no filter parameter at all.
    if (!paramList.isEmpty()) {
      query += "&" + Joiner.on("&").join(paramList);
    }

    HttpResponse3 response = httpGet(String.format("/people/~/group-memberships:(group:(%s),%s)%s" ,
        groupFields, membershipFields, query));
    return parseGroupMemberships(response.getBody());
  }

  @VisibleForTesting
  List<GroupMembership> parseGroupMemberships(String json) {
    // A blank body yields an empty mutable list instead of a parse error.
    if (StringUtils.isBlank(json)) {
      return Lists.newArrayList();
    }

    // The body is a ValueList2 wrapper, and only its values list is returned.
    ValueList2<GroupMembership> groupMemberships = parseJson(json, new TypeReference<ValueList2<GroupMembership>>(){});
    return groupMemberships.getValues();
  }

  @Override
  public List<Company2> getAdminCompanies() {
    // One request for up to 100 companies where the member is an administrator; no further pages
    // are fetched.
    String url = String.format("/companies:(%s)?is-company-admin=true&start=0&count=100", COMPANY_SUMMARY_FIELDS);
    HttpResponse3 response = httpGet(url);
    return parseValues(response.getBody(), new TypeReference<List<Company2>>() { });
  }

  @Override
  public CompanyStatistics getCompanyStatistics(long companyId) {
    HttpResponse3 response = httpGet(String.format("/companies/%d/company-statistics", companyId));
    return parseObject(response.getBody(), CompanyStatistics.class);
  }

  @Override
  public List<ContentPost> getGroupPosts(String groupId) {
    // Asks only for discussion posts ordered by recency, and reads only the single page the API
    // returns.
    String query = "?order=recency&category=discussion";
    String url = String.format("/groups/%s/posts:(%s)%s", groupId, POST_FIELDS, query);
    HttpResponse3 response = httpGet(url);
    return parseValues(response.getBody(), new TypeReference<List<ContentPost>>(){});
  }

  @Override
  public ValueList2<GroupInfo> getGroupSuggestions() throws JsonParseException, JsonMappingException, IOException {
    HttpResponse3 response = httpGet(String.format("/people/~/suggestions/groups"));
    // Parse errors reach the caller as the checked Jackson exceptions declared here, not wrapped
    // in LinkedInRuntimeException.
    ObjectMapper mapper = Json.mapper;
    return mapper.readValue(response.getBody(), new TypeReference<ValueList2<GroupInfo>>(){});
  }

  @Override
  public void joinGroup(String groupId) throws JAXBException {
    String url = String.format("/people/~/group-memberships/%s" , groupId);
    // The membership body goes out as XML: toXml marshals it with JAXB and hyphenates camel-case
    // tag names.
    GroupMembership membership = new GroupMembership();
    membership.setMembershipState(GroupMembership.MembershipState.MEMBER);
    String xmlContent = toXml(membership);
    // executeXml sends it with an application/xml content type and without the JSON format header.
    executeXml(Verb.PUT, url, Optional.fromNullable(xmlContent));
  }

  @Override
  public void leaveGroup(String groupId) {
    String url = String.format("/people/~/group-memberships/%s", groupId);
    httpDelete(url);
  }

  @Override
  public ContentPost getGroupPost(String postId) {
    // A null or empty id fails before any request is made.
    checkArgument(StringUtils.isNotEmpty(postId), "Must have valid post id");
    String url = String.format("/posts/%s:(%s)?count=100", postId , POST_FIELDS);
    HttpResponse3 response = httpGet(url);
    // The post and its nested comments and likes arrive in one response; lists that came back
    // partial are completed below with separate paged calls.
    ContentPost post = parseGroupPost(response.getBody());
    log.debug("fetched post LI group post {}: {}", postId, response.getBody());
    // fetch remaining comments
    ValueList2<Comment3> commentList = post.getCommentList();
    // A total above getCount means the embedded comment list is partial, so all comments are
    // fetched page by page. The fetched list replaces the embedded one only when it holds more
    // values, and the original total is carried over.
    if (commentList != null && commentList.getTotal() > commentList.getCount()) {
      List<Comment3> comments = getPostComments(postId);
      if (comments != null && comments.size() > commentList.getValues().size()) {
        ValueList2<Comment3> allComments = new ValueList2<>();
        allComments.setValues(comments);
        allComments.setCount(comments.size());
        allComments.setTotal(commentList.getTotal());
        post.setCommentList(allComments);
      }
    }

    // Likes detect a partial list by comparing the total with the size of the embedded values
    // rather than getCount, then follow the same replace-only-if-longer rule.
    ValueList2<Affiliation> likeList = post.getLikeList();
    if (likeList != null && likeList.getTotal() > likeList.getValues().size()) {
      List<Affiliation> likes = getPostLikes(postId);
      if (likes != null && likes.size() > likeList.getValues().size()) {
        ValueList2<Affiliation> allLikes = new ValueList2<>();
        allLikes.setValues(likes);
        allLikes.setCount(likes.size());
        allLikes.setTotal(likeList.getTotal());
        post.setLikeList(allLikes);
      }
    }

    return post;
  }

  @Override
  public List<Comment3> getPostComments(String postId) {
    checkArgument(StringUtils.isNotEmpty(postId), "Must have valid post id");
    int pageSize = 10;
    int start = 0;
    List<Comment3> result = Lists.newArrayList();
    List<Comment3> comments = Lists.newArrayList();
    // Pages hold 10 comments, and start grows by the previous page's size before each request. For
    // 23 comments the requests use start 0, 10 and 20, and the loop ends on the page of 3. A total
    // that is an exact multiple of 10 costs one more request, because only a page shorter than 10
    // ends the loop.
    do {
      start += comments.size();
      // COMMENT_FIELDS is placed directly in the path, which reads as
      // /posts/{id}/comments:(...)?count=10&start=N.
      comments = parseValues(httpGet(String.format("/posts/%s/%s?count=%d&start=%d",
              postId, COMMENT_FIELDS, pageSize, start)).getBody(),
          new TypeReference<List<Comment3>>(){});
      result.addAll(comments);
    } while(comments.size() == pageSize);
    return result;
  }

  /**
   * Uses the same paging scheme as getPostComments, without a field selector, to list the members
   * who liked the post.
   */
  public List<Affiliation> getPostLikes(String postId) {
    checkArgument(StringUtils.isNotEmpty(postId), "Must have valid post id");
    int pageSize = 10;
    int start = 0;
    List<Affiliation> result = Lists.newArrayList();
    List<Affiliation> likes = Lists.newArrayList();
    do {
      start += likes.size();
      likes = parseValues(httpGet(String.format("/posts/%s/likes?count=%d&start=%d",
              postId, pageSize, start)).getBody(),
          new TypeReference<List<Affiliation>>(){});
      result.addAll(likes);
    } while(likes.size() == pageSize);
    return result;
  }

  @Override
  public Comment3 getComment(String commentId) {
    checkArgument(StringUtils.isNotEmpty(commentId), "Must have valid comment id");
    String url = String.format("/comments/%s:(id,text,creator,creation-timestamp,relation-to-viewer)", commentId);
    HttpResponse3 response = httpGet(url);
    return parseObject(response.getBody(), Comment3.class);
  }

  @Override
  public String addPostComment(String postId, Comment3 comment) {
    checkArgument(StringUtils.isNotEmpty(postId), "Must have valid post id");
    String path = String.format("/posts/%s/comments", postId);
    String commentId = null;
    HttpResponse3 response = httpPost(path, toJson(comment));
    // On a 201 the new comment's id is the last path segment of the Location header; any other
    // successful code returns null.
    if (response.getCode() == 201) {
      commentId = extractIdFromLocation(response.getHeader("Location"));
    }
    return commentId;
  }

  @Override
  public String addNetworkUpdateComment(String updateKey, NetworkUpdateComment comment) {
    checkArgument(StringUtils.isNotBlank(updateKey), "Must have a valid network update key");
    String url = String.format("/people/~/network/updates/key=%s/update-comments", updateKey);
    HttpResponse3 response = httpPost(url, toJson(comment));
    return findUpdateCommentId(updateKey, comment.getComment());
  }

  @Override
  public void deleteComment(String commentId) {
    checkArgument(StringUtils.isNotEmpty(commentId), "Must have valid comment id");
    String url = String.format("/comments/%s", commentId);
    httpDelete(url);
  }

  @Override
  public String createGroupPost(ContentPost post, String groupId) {
    checkArgument(StringUtils.isNotEmpty(groupId), "Must have valid group id");
    String path = String.format("/groups/%s/posts", groupId);
    String postId = null;
    HttpResponse3 response = httpPost(path, toJson(post));
    // The new post's id is taken from the Location header only on a 201; otherwise null is
    // returned.
    if (response.getCode() == 201) {
      postId = extractIdFromLocation(response.getHeader("Location"));
    }
    return postId;
  }

  @Override
  public void deletePost(String postId) {
    checkArgument(StringUtils.isNotEmpty(postId), "Must have valid post id");
    String url = String.format("/posts/%s", postId);
    httpDelete(url);
  }

  @Override
  public void likePost(String postId) {
    setPostLiked(postId, true);
  }

  @Override
  public void unlikePost(String postId) {
    setPostLiked(postId, false);
  }

  /**
   * The Boolean is sent via PUT as the bare JSON literal true or false.
   */
  protected void setPostLiked(String postId, Boolean liked) {
    checkArgument(StringUtils.isNotEmpty(postId), "Must have valid post id");
    String url = String.format("/posts/%s/relation-to-viewer/is-liked", postId);
    httpPut(url, liked.toString());
  }

  @Override
  public void setNetworkUpdateLiked(String updateKey, boolean liked) {
    String url = String.format("/people/~/network/updates/key=%s/is-liked", updateKey);
    // The XML form of liking wraps the flag as <is-liked>true</is-liked> or
    // <is-liked>false</is-liked>.
    String xml = String.format("<is-liked>%s</is-liked>", liked);
    executeXml(Verb.PUT, url, Optional.of(xml));
  }

  private String findUpdateCommentId(String updateKey, String content) {
    // the newest matching comment is looked up by its text
    List<NetworkUpdateComment> comments = getNetworkUpdateComments(updateKey);
    // After reversing, the entry nearest the end of the response is checked first, so if the same
    // text appears twice that entry's id is returned.
    Collections.reverse(comments);

    for (NetworkUpdateComment updateComment : comments) {
      if (StringUtils.equals(content, updateComment.getComment())) {
        return updateComment.getId();
      }
    }

    // An empty string, not null, signals that no comment carried this exact text.
    return "";
  }

  @Override
  public String addCompanyUpdateComment(String companyId, String updateKey, String commentText) {
    String url = String.format("/companies/%s/updates/key=%s/update-comments-as-company/", companyId, updateKey);
    // The text is XML-escaped so characters such as < or & stay inside the comment element.
    String xml = String.format("<update-comment><comment>%s</comment></update-comment>",
        StringEscapeUtils.escapeXml(commentText));
    executeXml(Verb.POST, url, Optional.of(xml));
    // The new comment's id is recovered by matching its text through findUpdateCommentId, as in
    // addNetworkUpdateComment.
    return findUpdateCommentId(updateKey, commentText);
  }

  @Override
  public List<NetworkUpdateComment> getNetworkUpdateComments(String updateKey) {
    checkArgument(StringUtils.isNotBlank(updateKey), "Must have a valid network update key");
    // Each comment's person is returned with the full PROFILE_FIELDS selector.
    String url = String.format("/people/~/network/updates/key=%s/update-comments:(id,comment,timestamp,sequenceNumber,person:(%s))",
        updateKey, PROFILE_FIELDS);
    HttpResponse3 response = httpGet(url);
    return parseNetworkUpdateComments(response.getBody());
  }

  @VisibleForTesting
  List<NetworkUpdateComment> parseNetworkUpdateComments(String json) {
    // Only the top-level values array is read; a body without one gives an empty list.
    return parseValues(json, new TypeReference<List<NetworkUpdateComment>>() { });
  }

  @Override
  public List<Affiliation> getNetworkUpdateLikes(String key) {
    checkArgument(StringUtils.isNotBlank(key), "Must have a valid network update key");
    HttpResponse3 response = httpGet(String.format("/people/~/network/updates/key=%s/likes", key));
    return parseLikes(response.getBody());
  }

  @VisibleForTesting
  List<Affiliation> parseLikes(String json) {
    return parseValues(json, new TypeReference<List<Affiliation>>() { });
  }

  @Override
  public List<NetworkUpdate> getNetworkShares() {
    List<NetworkUpdate> shares = Lists.newArrayList();
    HttpResponse3 response;
    // Asks for the member's own shares (type SHAR, scope self) in a single page.
    response = httpGet(String.format("/people/~/network/updates?type=SHAR&scope=self"));
    shares = parseNetworkShares(response.getBody());
    return shares;
  }

  @Override
  public void sendMessage(String recipientId, String subject, String body,
      String recipientFirstName, String recipientLastName) {
    // The message body is JSON from buildMessage; the response body is only logged, and only on a
    // 201.
    HttpResponse3 response = httpPost("/people/~/mailbox",
        buildMessage(recipientId, subject, body, recipientFirstName, recipientLastName));
    if (response.getCode() == 201) {
      log.debug(response.getBody());
    }
  }

  @VisibleForTesting
  String buildMessage(String recipientId, String subject, String body,
      String recipientFirstName, String recipientLastName) {
    EmailMessage msg = new EmailMessage();
    msg.setSubject(subject);
    msg.setBody(body);
    msg.setRecipient(new EmailMessage.Recipient(new EmailMessage.Contact(recipientFirstName, recipientLastName, recipientId)));
    return toJson(msg);
  }

  private boolean hasContent(String body) {
    // The literal text "null" is treated like an empty body, so the callers below return an empty
    // list instead of attempting a parse.
    return ! (StringUtils.isEmpty(body) || body.equals("null"));
  }

  @Override
  public List<Affiliation> getCompanyUpdateLikes(String companyId, String updateKey, Optional<Integer> start, Optional<Integer> count) {
    // One unpaged request for the likes; a body with no content returns an empty mutable list.
    HttpResponse3 response = httpGet(String.format("/companies/%s/updates/key=%s/likes", companyId, updateKey));
    String body = response.getBody();
    if (hasContent(body)) {
      return parseLikes(body);
    }
    else {
      return Lists.newArrayList();
    }
  }

  @Override
  public List<NetworkUpdateComment> getCompanyUpdateComments(String companyId, String updateKey,
      Optional<Integer> start, Optional<Integer> count) {
    // Same handling as getCompanyUpdateLikes, applied to the update's comments.
    HttpResponse3 response = httpGet(String.format("/companies/%s/updates/key=%s/update-comments", companyId, updateKey));
    String body = response.getBody();
    if (hasContent(body)) {
      return parseNetworkUpdateComments(body);
    }
    else {
      return Lists.newArrayList();
    }
  }

  @Override
  public Company2 getCompany(String companyId) throws LinkedInInactiveCompanyException {
    try {
      HttpResponse3 response = httpGet(String.format("/companies/%s:(%s)", companyId, COMPANY_FIELDS));
      return parseObject(response.getBody(), Company2.class);
    } catch (LinkedInHttpException e) {
      // A 404 from the company lookup is reported as LinkedInInactiveCompanyException carrying the
      // id; any other LinkedInHttpException is rethrown unchanged.
      if (e.getStatusCode() == 404) {
        throw new LinkedInInactiveCompanyException(companyId);
      }
      throw e;
    }
  }

  @Override
  public CompanyUpdate getCompanyUpdate(String companyId, String updateKey) {
    // parseUpdate rejects a blank body, and toCompanyUpdate then makes two more requests, one for
    // likes and one for comments.
    return toCompanyUpdate(parseUpdate(httpGet(String.format("/companies/%s/updates/key=%s", companyId, updateKey)).getBody()));
  }

  @Override
  public CompanyUpdate3 getShareUpdate(String companyId, String updateKey) throws IOException {
    String updateKeyUrl = String.format("/companies/%s/updates/key=%s", companyId, updateKey);
    HttpResponse3 response = httpGet(updateKeyUrl);
    String responseStr = response.getBody();
    // An IOException from Jackson reaches the caller unwrapped, as declared.
    return Json.mapper.readValue(responseStr, CompanyUpdate3.class);
  }

  @Override
  public Publication getCompanyUpdateShare(String companyId, String updateKey) throws IOException {
    CompanyUpdate3 adGroup = getShareUpdate(companyId, updateKey);
    // Fetches the whole update and returns only the share nested under its company status update.
    return adGroup.getUpdateContent().getCompanyStatusUpdate().getShare();
  }

  private ValueList2<CompanyUpdate3> fetchCompanyUpdatesPage(String companyId, Publication.Visibility visibility, int start, int count) throws IOException {
    // Requests status-update events filtered by the visibility's code; the second full page, for
    // example, carries start=100&count=100.
    String getSharesUrl = String.format("/companies/%s/updates" +
        "?event-type=status-update&visibility-code=%s&start=%s&count=%s",
        companyId, visibility.getCode(), start, count);
    HttpResponse3 response = httpGet(getSharesUrl);
    String responseStr = response.getBody();
    return Json.mapper.readValue(responseStr, new TypeReference<ValueList2<CompanyUpdate3>>(){});
  }

  /**
   * Collects pages starting at the offset startingPage. Each request asks for
   * min(DEFAULT_PAGE_LIMIT, maxResults) items, and start advances by the count the page reports.
   */
  private CountedPagedResult<CompanyUpdate3> collectCompanyUpdates(String companyId, Publication.Visibility visibility, int startingPage, int maxResults) throws IOException {
    List<CompanyUpdate3> adGroups = new ArrayList<>();
    int start = startingPage;
    int count = DEFAULT_PAGE_LIMIT;
    ValueList2<CompanyUpdate3> currentPage;

    // The loop stops when a page is empty, when the collected list reaches the reported total, or
    // when it reaches maxResults. For example, a total of 250 with no limit takes pages of 100,
    // 100 and 50 and ends with start = 250.
    do {
      count = Math.min(DEFAULT_PAGE_LIMIT, maxResults);
      currentPage = fetchCompanyUpdatesPage(companyId, visibility, start, count);
      adGroups.addAll(currentPage.getValues());
      start += currentPage.getCount();
    } while (currentPage.getCount() > 0 && adGroups.size() < currentPage.getTotal() && adGroups.size() < maxResults);

    // More results remain only when the last page's total exceeds the next offset; with a total of
    // 250 and start 250 that is false. The total comes from the last page fetched.
    return new CountedPagedResult<>(adGroups, currentPage.getTotal() > start, start, currentPage.getTotal());
  }

  @Override
  public CountedPagedResult<CompanyUpdate3> getAllCompanyShares(String companyId) throws IOException {
    // Integer.MAX_VALUE removes the cap, so every DARK-visibility update is fetched page by page.
    return collectCompanyUpdates(companyId, Publication.Visibility.DARK, 0, Integer.MAX_VALUE);
  }

  @Override
  public CountedPagedResult<CompanyUpdate3> getCompanySharesPage(String companyId, int start, int count) throws IOException {
    // count becomes maxResults, so count 30 asks for 30 items in one call and stops once that page
    // comes back full.
    return collectCompanyUpdates(companyId, Publication.Visibility.DARK, start, count);
  }

  @Override
  public CountedPagedResult<CompanyUpdate3> getAllCompanyStatusUpdates(String companyId) throws IOException {
    return collectCompanyUpdates(companyId, Publication.Visibility.ANYONE, 0, Integer.MAX_VALUE);
  }

  @Override
  public CountedPagedResult<CompanyUpdate3> getCompanyStatusUpdatesPage(String companyId, int start, int count) throws IOException {
    return collectCompanyUpdates(companyId, Publication.Visibility.ANYONE, start, count);
  }

  /**
   * Metadata holds the update's raw JSON as nested maps. The company id, companyStatusUpdate and
   * share must each be present, or checkNotNull or checkArgument fails before any further request.
   */
  private CompanyUpdate toCompanyUpdate(PostSettings postSettings) {
    String updateKey = postSettings.getUpdateKey();
    HashMap<String, Map<String, Object>> metadata = postSettings.getMetadata();
    checkNotNull(metadata, "No update content available");
    Map<String, Object> updateComp = metadata.get("company");
    checkNotNull(updateComp, "Could not find company object");
    String newCompanyId = updateComp.get("id").toString();
    checkArgument(StringUtils.isNotBlank(newCompanyId), "Could not find companyId");
    Map<String, Object> companyUpdateContent = metadata.get("companyStatusUpdate");
    checkNotNull(companyUpdateContent, "No companyStatusUpdate available");
    Object shareReference = companyUpdateContent.get("share");
    checkNotNull(shareReference, "No company share available");
    CompanyUpdate companyUpdate;
    try {
      // The share map is written back to JSON and parsed again, which turns it into a typed
      // Publication.
      String companyShareStr = Json.mapper.writeValueAsString(shareReference);
      Optional<Integer> start = Optional.absent();
      Optional<Integer> count = Optional.absent();
      Publication share = parseObject(companyShareStr, Publication.class);
      companyUpdate = new CompanyUpdate(share);
      // Each update costs two more requests, for likes and comments, keyed by the company id read
      // from the metadata.
      List<Affiliation> likes = getCompanyUpdateLikes(newCompanyId, updateKey, start, count);
      List<NetworkUpdateComment> comments = getCompanyUpdateComments(newCompanyId, updateKey, start, count);
      companyUpdate.setLikes(likes);
      companyUpdate.setComments(comments);
    } catch (Exception e) {
      String msg = String.format("Exception while parsing json: %s", shareReference.toString());
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return companyUpdate;
  }

  @Override
  public List<CompanyUpdate> getCompanyUpdates(String companyId) {
    List<CompanyUpdate> companyUpdates = Lists.newArrayList();
    // Only update-key and update-content are selected. Each update then makes two more requests
    // inside toCompanyUpdate, so N updates mean 2N + 1 calls.
    List<PostSettings> postSettings = parseCompanyUpdates(
        httpGet(String.format("/companies/%s/updates:(update-key,update-content)", companyId)).getBody());

    for (PostSettings eachPostSettings : postSettings) {
      companyUpdates.add(toCompanyUpdate(eachPostSettings));
    }

    return companyUpdates;
  }

  @Override
  public ValueList2<AutocompleteResult> autocomplete(String query, String type) throws IOException {
    // An unsupported type fails before the request is made.
    Preconditions2.checkArgument(AUTOCOMPLETE_TYPES.contains(type), "Unsopported autocompleteType: %s", type);
    // UriBuilder adds the type and the user's text as query parameters, so the text is not
    // concatenated into the path.
    UriBuilder uriBuilder = UriBuilder.fromPath("/autocomplete")
        .queryParam("types", type)
        .queryParam("value", query);

    HttpResponse3 response = httpGet(uriBuilder.build().toString());
    return Json.mapper.readValue(response.getBody(), new TypeReference<ValueList2<AutocompleteResult>>(){});
  }

  @Override
  public ValueList2<TargetingReach> getTargetingReach(Optional<String> campaignType, String targetingConfig, JsonNode targetingSpecification,
      String currencyCode) throws IOException {
    // targetingConfig becomes the field selector in the path. currency is always sent, and
    // campaign-type only when it is present.
    UriBuilder uriBuilder = UriBuilder.fromPath(String.format("/ads/targeting-reach:(%s)", targetingConfig))
        .queryParam("currency", currencyCode);

    if (campaignType.isPresent()) {
      uriBuilder = uriBuilder.queryParam("campaign-type", campaignType.get());
    }

    try {
      // The specification JSON is URL-encoded with UTF-8 before being added. Java always supports
      // UTF-8, so this catch is not reached in practice.
      uriBuilder = uriBuilder.queryParam("targeting_spec", URLEncoder.encode(targetingSpecification.toString(), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }

    HttpResponse3 response = httpGet(uriBuilder.build().toString());
    return Json.mapper.readValue(
        response.getBody(),
        new TypeReference<ValueList2<TargetingReach>>(){}
    );
  }

  /**
   * Blank bodies are rejected, and every Jackson failure is logged with the full body and rethrown
   * as LinkedInRuntimeException.
   */
  private PostSettings parseUpdate(String json) {
    checkArgument(StringUtils.isNotBlank(json), "Json cannot be empty");
    ObjectMapper mapper = Json.mapper;
    PostSettings postSettings;
    try {
      postSettings = mapper.readValue(json, new TypeReference<PostSettings>() {});
    } catch (JsonParseException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (JsonMappingException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return postSettings;
  }

  /**
   * Uses the same wrapping as parseUpdate, but for a ValueList2 of updates; only its values are
   * returned.
   */
  private List<PostSettings> parseCompanyUpdates(String json) {
    checkArgument(StringUtils.isNotBlank(json), "Json cannot be empty");
    ObjectMapper mapper = Json.mapper;
    List<PostSettings> postSettings = Lists.newArrayList();
    try {
      ValueList2<PostSettings> result = mapper.readValue(json, new TypeReference<ValueList2<PostSettings>>() { });
      postSettings = result.getValues();
    } catch (JsonParseException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (JsonMappingException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return postSettings;
  }

  @Override
  public List<NetworkUpdate> getCompanyNetworkUpdates(String companyId) {
    List<NetworkUpdate> results = Lists.newArrayList();
    String path = String.format("/companies/%s/updates", companyId);
    HttpResponse3 response = null;
    // One unpaged request; parseCompanyNetworkUpdates keeps only company status updates.
    response = httpGet(path);
    results = parseCompanyNetworkUpdates(response.getBody());
    return results;
  }



  @Override
  public List<AdAccount2> getAdAccounts() throws AdAccessDeniedException {
    HttpResponse3 response;

    try {
      response = httpGet("/ads/accounts");
    } catch (LinkedInHttpException e) {
      // A 403 on the accounts list becomes AdAccessDeniedException; any other HTTP error is
      // rethrown unchanged.
      if (e.getStatusCode() == 403) {
        throw new AdAccessDeniedException(e);
      } else {
        throw e;
      }
    }

    String responseJson = response.getBody();
    try {
      ValueList2<AdAccount2> adAccountListResponse = Json.mapper.readValue(
          responseJson, new TypeReference<ValueList2<AdAccount2>>() {}
      );
      return adAccountListResponse.getValues();
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", responseJson);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public BaseEntity createCampaign(String accountId, Campaign2 campaign) {
    String url = String.format("/ads/accounts/%s/campaigns", accountId);
    HttpResponse3 response = httpPost(url, toJson(campaign));
    String json = response.getBody();
    try {
      // The created campaign is read back from the response body as a BaseEntity.
      return Json.mapper.readValue(json, BaseEntity.class);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public void updateCampaign(String accountId, long campaignId, Campaign2 campaign) {
    String url = String.format("/ads/accounts/%s/campaigns/%s", accountId, campaignId);
    HttpResponse3 response = httpPut(url, toJson(campaign));
  }

  @Override
  public void createCreative(String accountId, String campaignId, String text) throws InterruptedException {
    String url = String.format("/ads/accounts/%s/campaigns/%s/creatives", accountId, campaignId);
    HttpResponse3 response = httpPost(url, toJson(new CreativeRequest(text)));
  }

  @Override
  public List<Campaign2> getCampaignsByAccount(long accountId) {
    // Delegates by converting the numeric id to its decimal string.
    return getCampaigns(Long.toString(accountId));
  }

  @Override
  public List<Campaign2> getCampaigns(String accountId) {
    String url = String.format("/ads/accounts/%s/campaigns", accountId);
    HttpResponse3 response = httpGet(url);
    String json = response.getBody();
    try {
      ValueList2<Campaign2> values = Json.mapper.readValue(json, new TypeReference<ValueList2<Campaign2>>() { });
      return values.getValues();
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public Campaign2 getCampaign(String accountId, String campaignId) {
    String url = String.format("/ads/accounts/%s/campaigns/%s", accountId, campaignId);
    HttpResponse3 response = httpGet(url);
    String json = response.getBody();
    try {
      return Json.mapper.readValue(json, Campaign2.class);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public List<CampaignStats3> getCreativeDailyStatistics(long creativeId, Date start, Date end) {
    // Daily statistics for one creative, pivoted by creative.
    return fetchAdStatistics("creative", creativeId, "creative", "daily", start, end);
  }
  @Override
  public ActivityRecord getCreative(long accountId, long campaignId, long creativeId) {
    // Each id must be positive, otherwise the check fails before any request is made.
    Preconditions2.checkArgument(accountId > 0, "accountId must be greater than zero");
    Preconditions2.checkArgument(campaignId > 0, "campaignId must be greater than zero");
    Preconditions2.checkArgument(creativeId > 0, "creativeId must be greater than zero");
    String uri = String.format("/ads/accounts/%s/campaigns/%s/creatives/%s", accountId, campaignId, creativeId);
    HttpResponse3 response = httpGet(uri);
    String json = response.getBody();
    try {
      return Json.mapper.readValue(json, ActivityRecord.class);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public void updateCreative(String accountId, long campaignId, long creativeId, ActivityRecord activityRecord) {
    String url = String.format("/ads/accounts/%s/campaigns/%s/creatives/%s", accountId, campaignId, creativeId);
    httpPut(url, toJson(activityRecord));
  }

  @Override
  public void deleteCreative(long accountId, long campaignId, long creativeId) {
    String url = String.format("/ads/accounts/%s/campaigns/%s/creatives/%s", accountId, campaignId, creativeId);
    httpDelete(url);
  }

  @Override
  public List<ActivityRecord> getCreatives(Long accountId, long campaignId) {
    Preconditions2.checkArgument(accountId > 0, "accountId must be greater than zero");
    Preconditions2.checkArgument(campaignId > 0, "campaignId must be greater than zero");
    String url = String.format("/ads/accounts/%s/campaigns/%s/creatives", accountId, campaignId);
    HttpResponse3 response = httpGet(url);
    String json = response.getBody();
    try {
      ValueList2<ActivityRecord> values = Json.mapper.readValue(json, new TypeReference<ValueList2<ActivityRecord>>() { });
      return values.getValues();
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public GroupInfo getGroup(long groupId) {
    Preconditions2.checkArgument(groupId > 0, "groupId must be greater than zero");
    String url = String.format("/groups/%s", groupId);
    HttpResponse3 response = httpGet(url);
    String json = response.getBody();
    try {
      return Json.mapper.readValue(json, GroupInfo.class);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public JobTitle getJobTitle(String id) {
    Preconditions2.checkNotNull(id, "id cannot be null");
    String url = String.format("/job-titles/%s", id);
    HttpResponse3 response = httpGet(url);
    String json = response.getBody();
    try {
      return Json.mapper.readValue(json, JobTitle.class);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  @Override
  public java.util.Optional<MemberPermission> getPermissions(long companyId, long userId) throws IOException {
    // The userId argument is sent as the account-id parameter, next to the company id.
    String url = String.format("/ads/permissions?type=dsc&company-id=%s&account-id=%s", companyId, userId);
    HttpResponse3 response = httpGet(url);

    log.debug("Get Permissions: {}", response.getBody());

    ValueList2<MemberPermission> permissions = Json.mapper.readValue(
        response.getBody(),
        new TypeReference<ValueList2<MemberPermission>>() {}
    );

    // Only the first permission entry is returned. No entry gives an empty java.util.Optional,
    // which is a different type from the Guava Optional used elsewhere in this class.
    if (permissions != null && permissions.getFirst() != null) {
      return java.util.Optional.of(permissions.getFirst());
    } else {
      return java.util.Optional.empty();
    }
  }

  @Override
  public List<CampaignStats3> getAccountMonthlyStatistics(long accountId, Date start, Date end) {
    // Account facet, pivoted by campaign, at monthly granularity.
    return fetchAdStatistics("account", accountId, "campaign", "monthly", start, end);
  }

  @Override
  public List<CampaignStats3> getCampaignStatistics(
      long campaignId, String period, Date start, Date end) {
    // period is passed straight through as the granularity.
    return fetchAdStatistics("campaign", campaignId, "campaign", period, start, end);
  }

  /**
   * An entry becomes a NetworkUpdate only when its metadata has companyStatusUpdate; other kinds
   * of update are dropped.
   */
  private List<NetworkUpdate> parseCompanyNetworkUpdates(String json) {
    ObjectMapper mapper = Json.mapper;
    List<NetworkUpdate> results = Lists.newArrayList();
    try {
      ValueList2<PostSettings> result = mapper.readValue(json,
          new TypeReference<ValueList2<PostSettings>>() {
          });
      List<PostSettings> postSettings = result.getValues();
      for(PostSettings eachPostSettings: postSettings) {
        HashMap<String, Map<String, Object>> metadata = eachPostSettings
            .getMetadata();
        Map<String, Object> updateComp = metadata.get("company");
        Map<String, Object> updateStat = metadata.get("companyStatusUpdate");
        Publication contactShare = new Publication();
        if(updateStat != null) {
          // The share map's id and raw source object are copied into an otherwise empty
          // Publication.
          Map<String, Object> share = (Map<String, Object>) updateStat.get("share");
          contactShare.setId((String) share.get("id"));
          contactShare.setSource(share.get("source"));

          NetworkUpdate item = new NetworkUpdate(contactShare);
          item.setTimestamp(eachPostSettings.getTimestamp());
          // For company updates the company name goes into the first-name slot, the last name is
          // empty, and the type is "company".
          if(updateComp != null) {
            item.setFirstName((String) updateComp.get("name"));
            item.setLastName("");
            item.setType("company");
          }
          results.add(item);
        }
      }


    } catch (JsonParseException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (JsonMappingException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return results;
  }

  /**
   * Builds a NetworkUpdate from each entry's person.currentShare, with the person's first and last
   * names and type "status"; every entry is read as if it has person and currentShare.
   */
  private List<NetworkUpdate> parseNetworkShares(String json) {
    ObjectMapper mapper = Json.mapper;
    List<NetworkUpdate> results = Lists.newArrayList();
    try {
      ValueList2<PostSettings> result = mapper.readValue(json,
          new TypeReference<ValueList2<PostSettings>>() {
          });
      List<PostSettings> postSettings = result.getValues();
      for (PostSettings eachPostSettings: postSettings) {
        HashMap<String, Map<String, Object>> metadata = eachPostSettings.getMetadata();
        Map<String, Object> person =  metadata.get("person");
        Publication contactShare = new Publication();
        Map<String, Object> share = (Map<String, Object>) person.get("currentShare");
        contactShare.setId((String) share.get("id"));
        contactShare.setSource(share.get("source"));
        NetworkUpdate item = new NetworkUpdate(contactShare);
        item.setTimestamp(eachPostSettings.getTimestamp());
        item.setFirstName((String) person.get("firstName"));
        item.setLastName((String) person.get("lastName"));
        item.setType("status");
        results.add(item);
      }
    } catch (JsonParseException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (JsonMappingException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return results;
  }

  /**
   * Builds the /ads/ad-statistics query. The facet is "name,id", so ("campaign", 42) gives
   * facet=campaign,42, and both dates become epoch-millisecond timestamps.
   */
  private List<CampaignStats3> fetchAdStatistics(
      String facetName,
      long facetId,
      String pivot,
      String granularity,
      Date startDate,
      Date endDate
  ) {
    Preconditions2.checkArgument(facetId > 0, "Facet id must be greater than zero");
    UriBuilder uriBuilder = UriBuilder.fromPath("/ads/ad-statistics")
        .queryParam("period", granularity)
        .queryParam("facet", String.format("%s,%s", facetName, facetId))
        .queryParam("pivots", pivot)
        .queryParam("start-timestamp", startDate.getTime())
        .queryParam("end-timestamp", endDate.getTime());

    HttpResponse3 response = httpGet(uriBuilder.build().toString());
    String json = response.getBody();
    try {
      ValueList2<CampaignStats3> result = Json.mapper.readValue(json,
          new TypeReference<ValueList2<CampaignStats3>>() {});
      // The stream copies the values into a new list.
      return result.getValues().stream().collect(Collectors.toList());
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  protected String fetchNetworkUpdateKeyFromShares(String shareId) {
    String updateKey = null;
    // count=1 limits the response to one share, which findShareUpdateKey then checks against
    // shareId.
    HttpResponse3 response = httpGet("/people/~/network/updates?type=SHAR&scope=self&count=1");
    updateKey = findShareUpdateKey(response.getBody(), shareId);
    return updateKey;
  }

  /**
   * Returns null unless _count is exactly 1 and some "id" field anywhere in the tree equals
   * shareId; in that case the first updateKey found in the tree is returned.
   */
  String findShareUpdateKey(String json, String shareId) {
    String updateKey = null;
    Preconditions.checkNotNull(json);
    JsonNode tree = parseTree(json);
    JsonNode countNode = tree.get("_count");
    if (countNode == null) {
      log.error("Failed fetch any network shares - no count node");
      return updateKey;
    }
    int count = countNode.intValue();
    if (count != 1) {
      log.error("Failed fetch any network shares");
      return updateKey;
    }
    boolean foundShareId = false;
    // findValues searches the whole tree, so a nested id, such as one inside a person object, can
    // also match.
    List<JsonNode> idNodes = tree.findValues("id");
    for (JsonNode node : idNodes) {
      String id = node.textValue();
      if (shareId.equals(id)) {
        foundShareId = true;
        break;
      }
    }
    if (!foundShareId) {
      log.warn(String.format("Failed to find share id %s in json: %s", shareId, json));
    } else {
      JsonNode keyNode = tree.findValue("updateKey");
      log.debug("Json node: " + keyNode.toString());
      updateKey = keyNode.textValue();
      log.debug("Network update id: " + updateKey);
    }
    return updateKey;
  }

  /**
   * All four verb helpers request JSON; GET and DELETE send no body.
   */
  protected HttpResponse3 httpGet(String path) {
    return executeJson(Verb.GET, path, Optional.absent());
  }

  protected HttpResponse3 httpDelete(String path) {
    return executeJson(Verb.DELETE, path, Optional.absent());
  }

  /**
   * A null payload becomes absent, so the request goes out with a content type but no body.
   */
  protected HttpResponse3 httpPut(String path, @Nullable String payload) {
    return executeJson(Verb.PUT, path, Optional.fromNullable(payload));
  }

  protected HttpResponse3 httpPost(String path, @Nullable String payload) {
    return executeJson(Verb.POST, path, Optional.fromNullable(payload));
  }

  /**
   * Null input returns null. Parse failures are logged and also return null, so callers see null
   * rather than an exception.
   */
  protected JsonNode parseTree(String json) {
    if (json == null) {
      return null;
    }
    ObjectMapper mapper = Json.mapper;
    JsonFactory f = mapper.getFactory();
    JsonParser jp = null;
    JsonNode root = null;
    try {
      jp = f.createParser(json);
      root = mapper.readTree(jp);
    } catch (JsonParseException e) {
      log.error("Failed to parse json: " + json, e);
    } catch (IOException e) {
      log.error("IO error on json parsing: " + json, e);
    }
    return root;
  }

  /**
   * Steps in order: log, build the full URL, set headers, attach the body, sign with the cached
   * OAuth token and service, and send. Any response outside 2xx is then mapped to an exception,
   * and only successful responses are wrapped in ScribeHttpResponse.
   */
  protected HttpResponse3 execute3(Verb verb, String path, Optional<String> entity, Boolean isJson) {
    log.debug(verb.toString() + " " + path);
    logRequest(appToken, accessToken, verb, path);
    String fullUrl = API_BASE_URL + API_VERSION + path;
    OAuthRequest request = new OAuthRequest(verb, fullUrl);
    // x-li-format asks the API to reply in JSON; XML calls leave this header out.
    if(isJson) {
      request.addHeader("x-li-format", "json");
    }
    // The content type and payload are set only for POST and PUT, so an entity passed with GET or
    // DELETE is ignored.
    if (verb == Verb.POST || verb == Verb.PUT) {
      if (isJson) {
        request.addHeader("Content-Type", "application/json");
      } else {
        request.addHeader("Content-Type", "application/xml");
      }

      if(entity.isPresent()) {
        request.addPayload(entity.get());
      }
    }

    // Signing happens after the payload is attached and before sending; getOAuthService and
    // getOAuthToken build their objects on the first call.
    getOAuthService().signRequest(getOAuthToken(), request);

    Response response = null;
    long start = System.currentTimeMillis();

    try {
      response = request.send();
    } catch (Exception e) {
      if (entity.isPresent()) {
        log.warn("URl {} payload {}", path, entity.get());
      }
      String msg = "Exception while executing LinkedIn API request";
      log.error(msg, e);
      throw new LinkedInBadRequestException(msg, e);
    }

    if (!response.isSuccessful()) {
      String body = response.getBody();
      log.warn("Request {} | {} failed with status code:{} body:{} ",
          request.getVerb().toString(), request.getUrl(), response.getCode(), body);
      ErrorResponse errorResponse = new ErrorResponse();
      // An empty error body leaves an empty ErrorResponse. A body that is not JSON makes
      // parseObject throw LinkedInRuntimeException before any HTTP exception is built.
      if (StringUtils.isNotEmpty(body)) {
        errorResponse = parseObject(body, ErrorResponse.class);
      }
      // A 401 becomes LinkedInOAuthException, using the API's message when present and a fixed
      // text otherwise.
      if (response.getCode() == 401) {
        String errorMsg = (errorResponse.getMessage() == null) ? "LinkedIn OAuth error"
            : errorResponse.getMessage();
        throw new LinkedInOAuthException(errorMsg);
      } else {
        String erroMsg = String.format("LinkedIn Error{code: %s, reason: %s}",
            response.getCode(),
            errorResponse.getMessage());
        log.warn(String.format("LinkedInResponse: %s in %s. RequestId %s",
            response.getCode(),
            DurationFormatUtils.formatDurationHMS(System.currentTimeMillis() - start),
            response.getHeader("x-li-request-id")));
        log.warn(erroMsg);
        // Field-level validation errors take precedence and are thrown as
        // LinkedInFieldErrorsException; otherwise the status code, message and parsed error go
        // into LinkedInHttpException.
        checkForErrors(errorResponse);
        throw new LinkedInHttpException(response.getCode(), erroMsg, errorResponse);
      }
    }
    return new ScribeHttpResponse(response);
  }

  protected final void checkForErrors(ErrorResponse errorResponse) {
    // Compares the parsed error code with FIELD_ERRORS_CODE and passes the field errors' values
    // list to the exception.
    if (errorResponse.getErrorCode() == ErrorResponse.FIELD_ERRORS_CODE) {
      throw new LinkedInFieldErrorsException(errorResponse.getFieldErrors().getValues());
    }
  }

  protected HttpResponse3 executeJson(Verb verb, String path, Optional<String> entity) {
    return execute3(verb, path, entity, true);
  }

  protected HttpResponse3 executeXml(Verb verb, String path, Optional<String> entity) {
    return execute3(verb, path, entity, false);
  }

  /**
   * Rejects blank input, then maps only the top-level "values" array with the given type. A body
   * without values, such as {"_total":0}, yields an empty list.
   */
  protected <T extends XmlBase> List<T> parseValues(String json, TypeReference typeReference) {
    checkArgument(StringUtils.isNotBlank(json), "Must pass JSON");
    ObjectMapper mapper = Json.mapper;

    JsonNode jsonNode = parseTree(json).get("values");
    String nodeString = null;

    List<T> objectList = new ArrayList<T>();
    try {
      if (jsonNode != null) {
        nodeString = jsonNode.toString();
        objectList = (List<T>) mapper.readValue(nodeString, typeReference);
      }
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", nodeString);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return objectList;
  }

  protected <T> T parseJson(String json, TypeReference<T> typeReference) {
    ObjectMapper mapper = Json.mapper;
    try {
      // Jackson failures become LinkedInRuntimeException, with the whole body in the message.
      return mapper.readValue(json, typeReference);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  protected <T extends XmlBase> T parseObject(String json,
      Class<T> clazz) {
    ObjectMapper mapper = Json.mapper;
    try {
      // Same wrapping as parseJson, applied to a plain class instead of a type reference.
      return mapper.readValue(json, clazz);
    } catch (IOException e) {
      String msg = String.format("Exception while parsing json: %s", json);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
  }

  protected Token getOAuthToken() {
    // The secret's presence is checked on every call; the Token is created once, from accessToken
    // and the secret.
    Preconditions2.getOptionalOrNotFound(accessTokenSecret, "accessTokenSecret must be present to obtain an accessToken");

    if (oAuthToken == null) {
      oAuthToken = new Token(accessToken, accessTokenSecret.get());
    }
    return oAuthToken;
  }

  protected OAuthService getOAuthService() {
    // Both app credentials are checked on every call, then a Scribe service for LinkedInApi is
    // built once and cached.
    Preconditions2.getOptionalOrNotFound(appToken, "appToken must be present to construct OAuthService");
    Preconditions2.getOptionalOrNotFound(appTokenSecret, "appTokenSecret must be present to construct OAuthService");

    if (oAuthService == null) {
      oAuthService = new ServiceBuilder()
          .provider(LinkedInApi.class)
          .apiKey(appToken.get())
          .apiSecret(appTokenSecret.get())
          .build();
    }
    return oAuthService;
  }

  protected String extractIdFromLocation(String location) {
    if (StringUtils.isEmpty(location)) {
      return null;
    }
    // Takes the text after the last slash, so ".../posts/abc" gives "abc". With no slash,
    // lastIndexOf returns -1 and the whole string comes back; null or empty input gives null.
    return location.substring(location.lastIndexOf("/") + 1);
  }

  protected <T extends XmlBase> String toXml(T tObject) throws JAXBException {
    // A new JAXBContext is created on every call for the object's runtime class.
    JAXBContext jc = JAXBContext.newInstance(tObject.getClass());
    Marshaller marshaller = jc.createMarshaller();
    // JAXB_FRAGMENT leaves out the XML declaration, so only the element itself is produced.
    marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
    StringWriter writer = new StringWriter();
    marshaller.marshal(tObject, writer);
    return fixXmlNames(writer.toString());
  }

  private String fixXmlNames(String xml) {
    // Turns camel case tag names such as <jobTitle> into hyphenated ones such as <job-title>
    String result = xml.replaceAll("<(/??)(\\w+[a-z])(\\p{Upper})(\\w*[a-z])>","<$1$2-$3$4>");
    StringBuilder sb = new StringBuilder(result);
    // A <tag-Word> will be replaced by lower case <tag-word>
    Pattern pattern = Pattern.compile("</??[a-z]*-[A-Z][a-z]*>");
    // The part before the hyphen must be all lower-case letters, so only names that the first pass
    // split at their single hump are lowered here.
    Matcher matcher = pattern.matcher(sb);
    while(matcher.find()) {
      String group = sb.substring(matcher.start(), matcher.end());
      String fix = group.toLowerCase();
      // Lower-casing keeps the length the same, so replacing in place does not shift the positions
      // the matcher uses for later matches.
      sb.replace(matcher.start(), matcher.end(), fix);
    }
    return sb.toString();
  }

  protected <T extends XmlBase> String toJson(T xmlBase) {
    String jsonStr = null;
    try {
      // Serialises with the shared Json.mapper; failures become LinkedInRuntimeException naming
      // the object.
      jsonStr = Json.mapper.writeValueAsString(xmlBase);
    } catch (IOException e) {
      String msg = String.format("Failed to serialize %s", xmlBase);
      log.error(msg, e);
      throw new LinkedInRuntimeException(msg, e);
    }
    return jsonStr;
  }

  @Override
  public HasLocation uploadRichMedia(String url, byte[] bytes) throws IOException {
    // Always throws HttpException, whatever the arguments.
    throw new HttpException("Rich media requires OAuth2");
  }

  private void logRequest(Optional<String> appToken, String accessToken, Verb verb, String path) {
    // the access token is masked so that it does not end up in the logs
    log.info("LI Request --- {},{},{},{}", appToken, accessToken == null ? null : "****", verb, path);
  }
}
