package com.fennotro.data;

/**
 * Mutable holder for a file part's bytes and file name; either field may be null.
 */
public final class BinaryPayload {

    public byte[] bytes;

    public String fileName;
}
