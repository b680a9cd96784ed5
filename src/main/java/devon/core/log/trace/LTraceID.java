package devon.core.log.trace;

import devon.core.util.LNetworkUtils;

/**
 * Transaction (Tx)에 대한 Sequence생성 및 contol를 위한 class<p>
 * 현재 Tx의 Sequence값은 사용자의 입력값을 prefix로하여 ip, 서버 식별값,<br>
 * 그리고 local instance에서의 sequence로 구성하고 있으며,<br>
 * sequence 발급시 lock을 획득하고,<br>
 * threadLocal로 thread상에서 공용으로 사용되게 한다.
 */
public class LTraceID  {

	/**
	 * Thread환경에서 사용되는 lock object.
	 */
	private static Object lock = new Object();

	/**
	 * Thread환경에서 사용되는 global context.
	 */
	private static ThreadLocal<LTraceCtx> txGlobal = new ThreadLocal<LTraceCtx>();

	/**
	 * 서버에서 생성되는 식별값
	 */
	private static String globalTxIdStr = "";

	/**
	 * Tx sequence 저장필드
	 */
	private static long globalTxIdSeq = 0;

	/**
	 * 현재 시스템 ip address
	 */
	private static String lastIp = LNetworkUtils.getLocalIP();


	static{
		// On any failure the server identifier part of every tx id is empty.
		try{
			globalTxIdStr = new LInitLockControl().getString();	
		}catch(Exception e){
			globalTxIdStr = "";	
		}
	}


	/**
	 * trace정보를 정리한다.
	 * 참조 횟수가 0이 되면 현재 thread의 정보를 제거한다.
	 */
	public static void clear() {
	        // clear without a registered context does nothing. Each regist needs exactly one
	        // matching clear.
	        if (isRegisted()) {
                    int refCount = --(txGlobal.get().txReferencedCount);
                    // 이 API는 pop처럼 매칭되는 regist,clear의 쌍이 있기 때문에 0이 되면 셋팅을 끊어준다.
                    if (refCount == 0) {
                        txGlobal.set(null);	
                    }
	        }
	} 

	/**
	 * 현재 UTC Miliseconds단위 시간과 getElapsedGugan 가 호출된 마지막 시간과의 차이를 얻는다<br>
	 * getSeq의 값도 같이 사용하여 각각에 대한 checkpoint seq를 알아낼 수 있다<br>
	 */
	public static long getElapsedGugan() {
		// Example: txpoint 1000, called at 1250, returns 250. The next call measures from 1250 and
		// txpointseq grows by one.
		LTraceCtx txMap = txGlobal.get();
		if (txMap == null) return 0;
		long now = System.currentTimeMillis();
		long elapsed = now - txMap.txpoint;

		txMap.txpointseq++;
		txMap.txpoint = now;

		return elapsed;

	}

	/**
	 * getElapsedGugan이 호출된 횟수를 반환한다<br>
	 */
	public static long getSeq() {
		LTraceCtx txMap = txGlobal.get();
		if (txMap == null) return 0;
		return txMap.txpointseq;

	}


	/**
	 * Tx의 UTC Miliseconds단위 시작시간과 현재 시간과의 차이를 얻는다<br>
	 * 즉 Tx가 얼마의 시간이 소비하였는지에 대한 정보를 반환한다<br>
	 * Tx 시작선언전반환 되는 값은 0<br>
	 */
	public static long getElapsedTotal() {
		LTraceCtx txMap = txGlobal.get();
		if (txMap == null) return 0;
		return System.currentTimeMillis()-txMap.txstart;
	}


	/**
	 * 현재 진행되고 있는 service의 sequence를 반환한다<br>
	 * (Trace.per , Trace.biz , Trace.chi 공통으로 소비)
	 */
	public static String getTxID() {
		LTraceCtx txMap = txGlobal.get();
		if (txMap == null) return "";
		// The trailing space separates the id from following text. toLogInfo trims it off.
		return txMap.txid + " ";
	}


	/**
	 * Trace가 제대로 regist되었는지 여부<p>
	 */
	public static boolean isRegisted() {
		if (txGlobal.get()!= null) return true;
		else 
			return false;
	}

	/**
	 * 현재 구조체의 값을 설정한다.
	 * 다른모듈간 Pass의 경우 사용한다.
	 *
	 * @param ctx
	 */
	public static void passing(LTraceCtx ctx) {
	        // Replaces this thread's context as given, without changing its reference count.
	        // Passing null unregisters the thread.
	        txGlobal.set(ctx);
	}
	
	/**
	 * 현재 구조체의 값을 가져간다<br>
	 * 다른 스레드와간 Pass의 경우 사용한다.
	 * */
	public static LTraceCtx getTxCtx() {
	        // Returns the thread's own object, so another thread given it through passing shares
	        // the same counters and flags.
	        return txGlobal.get();
	}
	
	/**
	 * Tx을 시작한다함은 현재 thread에 tx context를 활성화 한다함을 의미
	 * 이 API는 pop처럼 매칭되는 regist,clear의 쌍이 있기 때문에
	 * 이미 등록된 경우 참조 횟수만 증가시킨다.
	 * 파라미터
	 * str(Tx의 prefix가 될만한 요소)
	 *  - null값일 경우 "" 으로 처리한다.
	 *
	 * @param str
	 */
	public static void regist(String str) {
		long txId = 0;
		// This new context is discarded when the thread is already registered.
		LTraceCtx txMap = new LTraceCtx();

		if  (str==null) str = "";

		/* 중복등록여부 판단 */
		if (!isRegisted()) {
			/* Tx의 lock token를 획득한다. */
			synchronized (lock){
				// Only the increment needs the lock. It guarantees no two tx ids in this JVM share
				// a sequence.
				txId = ++globalTxIdSeq;
			}


			/* prefix, ip주소, 서버 식별값, sequence로 txid 구성 */
			txMap.txid = str + lastIp + globalTxIdStr + "_" + Long.toHexString(txId);

			/* The tx elapsed time factor seed (the first seed) */
			long txstart =  System.currentTimeMillis();
			txMap.txstart = txstart ;
			txMap.txpoint = txstart ;
			txMap.txpointseq = 0 ;
			txMap.txReferencedCount++;

			/* 현재 thread에 정보를 기록한다. */
			txGlobal.set(txMap);
		} else {
                    // A nested regist keeps the outer id and start time.
                    txGlobal.get().txReferencedCount++;
		}
	}
	
	/**
	 * 시스템 Tx ID를 반환한다<br>
	 */
	public static String getSysTX() {
		return lastIp + globalTxIdStr + "SYS";
	}

	/**
	 * Logger활성화 여부를 결정한다
	 * @param mode
	 */
	public static void setLogable(boolean mode){
		LTraceCtx txMap = txGlobal.get();
		if(txMap!=null){
			txMap.logable = mode;
		}

	}


	/**
	 * Logger 현재 활성화 여부를 반환한다
	 */
	public static boolean getLogable(){
		LTraceCtx txMap = txGlobal.get();
		if(txMap!=null){
			return txMap.logable;
		}

		// Without a registered context, logging is reported as disabled.
		return false;
	}
	
}
