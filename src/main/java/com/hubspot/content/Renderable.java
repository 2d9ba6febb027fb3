/*
 * Common contract for assets an AssetCollection renders into page output.
 */
package com.hubspot.content;

public interface Renderable {

    String render();
}
