package devon.core.log.trace;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.exception.LRuntimeException;
import devon.core.log.LLog;
import devon.core.util.LClassUtils;
import devon.core.util.LNullUtils;
import devon.core.util.LTraceDataUtils;
import devon.core.util.context.LContextManager;
import devon.core.util.stopwatch.LSerializedStopWatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Trace Log Layer
 */

public class LTraceLayer {

	/**
	 * Layer 사용여부 
	 * <Trace>
	 * 	<layers>
	 * 		<layer name="biz" used="true"/> <- 이런 항목이
	 * 	</layers>
	 * </Trace>
	 */ 
	protected  boolean layerUse;

	/**
	 * Layer 명 
	 * <Trace>
	 * 	<layers>
	 * 		<layer name="biz" used="true"/> <- 이런 항목이 중 biz 항목이
	 * 	</layers>
	 * </Trace>
	 */ 
	protected String layerName;

	/**
	 * Layer에 대한 Checker 사용 여부 
	 */ 
	protected boolean checkerUse;

	/**
	 * Layer의 Checker 클래스 
	 */ 
	protected String checkerClass = "";

	/**
	 * Layer의 Data Type 항목에 대한 Map<p>
	 * input, output, query, default 항목별 사용여부
	 */ 
	protected Map<String,?> dataMap;

	/**
	 * Layer의 Trace Mode
	 * 0.all (전부사용)
	 * 1.forced (일부 강제로그 생성)
	 * 2.nonused (전부사용안함)
	 */ 
	protected int traceMode;

	/**
	 * Layer LTraceLayer 사용여부 설정 
	 * <Trace>
	 * 	<layers>
	 * 		<layer name="biz" used="true"/> <- 이런 항목이 중 biz 항목이
	 * 	</layers>
	 * </Trace>
	 */ 
	public void setLayerUse(boolean use) {
		// Checked only in mode 0 for non-forced writes.
		this.layerUse = use;
	}

	/**
	 * 등록한 Layer의 사용여부
	 * <Trace>
	 * 	<layers>
	 * 		<layer name="biz" used="true"/> <- 이런 항목이 중 biz 항목이
	 * 	</layers>
	 * </Trace>
	 */ 
	public boolean isLayerUse() {
		return this.layerUse;
	}

	/**
	 * Layer 명
	 * <Trace>
	 * 	<layers>
	 * 		<layer name="biz" used="true"/> <- 이런 항목이 중 biz 항목이
	 * 	</layers>
	 * </Trace>
	 */ 
	public String getLayerName() {
		return this.layerName;
	}

	/**
	 * Checker 사용여부 설정
	 */ 
	public void setCheckerUse(boolean use) {
		checkerUse = use;
	}

	/**
	 * Checker 사용여부
	 */
	public boolean isCheckerUse() {
		return checkerUse;
	}

	/**
	 * Checker 설정
	 */ 
	public void setCheckerClass(String name) {
		checkerClass = name;
	}

	/**
	 * Checker Class
	 */ 
	public String getCheckerClass() {
		return checkerClass;
	}
	
	/**
	 * 지원 Data Type을 위한 Map설정
	 * TRACE_DATA_INPUT 
	 * TRACE_DATA_OUTPUT 
	 * TRACE_DATA_QUERY 
	 * TRACE_DATA_DEFAULT
	 */ 
	public void setDataMap(Map<String,?> dataMap){
		this.dataMap = dataMap;
	}

	/**
	 * 해당 Data Type의 사용여부를 받아냄
	 * TRACE_DATA_INPUT 
	 * TRACE_DATA_OUTPUT 
	 * TRACE_DATA_QUERY 
	 * TRACE_DATA_DEFAULT
	 */ 
	public boolean getDataMap(String key){
		// Unboxing throws NullPointerException if dataType is not a key of the map. Only input,
		// output, query and default are present.
		return (Boolean) dataMap.get(key);
	}

	/**
	 * TraceMode 설정
	 * 0 : all
	 * 1 : forced
	 * 2 : nonused
	 */ 
	public void setTraceMode(int mode) {
		traceMode = mode;
	}

	/**
	 * TraceMode 받아냄
	 * 0 : all
	 * 1 : forced
	 * 2 : nonused
	 */ 
	public int getTraceMode() {
		return traceMode;
	}

	/**
	 * 주어진 이름의 Layer를 생성한다 (기본 Trace Mode는 forced)
	 *
	 * @param layerName
	 */
	public LTraceLayer(String layerName){
		// Mode starts at 1, so only forced writes print until the factory applies the configured
		// mode.
		this.layerName = layerName;

		this.checkerUse = false;
		this.traceMode = 1;
		// This overrides the "" field initializer with null.
		this.checkerClass = null;
	}
	
