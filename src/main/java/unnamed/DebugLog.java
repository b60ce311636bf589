/*
 * Appends timestamped text lines to app_log.txt in a Platform/Log directory on external storage,
 * but only while the static enabled flag is true. logException turns an exception's message and
 * stack trace into one entry and passes it through log. log delegates to the synchronized
 * writeLog. getLogFile creates the directory and the file when they are absent. It returns null
 * when storage is not mounted or creation throws, and the entry is then dropped without notice.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public final class DebugLog {
    /**
     * Off by default: every write does nothing until some caller sets this to true.
     */
    public static boolean enabled = false;

    /**
     * Static synchronized, so concurrent callers append whole lines one at a time. The file is
     * opened in append mode on every call and closed in finally.
     */
    private static synchronized void writeLog(final String s) {
        if (DebugLog.enabled) {
            final StringBuffer sb;
            (sb = new StringBuffer()).append(DateFormatter.formatTimestamp(Calendar.getInstance().getTimeInMillis()));
            sb.append(" " + s + "\n");
            final File logFile;
            if ((logFile = getLogFile()) != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(logFile, true);
                    // getBytes encodes the line with the platform default charset.
                    fileOutputStream.write(sb.toString().getBytes());
                    fileOutputStream.flush();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException ex3) {
                    }
                }
            }
            sb.toString();
        }
    }

    public static synchronized void log(final String s) {
        writeLog(s);
    }

    private static File getLogFile() {
        if (!ConnectivityUtils.isExternalStorageMounted()) {
            return null;
        }
        final File file;
        if (!(file = new File(Environment.getExternalStorageDirectory(), "Platform/Log")).exists()) {
            try {
                file.mkdirs();
            } catch (SecurityException ex) {
                return null;
            }
        }
        final File file2;
        if (!(file2 = new File(file, "app_log.txt")).exists()) {
            try {
                file2.createNewFile();
            } catch (IOException ex2) {
                return null;
            }
        }
        return file2;
    }

    public static void logException(final Exception ex) {
        final StringWriter stringWriter;
        final PrintWriter printWriter;
        printWriter = new PrintWriter(stringWriter = new StringWriter());
        ex.printStackTrace(printWriter);
        final String s = " " + stringWriter.toString();
        final StringBuilder append;
        // Each entry is a header line, then the exception message (printed as null when absent),
        // then the full stack trace.
        final StringBuilder append2 = (append = new StringBuilder("Se ha producido un error\n\n")).append("Mensaje de error: " + ex.getMessage() + "\n");
        final StringBuilder sb = append;
        append2.append("StackTrace del error: " + s);
        try {
            stringWriter.close();
            printWriter.close();
        } catch (Exception ex2) {
        }
        log(sb.toString());
    }
}
