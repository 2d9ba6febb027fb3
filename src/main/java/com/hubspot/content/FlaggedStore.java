package com.hubspot.content;

public class FlaggedStore extends ContactVariable {

  public FlaggedStore(String name) {
    super(name, true);
  }

}
