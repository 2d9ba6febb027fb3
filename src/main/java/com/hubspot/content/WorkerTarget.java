package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the shard namespaces that calls of a sharded DAO method (or of a whole DAO) without shard
 * parameters go to. ShardingProxyProvider reads it at run time.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface WorkerTarget {
  String[] value();
}
