/*
 * Writes debug messages to the Android log under one fixed tag, switched on or off once at class
 * load depending on whether a marker file exists on external storage. Each level method (v, d, i,
 * w, e) returns at once when logging is off, puts the optional caller tag in front of the text,
 * and hands it to printLogChangeLine. That method cuts long text into pieces, and androidLog then
 * picks the matching Log call for each piece. The caller's tag only ever appears inside the text,
 * never as the Android tag.
 */
package com.n.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LogEx {
    /**
     * Set only by the static initializer. It is read by every public entry point and again by
     * printLogChangeLine, so it alone decides whether anything is printed.
     */
    private static boolean mPrintLog = false;
    private static final boolean mPrintCallStackTrace = false;
    /**
     * Longest piece handed to a single Log call; longer text is split by printLogChangeLine.
     */
    private static final int LINE_LENGHT = 3000;

    private static final String TAG = "zlog";

    private static final String V = "v";
    private static final String D = "d";
    private static final String I = "i";
    private static final String W = "w";
    private static final String E = "e";

    static {
        try {
            // logging is enabled only when the marker file exists on external storage
            String cardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String logpath =  cardpath + "/" + "logex.show";
            File file = new File(logpath);
            if (!file.exists())
            {
                mPrintLog = false;
            }
            else
            {
                mPrintLog = true;
            }
        } catch (Throwable t) {
            mPrintLog = true;
        }
    }

    public static void v(String message) {
        v(null, message);
    }

    public static void v(String tag, String message) {
        if (!mPrintLog) {
            return;
        }
        message = formatMessage(tag, message);
        printLogChangeLine(V, TAG, message);
    }

    public static void d(String message) {
        d(null, message);
    }

    public static void d(String tag, String message) {
        if (!mPrintLog) {
            return;
        }

        message = formatMessage(tag, message);
        printLogChangeLine(D, TAG, message);
    }

    public static void i(String message) {
        i(null, message);
    }

    public static void i(String tag, String message) {
        if (!mPrintLog) {
            return;
        }

        message = formatMessage(tag, message);
        printLogChangeLine(I, TAG, message);
    }

    public static void w(String message) {
        w(null, message);
    }

    public static void w(String tag, String message) {
        if (!mPrintLog) {
            return;
        }

        message = formatMessage(tag, message);
        printLogChangeLine(W, TAG, message);
    }

    public static void e(String message) {
        e(null, message);
    }

    public static void e(String tag, String message) {
        if (!mPrintLog) {
            return;
        }

        message = formatMessage(tag, message);
        printLogChangeLine(E, TAG, message);
    }

    /**
     * Builds "tag:message", e.g. tag "net" and message "ok" give "net:ok". A null tag keeps only
     * the message, and a null message becomes the text "null" through concatenation, so the
     * splitter never gets null from the level methods.
     */
    private static String formatMessage(String tag, String message) {
        String formatedmessage = "";
        if (null != tag) {
            formatedmessage += tag + ":";
        }

        formatedmessage += message;
        return formatedmessage;
    }

    /**
     * Returns the frame that follows a run of LogEx frames, written as simple class name, method
     * and line; class "com.a.Foo$1" gives "Foo$1.run(42)". The '$' suffix is cut only for the
     * comparison, so nested classes of LogEx count as LogEx. A later run of LogEx frames
     * overwrites an earlier result.
     */
    private static String getCallStackTrace() {
        String result = "";
        // 将自己过滤掉
        boolean isLocalMethod = false;
        String localClassName = LogEx.class.getName();

        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (StackTraceElement s : ste) {
            String clsName = s.getClassName();
            final int inner = clsName.lastIndexOf('$');
            if (inner > 0) {
                clsName = clsName.substring(0, inner);
            }
            if (localClassName.equals(clsName)) {
                isLocalMethod = true;
                continue;
            } 
            else if (isLocalMethod) {
                isLocalMethod = false;
                // The offset comes from the shortened name, which is a prefix of the full name, so
                // cutting the full name at that point still lands after the package.
                int offset = clsName.lastIndexOf(".");
                if (offset >= 0) {
                    result = s.getClassName().substring(offset + 1);
                    result += ("." + s.getMethodName());
                    result += ("(" + s.getLineNumber() + ")");
                }
                else {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Dumps every frame of the current thread at debug level, numbered from 1. The array starts
     * with the frames of the stack walk and of this method, so the caller appears a few entries
     * down.
     */
    public static void printStackTrace() {

        if (!mPrintLog) {
            return;
        }
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int i = 1;
        for (StackTraceElement s : ste)
        {
            String line = "at(" + i++ + ") " + s.getClassName() + "." + s.getMethodName() + "(" + s.getLineNumber() + ")";
            printLogChangeLine(D, TAG, line);
        }

        return ;
    }
    
    /**
     * Text longer than LINE_LENGHT is logged in 3000-character pieces between two marker lines.
     * For 7000 characters the pieces are 0-3000, 3000-6000 and 6000-7000; begin then reaches 9000,
     * which exceeds the length and ends the loop.
     */
    private static void printLogChangeLine(String type, String tag, String message) {
        if (!mPrintLog) {
            return;
        }

        int hassize = message.length();
        if (hassize > LINE_LENGHT) {
            int begin = 0;
            int end = 0;
            androidLog(type, tag, ">>>>>>>>>>>>>>>>>>>>");
            while (begin < (hassize + LINE_LENGHT)) {
                end = (begin + LINE_LENGHT) > hassize ? hassize : (begin + LINE_LENGHT);
                androidLog(type, tag, message.substring(begin, end));
                begin += LINE_LENGHT;
                if (begin > hassize) {
                    break;
                }
            }
            androidLog(type, tag, "<<<<<<<<<<<<<<<<<<<<");
        }
        else {
            androidLog(type, tag, message);
        }
    }

    /**
     * A type letter outside the five constants logs nothing.
     */
    private static void androidLog(String type, String tag, String message) {
        switch (type) {
            case V:
                Log.v(tag, message);
                break;
            case D:
                Log.d(tag, message);
                break;
            case I:
                Log.i(tag, message);
                break;
            case W:
                Log.w(tag, message);
                break;
            case E:
                Log.e(tag, message);
                break;
        }
    }
}
