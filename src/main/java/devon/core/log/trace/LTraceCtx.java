package devon.core.log.trace;

/**
 * Trace와 관련한 Tx정보
 * <p>
 * Tx의 id, 시작시간, Check Point 구간 계산을 위한 정보 등이다
 */
public class LTraceCtx  {
	/** Tx Sequence */
	String txid = null; 
	/** Tx 시작시간 */
	long  txstart = 0 ; 
	/** Tx CheckPoint Gugan 계산을  위한 시작시간*/
	long txpoint = 0 ; 
	/** Tx CheckPoint Gugan 계산을 위한 nextSequence*/
	long txpointseq = 0; 

	/** logger 사용 가능  */
	boolean logable = true;

	/**
	 * Nesting depth of regist calls. LTraceID.clear removes the context when it reaches zero.
	 */
	int txReferencedCount = 0;

}
