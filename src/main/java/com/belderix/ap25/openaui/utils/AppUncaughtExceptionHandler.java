/*
 * Replaces the process-wide uncaught exception handler. init saves the previous handler, installs
 * this singleton and derives the log folder, so it must run before a crash can be recorded. On a
 * crash the trace is logged and a worker thread shows a toast and appends the trace to a file.
 * Meanwhile the crashing thread sleeps and then exits. handleException returns true on every path,
 * so the saved handler is not called.
 */
package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static AppUncaughtExceptionHandler INSTANCE;
    private Context context;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private String path = "";
    private String projectName;

    private AppUncaughtExceptionHandler() {
    }

    public static AppUncaughtExceptionHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppUncaughtExceptionHandler();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        getDefaultPath();
    }

    /**
     * Uses the text after the last dot of the package name, e.g. a package ending in ".demo" gives
     * <external storage>/demo/exception.
     */
    private void getDefaultPath() {

        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final String packageName = applicationInfo.packageName;
        projectName = packageName.substring(packageName.lastIndexOf(".") + 1);
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + projectName + File.separator + "exception";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("SystemError", Log.getStackTraceString(ex));
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the worker thread time to show the toast and write the file
                // before System.exit ends the process. An interrupt only shortens it.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            System.exit(0);
        }
    }

    private boolean handleException(final Throwable throwable) {
        if (throwable == null)
            return true;
        final String exceptionMessage = Log.getStackTraceString(throwable); new Thread() {
            public void run() {
                // Toast needs a Looper on the calling thread. Looper.loop then keeps this thread
                // alive so the toast can be displayed.
                Looper.prepare();
                Toast.makeText(context, "未知的异常", Toast.LENGTH_LONG).show();
                // The name has hour resolution and the file is opened in append mode, so every
                // crash within one hour goes into a single file: projectName, ten digits, then
                // .txt.
                String timeString = new SimpleDateFormat("yyyyMMddHH").format(new Date());
                String crashFilePath = path + File.separator + projectName + timeString + ".txt";
                writeFile(crashFilePath, exceptionMessage, true);
                Looper.loop();
            };
        }.start();
        return true;
    }

    /**
     * Returns false for an empty message. It creates missing parent folders first and turns an
     * IOException into a RuntimeException, which is thrown on the worker thread.
     */
    private boolean writeFile(String path, String msg, boolean append) {
        if (isEmpty(msg)) {
            return false;
        }
        FileWriter fwriter = null;
        try {
            makeDirs(path);
            fwriter = new FileWriter(path, append);
            fwriter.write(msg);
            fwriter.close();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fwriter != null) {
                try {
                    fwriter.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

    /**
     * Returns the part before the last separator, e.g. "/a/b.txt" gives "/a". No separator gives
     * "", and null or empty input comes back unchanged.
     */
    private String getFolderName(String filePath) {

        if (isEmpty(filePath)) {
            return filePath;
        }
        int filePosi = filePath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * Returns false when there is no folder part, true when the folder already exists as a
     * directory, and otherwise the result of mkdirs.
     */
    private boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        if (isEmpty(folderName)) {
            return false;
        }
        File folder = new File(folderName);
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    private boolean isEmpty(String msg) {
        return (msg == null || msg.length() == 0);

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
