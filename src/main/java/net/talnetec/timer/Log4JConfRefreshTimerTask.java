/*
 * Polls the log4j XML file's modification time on each timer tick and reloads the configuration
 * through DOMConfigurator when it differs from the last value seen. The constructor records the
 * starting time, so the first tick reloads nothing unless the file changed after construction.
 */
package net.talnetec.timer;

import java.io.File;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Log4JConfRefreshTimerTask.java
 * 
 * log4j.xml 파일의 변경 여부를 확인해서 변경되었으면 다시 설정한다.
 */
public class Log4JConfRefreshTimerTask extends TimerTask {
    private static final Logger logger = Logger.getLogger(Log4JConfRefreshTimerTask.class);

    private String filePath = null;
    private long oldLogFileLastModifiedTime = 0;
    private File logFile = null;

    public Log4JConfRefreshTimerTask(String logFilePath)
    {
        this.filePath = logFilePath;
        this.logFile = new File(logFilePath);
        // File.lastModified returns 0 for a missing file, so the stored time stays 0 and a file
        // created later triggers a reload.
        if (this.logFile.lastModified() != 0)
        {
            this.oldLogFileLastModifiedTime = logFile.lastModified();
            if (logger.isDebugEnabled())
            {
                logger.debug("Old Last Modified Time : " + oldLogFileLastModifiedTime);
            }
        }
        else
        {
            logger.error("Log 파일이 존재하지 않습니다.");
        }
    }


    public void run() {
        long newLastModifiedTime = this.logFile.lastModified();

        // 파일이 변경되었을 경우
        if (this.oldLogFileLastModifiedTime != newLastModifiedTime)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Log4J 설정파일인 log4j.xml파일이 변경되었습니다.");
            }
            
            // Stored before reconfiguring, so the next tick compares against this time: with T
            // stored, an edit gives T2, the task reloads once, and later ticks see T2 and skip.
            this.oldLogFileLastModifiedTime = newLastModifiedTime;
            DOMConfigurator.configure(this.filePath);
        }
        else
        {
            if (logger.isInfoEnabled())
            {
                logger.info("INFO Level");
            }
            if (logger.isDebugEnabled())
            {
                logger.debug("DEBUG Level");
            }
            logger.warn("WARN LEVEL");
            logger.error("ERROR LEVEL");
        }
    }
}
