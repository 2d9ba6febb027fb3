/*
 * Wraps a ManagedCustomer and reads its name and customer id on each call rather than copying
 * them. toString prints both, as in ManagedCustomerInfo{customerId=123, name=Example}.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.mcm.ManagedCustomer;
import com.google.common.base.Objects;

public class ManagedCustomerInfo {
  private final ManagedCustomer managedCustomer;

  public ManagedCustomerInfo(final ManagedCustomer managedCustomer){
    this.managedCustomer = managedCustomer;
  }

  public String getName(){
    return this.managedCustomer.getName();
  }

  public Long getCustomerId(){
    return managedCustomer.getCustomerId();
  }


  @Override
  public String toString(){
    return Objects.toStringHelper(this).add("customerId", getCustomerId()).add("name", getName()).toString();
  }
}
