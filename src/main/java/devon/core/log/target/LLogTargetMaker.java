package devon.core.log.target;

import devon.core.util.LNullUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * This class <b>'LLogTargetMaker'</b> deals with log target in order to make much log information
 * depending on the target rather than controlling with log level.
 * <p>
 * A log target is divided into 6 types.
 * </p>
 * <ul>
 * <li>TYPE 1 : target dir</li>
 * <li>TYPE 2 : target dir + target file name</li>
 * <li>TYPE 3 : exception logger list</li>
 * <li>TYPE 4 : target dir + exception logger list</li>
 * <li>TYPE 5 : target file name + exception logger list</li>
 * <li>TYPE 6 : target dir + target file name + exception logger list</li>
 * </ul>
 * <p>
 * Log processing depends on type of the target.
 * </p>
 * 
 * @see LFileTargetAppender
 */
public class LLogTargetMaker {

	/**
	 * Key of the per-thread stack in the thread map; the keys below name the entries of each
	 * pushed target map.
	 */
	private final static String LOG_TARGET = "devonframework.LLogTargetMaker.LogTarget";

	/**
	 * The rule is the key of the appender's writer cache.
	 */
	private final static String LOG_TARGET_RULE = "devonframework.LLogTargetMaker.LogTargetRule";

	private final static String TARGET_NAME = "devonframework.LLogTargetMaker.TargetName";

	private final static String TARGET_FILE_NAME = "devonframework.LLogTargetMaker.TargetFileName";

	private final static String EXCEPT_LIST = "devonframework.LLogTargetMaker.ExceptList";

	/**
	 * Each thread holds its own map with one stack of target maps; the top entry is the current
	 * target, and nested setTarget() calls stack on top of each other.
	 */
	static ThreadLocal threadLocal = new ThreadLocal();

	/**
	 * Returns the map of the current thread, creating it on first use.
	 * 
	 * @return the map of the current thread
	 */
	@SuppressWarnings("unchecked")
	private static Map getMap() {
		// The getters call this, so a thread with no target gets an empty map here; isAvailable()
		// and isMapEmpty() read the ThreadLocal directly and create nothing.
		Map map = (HashMap) threadLocal.get();
		// 최초 요청시에 Map 을 생성한다.
		if (map == null) {
			map = new HashMap();
			threadLocal.set(map);
		}
		return map;
	}

	/**
	 * Returns the target stack stored in the given map, or a new stack if there is none.
	 * 
	 * @param map
	 * @return the target stack, or null if 'map' is null
	 */
	@SuppressWarnings("unchecked")
	private static Stack getStack(Map map) {
		Stack stack = null;
		if (map != null) {
			stack = (Stack) map.get(LOG_TARGET);
			// 최초 요청시에 Stack 을 생성한다.
			if (stack == null) {
				// A new stack is not stored here; setTarget() puts it into the map after pushing.
				stack = new Stack();
			}
		}
		return stack;
	}

	/**
	 * This method resets a log target. Resetting a log target simple means removing the top object
	 * of 'Stack'.
	 */
	@SuppressWarnings("unchecked")
	public static void reset() {
		// Pops one level of nesting; once the last entry is gone the whole thread map is dropped,
		// so isAvailable() returns false again.
		Map map = (HashMap) threadLocal.get();
		if (map == null || map.isEmpty()) {
			threadLocal.set(null);
		} else {
			Stack stack = (Stack) map.get(LOG_TARGET);
			if (stack == null || stack.isEmpty()) {
				threadLocal.set(null);
			} else {
				stack.pop();
				if (stack.isEmpty()) {
					threadLocal.set(null);
				}
			}
		}
	}

	/**
	 * This method resets all log targets.
	 */
	public static void resetAll() {
		// Drops every nested target of this thread at once, also freeing the map held by the
		// ThreadLocal.
		threadLocal.set(null);
	}

