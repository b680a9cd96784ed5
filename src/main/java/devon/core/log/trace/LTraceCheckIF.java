package devon.core.log.trace;

import devon.core.exception.DevonException;

/**
 * Layer Checker<p>
 * 계층 및 데이터 타입별로 Trace Log를 남길지 여부를 검사한다.
 */
public interface LTraceCheckIF {

	/**
	 * 해당 계층이 로그를 남길 대상인지 검사한다
	 *
	 * @param layerName
	 * @exception DevonException 
	 */
	public boolean isTraceLayerWritable(String layerName) throws DevonException;

	/**
	 * 해당 데이터 타입이 로그를 남길 대상인지 검사한다
	 *
	 * @param dataType
	 * @exception DevonException 
	 */
	public boolean isDataTypeWritable(String dataType) throws DevonException;

}
