package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Maps;
import com.google.common.collect.Table;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import javax.annotation.concurrent.ThreadSafe;

import net.sf.cglib.proxy.MethodProxy;

import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes DAO calls to one DBI per shard and role. DBIs come from createDbi and are cached here.
 */
@ThreadSafe
public abstract class ShardedDbiRouter {
  private static final Logger LOG = LoggerFactory.getLogger(ShardedDbiRouter.class);

  private final Table<String, DatabaseRole, DBI>  dbiTable;

  public ShardedDbiRouter() {
    // 5 shards and 2 roles are only initial capacity hints. The table grows as needed.
    this.dbiTable = HashBasedTable.create(5, 2);
  }

  /**
   * Creation runs under the table lock. A null from createDbi is never stored, so a later call
   * tries again.
   */
  private DBI getOrCreateDbi(String shard, DatabaseRole role) {
    synchronized (dbiTable) {
      if (!dbiTable.contains(shard, role)) {
        final DBI dbi = createDbi(shard, role);
        if (dbi != null) {
          dbiTable.put(shard, role, dbi);
          return dbi;
        }
      }
      return dbiTable.get(shard, role);
    }
  }

  public Optional<DBI> getDbi(String shard, DatabaseRole role) {
    return Optional.fromNullable(getOrCreateDbi(shard, role));
  }

  /**
   * Only shards already in the table are visited. Each shard's DBI for the requested role may be
   * created on the way.
   */
  public List<DBI> getAllDbis(DatabaseRole role) {
    final List<String> shards;
    synchronized (dbiTable) {
      shards = new ArrayList<>(dbiTable.rowKeySet());
    }
    return shards.stream()
                 .map((shard) -> getOrCreateDbi(shard, role))
                 .collect(Collectors.toList());
  }

  /**
   * Lists only shards whose DBI for this role already exists.
   */
  public List<String> getShardsFor(DatabaseRole role) {
    synchronized (dbiTable) {
      return dbiTable.cellSet()
                     .stream()
                     .filter((cell) -> cell.getColumnKey().equals(role))
                     .map((cell) -> cell.getRowKey())
                     .collect(Collectors.toList());
    }
  }

  private Optional<DBI> resolveDbi(Object proxy, Method method, Object[] args, MethodProxy mp) throws ClassNotFoundException {
    final Map<String, Object> shardParams = getShardParams(method, args);
    final Optional<String> shardNameOp = resolveShard(shardParams);
    // An unresolvable shard is logged and yields absent, and no DBI is created.
    if (!shardNameOp.isPresent()) {
      LOG.error("Could not find namespace for method: {}, given sharding params: {}", method, shardParams);
      return Optional.absent();
    }

    // The transform runs before the cache lookup, so cache keys are transformed names.
    final String shardName = transformShardName(shardNameOp.get());
    final DatabaseRole role = roleOf(method);

    if (role == DatabaseRole.MASTER) {
      // The hook fires only for MASTER routing and receives the raw shard parameters.
      onMasterAccess(shardParams);
    }
    logRole(role, proxy.getClass(), method);

    return getDbi(shardName, role);
  }

  /**
   * The shard is given directly, so no parameters are read and onMasterAccess is not called.
   */
  private Optional<DBI> resolveDbiForShard(String shard, Method method) {
    final String shardName = transformShardName(shard);
    final DatabaseRole role = roleOf(method);

    logRole(role, method.getDeclaringClass(), method);

    return getDbi(shardName, role);
  }

