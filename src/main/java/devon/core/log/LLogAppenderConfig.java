package devon.core.log;

/**
 * <p>Appender에 대한 구성정보의 클래스이다.
 * 
 *
 */
public class LLogAppenderConfig {
	
	/**
	 * Only name is set at construction. Every other field stays null, or false for fileLock, until
	 * its setter runs.
	 */
	private String name;
	private String appenderClass;
	private String formatter;
	private String target;
	private String size;
	private String loggerName;
	private String fileDate;
	private boolean fileLock;
	
	/**
	 * Appende에 대한 Configuration 을 생성한다.
	 * 
	 * @param name Appender의 이름
	 */
	public LLogAppenderConfig(String name) {
		this.name = name;
	}
	
	/**
	 * Appende에 name을 얻는다.
	 *
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Appender에 Class 명을 설정한다.
	 * 
	 * @param appenderClass Appender의 Class 명
	 */
	protected void setAppenderClass(String appenderClass) {
		this.appenderClass = appenderClass;
	}
	
	/**
	 * Appender의 Class 명을 반환한다.
	 * 
	 * @return Appender의 Class 명
	 */
	public String getAppenderClass() {
		// An unset class is returned as an empty string. The formatter and target getters do the
		// same, so none of these three returns null.
		if ( appenderClass == null ) {
			return "";
		}
		return appenderClass;
	}
	
	/**
	 * Appender의 Formatter Class 명을 설정한다.
	 * 
	 * @param formatter Appender의 Formatter Class 명
	 */
	protected void setFormatter(String formatter) {
		this.formatter = formatter;
	}
	
	/**
	 * Appender의 Formatter Class 명을 반환한다.
	 * 
	 * @return Appender의 Formatter Class 명
	 */
	public String getFormatter() {
		if ( formatter == null ) {
			return "";
		}
		return formatter;
	}
	
	/**
	 * Appender의 저장 경로를 설정한다.
	 * 
	 * @param target Appender의 저장 경로
	 */
	protected void setTarget(String target) {
		this.target = target;
	}
	
	/**
	 * Appender의 저장 경로를 반환한다.
	 * 
	 * @return Appender의 저장 경로
	 */
	public String getTarget() {
		if ( target == null ) {
			return "";
		}
		return target;
	}

	/**
	 * Appender의 저장 Size를 설정한다.
	 * 
	 * @param size Appender의 저장 Size
	 */
	protected void setSize(String size) {
		this.size = size;
	}

	/**
	 * Appender의 저장 Size를 반환한다.
	 * 
	 * @return Appender의 저장 Size
	 */
	public String getSize() {
		// An unset or empty size is reported as "-1". Any other text, including blanks, is
		// returned unchanged.
		if ( size == null || "".equals(size)) {
			return "-1";
		}
		return size;
	}

	/**
	 * logger name을 설정한다 
	 * @param loggerName
	 */
	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}
	
	/**
	 * logger name을 반환한다 
	 * @return logger name
	 */
	public String getLoggerName() {
		// Unlike the getters above, this returns null when no logger name was set.
		return loggerName;
	}

	/**
	 * appender의 fileDate 설정한다. 
	 * @param fileDate
	 */
	public void setFileDate(String fileDate) {
		this.fileDate = fileDate;
	}

	/**
	 * appender의 fileDate을 반환한다. 여기서 fileDate는 log 파일명에 날짜가 붙을 때의 날짜형식이다.
	 * @return appender에 연결된 fileDate
	 */
	public String getFileDate() {
		// Returns null when file-date was not configured. There is no empty-string fallback here.
		return fileDate;
	}

	/**
	 * appender에 연결 된 logger의 fileLock 설정   
	 * @param fileLock
	 */
	public void setFileLock(boolean fileLock) {
		this.fileLock = fileLock;
	}
	
	/** 
	 * appender에 연결된 logger의 fileLock을 반환한다.
	 * @return fileLock 사용 여부
	 */
	public boolean getFileLock() {
		return this.fileLock;
	}	

}
