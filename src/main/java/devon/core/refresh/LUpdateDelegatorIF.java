package devon.core.refresh;

import devon.core.exception.DevonException;

/**
 * 데이터를 갱신해야 되는 객체를 구현할 때 사용한다.
 */

public interface LUpdateDelegatorIF {
	
	/**
	 * 갱신 요청
	 * 
	 * @throws	DevonException
	 */
	public void update() throws DevonException;
}
