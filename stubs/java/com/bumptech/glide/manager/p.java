// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.manager;

public class p {
    public boolean b_3;
    public Object c;
    public Object d;
}
