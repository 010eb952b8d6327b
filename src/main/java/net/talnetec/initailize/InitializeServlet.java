/*
 * Starts a background monitor, when the container initializes this servlet, that reloads the log4j
 * XML configuration when the file changes, and stops it on destroy. The file path and polling
 * period come from init parameters, and the timer is kept in a field so destroy can cancel it.
 */
package net.talnetec.initailize;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import net.talnetec.timer.Log4JConfRefreshTimer;

import org.apache.log4j.Logger;

/**
 * InitializeServlet.java
 *
 * 로그설정을 위해 log4j.xml이 변경되는지를 주기적으로 확인할 수 있는 기능이 필요하다.           
 */
@SuppressWarnings("serial")
public class InitializeServlet extends HttpServlet
{
    private static final Logger logger = Logger.getLogger(InitializeServlet.class);
    
    // Log Monitoring Timer
    private Log4JConfRefreshTimer timer = null;
    
    /**
     * 초기화 매개변수 log4jFilePath와 refreshTime을 읽어 Timer에게 정보를 전달한다.
     * 
     * @throws ServletException
     */
    public void init() throws ServletException
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Application Initialize Start!!");
        }
        
        String log4jFilePath = getInitParameter("log4jFilePath");
        String refreshTime = getInitParameter("refreshTime");
        
        if (logger.isDebugEnabled())
        {
            logger.debug("Log4J Configuration File Path : " + log4jFilePath);
            logger.debug("Timer Refresh Time : " + refreshTime);
        }
        
        // Polling period in milliseconds, the unit Timer.schedule takes; it defaults to 1000 when
        // refreshTime is absent.
        long time = 1000l;
        if (refreshTime != null)
        {
            // A non-numeric value throws NumberFormatException here, failing init before any timer
            // starts.
            time = Long.parseLong(refreshTime);
        }
        
        timer = new Log4JConfRefreshTimer();
        timer.startLogFileMonitor(time, log4jFilePath);
        
        if (logger.isInfoEnabled())
        {
            logger.info("Application Initialize Success!!");
        }
    }
    
    public void destroy()
    {
        super.destroy();
        timer.cancel();
    }
}
