package com.taldatec.poq.ui.videopicker.loader;

import com.taldatec.poq.bean.Directory;

import java.util.List;

/**
 * Receives the device's media grouped by folder once the loader has read them.
 */
public interface DirectoryListener<T> {
    void onDirectoriesLoaded(List<Directory<T>> directories);
}
