package devon.core.log.trace;

import devon.core.exception.LRuntimeException;

/**
 * Application에서 JDBC이외의 다른 처리에 대한 CheckPoint 나 자원사용에 대한 Trace 를 위한
 * Layer를 제공하는 class
 */
public class LTrace {
	/**
	 * 실행에 대한 Check Point Trace 문서
	 */
	public static LTraceLayer chi = getLayer("chi");
	/**
	 * 업무처리에 대한 Trace 문서
	 */
	public static LTraceLayer biz = getLayer("biz");
	/**
	 * 자원사용에 대한 Trace 문서
	 */
	public static LTraceLayer per = getLayer("per");

	/**
	 * Static access only. refresh reassigns the three layer fields, so read them on each use
	 * rather than keeping a copy.
	 */
	private LTrace(){}

	/**
	 * layerName에 대한 LTraceLayer를 받아낸다
	 * @param layerName
	 */
	public static LTraceLayer getLayer(String layerName){
		// Runtime errors from the factory propagate unchanged. Any other exception is printed and
		// null is returned, so a layer field can end up null.
		try{
			return LTraceLayerFactory.getInstance().getLayer(layerName);	
		}catch(LRuntimeException e){
			throw e;	
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Trace에서 참조하는 Layer를 갱신한다
	 * 설정정보 갱신시 LTraceLayerFactory에서 호출된다
	 */
	protected static void refresh(){
		/**
		 * 실행에 대한 Check Point Trace 문서
		 */
		chi = getLayer("chi");
		/**
		 * 업무처리에 대한 Trace 문서
		 */
		biz = getLayer("biz");
		/**
		 * 자원사용에 대한 Trace 문서
		 */
		per = getLayer("per");
	}
}
