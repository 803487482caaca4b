/*
 * A static logging facade for the SDK that also offers two external-storage helpers. The i, d, w
 * and e overloads without a tag use the default TAG, and every overload passes a level letter to
 * log. log checks the shared PRINT_TYPE mode and sends output to printConsole, which maps the
 * letter onto the matching android.util.Log call. Only modes 1 and 3 produce output, while mode 2
 * and any other value print nothing.
 */
package com.taldatec.statistics.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * SDK log output manager.
 */

public class Logger {

    private static final String TAG = "LK_Statistics";
    
    /**
     * These are bit flags, so PRINT_BOTH is 1 | 2 = 3.
     */
    private static final int PRINT_CANSOLE = 1;
    private static final int PRINT_FILE = 2;
    private static final int PRINT_BOTH = PRINT_CANSOLE | PRINT_FILE;
    
    /**
     * This is the mutable mode that every log call reads, and it defaults to console output.
     */
    private static int PRINT_TYPE = PRINT_CANSOLE;
    
    /**
     * Any int is accepted here, and a value other than 1, 2 or 3 falls to the default case in log,
     * which prints nothing.
     */
    public static void setLogMode(int logMode){
        PRINT_TYPE = logMode;
    }
    
    
    public static final void i(String msg) {
        i(TAG, msg);
    }

    public static final void i(String tag, String msg) {
        log('I', tag, msg);
    }

    public static final void d(String msg) {
        d(TAG, msg);
    }

    public static final void d(String tag, String msg) {
        log('D', tag, msg);
    }
    

    public static final void w(String msg) {
        w(TAG, msg);
    }

    public static final void w(String tag, String msg) {
        log('W', tag, msg);
    }

    public static final void e(String msg) {
        e(TAG, msg);
    }

    public static final void e(String tag, String msg) {
        log('E', tag, msg);
    }

    // to print logs; file output is not implemented
    private static void log(char level, String tag, String msg) {
        // The switch matches exact values rather than testing bits, so mode 3 needs its own case
        // to reach the console.
        switch (PRINT_TYPE) {
        case PRINT_CANSOLE:
            printConsole(level, tag, msg);
            break;

        case PRINT_FILE:
            break;

        case PRINT_BOTH:
            printConsole(level, tag, msg);
            break;

        default:
            break;
        }
    }

    // to print logs to
    // android.util.Log' s output stream
    private static void printConsole(char level, String tag, String msg) {
        
        // The public methods only pass 'I', 'D', 'W' or 'E', and any other letter is logged at
        // verbose level.
        switch (level) {
        case 'D':
            Log.d(tag, msg);
            break;
        case 'E':
            Log.e(tag, msg);
            break;
        case 'V':
            Log.v(tag, msg);
            // falls through to 'I'
        case 'I':
            Log.i(tag, msg);
            break;
        case 'W':
            Log.w(tag, msg);
            break;
        default:
            Log.v(tag, msg);
        }
    }

    public static boolean hasExternalStorage() {
        String state = Environment.getExternalStorageState();
        // Only a fully mounted volume counts, so a read-only mount reports a different state and
        // gives false.
        if (Environment.MEDIA_MOUNTED.equals(state))
            return true;
        return false;
    }

    public static File getExternalRootDir() {
        // mkdirs creates any missing parents, but its result is not checked, so the File is
        // returned even when the directory could not be created.
        File root = new File(Environment.getExternalStorageDirectory(), "OKSDK");
        if (!root.exists())
            root.mkdirs();
        return root;
    }

}
