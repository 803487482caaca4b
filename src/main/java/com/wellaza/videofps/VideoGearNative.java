/*
 * A JNI wrapper: the class loads the video_gear library once when it is loaded. The constructor
 * creates native state, open forwards its arguments to native_open and returns its int result, and
 * finalize releases the native state.
 */
package com.wellaza.videofps;

public class VideoGearNative {
  static {
    System.loadLibrary("video_gear");
  }

  VideoGearNative() {
    native_create();
  }

  int open(final String inputPath, final String outputPath, final int width, final int heigh) {
    return native_open(inputPath,outputPath,width,heigh);
  }

  @Override
  protected void finalize() throws Throwable {
    // super.finalize runs even if native_finalize throws.
    try {
      native_finalize();
    } finally {
      super.finalize();
    }
  }

  private native void native_create();
  private native void native_finalize();
  private native int native_open(final String inputPath, final String outputPath, final int width, final int heigh);
}