	/**
	 * This method is one of 6 types listed above.
	 * <ul>
	 * <li>TYPE 1 : @see devon.core.log.target.LLogTargetMaker#setTarget(String)</li>
	 * <li>TYPE 2 : @see devon.core.log.target.LLogTargetMaker#setTargetDirectoryAndFileName(String,
	 * String) or @see devon.core.log.target.LLogTargetMaker#setTargetFileName(String) in order to
	 * set only a new log file name</li>
	 * <li>TYPE 3 : @see devon.core.log.target.LLogTargetMaker#setTarget(String, String[])</li>
	 * <li>TYPE 4 : @see devon.core.log.target.LLogTargetMaker#setTarget(String, String[])</li>
	 * <li>TYPE 5 : @see devon.core.log.target.LLogTargetMaker#setTargetDirectoryAndFileName(String,
	 * String, String[]) or @see
	 * devon.core.log.target.LLogTargetMaker#setTargetFileName(String, String[])</li>
	 * <li>TYPE 6 : @see devon.core.log.target.LLogTargetMaker#setTargetDirectoryAndFileName(String,
	 * String, String[])</li>
	 * </ul>
	 * 
	 * @param target is the sub directory name
	 */
	public static void setTarget(String target) {
		// The rule is the target followed by "_", so "batch" becomes "batch_".
		setTarget(target, null, true, null);
	}

	/**
	 * This method is the type 2.
	 * 
	 * @param targetFileName is file name
	 */
	public static void setTargetFileName(String targetFileName) {
		// The directory part is "" rather than null, so isAvailable() accepts the entry and files
		// go straight into the base directory.
		setTarget("", targetFileName, true, null);
	}

	/**
	 * This method is one of 6 types.
	 * 
	 * @param target is the sub directory name
	 * @param targetFileName is file name
	 */
	public static void setTargetDirectoryAndFileName(String target, String targetFileName) {
		setTarget(target, targetFileName, true, null);
	}

	/**
	 * This method is the type 3 and type 4.
	 * 
	 * @param target is the sub directory name
	 * @param flag depends on 'target' parameter. In the case of true and 'target' is not null,
	 *        'target' parameter is used to make a log target. In the case of false, 'target' should
	 *        be an empty string and genereate a log file following the rule of LLogFileAppender
	 */
	public static void setTarget(String target, boolean flag) {
		// With flag false the pushed entry has a null name, file name and rule, so this thread
		// writes no target files until reset() pops it.
		setTarget(target, null, flag, null);
	}

	/**
	 * This method is the type 3 and type 4.
	 * 
	 * @param targetFileName is file name
	 * @param flag depends on 'target' parameter. In the case of true and 'inputFileName' is not
	 *        null, 'inputFileName' parameter is used to make a log file. In the case of false,
	 *        'inputFileName' should be an empty string and genereate a log file following the rule
	 *        of LLogFileAppender
	 */
	public static void setTargetFileName(String targetFileName, boolean flag) {
		setTarget("", targetFileName, flag, null);
	}

	/**
	 * This method is the type 6.
	 * 
	 * @param target is the sub directory name
	 * @param targetFileName is file name
	 * @param flag depends on 'target' parameter. In the case of true and 'target' is not null,
	 *        'target' parameter is used to make a log target. In the case of false, 'target' should
	 *        be an empty string and genereate a log file following the rule of LLogFileAppender
	 */
	public static void setTargetDirectoryAndFileName(String target, String targetFileName,
			boolean flag) {
		setTarget(target, targetFileName, flag, null);
	}

