/*
 * Declares the LinkedIn API calls that a client offers: the member's profile and shares, groups
 * with their posts, comments and likes, company pages with their updates and statistics, and ad
 * accounts with campaigns, creatives, statistics and media upload. Paged readers such as
 * getCompanySharesPage take an offset and a count, while their getAll counterparts take neither
 * and return a CountedPagedResult. Some calls declare checked exceptions (IOException,
 * JAXBException, InterruptedException and two LinkedIn-specific ones), and callers must catch or
 * pass these on.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Calls of the LinkedIn API that a client offers; {@link LinkedInRestClient} implements them.
 */
public interface LinkedInService {

  void addErrorListener(LinkedInErrorListener listener);

  PersonProfile getProfile();

  ShareResult shareOnProfile(Publication publication, boolean testOnlyFields);

  ShareResult shareOnCompany(Publication publication, long companyId);

  Publication getCurrentShare();

  /**
   * states is a varargs array. A call that passes no states hands the method an empty array, not
   * null.
   */
  List<GroupMembership> getGroupMemberships(GroupMembership.MembershipState ... states);

  List<Company2> getAdminCompanies();

  CompanyStatistics getCompanyStatistics(long companyId);

  List<ContentPost> getGroupPosts(String groupId);

  /**
   * The only call that declares Jackson's JsonParseException and JsonMappingException as well as
   * IOException, so a caller can handle a malformed answer apart from a failed transfer.
   */
  ValueList2<GroupInfo> getGroupSuggestions() throws JsonParseException, JsonMappingException, IOException;

  void joinGroup(String groupId) throws JAXBException;

  void leaveGroup(String groupId);

  ContentPost getGroupPost(String postId);

  List<Comment3> getPostComments(String postId);

  Comment3 getComment(String commentId);

  String addPostComment(String postId, Comment3 comment);

  String addNetworkUpdateComment(String updateKey, NetworkUpdateComment comment);

  void deleteComment(String commentId);

  String createGroupPost(ContentPost post, String groupId);

  void deletePost(String postId);

  void likePost(String postId);

  void unlikePost(String postId);

  void setNetworkUpdateLiked(String updateKey, boolean liked);

  String addCompanyUpdateComment(String companyId, String updateKey, String commentText);

  List<NetworkUpdateComment> getNetworkUpdateComments(String updateKey);

  List<Affiliation> getNetworkUpdateLikes(String key);

  List<NetworkUpdate> getNetworkShares();

  void sendMessage(String recipientId, String subject, String body, String recipientFirstName, String recipientLastName);

  /**
   * start and count are Guava Optionals here. An absent value leaves that paging parameter to the
   * implementation.
   */
  List<Affiliation> getCompanyUpdateLikes(String companyId, String updateKey, Optional<Integer> start, Optional<Integer> count);

  List<NetworkUpdateComment> getCompanyUpdateComments(String companyId, String updateKey, Optional<Integer> start, Optional<Integer> count);

  /**
   * Declares the checked LinkedInInactiveCompanyException, so every caller must catch it or pass
   * it on.
   */
  Company2 getCompany(String companyId) throws LinkedInInactiveCompanyException;

  CompanyUpdate getCompanyUpdate(String companyId, String updateKey);

  CompanyUpdate3 getShareUpdate(String companyId, String updateKey) throws IOException;

  Publication getCompanyUpdateShare(String companyId, String updateKey) throws IOException;

  CountedPagedResult<CompanyUpdate3> getAllCompanyShares(String companyId) throws IOException;

  CountedPagedResult<CompanyUpdate3> getCompanySharesPage(String companyId, int start, int count) throws IOException;

  CountedPagedResult<CompanyUpdate3> getAllCompanyStatusUpdates(String companyId) throws IOException;

  CountedPagedResult<CompanyUpdate3> getCompanyStatusUpdatesPage(String companyId, int start, int count) throws IOException;

  List<CompanyUpdate> getCompanyUpdates(String companyId);

  ValueList2<AutocompleteResult> autocomplete(String query, String type) throws IOException;

  /**
   * campaignType is optional, and the targeting specification is passed as a Jackson tree rather
   * than as a typed object.
   */
  ValueList2<TargetingReach> getTargetingReach(Optional<String> campaignType, String targetingConfig, JsonNode targetingSpecification, String currencyCode) throws IOException;

  List<NetworkUpdate> getCompanyNetworkUpdates(String companyId);

  /**
   * Declares the checked AdAccessDeniedException for accounts the member may not read.
   */
  List<AdAccount2> getAdAccounts() throws AdAccessDeniedException;

  BaseEntity createCampaign(String accountId, Campaign2 campaign);

  void updateCampaign(String accountId, long campaignId, Campaign2 campaign);

  /**
   * Declares InterruptedException, so a caller must be ready for the thread to be interrupted
   * during the call.
   */
  void createCreative(String accountId, String campaignId, String text) throws InterruptedException;

  List<Campaign2> getCampaignsByAccount(long accountId);

  List<Campaign2> getCampaigns(String accountId);

  Campaign2 getCampaign(String accountId, String campaignId);

  List<CampaignStats3> getCreativeDailyStatistics(long creativeId, Date start, Date end);

  ActivityRecord getCreative(long accountId, long campaignId, long creativeId);

  void updateCreative(String accountId, long campaignId, long creativeId, ActivityRecord activityRecord);

  void deleteCreative(long accountId, long campaignId, long creativeId);

  /**
   * accountId is a boxed Long here, unlike the long that getCreative and deleteCreative take, so a
   * caller can pass null.
   */
  List<ActivityRecord> getCreatives(Long accountId, long campaignId);

  GroupInfo getGroup(long groupId);

  JobTitle getJobTitle(String id);

  /**
   * java.util.Optional is spelled out because the imported Optional is Guava's, which is used
   * elsewhere in this interface.
   */
  java.util.Optional<MemberPermission> getPermissions(long companyId, long userId) throws IOException;

  List<CampaignStats3> getAccountMonthlyStatistics(long accountId, Date start, Date end);

  /**
   * The period is passed as a string, beside a Date range.
   */
  List<CampaignStats3> getCampaignStatistics(long campaignId, String period, Date start, Date end);

  /**
   * Uploads raw bytes under a URL and returns the location of the stored media.
   */
  HasLocation uploadRichMedia(String url, byte[] bytes) throws IOException;
}
