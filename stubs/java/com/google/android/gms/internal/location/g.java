// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.internal.location;

public class g {
    public com.bumptech.glide.manager.p h;
}
