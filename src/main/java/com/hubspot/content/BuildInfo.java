/*
 * Describes one build and deployment as a JSON record: commit, build, host, port and deploy
 * details, plus nested records for the builds it depends on. Jackson maps each getter to the
 * snake_case key named in its @JsonProperty, leaves out null values when writing, and skips
 * unknown keys when reading. BuildInfoBuilder collects values through chained setters and is
 * itself a BuildInfo, so a partly filled builder can be read through the same getters and
 * serialized as it is.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface BuildInfo extends BuilderSource<BuildInfo.BuildInfoBuilder> {

  @JsonProperty("commit_id") public abstract String getCommitId();
  public abstract String getOrigin();
  @JsonProperty("build_host") public abstract String getBuildHost();

  /**
   * Ports are Integer rather than int, so an unknown port stays null and NON_NULL leaves its key
   * out instead of writing 0.
   */
  @JsonProperty("http_port") public abstract Integer getHttpPort();
  @JsonProperty("https_port") public abstract Integer getHttpsPort();

  @JsonProperty("deploy_user") public abstract String getDeployUser();
  @JsonProperty("tarball_name") public abstract String getTarballName();
  @JsonProperty("build_url") public abstract String getBuildUrl();
  /**
   * The three timestamps are Long for the same reason: a missing time is null and omitted, never
   * written as 0.
   */
  @JsonProperty("deploy_time") public abstract Long getDeployTime();
  @JsonProperty("build_time") public abstract Long getBuildTime();
  @JsonProperty("commit_time") public abstract Long getCommitTime();

  /**
   * Ticket IDs are carried as one string, not a list, so any splitting is left to the reader.
   */
  @JsonProperty("ticket_ids") public abstract String getTicketIds();
  @JsonProperty("mirrored_ports") public abstract Boolean getMirroredPorts();
  @JsonProperty("build_num") public abstract String getBuildNum();
  @JsonProperty("build_id") public abstract String getBuildId();
  @JsonProperty("commit_msg") public abstract String getCommitMsg();

  @JsonProperty("commit_url") public abstract String getCommitUrl();
  @JsonProperty("commit_user") public abstract String getCommitUser();

  /**
   * Each dependent build is a full BuildInfo, so the JSON can nest builds to any depth, with every
   * level using the same keys and null rules.
   */
  @JsonProperty("dependent_builds") public abstract List<BuildInfo> getDependentBuilds();

  @JsonProperty("deploy_project_name") public abstract String getDeployProjectName();

  @JsonProperty("deploy_command_name") public abstract String getDeployCommandName();


  /**
   * Implements BuildInfo by returning its own fields, so it can be passed wherever a BuildInfo is
   * expected; setters change this instance and return it.
   */
  public class BuildInfoBuilder extends ImmutableBuilderBase<BuildInfo, BuildInfoBuilder> implements BuildInfo {
      private String commitId;

    private String origin;
    private String buildHost;

    private Integer httpPort;
    private Integer httpsPort;

    private String deployUser;
    private String tarballName;
    private String buildUrl;
    private Long deployTime;
    private Long buildTime;
    private Long commitTime;
    private String ticketIds;
    private Boolean mirroredPorts;
    private String buildNum;
    private String buildId;
    private String commitMsg;
    private String commitUrl;
    private String commitUser;
    /**
     * Starts as an empty mutable list, so addDependentBuild works without a prior set, and
     * NON_NULL still writes an empty dependent_builds array when nothing was added.
     */
    private List<BuildInfo> dependentBuilds = new ArrayList<>();
    private String deployProjectName;
    private String deployCommandName;

    /**
     * Getters only expose the fields, so anything never set reads as null; getDependentBuilds is
     * the only one with a non-null default.
     */
    @Override
    public String getCommitId() {
      return commitId;
    }

    @Override
    public String getOrigin() {
      return origin;
    }

    @Override
    public String getBuildHost() {
      return buildHost;
    }

    @Override
    public Integer getHttpPort() {
      return httpPort;
    }

    @Override
    public Integer getHttpsPort() {
      return httpsPort;
    }

    @Override
    public String getDeployUser() {
      return deployUser;
    }

    @Override
    public String getTarballName() {
      return tarballName;
    }

    @Override
    public String getBuildUrl() {
      return buildUrl;
    }

    @Override
    public Long getDeployTime() {
      return deployTime;
    }

    @Override
    public Long getBuildTime() {
      return buildTime;
    }

    @Override
    public Long getCommitTime() {
      return commitTime;
    }

    @Override
    public String getTicketIds() {
      return ticketIds;
    }

    @Override
    public Boolean getMirroredPorts() {
      return mirroredPorts;
    }

    @Override
    public String getBuildNum() {
      return buildNum;
    }

    @Override
    public String getBuildId() {
      return buildId;
    }

    @Override
    public String getCommitMsg() {
      return commitMsg;
    }

    @Override
    public String getCommitUrl() {
      return commitUrl;
    }

    @Override
    public String getCommitUser() {
      return commitUser;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this builder.
     */
    @Override
    public List<BuildInfo> getDependentBuilds() {
      return dependentBuilds;
    }

    @Override
    public String getDeployProjectName() {
      return deployProjectName;
    }

    @Override
    public String getDeployCommandName() {
      return deployCommandName;
    }

    /**
     * Every setter follows one pattern: assign the field, accepting null to clear it, and return
     * this so calls chain; for example builder.setCommitId(id).setHttpPort(8080) leaves both
     * fields set on the same builder.
     */
    public BuildInfoBuilder setCommitId(String commitId) {
      this.commitId = commitId;
      return this;
    }

    public BuildInfoBuilder setOrigin(String origin) {
      this.origin = origin;
      return this;
    }

    public BuildInfoBuilder setBuildHost(String buildHost) {
      this.buildHost = buildHost;
      return this;
    }

    public BuildInfoBuilder setHttpPort(Integer httpPort) {
      this.httpPort = httpPort;
      return this;
    }

    public BuildInfoBuilder setHttpsPort(Integer httpsPort) {
      this.httpsPort = httpsPort;
      return this;
    }

    public BuildInfoBuilder setDeployUser(String deployUser) {
      this.deployUser = deployUser;
      return this;
    }

    public BuildInfoBuilder setTarballName(String tarballName) {
      this.tarballName = tarballName;
      return this;
    }

    public BuildInfoBuilder setBuildUrl(String buildUrl) {
      this.buildUrl = buildUrl;
      return this;
    }

    public BuildInfoBuilder setDeployTime(Long deployTime) {
      this.deployTime = deployTime;
      return this;
    }

    public BuildInfoBuilder setBuildTime(Long buildTime) {
      this.buildTime = buildTime;
      return this;
    }

    public BuildInfoBuilder setCommitTime(Long commitTime) {
      this.commitTime = commitTime;
      return this;
    }

    public BuildInfoBuilder setTicketIds(String ticketIds) {
      this.ticketIds = ticketIds;
      return this;
    }

    public BuildInfoBuilder setMirroredPorts(Boolean mirroredPorts) {
      this.mirroredPorts = mirroredPorts;
      return this;
    }

    public BuildInfoBuilder setBuildNum(String buildNum) {
      this.buildNum = buildNum;
      return this;
    }

    public BuildInfoBuilder setBuildId(String buildId) {
      this.buildId = buildId;
      return this;
    }

    public BuildInfoBuilder setCommitMsg(String commitMsg) {
      this.commitMsg = commitMsg;
      return this;
    }

    public BuildInfoBuilder setCommitUrl(String commitUrl) {
      this.commitUrl = commitUrl;
      return this;
    }

    public BuildInfoBuilder setCommitUser(String commitUser) {
      this.commitUser = commitUser;
      return this;
    }

    /**
     * Stores the given list itself, so later addDependentBuild calls write into the caller's list;
     * after a null is passed here, addDependentBuild throws NullPointerException and the key is
     * dropped from the JSON.
     */
    public BuildInfoBuilder setDependentBuilds(List<BuildInfo> dependentBuilds) {
      this.dependentBuilds = dependentBuilds;
      return this;
    }

    public BuildInfoBuilder setDeployProjectName(String deployProjectName) {
      this.deployProjectName = deployProjectName;
      return this;
    }

    public BuildInfoBuilder setDeployCommandName(String deployCommandName) {
      this.deployCommandName = deployCommandName;
      return this;
    }

    /**
     * Appends to whatever list is current, keeping earlier entries and accepting the same
     * BuildInfo twice; the order of calls becomes the order of the JSON array.
     */
    public BuildInfoBuilder addDependentBuild(BuildInfo dependentBuild) {
      dependentBuilds.add(dependentBuild);
      return this;
    }
  }
}
