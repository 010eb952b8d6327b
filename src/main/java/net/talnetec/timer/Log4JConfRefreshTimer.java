/*
 * Owns one java.util.Timer that repeatedly runs a Log4JConfRefreshTimerTask on the given file;
 * startLogFileMonitor must run before cancel has anything to stop.
 */
package net.talnetec.timer;

import java.util.Date;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Log4JConfRefreshTimer.java
 *
 * Log4J XML Configration File을 확인해서
 * 재설정해주는 기능을 제공한다.           
 */
public class Log4JConfRefreshTimer
{
    private static final Logger logger = Logger.getLogger(Log4JConfRefreshTimer.class);

    private Timer timer = null;

    public void startLogFileMonitor(long refreshTime, String logFilePath)
    {
        timer = new Timer();
        // The first run is immediate, and each later run follows refreshTime milliseconds after
        // the previous one.
        timer.schedule(new Log4JConfRefreshTimerTask(logFilePath), new Date(), refreshTime);
    }

    public void cancel()
    {
        if (timer != null)
        {
            timer.cancel();
        }

        if (logger.isInfoEnabled()) {
            logger.info("Log4j Configuration Refresh Timer canceled");
        }
    }
}
