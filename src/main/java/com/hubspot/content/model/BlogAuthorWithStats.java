/*
 * Extends a blog author with per-author statistics: the IDs of associated blogs, total and live
 * post counts, and a public URL. Blog IDs can arrive as a comma-separated string or as a list, and
 * both forms end up as a List of Long. getStatus derives "active" or "inactive" from the live
 * count. copyOf lifts a plain BlogAuthor into this type with empty stats.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.seventeen.common.base.Splitter;
import com.hubspot.content.Indexed;
import com.hubspot.content.NamingStrategy;

import java.util.ArrayList;
import java.util.List;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class BlogAuthorWithStats extends BlogAuthor {
	private static final long serialVersionUID = -6351649727778056017L;
	/**
	 * omitEmptyStrings drops the gaps between consecutive commas, so "3,,7," splits into "3" and
	 * "7".
	 */
	private static final Splitter blogIdSplitter = Splitter.on(",").omitEmptyStrings();

	@JsonDeserialize(using = BlogIdsDeserializer.class)
	List<Long> associatedBlogIds = new ArrayList<>();

	@Indexed(isGenerated = true)
	Integer totalPosts;

	@Indexed(isGenerated = true)
	Integer livePosts;

	private String publicUrl;

	/**
	 * Replaces the list instead of appending to it. For example, "12,34" gives [12, 34], and a
	 * non-numeric piece makes Long.parseLong throw NumberFormatException partway through.
	 */
	@JsonIgnore
	public void setAssociatedBlogIds(String blogIds) {
		associatedBlogIds = new ArrayList<>();
		for (String id : blogIdSplitter.split(blogIds)) {
			associatedBlogIds.add(Long.parseLong(id));
		}
	}

	public List<Long> getAssociatedBlogIds() {
		return associatedBlogIds;
	}

	@JsonIgnore
	public void setAssociatedBlogIds(List<Long> associatedBlogIds) {
		this.associatedBlogIds = associatedBlogIds;
	}

	public Integer getTotalPosts() {
		return totalPosts;
	}

	public void setTotalPosts(Integer totalPosts) {
		this.totalPosts = totalPosts;
	}

	public Integer getLivePosts() {
		return livePosts;
	}

	public void setLivePosts(Integer livePosts) {
		this.livePosts = livePosts;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	/**
	 * Returns null when the live count is unknown, "active" when it is 5, and "inactive" when it
	 * is 0 or negative.
	 */
	public String getStatus(){
		Integer livePosts = this.getLivePosts();
		return livePosts != null ? (livePosts > 0 ? "active" : "inactive") : null;
	}

	/**
	 * Copies the base columns and the JSON body but not potentiallyStale. The stats are left at
	 * their defaults (an empty ID list, null counts), so getStatus on the copy returns null until
	 * livePosts is set.
	 */
	public static BlogAuthorWithStats copyOf(BlogAuthor blogAuthor) {
		BlogAuthorWithStats stats = new BlogAuthorWithStats();
		stats.setPortalId(blogAuthor.getPortalId());
		stats.setId(blogAuthor.getId());
		stats.setCreated(blogAuthor.getCreated());
		stats.setUpdated(blogAuthor.getUpdated());
		stats.setDeletedAt(blogAuthor.getDeletedAt());
		stats.setFullName(blogAuthor.getFullName());
		stats.setEmail(blogAuthor.getEmail());
		stats.setUserId(blogAuthor.getUserId());
		stats.setUsername(blogAuthor.getUsername());
		stats.setSlug(blogAuthor.getSlug());
		stats.setJsonBody(blogAuthor.getJsonBody());
		return stats;
	}

}
