package devon.core.log;

import devon.core.exception.DevonException;
import devon.core.exception.LRuntimeException;
import devon.core.util.context.LContextThreadLocal;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * thread별 로그 정보를 가진다.
 * <ul>
 * 	<li>사용자 정의 Log Attribute</li>
 * 	<li>LLogger Enabled</li>
 * </ul>
 *
 */
public class LLogContext {
	/**
	 *  thread별 context 에 로그 정보를 저장할 때 사용하는 context 이름
	 */
	final static String LOGGER_ENABLED_CONTEXT = "LOGGER_ENABLED_CONTEXT";
	/**
	 * Both per-thread maps live in one context data object, stored under these two keys.
	 */
	final static String LOG_MAP_CONTEXT = "LOG_MAP_CONTEXT";
	
	/**
	 * Created on the first write. Until then every read returns null without creating any
	 * thread-local state.
	 */
	private static LContextThreadLocal logThreadLocal = null;
	/**
	 * context 에 키 - 값 쌍의 데이터를 설정한다.
	 * 
	 * @param key context 에 저장할 데이터를 조회하기 위한 키
	 * @param value context 에 저장할 데이터
	 * @throws DevonException devon 시스템에서 관리되는 예외
	 */
	private static synchronized void setContextObject (String key, Object value) throws DevonException {
		if(logThreadLocal == null) logThreadLocal = new LContextThreadLocal();
		logThreadLocal.getLData().set(key, value);
	}
	
	/**
	 * context 에서 특정 키를 바탕으로 값을 읽어온다.
	 * 
	 * @param contextKey context 에 저장된 데이터를 조회하기 위한 키
	 * @return Object context 에 저장된 값을 반환
	 */
	private static Object getContextObject(String contextKey) {
		if(logThreadLocal == null) return null;
		return logThreadLocal.getLData().get(contextKey);
	}
	
	/**
	 * 
	 * 사용자 정의 로그 attribute를 등록한다.
	 * 
 	 * @param key	사용자 정의 로그를 식별할 수 있는 식별자이다.
	 * @param value	사용자 정의 로그에 설정할 값이다.
	 * 
	 */
	public static void setAttribute(String key, Object value){
		// The map is created on first use and stored in the context, so later calls in this thread
		// reuse it.
		Map<String, Object> attributeMap = (Map<String, Object>)getContextObject(LOG_MAP_CONTEXT);
		if(attributeMap == null) {
			attributeMap = new HashMap<String, Object>();
			try {
				setContextObject(LOG_MAP_CONTEXT, attributeMap);
			} catch (DevonException e) {
				throw new LRuntimeException(e);
			}
		}
		attributeMap.put(key, value);
	}
	
	/**
	 * 
	 * 사용자 정의 로그 attribute:값 을 추출한다.
	 * 
	 * @param key	사용자 정의 로그를 식별할 수 있는 식별자이다.
 	 * @return Object 값을 반환하거나 null 값을 반환
	 * 
	 */
	public static Object getAttribute(String key) {
		Map<String, Object> attributeMap = (Map<String, Object>)getContextObject(LOG_MAP_CONTEXT);
		if(attributeMap == null) return null;
		
		return attributeMap.get(key);
	}
	
	/**
	 * 
	 * 사용자 정의 로그 attribute:값을 삭제한다.
	 * 
	 * @param key	사용자 정의 로그를 식별할 수 있는 식별자이다.
	 * 
	 */
	public static void clearAttribute(String key) {
		Map<String, Object> attributeMap = (Map<String, Object>)getContextObject(LOG_MAP_CONTEXT);
		if(attributeMap != null) attributeMap.remove(key);
	}
	
	/**
	 * 
	 * LLoggerEnabled 정보를 등록한다.
	 * 
	 * @param spec	로거의 이름
	 * @param enabled	로거의 사용여부
	 * 
	 */
	static void setLoggerEnabledInContext(String spec, Boolean enabled) {
		@SuppressWarnings("unchecked")
		Map<String, Boolean> enabledMap = (Map<String, Boolean>)getContextObject(LOGGER_ENABLED_CONTEXT);
		if(enabledMap == null) {
			enabledMap = new HashMap<String, Boolean>();
			try {
				setContextObject(LOGGER_ENABLED_CONTEXT, enabledMap);
			} catch (DevonException e) {
				throw new LRuntimeException(e);
			} 
		}
		
		enabledMap.put(spec, enabled);
	}
	
	/**
	 * 
	 * LLoggerEnabled 정보를 추출한다.
	 * 
	 * @param key  로거의 이름
	 * @return   해당 로거의 사용 여부에 대한  boolean 값
	 * 
	 */
	static Boolean getLoggerEnabledInContext(String key) {
		@SuppressWarnings("unchecked")
		Map<String, Boolean> enabledMap = (Map<String, Boolean>)getContextObject(LOGGER_ENABLED_CONTEXT);
		if(enabledMap == null) return null;
		
		// Null means this thread has no setting for the logger, which is distinct from FALSE.
		return enabledMap.get(key);
	}
	
	/**
	 * 
	 * LLoggerEnabled 을 삭제한다.
	 * 
	 * @param key	로거의 이름
	 * 
	 */
	static void clearLoggerEnabledInContext(String key) {
		@SuppressWarnings("unchecked")
		Map<String, Boolean> enabledMap = (Map<String, Boolean>)getContextObject(LOGGER_ENABLED_CONTEXT);
		if(enabledMap != null) enabledMap.remove(key);
	}
	
	/**
	 * 
	 * 사용자 정의 Log Attribute와 LLoggerEnabled 정보를 삭제한다.
	 * 
	 */
	public static void clear() {
		// Removes this thread's whole context data, dropping attributes and logger flags together.
		if(logThreadLocal != null) logThreadLocal.remove();
	}
}
