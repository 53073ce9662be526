package com.fennotro.data;

/**
 * Mutable holder for raw bytes and text; either field may be null.
 */
public final class BinaryPayload {

    public byte[] bytes;

    public String text;
}
