package com.hubspot.content;

import com.netflix.hystrix.HystrixCommandKey;

import javax.sql.DataSource;

/**
 * One database host of a multi-host data source: its host name (a CNAME that DNS resolves to a
 * server), the data source connected to it and the Hystrix key that tracks its failures.
 */
public class JdbcTarget {
    private final String cname;
    private final DataSource dataSource;
    private final HystrixCommandKey commandKey;

    public JdbcTarget(String cname, DataSource dataSource, HystrixCommandKey commandKey) {
        this.cname = cname;
        this.dataSource = dataSource;
        this.commandKey = commandKey;
    }

    public String getCname() {
        return cname;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public HystrixCommandKey getCommandKey() {
        return commandKey;
    }

    @Override
    public String toString() {
        return "JdbcTarget{" + cname + "}";
    }
}
