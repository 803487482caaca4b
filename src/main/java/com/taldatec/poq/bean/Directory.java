/*
 * Generic holder of files of type T. The list starts empty, and getFiles returns that same list,
 * so callers fill it by adding to it.
 */
package com.taldatec.poq.bean;

import java.util.ArrayList;
import java.util.List;

public class Directory<T> {
    private List<T> files = new ArrayList<>();

    public List<T> getFiles() {
        return files;
    }
}
