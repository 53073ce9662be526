// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load;

import java.security.MessageDigest;

public interface i {
    void c(byte[] keyBytes, Object value, MessageDigest digest);
}
