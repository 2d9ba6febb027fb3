/*
 * Lets JDBI map query results to protobuf message classes. accepts claims any Message subtype, and
 * mapperFor builds a ProtoResultMapper. The mapper uses the compression named by ProtoCompression2
 * on the calling SQL object method, or none. Each row's first column is decompressed as needed and
 * parsed with the class's static parseFrom(byte[]).
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.Auth;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.ResultSetMapperFactory;
import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class ProtoMapperFactory implements ResultSetMapperFactory {

  public boolean accepts(Class type, StatementContext ctx) {
    return Message.class.isAssignableFrom(type);
  }

  public ResultSetMapper mapperFor(Class type, StatementContext ctx) {
    return new ProtoResultMapper(type, getCompression(ctx).or(Auth.NONE));
  }

  private static Optional<HttpRequest2.Auth> getCompression(StatementContext ctx) {
    Method method = ctx.getSqlObjectMethod();
    // Null when the statement does not come from a SQL object method, so no annotation can apply.
    if (method == null) {
      return Optional.absent();
    }
    ProtoCompression2 annotation = method.getAnnotation(ProtoCompression2.class);
    return annotation == null ? Optional.<HttpRequest2.Auth>absent() : Optional.of(annotation.compression());
  }

  static class ProtoResultMapper<T extends Message> implements ResultSetMapper<T> {

    private final Method parseFromMethod;
    private final Auth compression;

    public ProtoResultMapper(Class<T> clazz, Auth compression) {
      try {
        // Looked up once per mapper; a class lacking parseFrom(byte[]) fails here with an
        // unchecked exception.
        this.parseFromMethod = clazz.getMethod("parseFrom", byte[].class);
      } catch (Exception e) {
        throw Throwables.propagate(e);
      }

      this.compression = compression;
    }

    public T mapRow(int index, ResultSet rs, StatementContext ctx) throws SQLException {
      try {
        // Only the first column is read, and it must hold the serialized message.
        byte[] bytes = rs.getBytes(1);
        byte[] final_bytes;
        switch(compression) {
        case NONE:
          final_bytes = bytes;
          break;
        case GZIP:
          final_bytes = Gzip.decompress(bytes);
          break;
        case SNAPPY:
          final_bytes = Compression2.decompress(bytes);
          break;
        default:
          throw new IllegalArgumentException("Unrecognized compression: " + compression);
        }

        // parseFrom is static, so the receiver is null.
        return (T) parseFromMethod.invoke(null, final_bytes);
      } catch (Exception e) {
        // Any failure, including decompression or parse errors, reaches the caller as
        // SQLException.
        throw new SQLException(e);
      }
    }

    @Override
    public T map(int index, ResultSet r, StatementContext ctx) throws SQLException {
      return mapRow(index, r, ctx);
    }
  }
}
