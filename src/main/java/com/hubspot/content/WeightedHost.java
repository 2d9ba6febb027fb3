package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.mchange.v2.c3p0.PooledDataSource;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool;

import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.sql.DataSource;

public class WeightedHost {

    private final JdbcTarget host;
    private final Optional<ReplicaLagInfo> serverState;
    private final double weight;


    /**
     * The pool is read from Hikari's private "pool" field. If that field is missing, initializing
     * this class fails.
     */
    private static final Field poolField;

    static {
        try {
            poolField = HikariDataSource.class.getDeclaredField("pool");
            poolField.setAccessible(true);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    public WeightedHost(JdbcTarget host) {
        this(host, Optional.<ReplicaLagInfo>absent());
    }


    public WeightedHost(JdbcTarget host, Optional<ReplicaLagInfo> serverState) {
        this.host = host;
        this.serverState = serverState;
        // The weight is a snapshot taken once, at construction.
        this.weight = computeWeight(host.getDataSource());
    }

    public JdbcTarget getHost() {
        return host;
    }

    public Optional<ReplicaLagInfo> getServerState() {
        return serverState;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Compute a weight for this host from the number of idle connections in its pool,
     * with a random component. Hosts with higher weights are preferred.
     */
    private double computeWeight(DataSource ds) {
        if (ds instanceof PooledDataSource) {
            try {
                // Idle count plus a random fraction below 1. For example, 3 idle gives 3.0 to
                // 3.99, so the random part only breaks ties.
                return ((PooledDataSource)ds).getNumIdleConnectionsAllUsers() + Math.random();
            } catch (SQLException e) {
                return 0;
            }
        } else if (ds instanceof HikariDataSource) {
            try {
                HikariPool hikariPool = (HikariPool)poolField.get(ds);
                // Idle count plus a random fraction below 1. For example, 4 idle gives 4.0 to
                // 4.99, so the random part only breaks ties.
                return hikariPool.getIdleConnections() + Math.random();
            } catch (IllegalAccessException e) {
                throw Throwables.propagate(e);
            }

        } else {
            // Other data source types, and c3p0 errors, weigh 0, which is the lowest possible
            // weight.
            return 0;
        }
    }

}