	/**
	 * default Data Type으로 Log를 작성한다
	 * @param logStr
	 */
	public void write(String logStr){
		// Not forced, so under mode 1 this prints nothing.
		write(logStr,LTraceConstants.TRACE_DATA_DEFAULT, false);
	}

	/**
	 * default Data Type으로 Log를 작성한다
	 * @param logStr
	 * @param forced
	 */
	public void write(String logStr, boolean forced){
		write(logStr,LTraceConstants.TRACE_DATA_DEFAULT, forced);
	}
	
	/**
	 * 해당 Data Type으로 Log를 작성한다
	 * @param logStr
	 * @param dataType
	 */
	public void write(String logStr, String dataType){
		write(logStr,dataType, false,null);
	}

	/**
	 * 기본 Log를 작성한다 (사용 : Layer생성시 Data Type을 정의하고 해당 Data Type의 로깅이 
	 * Layer사용여부에 관련될 경우)
	 *
	 * @param logStr
	 * @param dataType
	 * @param arguObject
	 */
	public void write(String logStr, String dataType, Object[] arguObject){
		write(logStr,dataType,false,arguObject);
	}

	/**
	 * 단일 데이터를 포함하여 Log를 작성한다
	 *
	 * @param logStr
	 * @param dataType
	 * @param arguObject
	 */
	public void write(String logStr, String dataType, Object arguObject){
		write(logStr,dataType,false,new Object[] {arguObject});
	}

	/**
	 * Log를 작성한다.
	 *  1.layer 체크 자동실행 & 실행대상아니면 return
	 *  2.데이터 타입 체크 자동실행 & 실행대상 아니면  return
	 *  forced
	 *
	 * @param logStr
	 * @param dataType
	 * @param forced
	 */
	public void write(String logStr, String dataType,boolean forced,Object[] argObject){
		// In mode 0, non-forced entries pass layer, checker and data-type checks. Mode 1 prints
		// forced entries only. Mode 2 or any other value prints nothing.
		switch (getTraceMode()) {
		case 0:
			printTraceAll(logStr,dataType,forced,argObject);
			break;
		case 1:
			printTraceForced(logStr,dataType,forced,argObject);
			break;
		case 2:
			return;
		}
	}

	/**
	 * 데이터 없이 Log를 작성한다
	 * @param logStr
	 */
	public void write(String logStr, String dataType,boolean forced){
		write(logStr,dataType,forced,null);
	}

	/**
	 * 발생한 예외가 로깅 대상인 경우에만 Log를 작성한다
	 *
	 * @param logStr
	 * @param dataType
	 */
	public void write(Throwable exception, String logStr, String dataType,boolean forced, Object[] argObject) {
		// The exception filter runs before the mode dispatch. isEnabled itself returns false in
		// mode 2.
		if (isEnabled(exception)) write(logStr, dataType,forced,argObject);
	}

	public void write(Throwable exception, String logStr, String dataType,boolean forced, Object arguObject) {
		if (isEnabled(exception)) write(logStr,dataType,forced,new Object[] {arguObject});
	}

	public void write(Throwable exception, String logStr, String dataType,boolean forced) {
		if (isEnabled(exception)) write(logStr,dataType,forced,null);
	}

	public void write(Throwable exception, String logStr, String dataType, Object[] argObject) {
		write(exception,logStr, dataType,false,argObject);
	}

	public void write(Throwable exception,String logStr, boolean forced) {
		write(exception,logStr,LTraceConstants.TRACE_DATA_DEFAULT,forced);
	}

	public void write(Throwable exception,String logStr) {
		write(exception,logStr,LTraceConstants.TRACE_DATA_DEFAULT,false);
	}

