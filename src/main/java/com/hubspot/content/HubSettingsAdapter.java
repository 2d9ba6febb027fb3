/*
 * Derives a HubIndex view from each HubList2 that BaseCacheAdapter supplies; derive throws
 * ClassCastException for other types.
 */
package com.hubspot.content;

public class HubSettingsAdapter extends BaseCacheAdapter {

  public HubSettingsAdapter(ValueSource<?> supplier) {
    super(supplier);
  }

  @Override
  protected Object derive(Object derivationSource) {
    return createView((HubProtos.HubList2) derivationSource);
  }

  protected HubIndex createView(HubProtos.HubList2 hubs) {
    return new HubIndex(hubs);
  }
}
