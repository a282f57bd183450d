/*
 * Appends timestamped text lines to log.txt on external storage. AppendRemoved does nothing while
 * active is false; otherwise it resolves and caches the file path once, creates the file if
 * missing and appends a line in the form *<date4j timestamp>=>text. The path and the active switch
 * are static, shared by all callers.
 */
package com.lanvorix.free.model;

import hirondelle.date4j.DateTime;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.TimeZone;

public class LogFile 
{
private static String logFileName = null;
private static String LOG_FILENAME = "/log.txt";
private static boolean active = false;
 
    public static void AppendRemoved(String text)
    {
    	if (active)
    	{
    	 calculateLogFileName();
    	 if (logFileName != null)
    	 {
             File logFile = ensureLogFileExist();
             try
             {
            	 appendLine(text,logFile);
             }
             catch (IOException e)
             {
             }
         }
    	}
    }
    
    private static File ensureLogFileExist()
    {
        File logFile = new File(logFileName);
        if (!logFile.exists())
        {
           try
           {
              logFile.createNewFile();
           }
           catch (IOException e)
           {
              // FIXME: handle properly something like the sdcard being mounted 
              // as USB storage etc. 
           }
        }
        return logFile;
    }
    
    private static void appendLine(String    text,
                                   File      logFile) throws IOException
    {
       // BufferedWriter for performance, true to set append to file flag 
       BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)); 
       buf.append("*");
       DateTime now = DateTime.now(TimeZone.getDefault());
       buf.append(now.toString());
       buf.append("=>");
       buf.append(text);
       buf.newLine();
       buf.close();
    }    
    
    
    /**
     * Runs the storage lookup only until a path is found; if neither location exists the name
     * stays null, AppendRemoved skips writing, and the lookup is retried on the next call.
     */
    private static void calculateLogFileName()
    {
    	if (logFileName == null)
    	{
    	    // Prefers the SD_CARD location over EXTERNAL_SD_CARD.
    	    Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
    	    File sdCard = externalLocations.get(ExternalStorage.SD_CARD);
    	    if (sdCard != null)
    	    {
    	    	logFileName= sdCard + LOG_FILENAME;
    	    }
    	    else
    	    {
        	    File externalSdCard = externalLocations.get(ExternalStorage.EXTERNAL_SD_CARD);
        	    if (externalSdCard != null)
        	    {
        	    	logFileName=externalSdCard + LOG_FILENAME;
        	    }
    	    }
    	}
    }

}
