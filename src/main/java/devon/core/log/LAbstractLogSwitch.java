package devon.core.log;

import java.util.Map;

/**
 * 
 * LLogger 의 온 오프 제약을 주기위한 추상클래스이다.
 *
 */
public abstract class LAbstractLogSwitch {
	
	/**
	 * Param name to values, as passed in; the constructor keeps this same reference without
	 * copying it.
	 */
	protected Map<String, Object[]> params;
	
	/**
	 * 로그스위치 클래스를 생성한다.
	 * @param params 로그스위치 내부의 param 값
	 */
	public LAbstractLogSwitch(Map<String, Object[]> params) {
		this.params = params;
	}
	
	
	/**
	 * 
	 * 로그를 출력할 것인지 아닌지 확인한다.
	 * 
	 * @return 로그 출력 여부. true 면 출력, false 면 출력 안함.
	 */
	abstract public Boolean switchLogEnabled ();
}