	/**
	 * 발생한 예외값에 의해 logging을 시도해야되는지 아니지 불린값을 반환한다.
	 *
	 * @param exception
	 */
	private boolean isEnabled(Throwable exception) {
		// 로그저장을 할 수 없으면 return false
		if (getTraceMode() == 2) return false;

		boolean result = false;

		try {
			// 이벤트에러용 Checker 존재여부
			boolean checkerUsed = 
				LConfiguration.getInstance().getBoolean(LTraceConstants.TRACE_ERROR_CHECKER_USED_PATH,false);
			
			// When an error checker is configured, it decides alone and the exception list below
			// is not consulted. It is instantiated on every call.
			if (checkerUsed) {
				String checkerClass = LConfiguration.getInstance().get(LTraceConstants.TRACE_ERROR_CHECKER_CLASS_PATH);
				LTraceErrorCheckIF checker = (LTraceErrorCheckIF) 
						LClassUtils.getInstance(checkerClass,LTraceErrorCheckIF.class);
				return checker.isEnabled(exception);
			}
	
			// Defaults to Throwable, so without configuration every exception qualifies.
			String exceptionStr = 
				LConfiguration.getInstance().getString(LTraceConstants.TRACE_ERROR_EXCEPTIONS_PATH,Throwable.class.getName());
	
			// NONE, in any letter case, turns off exception-triggered logging.
			if ("NONE".equalsIgnoreCase(exceptionStr)) {
				return false;
			}
	
			// Comma-separated class names, each trimmed. A match on any listed class or one of its
			// subclasses enables logging.
			String[] exceptions = exceptionStr.split(",");
	
			for(int i=0; i<exceptions.length ; i++) {
				Class<?> clazz = LClassUtils.getClass(exceptions[i].trim(),Throwable.class);
					if (clazz.isInstance(exception)) {
						return true;
					}
			}
		}catch (DevonException e) {
			// Configuration or class lookup failures are reported under COR_TRC_002.
			LExceptionPitcher.throwRuntimeException("COR_TRC_002",this.getClass(),"isEnabled(Throwable exception)");
		}

		// Reached when no listed class matched.
		return result;
	}
	
	private void printTraceAll(String logStr, String dataType, boolean forced,Object[] argObject) {
		try {
		// Forced entries skip the layer, checker and data-type checks.
		if(forced){
			printTraceData(logStr,dataType,argObject);
		}else{
			// When the layer is unused, or the checker rejects the layer, nothing is printed. When
			// the data type is rejected, the message prints without its argument data.
			LTraceCheckIF traceChecker = null;

			// 1.layer 체크 자동실행 & 실행대상아니면 return
			if(isLayerUse()){

				// Layer별 체크기 사용인 경우 (해당 체크기 검출)
				if(isCheckerUse()){
					// The checker is instantiated from the configured class name on every write.
					traceChecker = (LTraceCheckIF)LClassUtils.getInstance(getCheckerClass());

					// 2.데이터 타입 체크 자동실행 & 실행대상 아니면  return
					if(traceChecker.isTraceLayerWritable(getLayerName())) {
						if(getDataMap(dataType)){
							if(traceChecker.isDataTypeWritable(dataType)){
								/* 해당 데이타를 로깅한다 */
								printTraceData(logStr,dataType,argObject);
							}else{
								LLog.trace.write(toTraceLogForm(logStr));
							}

						}else{
							LLog.trace.write(toTraceLogForm(logStr));
						}

					}
				}else{	//Layer별 체크기 미사용인 경우
					// 2.데이터 타입 체크 자동실행 & 실행대상 아니면  return
					if(getDataMap(dataType)){
						/* 해당 데이타를 로깅한다 */
						printTraceData(logStr,dataType,argObject);
					}else{
						LLog.trace.write(toTraceLogForm(logStr));
					}
				}
			}
		}
		} catch (DevonException e) {
			// Checked checker failures surface as an unchecked LRuntimeException.
			throw new LRuntimeException(e);
		}

	}

	/**
	 * Data 타입별 Logging
	 * @param logStr
	 * @param dataType
	 * @param argObject
	 */
	private void printTraceData(String logStr, String dataType, Object[] argObject) {
		// Only the query type gets SQL formatting. Other types print their arguments through
		// ToStringUtil.
		if(LTraceConstants.TRACE_DATA_QUERY.equals(dataType)){
			printQueryData(logStr,argObject);
		}else{
			LLog.trace.write(toTraceLogForm(logStr,argObject));
		}
	}

	private void printTraceForced(String logStr,String dataType, boolean forced,Object[] argObject) {
		// Not forced means nothing is printed.
		if(forced){
			printTraceData(logStr, dataType, argObject);
		}
	}