  private void logRole(DatabaseRole role, Class c, Method method) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Using {} for {}.{}({})", role, c.getName(), method.getName(), Arrays.stream(method.getParameterTypes())
          .map(Class::getName)
          .collect(Collectors.joining(","))
      );
    }
  }

  /**
   * Create the dbi instance for any shard the library wishes to use.
   * This method does not need to cache DBIs. calling code will be responsible for
   * doing so.
   */
  protected abstract DBI createDbi(String shardName, DatabaseRole role);

  /**
   * Depending on the parameters passed to the dao, return the shard name to which the dao query
   * should be directed. If no sharding is required, this method can return {@link Optional#absent()}
   */
  protected abstract Optional<String> resolveShard(Map<String, Object> bindings) throws ClassNotFoundException;


  protected void onMasterAccess(Map<String, ?> shardParams) { }

  /**
   * When this router resolves a string to be used as a shard identifier,
   * the callee needs a chance to modify that 'identifier' into something
   * usable as a namespace. This does that. By default it returns the shardStr
   * unchanged and should be overridden if necessary.
   */
  protected String transformShardName(String shardStr) {
    return shardStr;
  }

  /**
   * Create the DAO object instance for the given dao class and method parameters.
   * Return {@link Optional#absent()} if the arguments do not tie to a shard
   */
  public <T> Optional<T> createDaoOptional(Class<T> daoClass, Object proxy, Method method, Object[] args, MethodProxy mp) throws ClassNotFoundException {
    final Optional<DBI> handleOp = resolveDbi(proxy, method, args, mp);
    if (!handleOp.isPresent()) {
      return Optional.absent();
    }
    // onDemand gives a DAO that takes a connection from this DBI for each call.
    return Optional.of(handleOp.get().onDemand(daoClass));
  }

  /**
   * Create the DAO object instance for the given dao class, shard name, and method.
   * Throws an exception if the shard cannot be found
   */
  public <T> T createDao(Class<T> daoClass, String shard, Method method) throws ClassNotFoundException {
    final Optional<DBI> handleOp = resolveDbiForShard(shard, method);
    if (!handleOp.isPresent()) {
      throw new IllegalArgumentException("Unable to resolve DAO for shard: " + shard + ", method: " + method);
    }
    return handleOp.get().onDemand(daoClass);
  }

  /**
   * The role is cached per Method. Racing threads compute the same value, so putIfAbsent needs no
   * lock.
   */
  protected DatabaseRole roleOf(Method method) {
    DatabaseRole role = roleCache.get(method);
    if (role == null) {
      role = method.getAnnotation(ReadFromSlave.class) == null ? DatabaseRole.MASTER :
        DatabaseRole.SLAVE;
      roleCache.putIfAbsent(method, role);
    }
    return role;
  }

  /**
   * Return true if there exists at least one parameter or bean property with a @BeanProperty2 annotation,
   * or a parameter marked @ModelArg, on the given Method.
   */
  public static boolean needsSharding(Method method) {
    // True when a parameter is annotated, or when any parameter type has annotated getters.
    if (getParamBindings(method).size() > 0 || getModelArgIndex(method) >= 0) {
      return true;
    }

    Class<?>[] args = method.getParameterTypes();
    for (Class<?> arg : args) {
      if (getBeanPropertyBindings(arg).size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Collect the shard parameters from the @BeanProperty2-annotated method parameters or,
   * if there are none, from the @BeanProperty2-annotated getters of the argument objects.
   */
  @VisibleForTesting
  public Map<String, Object> getShardParams(Method method, Object[] values) {
    Map<String, Integer> paramBindings = getParamBindings(method);
    Map<String, Object> params = new HashMap<>(paramBindings.size());

    // Getters are consulted only when no parameter carries @BeanProperty2. Null arguments, null
    // getter values and failing getters are skipped, and later arguments overwrite earlier keys.
    if (paramBindings.size() == 0) {
      for (Object o : values) {
        if (o == null) {
          continue;
        }
        final Map<String, String> propBindings = getBeanPropertyBindings(o.getClass());
        for (Map.Entry<String, String> entry : propBindings.entrySet()) {
          try {
            final Object fieldValue = o.getClass().getMethod(entry.getValue()).invoke(o);
            if (fieldValue != null) {
              params.put(entry.getKey(), fieldValue);
            }
          } catch (Exception e) {
            // pass
          }
        }
      }
    }

    for (Map.Entry<String, Integer> entry : paramBindings.entrySet()) {
      // Parameter values are stored even when null.
      params.put(entry.getKey(), values[entry.getValue()]);
    }

    // The model of a @ModelArg parameter gives its portal id.
    final int modelArg = getModelArgIndex(method);
    if (modelArg >= 0 && values[modelArg] != null) {
      params.put("portalId", ((PortalScoped) values[modelArg]).getPortalId());
    }

    return params;
  }

  private static Map<String, Integer> getParamBindings(Method method) {
    Map<String, Integer> values = paramBindingCache.get(method);
    if (values == null) {
      Annotation[][] anns = method.getParameterAnnotations();
      values = new HashMap<>(anns.length);
      for (int i = 0; i < anns.length; i++) {
        // The key starts as the @Bind name, and a non-empty @BeanProperty2 value replaces it.
        // @Bind("id") @BeanProperty2 on parameter 0 gives {"id": 0}.
        String key = null;
        for (Annotation ann :  anns[i]) {
          // Annotation instances are runtime proxies, so the type check uses isAssignableFrom
          // instead of equality.
          if (Bind.class.isAssignableFrom(ann.getClass())) {
            final Bind bind = (Bind) ann;
            key = bind.value();
            break;
          }
        }

        for (Annotation ann : anns[i]) {
          if (BeanProperty2.class.isAssignableFrom(ann.getClass())) {
            final BeanProperty2 binding = (BeanProperty2) ann;
            if (!binding.value().equals("")) {
              key = binding.value();
            }
            // Only parameters carrying @BeanProperty2 are recorded.
            values.put(key, i);
            break;
          }
        }
      }
      paramBindingCache.putIfAbsent(method, values);
    }
    return values;
  }

  private static int getModelArgIndex(Method method) {
    return modelArgCache.computeIfAbsent(method, m -> {
      Annotation[][] anns = m.getParameterAnnotations();
      for (int i = 0; i < anns.length; i++) {
        for (Annotation ann : anns[i]) {
          if (ann instanceof ModelArg) {
            return i;
          }
        }
      }
      return -1;
    });
  }

  private static Map<String, String> getBeanPropertyBindings(Class<?> type) {
    if (type == null) {
      return Collections.emptyMap();
    }
    Map<String, String> values = beanBindingCache.get(type);
    if (values == null) {
      final Method[] methods = type.getMethods();
      values = new HashMap<>(methods.length);

      for (Method m : methods) {
        final BeanProperty2 binding = m.getAnnotation(BeanProperty2.class);
        if (binding != null) {
          // Maps the annotation value, possibly "", to the getter name. The getter is later
          // invoked with no arguments.
          values.put(binding.value(), m.getName());
        }
      }
      beanBindingCache.putIfAbsent(type, values);
    }
    return values;
  }

  /**
   * The caches are static, so all router instances share them, keyed by Method or Class.
   */
  private final static ConcurrentMap<Method, Map<String, Integer>> paramBindingCache = Maps.newConcurrentMap();
  private final static ConcurrentMap<Class<?>, Map<String, String>> beanBindingCache = Maps.newConcurrentMap();
  private final static ConcurrentMap<Method, DatabaseRole> roleCache = Maps.newConcurrentMap();
  private final static ConcurrentMap<Method, Integer> modelArgCache = Maps.newConcurrentMap();
}
