package devon.core.refresh;

import devon.core.collection.LMultiData;
import devon.core.exception.DevonException;

/**
 * 데이터 갱신 과정(prepare, confirm, rollback)과 갱신 상태를 관리한다. 
 * 
 **/
public interface LRefresherIF {
	
	/**
	 * 모든 데이터에 대해 갱신할 데이터를 준비한다.
	 * 
	 * @return	int	반영된 건수를 반환.
	 * @throws DevonException
	 */
	public int prepareAll() throws DevonException;
	
	/**
	 * 특정 데이터에 대해 갱신할 데이터를 준비한다.
	 * 
	 * @return	int	반영된 건수를 반환.
	 * @throws DevonException
	 */
	public int prepare(String spec, Object[] values) throws DevonException;
	
	
	/**
	 * 내부적으로 관리하는 전체 데이터를 조회한다.
	 * 
	 * @return	LMultiData
	 * @throws	DevonException
	 */
	public LMultiData displayAll() throws DevonException;
	
	/**
	 * 내부적으로 관리하는 특정 데이터를 조회한다. 
	 * 
	 * @return LMultiData
	 * @throws DevonException			
	 */
	public LMultiData display(String spec, Object[] values) throws DevonException;
	
	/**
	 * prepare 단계에서 준비된 모든 데이터를 실제 데이터로 반영한다.
	 * 
	 * @return	int	
	 * @throws	DevonException
	 */
	public int confirmAll() throws DevonException;
	
	/**
	 * prepare 단계에서 준비된 특정 데이터를 실제 데이터로 반영한다.
	 * 
	 * @return	int	
	 * @throws	DevonException
	 */
	public int confirm(String spec) throws DevonException;
	
	
	/**
	 * 갱신 작업시 반영이 불가능한 상태일 경우 롤백 처리 용도로 사용됨
	 * 
	 * 구현단계에서 갱신용도로 사용되었던 데이터에 대해서 안전하게 처리한다. 
	 * 
	 * @throws DevonException
	 */
	public void rollbackAll() throws DevonException;

	/**
	 * Discards data prepared for one spec. In the abstract base, this requires the spec to be
	 * PREPARED and the full refresh to be idle, otherwise COR_REF_001 is thrown.
	 */
	public void rollback(String spec) throws DevonException;
	
	
	// --------------------------------------------------------------------------
	// Helper API
	// --------------------------------------------------------------------------
	
	/**
	 * prepare와 confirm을 차례로 수행하여 갱신한다.
	 * 
	 * @return int	갱신 결과 건수
	 */
	public int refreshAll() throws DevonException;
	/**
	 * Prepares and confirms a single spec with no values. It rolls back that spec if confirm
	 * fails.
	 */
	public int refresh(String spec) throws DevonException;
	/**
	 * Same as refresh(spec), except that the key is passed to prepare as a one-element values
	 * array.
	 */
	public int refresh(String spec, String key) throws DevonException;
	
	
	/**
	 * 전체 갱신 상태를 반환한다. 
	 * 
	 * @return 현재 상태
	 */
  	public String getStatus();
  	
  	/**
  	 * 특정 데이터에 대한 현재 상태를 반환한다.
  	 * 
  	 * @param spec
  	 * @return  해당 데이터에 대한 현재 상태
  	 */
  	public String getStatus(String spec);
}
