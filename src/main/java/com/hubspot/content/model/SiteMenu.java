/*
 * Models a site menu on the menu entity base, adding only its second table name and SiteMenuBuffer
 * as its buffer class.
 */
package com.hubspot.content.model;

public class SiteMenu extends MenuEntity implements BufferedModel {
  private static final long serialVersionUID = 1071122980950346627L;

  public SiteMenu() {}

  public SiteMenu(int portalId, String name) {
    super(portalId, name);
  }

  @Override
  public Class<SiteMenuBuffer> getBufferClass() {
    return SiteMenuBuffer.class;
  }

  @Override
  public String getTableName2() {
    return "content_web.menu";
  }
}
