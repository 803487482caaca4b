/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.exceptions.HyphenateException), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
