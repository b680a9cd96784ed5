package devon.core.util.trace;

import devon.core.collection.LData;

/**
 * 쓰레드가 실행하는 동안 계속해서 공유되는 데이터를 저장 및 사용할 수 있도록 설정함.<br>
 * 특정 쓰레드에 국한되므로 사용자가 내부의 LData에 사용자 데이터를 자유롭게 저장할 수 있다.<br>
 * 
 *
 */
public class LDataThreadLocal extends ThreadLocal {
	/**
	 * 프레임웤 사용자가 안심하고 사용할 수 있도록 기본 생성 LData 키값 설정함.<br> 
	 */
	protected static final String DEVON_LDATA_THREAD_LOCAL = "DEVON_LDATA_THREAD_LOCAL";
	
	/**
	 * ThreadLocal 초기값 설정.<br>
	 * 디폴트 LData 키 값을 기반으로 새로운 LData 생성함<br>   
	 */
	@Override
	protected Object initialValue() {
		return new LData(DEVON_LDATA_THREAD_LOCAL);
	}
	
	/**
	 * 현재 쓰레드의 LData를 반환함.<br>
	 * 
	 * @return 현재 쓰레드의 LData 반환 
	 */
	public LData getLData() {
		// The raw ThreadLocal lets set() store any object; anything but an LData makes this cast
		// throw ClassCastException.
		return (LData)get();
	}
	
}
