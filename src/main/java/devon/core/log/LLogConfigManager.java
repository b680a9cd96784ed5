package devon.core.log;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.xml.LXPathUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 로그에 대한 환경 설정을 관리하는 클래스이다.
 * 
 *
 */
public class LLogConfigManager{
	
	/**
	 * One map holds appender configs and logger configs by name, plus the fixed keys switch,
	 * target, file-date and logger-checker. A later put under the same key replaces the earlier
	 * entry.
	 */
	private LinkedHashMap<String, Object> logProperty;
	
	/**
	 * 생성자
	 * 
	 * @throws DevonException devon 시스템에서 관리되는 예외.
	 */
	public LLogConfigManager() throws DevonException {
		initialize();
	}
	
	/**
	 * (log setting 파일인)devon-config.xml 파일을 읽어서 Log Property 정보 초기화한다.
	 * 
	 * @throws DevonException devon 시스템에서 관리되는 예외.
	 */
	private void initialize() throws DevonException {
		// The cast holds because readProperty builds a LinkedHashMap.
		logProperty = (LinkedHashMap<String, Object>)readProperty();
	}

	/**
	 * (log setting 파일인)devon-config.xml 파일을 읽어서 Log Property 정보 추출해서 map 에 저장한다.
	 * 
	 * @throws DevonException devon 시스템에서 관리되는 예외.
	 */
	private Map<String, Object> readProperty() throws DevonException {
		LinkedHashMap<String, Object> tempMap = null;
		try {
				tempMap = new LinkedHashMap<String, Object>();
				// Appenders are also kept apart, so a logger named like an appender can't hide it.
				Map<String, Object> appenderMap = new LinkedHashMap<String, Object>();

				// devon-config.xml 로부터 log-appender 설정값들 읽어오기
				// init log appender
				LConfiguration conf = LConfiguration.getInstance();
				// Appenders are read first so that the appender-ref entries of loggers can be
				// resolved below.
				NodeList appenderSpecs = conf.getNodeList("/devon/core/log/appender");
				
				for (int idx = 0; idx < appenderSpecs.getLength(); idx++) {
					Node appenderSpec = appenderSpecs.item(idx);
					// Nodes without a name attribute are skipped.
					Node appenderNode =  appenderSpec.getAttributes().getNamedItem("name");
					
					if (appenderNode != null ) {
						String name =   appenderNode.getNodeValue();
						LLogAppenderConfig logSpec = new LLogAppenderConfig(name); // name 지정 생성
						String appenderClass = conf.get("/devon/core/log/appender<"+name+">/class");
						String formatter = conf.get("/devon/core/log/appender<"+name+">/formatter");
						String target = conf.get("/devon/core/log/appender<"+name+">/target");
						String size = conf.get("/devon/core/log/appender<"+name+">/size");
						String fileDate = conf.get("/devon/core/log/appender<"+name+">/file-date");
						boolean fileLock = conf.getBoolean("/devon/core/log/appender<"+name+">/file-lock", false);
						logSpec.setAppenderClass(appenderClass);
						logSpec.setTarget(target);
						logSpec.setFormatter(formatter);
						logSpec.setSize(size);
						logSpec.setFileLock(fileLock); 
						logSpec.setFileDate(fileDate); 
						tempMap.put(name, logSpec);
						appenderMap.put(name, logSpec);
					}
				}
				// devon-config.xml 로부터 log-appender --> logger 설정값들 읽어오기
				// init log logger
				NodeList loggerNodes = conf.getNodeList("/devon/core/log/logger");
				// The buffer size falls back from the logger's own value, to the global
				// async-buffer-size, to 1000.
				int globalAsyncBufferSize = conf.getInt("/devon/core/log/async-buffer-size", LAsyncLogger.DEFAULT_ASYNC_BUFFER_SIZE);
				for (int idx = 0; idx < loggerNodes.getLength(); idx++) {
					Node loggerNode = loggerNodes.item(idx);
					Node loggerNameNode =  loggerNode.getAttributes().getNamedItem("name");
					if (loggerNameNode != null ) {
						String logger =   loggerNameNode.getNodeValue();
						LLoggerConfig value = new LLoggerConfig(logger); // LoggerConfig init
						
						boolean loggerEnable = conf.getBoolean("/devon/core/log/logger<"+ logger + ">/enabled", true);
						value.setLoggerEnable(loggerEnable);
						boolean asyncEnable = conf.getBoolean("/devon/core/log/logger<"+ logger + ">/async", false);
						value.setAsyncEnable(asyncEnable);
						// 특정 Logger 에 설정되지 않은 경우 global-async-buffer-size 를 따라가도록 했음  
						int asyncBufferSize = conf.getInt("/devon/core/log/logger<"+ logger + ">/async-buffer-size", globalAsyncBufferSize);
						value.setAsyncBufferSize(asyncBufferSize);
						
						NodeList specNodes = LXPathUtils.selectNodeList(loggerNode, "./appender-ref");
						int appenderTC = specNodes.getLength();
						for(int inx = 0; inx < appenderTC; inx++) {
							Node specNode = specNodes.item(inx);
							Node appenderNode =  specNode.getAttributes().getNamedItem("name");
							if (appenderNode != null ) {
								String appender =   appenderNode.getNodeValue();
								// The element text is the per-appender enable value. An
								// appender-ref naming no appender read above fails with
								// COR_LOG_003.
								String enable =   LXPathUtils.selectSingleNode(specNode, "text()").getNodeValue();
								//Appender Object Lookup
								if ( appenderMap.get(appender) != null ) {
								value.setAppender((LLogAppenderConfig)appenderMap.get(appender));
								// Appender별 enable 설정 
								value.setEnable(enable);
								} else {
									// LLogger가 참조하고 있는 logger 명에 해당하는 appender 아  설정 파일에 정의 되어 있지 않습니다. [appender name={0}]	
									LExceptionPitcher.throwDevonExceptionSystemError("COR_LOG_003", 
									new String[]{appender},
									this.getClass(), "readProperty()");
								}
							}
						}
					
						// Loggers share this map with appenders, so a logger named like an
						// appender replaces it here; appender-refs read appenderMap.
						tempMap.put(logger, value); // logger name에 대한 것을 저장한다. (눈에 안보이는 appender 에 대한 것들의 디테일 포함)
					}
				
				}

				// devon-config.xml 로부터 log-switch 설정값들 읽어오기
				// init log switch
				NodeList switchSpecs = conf.getNodeList("/devon/core/log/switch");
				// Insertion order keeps switches in the order they appear in the configuration.
				LinkedHashMap<String, LLogSwitchConfig> tempSwitchMap = new LinkedHashMap<String, LLogSwitchConfig>();
				for (int idx = 0; idx < switchSpecs.getLength(); idx++) {
					Node switchSpec = switchSpecs.item(idx);
					Node switchNode =  switchSpec.getAttributes().getNamedItem("name");
					
					if (switchNode != null ) {
						String switchName =   switchNode.getNodeValue();
						LLogSwitchConfig switchConfig = new LLogSwitchConfig(switchName); // name 지정 생성
						
						String switchClass = conf.get("/devon/core/log/switch<"+switchName+">/class");
						switchConfig.setSwitchClass(switchClass);
						
						boolean switchEnable = conf.getBoolean("/devon/core/log/switch<"+ switchName + ">/enabled", true);
						switchConfig.setEnabled(switchEnable);
						
						// param 읽어오기
						NodeList switchParams = LXPathUtils.selectNodeList(switchSpec, "./param");
						HashMap<String, String[]> params = new HashMap<String, String[]>();
						for(int j = 0; j < switchParams.getLength(); j++) {
							Node paramSpec = switchParams.item(j);
							Node paramNode =  paramSpec.getAttributes().getNamedItem("name");
							if (paramNode != null) {
								String paramName = paramNode.getNodeValue();
								String paramValue = conf.get("/devon/core/log/switch<"+ switchName + ">/param<" + paramName + ">");
								// Spaces are removed before splitting, e.g. "a, b ,c" gives [a, b,
								// c].
								paramValue = paramValue.replaceAll(" ", "");
								String[] paramValueList = paramValue.split(",");
								params.put(paramName, paramValueList);
							}
						}
						switchConfig.setParams(params);						
						
						String switchLogger = conf.get("/devon/core/log/switch<"+ switchName + ">/logger-ref");
						// Spaces are removed here too, so " * " still counts as the wildcard.
						switchLogger = switchLogger.replaceAll(" ", "");
						
						String[] switchLoggerList = null;

						// "*" must be the whole value after space removal. "*,sys" is split
						// instead, and "*" is then checked as a name.
						if("*".equals(switchLogger)) {
							// 모두가 *이면 * 대신 전체 Logger 이름들을 -> logger-ref로 지정해준다.
							switchLoggerList = new String[loggerNodes.getLength()];
							// Indexes follow the logger nodes, so a node without a name leaves a
							// null entry at its position.
							for(int inx = 0; inx < loggerNodes.getLength(); inx++) {
								Node loggerNode = loggerNodes.item(inx);
								Node loggerNameNode =  loggerNode.getAttributes().getNamedItem("name");
								if (loggerNameNode != null ) {
									String logger =   loggerNameNode.getNodeValue();
									switchLoggerList[inx] = logger;
								}
							}
							
						} else {
							// 하나의 switch 에서 여러개의 Logger를 관리할 수 있으므로 콤마로 split 한다.
							String[] tempSwitchLoggerList = switchLogger.split(",");
							for (int inj = 0; inj < tempSwitchLoggerList.length; inj++ ) {
								// Each name must already be a key of the map built above.
								// Otherwise configuration fails with COR_LOG_002.
								if ( tempMap.get(tempSwitchLoggerList[inj]) == null ) {
									// LLogger가 참조하고 있는 logger 명에 해당하는 logger 아 설정 파일에 정의 되어 있지 않습니다 [logger name={0}]	
									LExceptionPitcher.throwDevonExceptionSystemError("COR_LOG_002",
									new String[]{tempSwitchLoggerList[inj]},
									this.getClass(), "readProperty()");
								}
							}
							switchLoggerList = tempSwitchLoggerList;
						}
						switchConfig.setloggerList(switchLoggerList);
						
						tempSwitchMap.put(switchName, switchConfig);
					}
				
				}
				
				// LinkedHashMap<String, LLogSwitchConfig> tempSwitchMap 을 put 함 
				tempMap.put("switch", tempSwitchMap);		
				// The fixed keys are written last, so they override any appender or logger with
				// the same name.
				tempMap.put("target", conf.get("/devon/core/log/base-target"));
				tempMap.put("file-date", conf.get("/devon/core/log/file-date"));
				tempMap.put("logger-checker", conf.get("/devon/core/log/logger-checker"));

		} catch(DevonException e) {
			// DevonException passes through unchanged. Anything else is wrapped as COR_LOG_005.
			throw e;
		} catch(Exception e) {
			// 알수 없는 오류입니다.
			LExceptionPitcher.throwDevonExceptionSystemError("COR_LOG_005", this.getClass(), "readProperty()", e);	
		}
		return tempMap;
	}
	
