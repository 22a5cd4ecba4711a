/*
 * Builds gRPC marshallers that turn protobuf messages into streams and back. Outgoing messages are
 * wrapped in a ProtoInputStream that serializes lazily. parse returns that wrapped message
 * directly when the stream came from the same parser and has not been read yet. Any other stream
 * is read into a per-thread buffer when its length is known and at most 4 MiB, and parsed straight
 * from the stream otherwise.
 */
package proto;

import com.google.common.base.Preconditions;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.KnownLength;
import io.grpc.MethodDescriptor;
import io.grpc.Status;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Utility methods for creating {@code Marshaller} instances for protobuf based RPC.
 */
public abstract class ProtoMarshalling {

  /**
   * Volatile so that every parsing thread sees a replaced registry; it starts out empty.
   */
  static volatile ExtensionRegistryLite extensionRegistry = ExtensionRegistryLite
      .getEmptyRegistry();

  /**
   * Copies in 8 KiB chunks until read returns -1, counting in a long so the total does not
   * overflow past 2 GiB.
   */
  static long copy(InputStream from, OutputStream to) throws IOException {
    Preconditions.checkNotNull(from, "inputStream cannot be null!");
    Preconditions.checkNotNull(to, "outputStream cannot be null!");

    byte[] buf = new byte[8192];
    long total = 0;
    while (true) {
      int r = from.read(buf);
      if (r == -1) {
        break;
      }
      to.write(buf, 0, r);
      total += r;
    }
    return total;
  }

  /**
   * Creates the marshaller.
   */
  public static MethodDescriptor.Marshaller marshaller(MessageLite defaultInstance) {
    return new ProtoMarshaller(defaultInstance);
  }

  private static final class ProtoMarshaller implements MethodDescriptor.Marshaller {

    private static final ThreadLocal<Reference<byte[]>> bufferCache = new ThreadLocal<>();
    private final MessageLite message;
    private final Parser parser;

    ProtoMarshaller(MessageLite message) {
      this.message = message;
      this.parser = message.getParserForType();
    }

    private MessageLite parseMessage(CodedInputStream cis) throws InvalidProtocolBufferException {
      // checkLastTagWas(0) confirms that parsing stopped at the end of input; on failure the
      // partly parsed message is attached to the exception.
      MessageLite message = (MessageLite) parser.parseFrom(cis, extensionRegistry);
      try {
        cis.checkLastTagWas(0);
        return message;
      } catch (InvalidProtocolBufferException e) {
        e.setUnfinishedMessage(message);
        throw e;
      }
    }

    @Override
    public InputStream stream(Object value) {
      return newStream((MessageLite) value);
    }

    /**
     * Parses a message from the given stream.
     */
    @Override
    public MessageLite parse(InputStream stream) {
      if (stream instanceof ProtoInputStream) {
        ProtoInputStream protoStream = (ProtoInputStream) stream;
        if (protoStream.getParser() == parser) {
          try {
            //noinspection cast
            return (MessageLite) protoStream.getMessage();
          } catch (IllegalStateException ignored) {
            // Stream must have been read from already.
          }
        }
      }
      CodedInputStream cis = null;
      try {
        if (stream instanceof KnownLength) {
          // A known length of 0 returns the default instance with no parsing.
          int size = stream.available();
          // Streams of known length up to 4 MiB are read into a cached per-thread buffer.
          if (size > 0 && size <= 4194304) {
            Reference<byte[]> ref;
            byte[] buf;
            // A new buffer replaces the cached one when none exists, the weak reference was
            // cleared, or the cached buffer is shorter than size; a longer cached buffer is reused
            // and only its first size bytes are parsed.
            if ((ref = bufferCache.get()) == null || (buf = ref.get()) == null || buf.length < size) {
              buf = new byte[size];
              bufferCache.set(new WeakReference<>(buf));
            }

            int remaining = size;
            // read may return fewer bytes than asked for: with size 100 and reads of 60 and 40,
            // the positions are 0 and then 60.
            while (remaining > 0) {
              int position = size - remaining;
              int count = stream.read(buf, position, remaining);
              if (count == -1) {
                break;
              }
              remaining -= count;
            }

            if (remaining != 0) {
              int position = size - remaining;
              throw new RuntimeException("size inaccurate: " + size + " != " + position);
            }
            cis = CodedInputStream.newInstance(buf, 0, size);
          } else if (size == 0) {
            //noinspection cast
            return (MessageLite) message;
          }
        }
        if (cis == null) {
          cis = CodedInputStream.newInstance(stream);
        }

        // Raises the limit to the largest int, so large messages are not rejected by the default
        // size limit.
        cis.setSizeLimit(Integer.MAX_VALUE);

        return parseMessage(cis);
      } catch (InvalidProtocolBufferException ipbe) {
        // Malformed bytes become an INTERNAL status exception; other I/O errors are wrapped in a
        // plain RuntimeException.
        throw Status.INTERNAL
            .withDescription("Invalid protobuf byte sequence").withCause(ipbe).asRuntimeException();
      } catch (IOException ioe) {
        throw new RuntimeException(ioe);
      }
    }

    public InputStream newStream(MessageLite value) {
      return new ProtoInputStream(value, parser);
    }
  }
}
