package com.synotia.tempo;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler
{
    private Context mContext;
    // The handler in place before this one, which still ends the process.
    private final Thread.UncaughtExceptionHandler mPrevious;
    
    public CrashReportHandler(final Context context) 
    {
        mContext = context;
        // A handler of an earlier activity is passed over, so each crash is written once.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        mPrevious = previous instanceof CrashReportHandler ? ((CrashReportHandler) previous).mPrevious : previous;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable exception) 
    {
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        exception.printStackTrace(writer);
        writer.close();
        // The millisecond timestamp gives each crash its own file, so a later crash does not
        // overwrite an earlier report.
        String filename = "tempo" + System.currentTimeMillis() + ".stacktrace";
        writeToSDFile(stackTrace.toString(), filename);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, exception);
        }
    }	
    
    private void writeToSDFile(String message, String filename) 
    {
        // Only write when external storage is mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Every write error is swallowed, so a second exception cannot escape from inside
            // the uncaught-exception handler; the file is closed either way.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(new File(mContext.getExternalFilesDir(null), filename)))) {
				bw.write(message);
	            bw.flush();
			} catch (Exception ignored) {}
           
        }
    }
}
