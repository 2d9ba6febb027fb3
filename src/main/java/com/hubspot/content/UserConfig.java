/*
 * Describes one user's meetings configuration record: its id, the user and portal it belongs to, a
 * namespace, the MeetingsSettings, a UserProfile2 scope and an active flag. The nested Builder
 * fills these in and is itself a UserConfig, so it can be passed wherever one is read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface UserConfig extends BuilderSource<UserConfig.Builder>
{
  int getId();
  int getUserId();
  int getPortalId();
  String getNamespace();
  @JsonDefault
  MeetingsSettings getSettings();
  UserProfile2 getScope();

  /**
   * The flag is read and written under the JSON key user_active instead of the name derived from
   * isActive.
   */
  @JsonProperty("user_active")
  boolean isActive();

  public static class Builder extends EqualityBuilderBase<UserConfig, Builder> implements UserConfig
  {
    /**
     * Nothing is checked or defaulted: unset ints stay 0, references stay null and active stays
     * false.
     */
    private int id;
    private int userId;
    private int portalId;
    private String namespace;
    private MeetingsSettings settings;
    private UserProfile2 scope;
    private boolean active;

    @Override
    public int getId()
    {
      return id;
    }

    public Builder id(final int id)
    {
      this.id = id;
      return this;
    }

    @Override
    public int getUserId()
    {
      return userId;
    }

    public Builder userId(final int userId)
    {
      this.userId = userId;
      return this;
    }

    @Override
    public int getPortalId()
    {
      return portalId;
    }

    public Builder portalId(final int portalId)
    {
      this.portalId = portalId;
      return this;
    }

    @Override
    public String getNamespace()
    {
      return namespace;
    }

    public Builder namespace(final String namespace)
    {
      this.namespace = namespace;
      return this;
    }

    @Override
    public MeetingsSettings getSettings()
    {
      return settings;
    }

    public Builder settings(final MeetingsSettings settings)
    {
      this.settings = settings;
      return this;
    }

    @Override
    public boolean isActive()
    {
      return active;
    }

    public Builder active(final boolean active)
    {
      this.active = active;
      return this;
    }

    @Override
    public UserProfile2 getScope()
    {
      return scope;
    }

    public Builder scope(final UserProfile2 scope)
    {
      this.scope = scope;
      return this;
    }
  }
}
