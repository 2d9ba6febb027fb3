/*
 * Names the settings that describe a deployment or the machine it runs on. Each key records
 * whether it belongs to deploy settings (the default) or to the machine, and maps to a dotted
 * system-property name.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;

public enum ConfigKey {
    AVAILABILITY_ZONE(Source.MACHINE),
    CONFIG_YAML,
    DEPLOY_ESTIMATED_CPU_CORES,
    DEPLOY_PROJECT_NAME,
    DEPLOY_TIME,
    ESTIMATED_INSTANCE_COUNT,
    HOST(Source.MACHINE),
    HOST_FQDN(Source.MACHINE),
    INSTANCE_ID,
    INSTANCE_TYPE,
    PROCFILE_ITEM,
    PROJECT_NAME,
    REGION(Source.MACHINE),
    TASK_REQUEST_ID,
    UNIQUE_TASK_ID,
    VPC_ID(Source.MACHINE),
    IS_USER_INSTANCE,
    DEPLOY_USER;

    private final Source source;

    /**
     * Keys declared without an argument get DEPLOY.
     */
    ConfigKey() {
        this(Source.DEPLOY);
    }

    ConfigKey(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    /**
     * For example, HOST_FQDN becomes host_fqdn and then host.fqdn; InstanceMetadata reads system
     * properties under this name.
     */
    public String getPropertyName() {
        return CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_UNDERSCORE, name()).replace('_', '.');
    }

    public static enum Source {
        DEPLOY, MACHINE
    }
}