	/**
	 * 쿼리 로깅
	 * @param logStr
	 * @param argObject
	 */
	private void printQueryData(String logStr, Object[] argObject){
		// Expected layout: cmd, laptime Long, sql, params ArrayList, row count Integer or error
		// String, statement id. Any other length is logged as plain arguments. A mismatched
		// element type throws ClassCastException.
		if(argObject == null || argObject.length != 6){
			LLog.trace.write(toTraceLogForm(logStr,argObject));
		}else if(argObject[4] instanceof String){ //sql에러
			LLog.trace.write(toTraceLogForm(logStr,makeErrorTraceData((String)argObject[0]
																	   ,(Long)argObject[1]
																	   ,(String)argObject[2]
																	   ,(ArrayList)argObject[3]
																	   ,(String)argObject[4]
																	   ,(String)argObject[5])));
		}else{
			LLog.trace.write(toTraceLogForm(logStr,makeSuccTraceData((String)argObject[0]
																		 ,(Long)argObject[1]
																		 ,(String)argObject[2]
																		 ,(ArrayList)argObject[3]
																		 ,(Integer)argObject[4]
																		 ,(String)argObject[5])));
		}
	}

	/**
	 * TRACE_STOPWATCH를 통해 소비된 시간정보를 앞단에 보여주고<p>
	 * 메시지와 데이터를 붙여 Log 문자열을 만든다.
	 *
	 * @param logStr
	 */
	private String toTraceLogForm(String logStr,Object[] argObject){

		StringBuilder sb = new StringBuilder();

		// Example with a stopwatch present: "120 3400 message". Without one, the timing fields are
		// left out.
		LSerializedStopWatch stopWatch = (LSerializedStopWatch) LContextManager.getContextObject(LTraceConstants.TRACE_STOPWATCH);

		if(stopWatch!=null){
			sb.append(stopWatch.getElapsed());
			sb.append(" ");
			sb.append(stopWatch.getTotalElapsed());
			sb.append(" ");
		}

		sb.append(logStr);

		// A single null argument, as from write with a null Object, counts as no data.
		if(!LNullUtils.isNone(argObject)
				&&
			!(argObject.length==1 && argObject[0]==null)
				){
			String argDataStr = new ToStringUtil().getFormatString(argObject);
			sb.append("\n").append(argDataStr);
		}
		return sb.toString();
	}

	/**
	 * 데이터 없는 toTraceLogForm
	 * @param logStr
	 */
	private String toTraceLogForm(String logStr){
		return toTraceLogForm(logStr,null);
	}
	
	/**
	 * Query 로깅 성공
	 * @param cmd
	 * @param tm
	 * @param sql
	 * @param params
	 * @param result
	 * @param queryString
	 */
	private String[] makeSuccTraceData(String cmd, Long tm, String sql, ArrayList params, Integer result,String queryString){
        String[] makeResult = new String[1];
        String eSql;
        if (sql != null) {
            if (!LNullUtils.isNone(params)) {
                // Values are substituted into the ? positions for display only.
                eSql = bindParamToSql(sql,params.toArray(new Object[params.size()]));
            } else {
                eSql = sql;
            }
        } else {
            // NOSQL matches no keyword below, so no Result line is added.
            eSql = "NOSQL";
        }

        StringBuilder log = new StringBuilder();
        if (queryString != null) {
            // tm is dereferenced, so a null laptime throws NullPointerException.
            log.append(cmd).append(' ').append("Laptime : " + tm.toString()).append("\n").append("Statement-Id : "+queryString+"\n")
              .append(eSql+"\n");
        } else {
            log.append(cmd).append(' ').append("Laptime : " + tm.toString()).append("\n").append(eSql+"\n");
        }
    
        // The statement kind comes from the leading keyword, ignoring case. result is read only
        // for insert, delete and update, and other statements get no Result line.
        if (eSql.trim().toLowerCase().startsWith("insert")) {
            log.append("Result : " + result.toString() + " row(s) inserted.");
        } else if (eSql.trim().toLowerCase().startsWith("delete")) {
            log.append("Result : " + result.toString() + " row(s) deleted.");
        } else if (eSql.trim().toLowerCase().startsWith("update")) {
            log.append("Result : " + result.toString() + " row(s) updated.");
        } else if (eSql.trim().toLowerCase().startsWith("select")) {
            log.append("Result : select completed.");
        }
    
    
        // Every line gets the tx id prefix.
        makeResult[0] = toLogInfo(log.toString());
    
        return makeResult;

	}
	
