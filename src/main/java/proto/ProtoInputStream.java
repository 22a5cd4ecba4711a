package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.Drainable;
import io.grpc.KnownLength;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link InputStream} backed by a protobuf that has not yet been serialized.
 */
final class ProtoInputStream extends InputStream
    implements Drainable, KnownLength {

  //Protobuf message to be serialized.
  private MessageLite message;
  //Cache the original Protobuf parser associated with the message. This is used to check if
  //a deserialized object can be cached.
  private final Parser<?> parser;
  //Serialized bytes of the message, once reading has started.
  private ByteArrayInputStream parsedStream;

  ProtoInputStream(MessageLite message, Parser<?> parser) {
    this.message = message;
    this.parser = parser;
  }

  /**
   * Before reading starts this is the full serialized size. After that it is the bytes left, and 0
   * once drained.
   */
  @Override
  public int available() {
    if (message != null) {
      return message.getSerializedSize();
    } else if (parsedStream != null) {
      return parsedStream.available();
    }

    return 0;
  }

  /**
   * Writes everything still unread and leaves the stream exhausted. The return value is the number
   * of bytes written.
   */
  @Override
  public int drainTo(OutputStream os) throws IOException {
    int written;
    if (message != null) {
      written = message.getSerializedSize();
      message.writeTo(os);
      message = null;
      return written;
    } else if (parsedStream != null) {
      written = (int) ProtoMarshalling.copy(parsedStream, os);
      parsedStream = null;
      return written;
    }

    return 0;
  }


  /**
   * Throws once any read or drain has started, since the message field is cleared then.
   */
  MessageLite getMessage() {
    if (message != null) {
      return message;
    }
    throw new IllegalStateException("message not available");
  }

  Parser<?> getParser() {
    return this.parser;
  }

  @Override
  public int read() {
    if (message != null) {
      // A single-byte read serializes the whole message into a buffer first.
      parsedStream = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    if (parsedStream != null) {
      return parsedStream.read();
    }
    return -1;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (message != null) {
      int size = message.getSerializedSize();
      // An empty message ends the stream at once with -1, never a 0-byte read.
      if (size == 0) {
        message = null;
        parsedStream = null;
        return -1;
      }

      // When the caller's array fits the whole message, it is written there directly.
      // checkNoSpaceLeft throws if fewer than size bytes were written.
      if (len >= size) {
        // This is the only case that is zero-copy.
        CodedOutputStream stream = CodedOutputStream.newInstance(b, off, size);
        message.writeTo(stream);
        stream.flush();
        stream.checkNoSpaceLeft();

        message = null;
        parsedStream = null;
        return size;
      } else {
        // Otherwise the whole message is buffered and served across later reads.
        parsedStream = new ByteArrayInputStream(message.toByteArray());
        message = null;
      }
    }
    if (parsedStream != null) {

      return parsedStream.read(b, off, len);
    }

    return -1;
  }
}
