/*
 * Wraps one Organization in a package-private field that the getter and setter also expose; the
 * field is null until set.
 */
package com.jaltavan.fcp.bean.event;

import com.jaltavan.fcp.bean.Organization;

/**
 * 描述：网络搜索请求之后通知搜索界面更新列表。
 */

public class SearchOrganization {
    Organization organization;

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }


}
