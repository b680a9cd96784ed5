package devon.core.log.appender;

import devon.core.log.LLogAppenderConfig;
import devon.core.log.LLogFormatterIF;
import devon.core.log.LLogUtils;
import devon.core.log.target.LBufferedWriter;
import devon.core.log.target.LLogTargetMaker;
import devon.core.log.target.model.LWriterModel;
import devon.core.util.file.LFileUtil;
import devon.core.util.locale.LLocale;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * An appender writing log messages to files chosen by the log target of the current thread.
 * 
 * @see LLogAppenderIF
 * @see LLogAppenderConfig
 * @see LLogFormatterIF
 * @see LLogTargetMaker
 * @see LWriterModel
 */
public class LFileTargetAppender implements LLogAppenderIF {

	// Writer 캐시 메모리에 추가
	private volatile Map<String, LWriterModel> writerMap = new ConcurrentHashMap<>();

	private String datePattern;

	/**
	 * Formats the current time with the chosen pattern; the result starts each file name and is
	 * the rotation key kept in each writer model.
	 */
	private SimpleDateFormat dateFormat;

	private String baseDirectory;

	private String fileDate;

	/**
	 * Checked against the thread's except list, and used as the file name when the thread sets
	 * none.
	 */
	private String loggerName;

	private String lineSeparator = System.getProperty("line.separator");

	private LLogFormatterIF formatter;

	private boolean newlineFlag;

	private String appenderName;

	protected static final Pattern pattern = Pattern.compile("\\{(.*?)\\}");

