package devon.core.refresh;

import devon.core.exception.DevonException;

/**
 * 주기적으로 데이터 갱신을 해야 할 때 구현한다.
 * 
 * 
 * <p>
 * 서버 구동시 또는 특정 데이터의 변경이 있을 시점에 데이터를 적재하고자 할 때 구현한다.
 * 
 * <p>
 * 그 외에는 사용자가 임의로 호출하여 사용할 수 있다.
 **/
public interface LRefreshIF {
	
	/**
	 * 전체 데이터를 갱신하고자 할 때 사용된다. 
	 * 
	 * @return	Object	갱신된 데이터
	 * @throws	DevonException
	 */
	public Object loadAll() throws DevonException;
	
	/**
	 * 특정 데이터에 대해서 갱신하고자 할 때 사용된다. 
	 * 
	 * @return	Object	갱신된 데이터
	 * @throws	DevonException
	 */
	public Object load(String spec, Object[] values) throws DevonException;			
	
}
