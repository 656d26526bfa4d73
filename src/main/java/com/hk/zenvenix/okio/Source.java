/*
 * Defines a closeable byte source: a caller asks it to move up to byteCount bytes into a Buffer,
 * and it returns -1 once the data ends.
 */
package com.hk.zenvenix.okio;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    /**
     * 从source中读取字节，存入到使用者提供的sink中
     * <p>
     * 最多读取{@code byteCount}个字节
     * 如果表示读取结束，返回常量{@code -1}
     */
    long read(Buffer sink, long byteCount) throws IOException;

    /** 返回此source的超时时间*/
    Timeout timeout();

    /** 释放此source和底层source的资源 */
    @Override
    void close() throws IOException;
}