	/**
	 * 로그 파일의 Logger 의 정보를 반환한다.
	 * 
	 * @param spec 로거의 이름
	 * @return logger의 설정 정보
	 */
	protected LLoggerConfig getLoggerConfig(String spec) {
		// Returns null for an unknown name. A name that maps to an appender or a fixed key throws
		// ClassCastException.
		return (LLoggerConfig)logProperty.get(spec);
		
	}
	
	/**
	 * 로그 파일의 공통 타겟 경로를 반환한다.
	 * 
	 * @return 로그 설정 파일상 base-target 경로 
	 */
	protected String getCommonDirectory() {
		return (String)logProperty.get("target");
		
	}
	
	/**
	 * 로그 파일의 날짜 정보를 반환한다.
	 * 
	 * @return 로그 설정 파일상 file-date
	 */
	protected String getFileDate() {
		return (String)logProperty.get("file-date");
		
	}
	
	/**
	 * 로그 파일의 LLoggerChecker  를 반환한다.
	 * 
	 * @return 로그 설정 파일상 logger-checker
	 */
	protected String getLoggerChecker() {
		return (String)logProperty.get("logger-checker");
		
	}
	
	/**
	 * LLogSwitch 값을 스위치를 반환한다.
	 * 
	 * @return 로그 설정 파일상 LLogSwitch
	 */
	protected LinkedHashMap<String, LLogSwitchConfig> getLoggSwitch() {
		return (LinkedHashMap<String, LLogSwitchConfig>)logProperty.get("switch");
		
	}
}
