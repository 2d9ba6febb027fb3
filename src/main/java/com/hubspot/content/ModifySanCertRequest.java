/*
 * Holds the fields for a modSan request. Hostname, job id, SANs, issuer and product are given per
 * request through the assisted factory. Admin phone, IP version and slot class come from the same
 * named settings CreateSanCertRequest uses. AkamaiSpsClient reads these getters into its POST
 * parameters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;

import java.util.List;

/**
 * No getter carries JsonProperty, so any JSON form uses plain bean names, unlike the dotted keys
 * in CreateSanCertRequest.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ModifySanCertRequest {
    private static final String CREATE_TYPE = "modSan";

    private final String cnameHostname;
    private final long jobId;
    private final List<String> sans;
    private final CertIssuer certIssuer;

    private final Value2<String> adminPhone;
    private final Value2<String> ipVersion;
    /**
     * Unlike the create request, product here is a plain assisted String, fixed when the request
     * is made.
     */
    private final String product;
    private final Value2<String> slotDeploymentClass;

    /**
     * The assisted product argument is told apart from cnameHostname by its name; long, List and
     * CertIssuer are matched by type.
     */
    @Inject
    public ModifySanCertRequest(@Assisted("cnameHostname") String cnameHostname,
                                @Assisted long jobId,
                                @Assisted List<String> sans,
                                @Assisted() CertIssuer certIssuer,
                                @Assisted("product") String product,
                                @Named("sslProvisioning.sancert.adminContact.phone") Value2<String> adminPhone,
                                @Named("sslProvisioning.sancert.ipVersion") Value2<String> ipVersion,
                                @Named("sslProvisioning.sancert.slotDeployment.klass") Value2<String> slotDeploymentClass) {
        this.cnameHostname = cnameHostname;
        this.jobId = jobId;
        this.sans = sans;
        this.certIssuer = certIssuer;
        this.adminPhone = adminPhone;
        this.ipVersion = ipVersion;
        this.product = product;
        this.slotDeploymentClass = slotDeploymentClass;
    }

    public String getCnameHostname() {
        return cnameHostname;
    }

    public long getJobId() {
        return jobId;
    }

    public List<String> getSans() {
        return sans;
    }

    public CertIssuer getCertIssuer() {
        return certIssuer;
    }

    public static String getCreateType() {
        return CREATE_TYPE;
    }


    public String getAdminPhone() {
        return adminPhone.get();
    }

    public String getIpVersion() {
        return ipVersion.get();
    }

    public String getProduct() {
        return product;
    }

    public String getSlotDeploymentClass() {
        return slotDeploymentClass.get();
    }
}
