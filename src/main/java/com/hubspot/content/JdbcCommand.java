package com.hubspot.content;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * Opens a connection to the first host that gives one, trying the hosts in the order given. Each
 * attempt runs as a Hystrix command under the host's own key, so a failing host opens its own
 * circuit; the configured JDBC failures are injected before the host is asked.
 */
public class JdbcCommand {
    private static final HystrixCommandGroupKey GROUP_KEY = HystrixCommandGroupKey.Factory.asKey("jdbc");

    private final List<JdbcTarget> hosts;
    private final Set<JdbcFailure> failures;

    public JdbcCommand(List<JdbcTarget> hosts, Set<JdbcFailure> failures) {
        this.hosts = hosts;
        this.failures = failures;
    }

    public Connection executeConnection() throws SQLException {
        SQLException failure = new SQLException("No database host available");
        for (JdbcTarget host : hosts) {
            try {
                return new ConnectCommand(host).execute();
            } catch (RuntimeException e) {
                failure.addSuppressed(e.getCause() != null ? e.getCause() : e);
            }
        }
        throw failure;
    }

    private class ConnectCommand extends HystrixCommand<Connection> {
        private final JdbcTarget host;

        private ConnectCommand(JdbcTarget host) {
            super(Setter.withGroupKey(GROUP_KEY).andCommandKey(host.getCommandKey()));
            this.host = host;
        }

        @Override
        protected Connection run() throws Exception {
            for (JdbcFailure jdbcFailure : failures) {
                jdbcFailure.failOnMatch(host.getDataSource());
            }
            return host.getDataSource().getConnection();
        }
    }
}
