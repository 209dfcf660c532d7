/*
 * Static wrapper around android.util.Log that writes every message under the tag "zlog". Printing
 * is decided once when the class loads: it is on if a file named logex.show exists at the external
 * storage root, or if that check throws. Each level method formats "pre:msg" in buildMessage and
 * passes it to printLogChangeLine. That method splits text longer than 3000 characters into
 * chunks, and androidLog maps the level letter to the matching Log call.
 */
package com.app.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LogEx {
    private static final String TAG = "zlog";
    private static final String V = "v";
    private static final String D = "d";
    private static final String I = "i";
    private static final String W = "w";
    private static final String E = "e";

    /**
     * Only the static initializer assigns this, so the logging switch cannot change after class
     * load.
     */
    private static boolean mPrintLog = false;

    private final static int LINE_LENGHT = 3000;

    static {
        try {
            String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sd + "/logex.show");
            if (file.exists()) {
                mPrintLog = true;
            } else {
                mPrintLog = false;
            }
        } catch (Throwable e) {
            // A failure while checking storage turns logging on rather than off.
            mPrintLog = true;
        }
    }

    /**
     * Constant false, so buildMessage never prefixes the caller location.
     */
    private static final boolean mPrintCallStackTrace = false;

    public static void v(String msg) {
        v(null, msg);
    }

    public static void v(String pre, String msg) {
        if (!mPrintLog)
            return;
        String content = buildMessage(pre, msg);
        printLogChangeLine(V, TAG, content);
    }


    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String pre, String msg) {
        if (!mPrintLog)
            return;
        String content = buildMessage(pre, msg);
        printLogChangeLine(D, TAG, content);
    }


    public static void i(String msg) {
        i(null, msg);
    }

    public static void i(String pre, String msg) {
        if (!mPrintLog)
            return;
        String content = buildMessage(pre, msg);
        printLogChangeLine(I, TAG, content);
    }


    public static void w(String msg) {
        w(null, msg);
    }

    public static void w(String pre, String msg) {
        if (!mPrintLog)
            return;
        String content = buildMessage(pre, msg);
        printLogChangeLine(W, TAG, content);
    }


    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String pre, String msg) {
        if (!mPrintLog)
            return;
        String content = buildMessage(pre, msg);
        printLogChangeLine(E, TAG, content);
    }


    private static String buildMessage(String pre, String msg) {
        StringBuilder msgBuilder = new StringBuilder();

        if (mPrintCallStackTrace)
            msgBuilder.append(getCallStackTrace() + "-");

        // Example: pre "Splash" with msg "hi" gives "Splash:hi"; a null pre gives just "hi".
        msgBuilder.append(pre != null ? pre + ":" : "")
                .append(msg);
        return msgBuilder.toString();
    }

    /**
     * Walks the current stack and treats nested classes (names with '$') as LogEx itself. The
     * first frame after a run of LogEx frames yields "SimpleClass.method(line)", for example
     * "SplashActivity.gotoMain(183)". A caller without a package returns whatever was found before
     * it.
     */
    private static String getCallStackTrace() {

        String result = "";
        boolean next = false;

        String clsName = LogEx.class.getName();
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

        String cls;
        int index;
        for (StackTraceElement e : stacks) {
            cls = e.getClassName();
            index = cls.lastIndexOf('$');
            if (index > 0) {
                cls = cls.substring(0, index);
            }

            if (clsName.equals(cls)) {
                next = true;
                continue;
            }

            if (next) {
                next = false;

                index = cls.lastIndexOf(".");
                if (index < 0) {
                    return result;
                }

                result = e.getClassName().substring(index + 1);
                result += "." + e.getMethodName();
                result += "(" + e.getLineNumber() + ")";
            }

        }
        return result;
    }

    public static void printStackTrace() {
        if (mPrintLog == false)
            return;
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Frames are numbered from 1 and include the frames of the stack capture and of this
        // method.
        int index = 1;
        for (StackTraceElement e : stacks) {
            printLogChangeLine(D, TAG, "at(" + index + ") "
                    + e.getClassName() + "."
                    + e.getMethodName() + "(" + e.getLineNumber() + ")");
            index++;
        }
    }

    private static void printLogChangeLine(String levelStr, String tag, String msg) {
        if (mPrintLog == false) {
            return;
        }
        int len = msg.length();
        // Example: a 7000-character message is logged as a start marker, then 0–3000, 3000–6000
        // and 6000–7000, then an end marker; a message of exactly 3000 characters goes out in one
        // call.
        if (len > LINE_LENGHT) {
            int start = 0;
            int end = 0;
            androidLog(levelStr, tag, ">>>>>>>>>>>>>>>>>>>>");

            while (start < len + LINE_LENGHT) {
                end = start + LINE_LENGHT;
                if (end > len) {
                    end = len;
                }

                androidLog(levelStr, tag, msg.substring(start, end));
                start += LINE_LENGHT;
                if (start > len) {
                    break;
                }
            }

            androidLog(levelStr, tag, "<<<<<<<<<<<<<<<<<<<<");

        } else {
            androidLog(levelStr, tag, msg);
        }

    }

    /**
     * Only the five level constants are handled; any other level string logs nothing.
     */
    private static void androidLog(String level, String tag, String msg) {
        switch (level) {
            case V: {
                Log.v(tag, msg);
                break;
            }

            case D: {
                Log.d(tag, msg);
                break;
            }

            case I: {
                Log.i(tag, msg);
                break;
            }

            case W: {
                Log.w(tag, msg);
                break;
            }

            case E: {
                Log.e(tag, msg);
                break;
            }
        }
    }
}
