// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

public interface u {
    ModelLoader p(MultiModelLoaderFactory factory);
}
