// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.provider;

public class d {
    public Class a;
    public com.bumptech.glide.load.ResourceEncoder b;
}