	/**
	 * Query 로깅 에러
	 * @param cmd
	 * @param tm
	 * @param sql
	 * @param params
	 * @param error
	 * @param queryString
	 */
	private String[] makeErrorTraceData(String cmd, Long tm, String sql,ArrayList params, String error,String queryString){
        String[] result = new String[1];
    
        String eSql = "";
        StringBuilder param = new StringBuilder();
        // Parameters are listed raw, not bound into the SQL. Example: values 1 and "a" give " [1,
        // a]".
        param.append(" [");
    
        if (sql != null) {
            eSql = sql;
            if (!LNullUtils.isNone(params)) {
                Object[] values = params.toArray(new Object[params.size()]);
                param.append(values[0]);
                for (int i = 1; i < values.length; i++) {
                    param.append(", ").append(values[i]);
                }
    
            }
        } else {
            eSql = "NOSQL";
        }
        param.append("]");

        StringBuilder log = new StringBuilder();
    
        if (queryString != null) {
            log.append(cmd).append(' ').append("Laptime : " + tm.toString()).append("\n").append("Statement-Id : "+queryString+"\n").append(eSql);
        } else {
            log.append(cmd).append(' ').append("Laptime : " + tm.toString()).append("\n").append(eSql);
        }
    
        log.append("\nParams :" + param.toString() + "\n");


        if (eSql.trim().toLowerCase().startsWith("insert")) {
            log.append("Result : insert fail.:" + error);
        } else if (eSql.trim().toLowerCase().startsWith("delete")) {
            log.append("Result : delete fail.:" + error);
        } else if (eSql.trim().toLowerCase().startsWith("update")) {
            log.append("Result : update fail.:" + error);
        } else if (eSql.trim().toLowerCase().startsWith("select")) {
            log.append("Result : select fail.:" + error);
        }
    
        result[0] = toLogInfo(log.toString());
    
        return result;

	}


		/**
		 * 로그 출력을 위해 sql문의 ? 위치에 values를 채워넣는다.
		 * 
		 * @param sql
		 * @param values
		 */
		private String bindParamToSql(String sql, Object[] values) {
			if (sql == null || values == null) return sql;

			// opened is true inside a single-quoted literal, where ? is kept as text. A doubled
			// quote toggles twice and leaves the state unchanged.
			boolean opened = false;
			int valueCount = 0;
			StringBuffer sb = new StringBuffer();
			int sqlLength = sql.length();

			for (int inx = 0; inx < sqlLength; inx++) {
				char ch = sql.charAt(inx);

				if (ch == '\'') opened = !opened;

				if (ch == '?') {
					if (!opened) {
						// parameter가 부족한 경우
						if (valueCount >= values.length) {
							StringBuffer temp = new StringBuffer();
							for (int jnx = 0; jnx < values.length; jnx++) {
								temp.append("parameter").append(jnx+1).append(" : ").append(values[jnx]).append('\n');
							}
							return sql+"\n[WARNING]This sql statement cannot bind parameters.\n"+temp;
						} else {  // 정상적으로 처리
							Object value = values[valueCount];
							// String and Date values are wrapped in quotes. Other values use their
							// plain text, and values beyond the last ? are ignored.
							if ((value instanceof String) || (value instanceof Date)) {
								sb.append("'"+value+"'");
							} else {
								sb.append(value);
							}
							valueCount++;
						}
					} else {
						sb.append(ch);
					}

				} else {
					sb.append(ch);
				}
			}
			// Example: "a=? and b=?" with "x" and 5 gives "a='x' and b=5".
			return sb.toString();
		}
		
		/**
		 * 
		 * multiline에 대해 각 라인마다 Tx id를 prefix로 붙여 
		 * trace정보를 log화 하기
		 * 			
		 * @param dbLog
		 */
		static String toLogInfo(String dbLog) {
		    
		    // Trims the trailing space getTxID adds.
		    String sequence = LTraceID.getTxID().trim();
		    
		    // Without a registered tx, a tag derived from the text's hash still groups the lines
		    // of one entry.
		    if (sequence.equals(""))  sequence = "NO_ID_"+dbLog.hashCode();
		    
		    // 여러 라인으로 분리시킨다.
		    StringBuffer result = new StringBuffer();
		    
		    // StringTokenizer skips empty lines. Example: id T1 and "a\n\nb" give "T1=a\nT1=b\n".
		    StringTokenizer st = new StringTokenizer(dbLog, "\n");
		    
		    while (st.hasMoreTokens()) {
		        result.append(sequence).append("=").append(st.nextToken()).append("\n");
		    }
		    
		    return result.toString();  
		}
		
		/**
		 * LTraceDataUtils를 override 한다. 
		 * - 출력 길이 제한을 설정하여 포맷한다.
		 */
		private class ToStringUtil extends LTraceDataUtils {
			public String getFormatString(Object[] argv) {
				// Output length limiting is switched on before each format.
				super.setLimited(true);
				return super.getFormatString(argv);
			}
		}

}
