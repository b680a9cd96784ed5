package devon.core.log.trace;

/**
 * Trace에 상수 항목들에 대한 정의
 */
public class LTraceConstants {

	/**
	 * Tx에 의해 소비된 시간을 저장하려는 Object의 Key값
	 */
	public static final String TRACE_STOPWATCH = "devon-trace-stopwatch";

	/** Trace Flag Key **/
	public static final String TRACE_USED = "trace_used";

	/** Trace Mode(All , Forced Only, Nonused) **/
	public static final String TRACE_MODE = "trace_mode";

	/** Trace DataType **/
	public static final String TRACE_DATA_DEFAULT = "default";
	/**
	 * These values are both the keys of the data-type map and the dataType arguments
	 * LTraceLayer.write accepts. A type missing from that map cannot be written.
	 */
	public static final String TRACE_DATA_INPUT = "input";
	public static final String TRACE_DATA_OUTPUT = "output";
	/**
	 * Only this type gets SQL formatting in LTraceLayer, which expects a six-element argument
	 * array for it.
	 */
	public static final String TRACE_DATA_QUERY = "query";

	/**
	 * Keys into the map built by LTraceConfigManager. Layer names share that map, so they must
	 * differ from these values.
	 */
	public static final String TRACE_CHECKER_USE = "trace_checker_use";
	public static final String TRACE_CHECKER_CLASS = "trace_checker_class";
	/**
	 * This key maps to a Map of data type to Boolean, not to a single flag.
	 */
	public static final String TRACE_DATA_TYPE = "trace_data_type";

	/* LAYER **************************************************************************/

	/**
	 * 사용자에 의해 설정된 Layer에 대한 Constant
	 * <Trace>
	 * 	<layers>
	 * 		<layer name="biz" used="true"/> <- 이런 항목이
	 * 	</layers>
	 * </Trace>
	 */ 
	public static final String TRACE_USER_DEFINE_LAYER = "trace/layer";


	/* DATATYPE **************************************************************************/

	/**
	 * 사용자에 의해 설정된 Datatype에 대한 Constant
	 */ 
	public static final String TRACE_USER_DEFINE_DATATYPE = "trace/data-type";


	/* 경로 */
	/**
	 * Trace 기본 위치
	 */ 
	public static final String TRACE_BASE_PATH = "/devon/core/trace";

	/**
	 * Trace Mode에 대한 Node 위치
	 */ 
	public static final String TRACE_MODE_PATH = TRACE_BASE_PATH+"/mode";

	/**
	 * Trace를 위한 Data의 INPUT에 대한 Node 위치
	 */ 
	public static final String TRACE_DATA_INPUT_PATH = TRACE_BASE_PATH+"/data-type/input";

	/**
	 * Trace를 위한 Data의 OUTPUT에 대한 Node 위치
	 */ 
	public static final String TRACE_DATA_OUTPUT_PATH = TRACE_BASE_PATH+"/data-type/output";

	/**
	 * Trace를 위한 Data의 Query 대한 Node 위치
	 */ 
	public static final String TRACE_DATA_QUERY_PATH = TRACE_BASE_PATH+"/data-type/query";

	/**
	 * Trace Checker 사용여부에 대한 Node 위치
	 */ 
	public static final String TRACE_CHECKER_USED_PATH = TRACE_BASE_PATH+"/checker/used";

	/**
	 * Trace Checker Class에 대한 Node 위치
	 */ 
	public static final String TRACE_CHECKER_CLASS_PATH= TRACE_BASE_PATH+"/checker/class";

	/**
	 * 사용자에 의해 설정된 Layer에 대한 Constant
	 */ 
	public static final String TRACE_LAYERLIST_PATH= TRACE_BASE_PATH+"/layers/layer";

	/**
	 * 예외설정에 의해 이벤트를 발생시키기위한 Exception Node 위치
	 */ 
	public static final String TRACE_ERROR_EXCEPTIONS_PATH = TRACE_BASE_PATH+"/error/exceptions";

	/**
	 * 에러 Checker Class에 대한 Node 위치
	 */ 
	public static final String TRACE_ERROR_CHECKER_CLASS_PATH = TRACE_BASE_PATH+"/error/checker/class";

	/**
	 * 에러 Checker 사용여부에 대한 Node 위치<p>
	 * true 이면 에러 Checker Class로 로깅 여부를 판단한다.
	 */ 
	public static final String TRACE_ERROR_CHECKER_USED_PATH = TRACE_BASE_PATH+"/error/checker/used";
}