	/**
	 * This method is the type 3 and type 4.
	 * 
	 * @param target is the sub directory name
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	public static void setTarget(String target, String[] exceptLoggerList) {
		setTarget(target, null, true, exceptLoggerList);
	}

	/**
	 * This method is the type 5.
	 * 
	 * @param targetFileName is file name
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	public static void setTargetFileName(String targetFileName, String[] exceptLoggerList) {
		setTarget("", targetFileName, true, exceptLoggerList);
	}

	/**
	 * This method is the type 6.
	 * 
	 * @param target is the sub directory name
	 * @param targetFileName is file name
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	public static void setTargetDirectoryAndFileName(String target, String targetFileName,
			String[] exceptLoggerList) {
		setTarget(target, targetFileName, true, exceptLoggerList);
	}

	/**
	 * This method is the type 3 and type 4.
	 * 
	 * @param target is the sub directory name
	 * @param flag depends on 'target' parameter. In the case of true and 'target' is not null,
	 *        'target' parameter is used to make a log target. In the case of false, 'target' should
	 *        be an empty string and genereate a log file following the rule of LLogFileAppender
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	public static void setTarget(String target, boolean flag, String[] exceptLoggerList) {
		setTarget(target, null, flag, exceptLoggerList);
	}

	/**
	 * This method is th etype 3 and type 5.
	 * 
	 * @param targetFileName is file name
	 * @param flag depends on 'target' parameter. In the case of true and 'inputFileName' is not
	 *        null, 'inputFileName' parameter is used to make a log file. In the case of false,
	 *        'inputFileName' should be an empty string and genereate a log file following the rule
	 *        of LLogFileAppender
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	public static void setTargetFileName(String targetFileName, boolean flag,
			String[] exceptLoggerList) {
		setTarget("", targetFileName, flag, exceptLoggerList);
	}

	/**
	 * This method is the type 6.
	 * 
	 * @param target is the sub directory name
	 * @param flag depends on 'target' parameter. In the case of true and 'target' is not null,
	 *        'target' parameter is used to make a log target. In the case of false, 'target' should
	 *        be an empty string and genereate a log file following the rule of LLogFileAppender
	 * @param inputFileName is file name
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	public static void setTargetDirectoryAndFileName(String target, String inputFileName,
			boolean flag, String[] exceptLoggerList) {
		setTarget(target, inputFileName, flag, exceptLoggerList);
	}

	/**
	 * This method stores the parameters in a new target map and pushes it on the target stack of
	 * the current thread.
	 * 
	 * @param target is the sub directory name
	 * @param targetFileName is file name
	 * @param exceptLoggerList is the logger list you what not use to make a log target
	 */
	@SuppressWarnings("unchecked")
	public static void setTarget(String target, String targetFileName, boolean flag,
			String[] exceptLoggerList) {
		Map map = getMap();

		Stack stack = getStack(map);

		// Null parts become empty text in the rule, so (x, null) and (x, "") share one rule and
		// therefore one writer; ("batch", "job1") gives "batch_job1".
		Map targetMap = new HashMap();
		// TARGET 규칙의 경우
		targetMap.put(LOG_TARGET_RULE,
				flag ? ((target == null ? "" : target) + "_"
						+ (targetFileName == null ? "" : targetFileName))
						: null);
		// 실제 TARGET 의 경우
		targetMap.put(TARGET_NAME, flag ? target : null);
		targetMap.put(TARGET_FILE_NAME, flag ? targetFileName : null);
		targetMap.put(EXCEPT_LIST, exceptLoggerList);

		stack.push(targetMap);

		// Putting the stack back is needed because getStack() may have returned a new, unstored
		// stack.
		map.put(LOG_TARGET, stack);

	}

	/**
	 * This method returns the target value which is the sub directory name of the current thread.
	 * If there is no information, null value is returned.
	 * 
	 * @return If 'stack' is null or empty, null value is returned. Else, it returns the target
	 *         value which is the sub directory name of the current thread.
	 */
	@SuppressWarnings("unchecked")
	public static String getTarget() {
		// The value is used as a subdirectory under the appender's base directory; null means
		// files go into the base directory.
		Map map = getMap();
		Stack stack = getStack(map);
		// An empty stack yields null, the same as an entry pushed with flag false.
		if (stack.isEmpty() == false) {
			Map targetMap = (Map) stack.peek();
			return (String) targetMap.get(TARGET_NAME);
		} else {
			return null;
		}
	}

