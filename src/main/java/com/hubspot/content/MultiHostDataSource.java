/*
 * Presents several per-host datasources as one DataSource. Each getConnection builds the host
 * order afresh, with sorted hosts first and the optional slaveHost last, and passes it to
 * JdbcCommand along with the JDBC-kind failures from the injected provider. Settings such as log
 * writer and login timeout are pushed to every host, while getters and unwrapping consult
 * whichever host comes first in the current order. close closes each underlying datasource that is
 * Closeable.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Provider;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiHostDataSource implements Closeable, DataSource {
    private static final Logger LOG = LoggerFactory.getLogger(MultiHostDataSource.class);

    private final List<JdbcTarget> hosts;
    private final Optional<JdbcTarget> slaveHost;
    private final HostSorter hostSorter;
    private Provider<Set<TimedFailure>> connectors;

    public MultiHostDataSource(List<JdbcTarget> hosts, Optional<JdbcTarget> slaveHost, HostSorter hostSorter,
                               Provider<Set<TimedFailure>> connectors) {
        this.hosts = hosts;
        this.slaveHost = slaveHost;
        this.hostSorter = hostSorter;
        this.connectors = connectors;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return new JdbcCommand(getActiveHosts(), getJdbcSources()).executeConnection();
    }

    private Set<JdbcFailure> getJdbcSources() {
        // The kind check is what makes the cast to JdbcFailure hold; the provider is asked again
        // on every call, so no set is kept across connections.
        return connectors.get().stream().filter(t -> t.getKind() == FailureKind.JDBC).map(t -> (JdbcFailure) t).collect(Collectors.toSet());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        // With several hosts the first host comes from the sorter and can change between calls, so
        // this may read a different datasource each time.
        return getFirstDataSource().getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        // slaveHost is included so that any host chosen later already has the same writer.
        for (JdbcTarget host : hosts) {
            host.getDataSource().setLogWriter(out);
        }

        if (slaveHost.isPresent()) {
            slaveHost.get().getDataSource().setLogWriter(out);
        }
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        for (JdbcTarget host : hosts) {
            host.getDataSource().setLoginTimeout(seconds);
        }

        if (slaveHost.isPresent()) {
            slaveHost.get().getDataSource().setLoginTimeout(seconds);
        }
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return getFirstDataSource().getLoginTimeout();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        DataSource dataSource = getFirstDataSource();
        if (iface.isInstance(dataSource)) {
            return true;
        }
        // AbstractMethodError covers datasources built against older JDBC interfaces that lack
        // isWrapperFor; they are treated as wrapping nothing.
        try {
            return dataSource.isWrapperFor(iface);
        } catch (AbstractMethodError e) {
            return false;
        }
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        DataSource dataSource = getFirstDataSource();
        if (iface.isInstance(dataSource)) {
            return iface.cast(dataSource);
        }
        return dataSource.unwrap(iface);
    }

    @Override
    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void close() throws IOException {
        // An IOException from one host is held until every host and slaveHost has been closed,
        // then rethrown.
        IOException failure = null;
        for (JdbcTarget host : hosts) {
            try {
                closeDataSource(host.getDataSource());
            } catch (IOException e) {
                failure = addFailure(failure, e);
            }
        }

        if (slaveHost.isPresent()) {
            try {
                closeDataSource(slaveHost.get().getDataSource());
            } catch (IOException e) {
                failure = addFailure(failure, e);
            }
        }

        if (failure != null) {
            throw failure;
        }
    }

    /**
     * The first failure is the one thrown, and later ones ride along as suppressed: if hosts A and
     * C fail, A's exception is thrown with C's attached.
     */
    private static IOException addFailure(IOException failure, IOException e) {
        if (failure == null) {
            return e;
        }
        failure.addSuppressed(e);
        return failure;
    }

    /**
     * A non-Closeable datasource is only logged and does not make close fail.
     */
    private void closeDataSource(DataSource dataSource) throws IOException {
        if (dataSource instanceof Closeable) {
            ((Closeable) dataSource).close();
        } else {
            LOG.error("Can't close non-closeable datasource of type {} ", dataSource.getClass().getName());
        }
    }

    private List<JdbcTarget> getActiveHosts() {
        // A lone host with no slaveHost skips the sorter, so no DNS or lag lookup happens on that
        // path.
        if (hosts.size() == 1 && !slaveHost.isPresent()) {
            return hosts;
        }
        // Copied into a mutable list because the sorter's result may be a read-only view, which
        // add would reject.
        List<JdbcTarget> sortedHosts = Lists.newArrayList(hostSorter.sortHosts(hosts));
        if (slaveHost.isPresent()) {
            // Appended after sorting, so slaveHost always comes last and is never dropped by the
            // sorter's lag filter.
            sortedHosts.add(slaveHost.get());
        }
        return sortedHosts;
    }

    private DataSource getFirstDataSource() {
        return getActiveHosts().get(0).getDataSource();
    }
}
