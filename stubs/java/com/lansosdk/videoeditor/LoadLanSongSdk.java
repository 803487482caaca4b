/* Stand-in for the LanSong video editing SDK (com.lansosdk.videoeditor.LoadLanSongSdk), a commercial native library no registry serves. */
package com.lansosdk.videoeditor;

public class LoadLanSongSdk {

    /** The stand-in has no native libraries to load. */
    public static void loadLibraries() {
    }
}
