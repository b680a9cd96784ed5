package devon.core.util.trace;

import devon.core.collection.LData;

/**
 * LData를 쓰레드 로컬 변수를 이용하여 어디서든 사용할 수 있도록 설정함.<br>
 * getLData(), get(), set(), remove(), clear()를 구현하여 사용자에게 제공함.<br>
 *
 */
public class LDataGlobalThreadLocal {
	/**
	 * One instance serves all threads; each thread still gets its own LData from initialValue().
	 */
	private static LDataThreadLocal globalLDataThreadLocal = new LDataThreadLocal();
	
	/**
	 * 현재 쓰레드의 LData를 반환함.<br>
	 * 단일 LDataThreadLocal을 모든 쓰레드에서 공유하며, LData는 쓰레드마다 따로 생성됨.
	 * 
	 * @return LData 반환 
	 */
	public static LData getLData() {
		return globalLDataThreadLocal.getLData();
	}
	
	/**
	 * 키 값을 입력받아 해당하는 데이터를 반환함.
	 * 단일 LData를 가져오는 것으로 LData.get()와 같지만 사용자의 편의를 위해 함께 제공
	 * 
	 * @param objectKey 키 값
	 * @return 키 값에 해당하는 데이터(없는 경우는 null 반환)
	 */
	public static Object get(Object objectKey) {
		return getLData().get(objectKey);
	}
	
	/**
	 * 키 값과 데이터 값을 입력받아 LData에 설정함.
	 * 단일 LData를 가져오는 것으로 LData.set()와 같지만 사용자의 편의를 위해 함께 제공
	 * 
	 * @param objectKey 키 값
	 * @param value 데이터 값
	 */
	public static void set(Object objectKey, Object value) {
		getLData().set(objectKey, value);
	}
	
	/**
	 * 키 값을 입력받아 해당하는 데이터를 삭제하고 삭제된 데이터를 반환함.
	 * 단일 LData를 가져오는 것으로 LData.remove()와 같지만 사용자의 편의를 위해 함께 제공
	 * 
	 * @param objectKey 키 값
	 * @return 삭제된 데이터(데이터 중 처음 데이터)
	 */
	public static Object remove(Object objectKey) {
		return getLData().remove(objectKey);
	}
	
	/**
	 * 현재 쓰레드의 LData를 모두 삭제하고 LDataThreadLocal의 값도 삭제함.
	 */
	public static void clear() {
		getLData().clear();
		// Order matters: clear() must fetch the existing LData before remove() drops it, otherwise
		// getLData() would create a new empty one and leave it bound.
		globalLDataThreadLocal.remove();
	}
	
	protected static LDataThreadLocal getLDataThreadLocal() {
		return globalLDataThreadLocal;
	}
}
