/*
 * Holds a name and an id, both strings that stay null until their setters run; the two setters are
 * independent, so either value can be read back while still unset.
 */
package com.jaltavan.fcp.bean.event;

public class CancelOrganization {
    private String organazationName;
    private String organizationId;

    public String getOrganazationName() {
        return organazationName;
    }

    public void setOrganazationName(String organazationName) {
        this.organazationName = organazationName;
    }

    public void setOrganizationId(String organizationId){
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
