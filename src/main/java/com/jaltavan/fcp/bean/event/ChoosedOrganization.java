/*
 * Exposes one public Organization field that is read and written directly, with no accessors.
 */
package com.jaltavan.fcp.bean.event;

import com.jaltavan.fcp.bean.Organization;

public class ChoosedOrganization {
    public Organization organization;
}
