package com.garlarix.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device log: sent and received packets and connection steps, appended to
 * externalCacheDir/Wiral/LOGFILE.txt, which the settings popup shares.
 */
public class AppLogger {

    public static AppLogger instance;

    public Context context;
    public File logDirectory;

    public static synchronized AppLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AppLogger();
            instance.context = context.getApplicationContext();
            instance.logDirectory = new File(instance.context.getExternalCacheDir(), "Wiral");
        }
        return instance;
    }

    // makes the log folder, so the first log line and a share find it
    public void init() {
        logDirectory = new File(context.getExternalCacheDir(), "Wiral");
        logDirectory.mkdirs();
    }

    public synchronized void log(String message) {
        logDirectory.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(logDirectory, "LOGFILE.txt"), true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // empties the log file
    public synchronized void clear() {
        logDirectory.mkdirs();
        try (FileWriter writer = new FileWriter(new File(logDirectory, "LOGFILE.txt"), false)) {
            writer.write("");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
