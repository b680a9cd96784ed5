package devon.core.refresh;

/**
* 갱신 매니저에서 사용하는 갱신 상태 값을 정의한다. 
*
**/
public class LRefreshStatus {
	
	/**
	 * A status missing from the refresher's map is reported as STANDBY.
	 */
	public static final String STANDBY = "STANDBY";
	public static final String PREPARING = "PREPARING"; // 현재 Loading 중인 상태 
	public static final String PREPARED = "PREPARED"; 	// 모든 객체 생성이 완료된 상태
	public static final String CONFIRM = "CONFIRM"; 	// 생성된 객체를 실제 사용 객체와 교체하는 과정 중의 상태
	public static final String ROLLBACK = "ROLLBACK";  									 
	
}
