package com.hubspot.content;

import java.util.List;

/**
 * Indexed access to secrets, with their keys also listed.
 */
public interface SecretCollection extends Measurable {

  public List<String> listKeys();

  public int count();

  public String keyAt(int index);

  public TimeInfo entryAt(int index);

}
