package com.ixnelix.panoweaver;

public interface Worker {
    void load(ProgressDialog dialog);
    void clear();
    void start();
}
