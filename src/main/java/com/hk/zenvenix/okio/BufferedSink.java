package com.hk.zenvenix.okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

/**
 * A sink that keeps a buffer internally so that callers can do small writes without a performance
 * penalty. It also allows clients to write data to the buffer repeatedly, as is convenient when
 * building strings, protocol headers and prefixed messages.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    /**
     * Returns this sink's internal buffer.
     */
    Buffer buffer();

    /**
     * Writes complete segments to the underlying sink, if one exists. Like {@link #flush}, but
     * weaker.
     */
    BufferedSink emitCompleteSegments() throws IOException;

    /**
     * Writes all buffered data to the underlying sink, if one exists. Like {@link #flush}, but
     * weaker. Call this before this buffered sink goes out of scope so that its data can reach its
     * destination.
     */
    BufferedSink emit() throws IOException;

    /**
     * 将该sink缓存中的数据一次性传输到底层的sink，并刷新（调用Sink#flush()）
     * 同时会将关联的sink也执行刷新操作，比如socket sink的情况，依次类推
     *
     * 因此，这个方法一般在根据情况调用，最频繁的操作就是调用{@link #emitCompleteSegments()}
     * 将缓存中满的segment传递到下一个遍，但不会调用下一个sink的flush()方法
     */
    @Override
    void flush() throws IOException;

    /**
     * Returns an {@link OutputStream} that writes to this sink.
     */
    OutputStream outputStream();

    BufferedSink write(ByteString byteString) throws IOException;

    BufferedSink writeUtf8(String string) throws IOException;

    /**
     * Encodes the chars from beginIndex up to, but not including, endIndex.
     */
    BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

    /**
     * A single code point takes one to four UTF-8 bytes.
     */
    BufferedSink writeUtf8CodePoint(int codePoint) throws IOException;

    BufferedSink writeString(String string, Charset charset) throws IOException;

    BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset)
            throws IOException;

    /**
     * 将输入源的数据（source）全部写入到sink的缓存中
     *
     * Removes all bytes from {@code source} and appends them to this sink. Returns the number of
     * bytes read which will be {@code 0} if {@code source} is exhausted.
     */
    long writeAll(Source source) throws IOException;

    /**
     * Removes {@code byteCount} bytes from {@code source} and appends them to this sink.
     */
    BufferedSink write(Source source, long byteCount) throws IOException;

    BufferedSink write(byte[] source) throws IOException;

    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    /**
     * Only the low 8 bits of b are written.
     */
    BufferedSink writeByte(int b) throws IOException;

    /**
     * Writes the low 16 bits of s big-endian, so 0x1234 becomes bytes 12 34.
     */
    BufferedSink writeShort(int s) throws IOException;

    /**
     * Little-endian form of writeShort, so 0x1234 becomes bytes 34 12.
     */
    BufferedSink writeShortLe(int s) throws IOException;

    BufferedSink writeInt(int i) throws IOException;

    BufferedSink writeIntLe(int i) throws IOException;

    BufferedSink writeLong(long v) throws IOException;

    BufferedSink writeLongLe(long v) throws IOException;

    /**
     * Writes v as ASCII decimal digits, so -42 becomes the three bytes '-', '4', '2'.
     */
    BufferedSink writeDecimalLong(long v) throws IOException;

    /**
     * Treats v as unsigned and writes lowercase hex with no leading zeros, so 255 becomes "ff".
     */
    BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;
}