	/**
	 * This method returns the log file name corresponding to the current thread. If there is no
	 * information, null value is returned.
	 * 
	 * @return If 'stack' is null or empty, null value is returned. Else, it returns the log file
	 *         name corresponding to the current thread.
	 */
	@SuppressWarnings("unchecked")
	public static String getTargetFileName() {
		// Null or empty makes the appender fall back to the logger name.
		Map map = getMap();
		Stack stack = getStack(map);
		if (stack.isEmpty() == false) {
			Map targetMap = (Map) stack.peek();
			return (String) targetMap.get(TARGET_FILE_NAME);
		} else {
			return null;
		}
	}

	/**
	 * This method returns the log target rule.
	 * 
	 * @return If 'stack' is null or empty, null value is returned. Else, it returns the log target
	 *         rule.
	 */
	@SuppressWarnings("unchecked")
	public static String getTargetRule() {
		Map map = getMap();
		Stack stack = getStack(map);
		if (stack.isEmpty() == false) {
			Map targetMap = (Map) stack.peek();
			return (String) targetMap.get(LOG_TARGET_RULE);
		} else {
			return null;
		}
	}

	/**
	 * <p>
	 * This method returns whether a log file can be printed out to the location of sub directory of
	 * log target.
	 * </p>
	 * <p>
	 * LFileTargetAppender uses this method before writing a log message.
	 * </p>
	 * 
	 * @param loggerName is the logger name checked against the except list
	 * @return If 'stack' is null or empty, false is returned. Else, it returns a booelan value
	 *         whether a log file can be created and used to it.
	 */
	@SuppressWarnings("unchecked")
	public static boolean isAvailable(String loggerName) {
		boolean isAvailable = false;
		int loggerCount = 0;

		Map map = (HashMap) threadLocal.get();
		if (map == null || map.isEmpty()) {
			isAvailable = false;
		} else {
			// A non-empty map always holds a non-empty stack here, because setTarget() stores the
			// stack after pushing and reset() drops the map when the last entry is popped.
			Stack stack = (Stack) map.get(LOG_TARGET);
			Map targetMap = (Map) stack.peek();

			// checks log target and log file name.
			if (stack == null || stack.isEmpty()) {
				isAvailable = false;
			} else {
				String target = (String) targetMap.get(TARGET_NAME);
				String targetFileName = (String) targetMap.get(TARGET_FILE_NAME);

				// Both are null for entries pushed with flag false, or with a null directory and
				// file name.
				if (target == null && targetFileName == null) {
					isAvailable = false;
				} else {
					// checks except target.
					String[] loggerList = (String[]) targetMap.get(EXCEPT_LIST);
					if (LNullUtils.isNull(loggerList)) {
						isAvailable = true;
					} else {
						// Logger names are compared ignoring case; one match is enough to keep
						// this logger out of the target files.
						for (int i = 0; i < loggerList.length; i++) {
							if (loggerName.equalsIgnoreCase(loggerList[i])) {
								loggerCount = loggerCount + 1;
							}
						}

						if (loggerCount > 0) {
							isAvailable = false;
						} else {
							isAvailable = true;
						}
					}
				}
			}
		}

		return isAvailable;
	}

	/**
	 * <p>
	 * This method checks whether a log target is set to LLogTargetMaker.
	 * </p>
	 * 
	 * @return booelan
	 */
	@SuppressWarnings("unchecked")
	public static boolean isMapEmpty() {
		boolean isMapEmpty = false;

		// Returns true when the thread has a non-empty map, that is while a target is set, and
		// false when none is set.
		Map map = (HashMap) threadLocal.get();
		if (map == null || map.isEmpty()) {
			isMapEmpty = false;
		} else {
			isMapEmpty = true;
		}

		return isMapEmpty;
	}
}
