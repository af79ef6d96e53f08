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
    
    public CrashReportHandler(final Context context) 
    {
        mContext = context;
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
    }	
    
    private void writeToSDFile(String message, String filename) 
    {
        // Only write when external storage is mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
				// Every write error is swallowed, so a second exception cannot escape from inside
				// the uncaught-exception handler.
				BufferedWriter bw = new BufferedWriter(new FileWriter(new File(mContext.getExternalFilesDir(null), filename)));
				bw.write(message);
	            bw.flush();
	            bw.close();
			} catch (Exception ignored) {}
           
        }
    }
}
