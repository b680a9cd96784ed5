/*
 * Builds and caches the LLogger for each logger spec from the configuration loaded by
 * LLogConfigManager, and keeps the log-switch settings from that configuration. One instance is
 * created at class load. Its constructor registers it as an observer of LConfiguration and calls
 * refresh, which swaps in a new writer cache and new defaults under the instance lock. getWriter
 * builds a writer and its appenders the first time a spec is requested, then returns the cached
 * one. A configuration change calls update, which reloads everything and passes the refresh on to
 * LLog.
 */
package devon.core.log;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.appender.LLogAppenderIF;
import devon.core.log.appender.LNullAppender;
import devon.core.util.LClassUtils;
import devon.core.util.LNullUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;


public class LLogFactory implements Observer {

    /**
     * Created eagerly at class load; the constructor runs initialize exactly once.
     */
    private static final LLogFactory factory = new LLogFactory();
    /**
     * Keyed by the config's logger name rather than the spec, so specs that map to one logger name
     * share one writer.
     */
    private LinkedHashMap<String, LLogger> writeMap;
    private String commonDirectory;
    private String fileDate;
    private String loggerChecker;
    private LLogConfigManager prop;
    /**
     * Set only by update, so the first load in initialize does not call back into LLog.refresh.
     */
    private boolean refreshFlag = true;
    private LinkedHashMap<String, LLogSwitchConfig> switchList;


    private LLogFactory() {
        initialize();
    }

    
    private void initialize() {
        try {
            LConfiguration conf = LConfiguration.getInstance();

            conf.addObserver(this);
            refreshFlag = false;
            refresh();
        } catch (DevonException e) {
            // A failure is only printed to standard error; the instance is still created.
            System.err.println(LLogUtils.toDefaultLogForm(getClass().getName(), "initialize()", "COR_LOG_017", LLogUtils.getBundleMessage("COR_LOG_017")));
        }
    }

    protected LLogger getWriter(String spec) throws DevonException {
        LLoggerConfig loggerConfig = prop.getLoggerConfig(spec);

        if (loggerConfig == null) {
            LExceptionPitcher.throwDevonExceptionSystemError("COR_LOG_016", new String[] { spec }, getClass(), "getWriter(String spec)");
        }

        String loggerName = loggerConfig.getLogger();

        try {
            // A writer is built only on the first request for its logger name after a refresh.
            if (writeMap.get(loggerName) == null) {
                LLogger writer = null;

                if (loggerConfig.getAsyncEnable()) {
                    // The "devon" spec gets a synchronous LLogger even when async is configured,
                    // with a COR_LOG_026 notice.
                    if ("devon".equals(spec)) {
                        System.err.println(LLogUtils.toDefaultLogForm(getClass().getName(), "getWriter(String spec)", "COR_LOG_026", LLogUtils.toString("COR_LOG_026", new String[] { spec })));
                        
                        writer = new LLogger(spec);
                    } else {
                        writer = new LAsyncLogger(spec, loggerConfig.getAsyncBufferSize());
                    }
                } else {
                    writer = new LLogger(spec);
                }

                List<String> enables = loggerConfig.getEnable();
                List<LLogAppenderConfig> appenders = loggerConfig.getAppenders();

                writer.setTraceFlag(loggerConfig.getLoggerEnable());

                // The configured checker class is instantiated again for each writer.
                if (!LNullUtils.isNone(loggerChecker)) {
                    writer.setLoggerChecker((LLogCheckerIF) LClassUtils.getInstance(loggerChecker, LLogCheckerIF.class));
                }

                // A length mismatch is only warned about; with 3 appenders and 2 enable flags,
                // enables.get(2) throws and the catch below reports COR_LOG_002.
                if (enables.size() != appenders.size()) {
                    System.err.println(LLogUtils.toDefaultLogForm(getClass().getName(), "getWriter(String spec)", "COR_LOG_001", LLogUtils.toString("COR_LOG_001", new String[] { spec })));
                }

                for (int inx = 0; inx < appenders.size(); inx++) {
                    // Any value other than exactly "true" adds an LNullAppender, which keeps
                    // appender positions matching the configuration.
                    if (enables.get(inx).equals("true")) {
                        LLogAppenderConfig config = appenders.get(inx);

                        String format = config.getFormatter();
                        String appenderClass = config.getAppenderClass();
                        String fileName = config.getTarget();
                        String size = config.getSize();
                        String appenderFileDate = config.getFileDate();

                        // The appender config is changed in place before initialize reads it: the
                        // logger name becomes the spec, and an empty target or file date takes the
                        // common default.
                        config.setLoggerName(spec);

                        LLogAppenderIF appender = (LLogAppenderIF) LClassUtils.getInstance(appenderClass, LLogAppenderIF.class);

                        if (!"".equals(format)) {
                            LLogFormatterIF formatter = (LLogFormatterIF) LClassUtils.getInstance(format, LLogFormatterIF.class);

                            appender.setFormatter(formatter);
                        }

                        config.setTarget("".equals(fileName) ? commonDirectory : fileName);
                        config.setSize(size);
                        config.setFileDate("".equals(appenderFileDate) ? fileDate : appenderFileDate);
                        
                        appender.initialize(config);

                        writer.addApender(appender);
                    } else {
                        writer.addApender(new LNullAppender());
                    }
                }

                writeMap.put(loggerName, writer);
            }
        } catch (DevonException le) {
            // DevonExceptions pass through unchanged; any other failure, such as class loading, is
            // wrapped as COR_LOG_002.
            throw le;
        } catch (Exception e) {
            LExceptionPitcher.throwDevonExceptionSystemError("COR_LOG_002", new String[] { spec }, getClass(), "getWriter(String spec)", e);
        }

        return writeMap.get(loggerName);
    }

    protected static LLogFactory getInstance() {
        return factory;
    }

    protected boolean refresh() {
        return refresh(false);
    }

    protected boolean refresh(boolean force) {
        try {
            // Loading happens outside the lock; only the swap of all fields is synchronized.
            LLogConfigManager config = new LLogConfigManager();

            synchronized (this) {
                // A fresh map makes each writer rebuild from the new configuration on its next
                // getWriter call.
                writeMap = new LinkedHashMap<String, LLogger>();
                prop = config;
                commonDirectory = prop.getCommonDirectory();
                fileDate = prop.getFileDate();
                loggerChecker = prop.getLoggerChecker();
                
                switchList = prop.getLoggSwitch();
            }

            if (refreshFlag) {
                LLog.refresh();

                refreshFlag = false;
            }
        } catch (DevonException e) {
            // While LLog is still loading, devon is null and the error goes to standard error.
            if (LLog.devon == null) e.printStackTrace();
            else e.printStackTrace(LLog.devon);
        }

        // Returns true even when loading failed.
        return true;
    }

    public void update(Observable obs, Object arg) {
        refreshFlag = true;
        refresh();
    }
    
    
    /**
     * Returns the live map from the last refresh, not a copy.
     */
    protected LinkedHashMap<String, LLogSwitchConfig> getLogSwitch() {
    	return switchList;
    }
}