	/**
	 * @param message
	 * @see devon.core.log.appender.LLogAppenderIF#write(java.lang.String)
	 */
	@Override
	public void write(String message) {
		// Nothing is written unless the current thread has a target that does not except this
		// logger; other messages are dropped without error.
		boolean isAvailable = LLogTargetMaker.isAvailable(loggerName);

		if (isAvailable) {
			String targetRule = LLogTargetMaker.getTargetRule();

			// Writers are cached per target rule, so threads with the same rule write to one file.
			BufferedWriter writer = (BufferedWriter) this.setWriter(targetRule);
			// No writer could be opened for the rule; the cause is already reported.
			if (writer == null) {
				return;
			}

			try {
				if (formatter != null) {
					writer.write(formatter.prefix());
				}

				if (message != null) {
					writer.write(message);
				} else {
					writer.write("null");
				}

				if (formatter != null) {
					writer.write(formatter.postfix());
				}

				// newLine() flushes after the separator, so either way each message is flushed
				// before returning.
				if (newlineFlag == true) {
					newLine();
				} else {
					flush();
				}
			} catch (IOException e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass().getName(), "write",
						"COR_LOG_006", LLogUtils.getBundleMessage("COR_LOG_006") + " : " + e));
				e.printStackTrace();
			} catch (Exception e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass().getName(), "write",
						"COR_LOG_007", LLogUtils.getBundleMessage("COR_LOG_007") + " : " + e));
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param message
	 * @see LLogAppenderIF#write(int)
	 */
	@Override
	public void write(int message) {
		// The logger hands single characters here, so the code is written as its character.
		this.write(String.valueOf((char) message));
	}

	/**
	 * <p>
	 * This method initializes data and objects needed to log. In <b>'config'</b> parameter, there
	 * are information of base directory to save log files, log rotate rule, and log file name rule.
	 * </p>
	 * 
	 * @param config
	 * @see devon.core.log.appender.LLogAppenderIF#initialize(devon.core.log.LLogAppenderConfig)
	 */
	@Override
	public void initialize(LLogAppenderConfig config) {

		this.loggerName = config.getLoggerName();
		this.baseDirectory = config.getTarget();
		this.fileDate = config.getFileDate();

		File file = new File(this.baseDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}

		// "12" splits each day by the AM/PM marker, "1" rotates hourly, and any other value or
		// null rotates daily; the daily pattern gives eight digits, the hourly one ten.
		if ("12".equals(fileDate)) {
			datePattern = "yyyyMMddaa";
		} else if ("1".equals(fileDate)) {
			datePattern = "yyyyMMddHH";
		} else {
			datePattern = "yyyyMMdd";
		}

		this.dateFormat = new SimpleDateFormat(datePattern, LLocale.getLocale());
		this.appenderName = config.getName();
	}

	/**
	 * <p>
	 * This method sets a log message formatter indicating the prefix and the postfix of a log
	 * message, so this method needs when writing a log message.
	 * </p>
	 * 
	 * @see devon.core.log.appender.LLogAppenderIF#setFormatter(devon.core.log.LLogFormatterIF)
	 */
	@Override
	public void setFormatter(LLogFormatterIF formatter) {
		this.formatter = formatter;
	}

	/**
	 * This method flushes the specified writer and that target will be closed.
	 */
	public void reset() {
		// Flush before close so buffered text reaches the file; both act only on the current
		// thread's target rule.
		flush();
		close();
	}

	/**
	 * This method flushes the specified writer.
	 */
	@Override
	public void flush() {
		String targetRule = LLogTargetMaker.getTargetRule();

		LWriterModel writerModel = writerMap.get(targetRule);

		if (writerModel != null && writerModel.isClosed() == false) {
			LBufferedWriter writer = writerModel.getWriter();
			if (writer != null) {
				flush(writer.getWriter());
			}
		}
	}

	/**
	 * This method closes the specified writer and its target.
	 */
	@Override
	public void close() {
		String targetRule = LLogTargetMaker.getTargetRule();

		LWriterModel writerModel = writerMap.get(targetRule);

		if (writerModel != null && writerModel.isClosed() == false) {
			LBufferedWriter writer = writerModel.getWriter();
			close(writer.getWriter());
			// The model stays in the map marked closed, so a second close() or flush() skips it.
			writerModel.setClosed(true);
		}
	}

	/**
	 * <p>
	 * This method sets whether a line separator is written after each log message.
	 * </p>
	 * 
	 * @see devon.core.log.appender.LLogAppenderIF#setNewLineFlag(boolean)
	 */
	@Override
	public void setNewLineFlag(boolean newlineFlag) {
		this.newlineFlag = newlineFlag;
	}

	/**
	 * This method writes a new line to the specified target.
	 */
	private void newLine() {
		try {
			String targetRule = LLogTargetMaker.getTargetRule();

			LWriterModel writerModel = writerMap.get(targetRule);

			if (writerModel != null) {
				LBufferedWriter writer = writerModel.getWriter();
				if (writer != null) {
					writer.getWriter().write(lineSeparator);
					writer.getWriter().flush();
				}
			}
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass().getName(), "newLine()",
					"COR_LOG_012", LLogUtils.getBundleMessage("COR_LOG_012") + " : " + e));
			e.printStackTrace();
		}
	}

	/**
	 * This method returns the proper writer.
	 * 
	 * @param targetRule is the one of directory, file name, or the combination of them.
	 * @return the proper writer, or null when none could be opened
	 */
	private synchronized Writer setWriter(String targetRule) {

		LWriterModel writerModel = writerMap.get(targetRule);

		if (writerModel != null) {
			String createdDate = writerModel.getCreatedDate();
			// For example, with the hourly pattern a writer created in hour 13 is replaced on the
			// first write in hour 14.
			String today = dateFormat.format(new Date());

			// if 'createdDate' is not equal to 'today', then
			// old log files should be closed and a new log file should be created.
			if (today.equals(createdDate) == false) {
				// reset() acts on the current thread's rule, which is the same rule write() passed
				// in.
				reset();
				createWriterModel(targetRule);
			}
		} else {
			createWriterModel(targetRule);
		}

		writerModel = writerMap.get(targetRule);
		return writerModel == null ? null : writerModel.getWriter().getWriter();
	}

	/**
	 * If there is no writer corresponding to the <b>'targetRule'</b> parameter, this method creates
	 * a new writer and writer model.
	 * 
	 * @param targetRule is the one of directory, file name, or the combination of them.
	 */
	private void createWriterModel(String targetRule) {
		String ruledDirectory = "";
		String ruledFileName = "";
		String today = dateFormat.format(new Date());

		if (LLogTargetMaker.getTarget() != null) {
			// An empty target, as from setTargetFileName(), adds only "/", so files land in the
			// base directory.
			ruledDirectory = this.baseDirectory + "/" + LLogTargetMaker.getTarget();
		} else {
			ruledDirectory = this.baseDirectory;
		}

		File baseDir = new File(this.baseDirectory);
		File ruledDir = new File(ruledDirectory);
		// Subdirectories are made only if the base directory is writable; a failed mkdirs stores
		// no model for this rule.
		if (ruledDir.exists() == false && baseDir.canWrite()) {
			boolean result = ruledDir.mkdirs();

			if (result == false) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass().getName(), "initialize(LLogAppenderConfig config)", "COR_LOG_019",
						LLogUtils.toString("COR_LOG_019", new String[] { loggerName, appenderName, ruledDirectory })));
				return;
			}
		}

		String tmpFileName = LLogTargetMaker.getTargetFileName();
		// The name is directory, date, then the thread's file name or, if that is null or empty,
		// the logger name; for example, logger "app" with the daily rule gives eight digits plus
		// "app.log".
		if (tmpFileName != null && !"".equals(tmpFileName)) {
			ruledFileName = LFileUtil.getCompleteLeadingSeperator(ruledDirectory) + today
					+ tmpFileName + ".log";
		} else {
			ruledFileName = LFileUtil.getCompleteLeadingSeperator(ruledDirectory) + today
					+ loggerName + ".log";
		}

		LWriterModel writerModel = new LWriterModel();
		writerModel.setDirectory(ruledDirectory);
		writerModel.setCreatedDate(today);

		try {
			// Append mode keeps earlier messages when a file for the same period is opened again.
			Writer fw = new FileWriter(ruledFileName, true);
			BufferedWriter bw = new BufferedWriter(fw);
			LBufferedWriter writer = new LBufferedWriter(bw);
			writerModel.setWriter(writer);
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass().getName(), "setWriter()",
					"COR_LOG_009", LLogUtils.getBundleMessage("COR_LOG_009") + " : " + e));
			e.printStackTrace();
			return;
		}

		// The model is stored only after its file opened, so a failed open leaves any older entry
		// for this rule in place.
		synchronized (this) {
			String createdDate = writerModel.getCreatedDate();
			if (today.equals(createdDate) == false) {
				Map<String, LWriterModel> newMap = new ConcurrentHashMap<>();
				newMap.put(targetRule, writerModel);
				writerMap = newMap;
			} else {
				writerMap.put(targetRule, writerModel);
			}
		}
	}

	/**
	 * Returns nothing. This method flushes the specified writer.
	 * 
	 * @param writer the specified writer
	 */
	private void flush(Writer writer) {

		if (writer != null) {
			try {
				writer.flush();
			} catch (IOException e) {
				System.err.println(
						LLogUtils.toDefaultLogForm(this.getClass().getName(), "flush(Writer writer)",
								"COR_LOG_010", LLogUtils.getBundleMessage("COR_LOG_010") + " : " + e));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns nothing. This method closes the specified writer.
	 * 
	 * @param writer the specified writer
	 */
	@SuppressWarnings("unused")
	private void close(Writer writer) {
		if (writer != null) {
			try {
				writer.close();
				writer = null;
			} catch (IOException e) {
				System.err.println(
						LLogUtils.toDefaultLogForm(this.getClass().getName(), "close(Writer writer)",
								"COR_LOG_011", LLogUtils.getBundleMessage("COR_LOG_011") + " : " + e));
				e.printStackTrace();
			}
		}
	}
}
