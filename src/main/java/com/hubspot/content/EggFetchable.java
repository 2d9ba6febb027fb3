/*
 * Contract for resolving one egg into its entity asynchronously.
 */
package com.hubspot.content;

import java.util.concurrent.CompletableFuture;

public interface EggFetchable<T extends Identifiable, TEGG extends Egg<T>>
{
  CompletableFuture<T> fetchByEgg(TEGG egg);
}
