/*
 * Tests the refresh task on its own by calling run directly, checking that it reloads the log4j
 * file only when the file has changed since it was last seen, including a file that appears after
 * the task is created.
 */
package net.talnetec.timer;

import static net.talnetec.initailize.InitializeServletTest.writeConf;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4JConfRefreshTimerTaskTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unchangedFileIsNotReloaded() throws Exception
    {
        File conf = folder.newFile("log4j.xml");
        // Keeping the creation time leaves the file looking unchanged to the task built on the
        // next line.
        writeConf(conf, "DEBUG", conf.lastModified());
        Log4JConfRefreshTimerTask task = new Log4JConfRefreshTimerTask(conf.getPath());
        // The level is set after construction, so a WARN result shows that run did not apply the
        // file's DEBUG setting.
        Logger.getRootLogger().setLevel(Level.WARN);
        task.run();
        assertEquals(Level.WARN, Logger.getRootLogger().getLevel());
    }

    @Test
    public void fileMissingAtStartIsLoadedOnceItExists() throws Exception
    {
        File conf = new File(folder.getRoot(), "log4j.xml");
        Log4JConfRefreshTimerTask task = new Log4JConfRefreshTimerTask(conf.getPath());
        Logger.getRootLogger().setLevel(Level.WARN);
        // This run happens while the file is still absent, and File.lastModified reports 0 for a
        // missing file.
        task.run();
        writeConf(conf, "ERROR", System.currentTimeMillis());
        task.run();
        assertEquals(Level.ERROR, Logger.getRootLogger().getLevel());
        // the loaded file is not loaded again on later ticks
        Logger.getRootLogger().setLevel(Level.WARN);
        task.run();
        assertEquals(Level.WARN, Logger.getRootLogger().getLevel());
    }
}
