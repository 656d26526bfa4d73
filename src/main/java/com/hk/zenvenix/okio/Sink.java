package com.hk.zenvenix.okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    /**将任意的source数据写入到此处*/
    void write(Buffer source, long byteCount) throws IOException;

    /**
     * Unlike BufferedSink#emit, this also pushes the data through to downstream sinks.
     */
    @Override
    void flush() throws IOException;

    /** 返回此sink的超时 */
    Timeout timeout();

    /**
     * Pushes all buffered bytes to their final destination and releases the resources held by this sink.
     */
    @Override
    void close() throws IOException;
}
