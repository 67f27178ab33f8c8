/*
 * Routes tagged log messages at four levels to Android logcat, to a log file, or to both,
 * depending on a global mode that setLogMode can change at any time. Callers do not write the file
 * themselves: log builds a timestamped line and posts it as a Message to one static Handler, which
 * appends it to taltevel.log under the app cache directory on its Looper's thread. The file and
 * stream open lazily on the first write, so init must have supplied a Context before any file-mode
 * message is handled.
 */
package com.taldatec.sea.login.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger {
    private static final String TAG = "lK-login-master";
    /**
     * Formats only the prefix of file lines, since logcat adds its own time; a file line reads as
     * the formatted time followed by, for example, ": I/lK-login-master: message".
     */
    private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final int PRINT_CANSOLE = 1;
    private final static int PRINT_FILE = 2;
    private static final int PRINT_BOTH = 3;

    /**
     * Defaults to writing both; any value other than the three constants makes log drop every
     * message.
     */
    private static int PRINT_TYPE = PRINT_BOTH;
    private static Context mContext;
    /**
     * Created during Logger's class initialization, so it binds to the Looper of whichever thread
     * first touches the class, and all file writes run there in the order they were posted.
     */
    private static FileLogHandler logHandler = new FileLogHandler();

    public static void setLogMode(int mode) {
        Logger.PRINT_TYPE = mode;
    }

    public static int getLogMode() {
        return PRINT_TYPE;
    }

    public static final void i(String message) {
        i(TAG, message);
    }

    public static final void i(String tag, String message) {
        log('I', tag, message);
    }

    public static final void d(String message) {
        d(TAG, message);
    }

    public static final void d(String tag, String message) {
        log('D', tag, message);
    }

    public static final void w(String message) {
        w(TAG, message);
    }

    public static final void w(String tag, String message) {
        log('W', tag, message);
    }

    public static final void e(String message) {
        e(TAG, message);
    }

    public static final void e(String tag, String message) {
        log('E', tag, message);
    }

    private static void log(char level, String tag, String msg) {
        switch (PRINT_TYPE) {
            case PRINT_CANSOLE:
                printConsole(level, tag, msg);
                break;
            case PRINT_FILE:
                // The line is built at call time, so its timestamp records when the message was
                // logged, not when the handler writes it.
                String fileFormat = TIME_FORMAT.format(System.currentTimeMillis()) + ": "
                        + level + "/" + tag + ": " + msg;
                printFile(fileFormat);
                break;
            case PRINT_BOTH:
                printConsole(level, tag, msg);
                String fileContent = TIME_FORMAT.format(System.currentTimeMillis()) + ": "
                        + level + "/" + tag + ": " + msg;
                printFile(fileContent);
                break;
            default:
                break;
        }
    }

    private static void printConsole(char level, String tag, String msg) {
        switch (level) {
            case 'V':
                Log.v(tag, msg);
            case 'I':
                Log.i(tag, msg);
                break;
            case 'D':
                Log.d(tag, msg);
                break;
            case 'E':
                Log.e(tag, msg);
                break;
            case 'W':
                Log.w(tag, msg);
                break;
            default:
                Log.v(tag, msg);
                break;
        }
    }

    private static void printFile(String content) {
        // obtainMessage takes a pooled Message already targeted at this handler, and the actual
        // write happens later on the handler's thread.
        Message msg = logHandler.obtainMessage();
        msg.obj = content;
        logHandler.sendMessage(msg);
    }

    private static class FileLogHandler extends Handler {
        private FileOutputStream logOutput;
        private File logFile;

        public FileLogHandler() {
            if (mContext == null) {
                return;
            }
            try {
                logFile = getLogFile();
                if (logFile.exists()) {
                    logFile.delete();
                    logFile.createNewFile();
                } else {
                    logFile.createNewFile();
                }
            } catch (IOException ex) {
                Log.d(TAG, "Create taltevel.log file exception.");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                String logContent = (String) msg.obj + "\n";
                byte[] content = logContent.getBytes("utf-8");
                getOutputStream().write(content, 0, content.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the stream once and caches it in logOutput. An existing taltevel.log is deleted and
         * recreated first, so each process starts with an empty file, and the stream then opens in
         * append mode so later lines accumulate.
         */
        FileOutputStream getOutputStream() throws FileNotFoundException {
            if (logOutput == null) {
                synchronized (FileLogHandler.class) {
                    if (logFile == null) {
                        logFile = getLogFile();
                    }
                    try {
                        if (logFile.exists()) {
                            logFile.delete();
                            logFile.createNewFile();
                        } else {
                            logFile.createNewFile();
                        }
                    } catch (IOException ex) {
                        Log.d(TAG, "Create taltevel.log file exception.");
                    }
                    logOutput = new FileOutputStream(logFile, true);
                }
            }
            return logOutput;
        }
    }

    public static boolean hasExternalStorage() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    private static File getLogFile() {
        return new File(getExternalRootDir(), "taltevel.log");
    }

    private static File getExternalRootDir() {
        // Resolves to an TALTEVEL folder inside the app's internal cache directory and creates it if
        // needed; mContext must already be set.
        File dir = new File(mContext.getCacheDir(), "TALTEVEL");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void init(Context context) {
        mContext = context;
    }

}
