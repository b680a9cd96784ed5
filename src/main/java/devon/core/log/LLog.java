package devon.core.log;

import devon.core.exception.LRuntimeException;

/**
 * <p>devon 시스템에서 사용되는 로거를 생성하기 위한 팩토리를 제공하는 클래스이다.
 *
 * <p>devon 시스템 전체에서 사용하고 있는 로거는 아래와 같다.
 * <table>
 * <tr width="50"><td>개발용 로거</td><td>devon (개발 및 유지 보수 편의성을 위해 write<br> 되는 로그 [생산성 관련])</td></tr>
 * <tr><td>기타 로거</td><td>sys, err, warn, info, debug, dbwrap, security, trace</td></tr>
 * </table>
 * 
 * <p>devon 에서 제공하는 로깅 기본 명명 규칙은 아래와 같다.
 * <ul>
 * <li>JAVA 의 기본 표시함수
 * System.out : 정상동작 관련 정보 [시스템의 정상동작 관련] (**) 
 * System.err : 장애, 오류 메시지 [시스템의 장애, 오류 메시지 관련] (**)
 * Business Level 
 * LLog.err.write() : 오류성 로그 [비즈니스 관점의 장애, 오류 메시지 관련]
 * LLog.sys.write() : 시스템 로그 [비즈니스 관점의 정상동작 관련]
 * LLog.warn.write() : 오류성, 장애성 로그 [시스템, 업무적으로 장애, 오류, 경고 메시지 관련]
 * LLog.info.write() : 트랜잭션 관련 정보 [비즈니스 트랜잭션 정보관점 관련]
 * LLog.debug.write() : 중요 정보 Dump [비즈니스 관점의 중요정보 Dump 및 Detail 정보 관련]
 * LLog.dbwrap.write() : SQL 로그 [SQL정보관점 관련]
 * LLog.security.write() : 보안 로그 [인증 처리 및 유저 아이디/권한 관련]
 * LLog.trace.write() : 추적 로그 [트랜잭션 추적, 성능유지관리 정보관점 관련]
 * </ul>
 *
 * **Logging Framework 에서 개발자가 구현시는 System 메소드 사용을 자제하고 개발자가 정의한 범주에 맞게 로거를 획득하여 사용하여야 함.
 */
public class LLog{
	/**
	 * 프레임워크 개발 및 유지보수의 편의성을 위한 장애발생시 점검을 위한 로거
	 */
	public static LLogger devon = LLog.getLogger("devon");
	/**
	 * 정상동작 날짜 및 시스템 시작 시 로그를 기록하기 위한 로거
	 */
	public static LLogger sys = getLogger("sys");
	/**
	 * 시스템을 사용하는데 있어서 장애가 발생하였을때 구체적인 원인(Exception StackTrace)을 기록하기 위한 로거
	 */
	public static LLogger err = getLogger("err");
	/**
	 * 운영상의 이슈를 기록하기 위한 로거
	 */
	public static LLogger warn = getLogger("warn");
	/**
	 * DataBase에 접근있어서 Driv/Transaction/Connection 에 대한 정보를 기록하기 위한 로거
	 */
	public static LLogger info = getLogger("info");
	/**
	 * 시스템 개발자가 인터페이스의 데이터를 확인하는데 사용하기 위한 로거
	 */
	public static LLogger debug = getLogger("debug");
	/**
	 * DataBase에 접근있어서 쿼리가 사용된 SQL 을 기록하기 위한 로거
	 */
	public static LLogger dbwrap = getLogger("dbwrap");
    /**
     * 권한관리에 관하여 기록을 남기기 위한 로거
     */
	public static LLogger security = getLogger("security");	
	/**
	 * 트랜잭션의 추적을 위한 로거
	 */
	public static LLogger trace = getLogger("trace"); 

	private LLog() {
	
	}
	
	/**
	 * 전달 받은 로거의 이름에 일치하는 로거에 해당하는 로깅 객체를 반환한다.
	 * 
	 * @param spec 로거의 이름
	 * @return 로깅 객체 반환
	 */
	public synchronized static LLogger getLogger(String spec) {
		// Synchronized, so only one thread at a time performs a factory lookup through this
		// method.
		try {
			return LLogFactory.getInstance().getWriter(spec);
		} catch (LRuntimeException e) {
			// Configuration errors propagate. Any other failure is printed and yields null, so a
			// static logger field can end up null.
			throw e;
		} catch (Exception e) {
			// UNKNOWN EXCEPTION...
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 시스템에 등록된 모든 logger를 refresh 한다.
	 */
	protected static void refresh() {
		 // Replaces each static field with a fresh lookup. References copied from these fields
		 // earlier keep the old logger.
		 devon = getLogger("devon");
		 sys = getLogger("sys");
		 err = getLogger("err");
		 warn = getLogger("warn");
		 info = getLogger("info");
		 debug = getLogger("debug");
		 dbwrap = getLogger("dbwrap");
		 security = getLogger("security");
		 trace = getLogger("trace");
	}
}
