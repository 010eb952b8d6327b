/*
 * Tests that the servlet, given a log4j file path and a refresh value through its init parameters,
 * applies later edits of that file to the root logger level, stops applying them after destroy,
 * and rejects a non-numeric refresh value in init. Edits are made with writeConf using explicit
 * modification times, and the results are observed by polling the root logger level.
 */
package net.talnetec.initailize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InitializeServletTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a log4j.xml with the given root level, dated lastModified. */
    public static void writeConf(File file, String level, long lastModified) throws IOException
    {
        Files.write(file.toPath(), ("<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\"><log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
                + "<root><level value=\"" + level + "\"/></root></log4j:configuration>").getBytes(StandardCharsets.UTF_8));
        // Setting the timestamp explicitly makes each rewrite look newer than the last, even when
        // writes fall within the file system's timestamp resolution.
        file.setLastModified(lastModified);
    }

    private static ServletConfig config(final String log4jFilePath, final String refreshTime)
    {
        return new ServletConfig()
        {
            public String getServletName() { return "initialize"; }
            public ServletContext getServletContext() { return null; }
            // Only the two parameters these tests use are answered, and any other name yields
            // null.
            public String getInitParameter(String name) { return "log4jFilePath".equals(name) ? log4jFilePath : "refreshTime".equals(name) ? refreshTime : null; }
            public Enumeration<String> getInitParameterNames() { return null; }
        };
    }

    private static void awaitRootLevel(Level expected) throws InterruptedException
    {
        // The level is polled every 20 ms for up to 10 seconds, so a reload on a background
        // schedule can land before the final assertion, which reports the actual level if the
        // deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (Logger.getRootLogger().getLevel() != expected && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        assertEquals(expected, Logger.getRootLogger().getLevel());
    }

    @Test
    public void startReloadsChangedFileAndStopEndsMonitoring() throws Exception
    {
        File conf = folder.newFile("log4j.xml");
        // The creation time is the base, and later writes add 10 and 20 seconds so each one counts
        // as modified.
        long time = conf.lastModified();
        writeConf(conf, "WARN", time);
        // The level starts equal to the file's content, so DEBUG can only appear through a reload.
        Logger.getRootLogger().setLevel(Level.WARN);

        InitializeServlet servlet = new InitializeServlet();
        servlet.init(config(conf.getPath(), "50"));
        writeConf(conf, "DEBUG", time + 10000);
        awaitRootLevel(Level.DEBUG);

        servlet.destroy();
        writeConf(conf, "ERROR", time + 20000);
        // The level must stay DEBUG at every check for 500 ms after destroy, showing the ERROR
        // edit is never applied.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20))
        {
            assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());
        }
    }

    @Test
    public void nonNumericRefreshTimeFailsInit() throws Exception
    {
        final InitializeServlet servlet = new InitializeServlet();
        assertThrows(NumberFormatException.class, () -> servlet.init(config("log4j.xml", "soon")));
    }
}
