/*
 * Maps an SQLException to a DevonException subtype by its vendor error code, matched against
 * comma-separated code lists read from LConfiguration on each call. The lists are tested in a
 * fixed order (duplicate, select-for-update no-wait, select-for-update wait, timeout-cancel,
 * cannot-insert-null), and the first match picks the type and message code FRM_DAO_028 to
 * FRM_DAO_032. No match yields a plain DevonException with FRM_DAO_033. Each outcome is logged to
 * LLog.devon and returned rather than thrown, with the original SQLException kept as the cause.
 */
package devon.core.exception;

import devon.core.config.LConfiguration;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.LNullUtils;

import java.sql.SQLException;

public class LSqlStateSQLExceptionTranslator implements LSqlExceptionTranslator {

	@Override
	public DevonException translate(String simpleQueryName, String query, SQLException sqlEx, String context, Class clazz, String methodName) throws DevonException {
		try {
			
			// getErrorCode() is the vendor-specific code, not the SQLState, so the configured
			// lists must hold vendor numbers.
			int errorCode = sqlEx.getErrorCode();
			// Settings are read on every translation. A missing key yields the null default, which
			// isErrorCode treats as matching nothing.
			LConfiguration configuration = LConfiguration.getInstance();
		    String duplicateCodes = configuration.getString("devon/framework/persistent/auto-dao/sql-exception-translator/duplicate-code", null);
			String selectforupdateNowaitCodes = configuration.getString("devon/framework/persistent/auto-dao/sql-exception-translator/selectforupdate-nowait-code", null);
			String selectforupdateWaitCodes = configuration.getString("devon/framework/persistent/auto-dao/sql-exception-translator/selectforupdate-wait-code", null);
			String timeoutCancelCodes = configuration.getString("devon/framework/persistent/auto-dao/sql-exception-translator/timeout-cancel-code", null);
			String cannotInsertNullCodes = configuration.getString("devon/framework/persistent/auto-dao/sql-exception-translator/cannot-insert-null-code", null);
				
			// If one code appears in several lists, the earliest check here wins, so a code listed
			// both as duplicate and as timeout-cancel becomes LDuplicateException.
			if(isErrorCode(duplicateCodes, errorCode)){
				LLog.devon.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName, 
					"FRM_DAO_028",
					LLogUtils.toString("FRM_DAO_028",new String[]{simpleQueryName}) + " : "+sqlEx));
				return new LDuplicateException( "FRM_DAO_028"
					, LLogUtils.toString("FRM_DAO_028",new String[]{simpleQueryName}) + " : "+sqlEx
					,sqlEx);
			}

			
			if(isErrorCode(selectforupdateNowaitCodes, errorCode)){
				LLog.devon.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName, 
					"FRM_DAO_029",
					LLogUtils.toString("FRM_DAO_029",new String[]{simpleQueryName}) + " : "+sqlEx));
				return new LSelectForUpdateNoWaitException( "FRM_DAO_029"
					, LLogUtils.toString("FRM_DAO_029",new String[]{simpleQueryName}) + " : "+sqlEx
					,sqlEx);
			}

			if(isErrorCode(selectforupdateWaitCodes, errorCode)){
				LLog.devon.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName, 
					"FRM_DAO_030",
					LLogUtils.toString("FRM_DAO_030",new String[]{simpleQueryName}) + " : "+sqlEx));
				return new LSelectForUpdateWaitException( "FRM_DAO_030"
					, LLogUtils.toString("FRM_DAO_030",new String[]{simpleQueryName}) + " : "+sqlEx
					,sqlEx);
			}

			if(isErrorCode(timeoutCancelCodes, errorCode)){
				LLog.devon.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName, 
					"FRM_DAO_031",
					LLogUtils.toString("FRM_DAO_031",new String[]{simpleQueryName}) + " : "+sqlEx));
				return new LSqlTimeoutCancelException( "FRM_DAO_031"
					, LLogUtils.toString("FRM_DAO_031",new String[]{simpleQueryName}) + " : "+sqlEx
					,sqlEx);
			}

			if(isErrorCode(cannotInsertNullCodes, errorCode)){
				LLog.devon.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName, 
					"FRM_DAO_032",
					LLogUtils.toString("FRM_DAO_032",new String[]{simpleQueryName}) + " : "+sqlEx));
				return new LCanNotInsertNullException( "FRM_DAO_032"
					, LLogUtils.toString("FRM_DAO_032",new String[]{simpleQueryName}) + " : "+sqlEx
					,sqlEx);
			}

			/*
			 * 정의되지 않은 SQLErrorCode이면 DevonException을 반환합니다.
			 */
			LLog.devon.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName, 
				"FRM_DAO_033",
				LLogUtils.toString("FRM_DAO_033",new String[]{simpleQueryName}) + " : "+sqlEx));
			// The message is built from FRM_DAO_033 with the query name as its only parameter,
			// followed by " : " and the SQLException's text.
			return new DevonException( "FRM_DAO_033"
				, LLogUtils.toString("FRM_DAO_033",new String[]{simpleQueryName}) + " : "+sqlEx
				,sqlEx);			
		} catch(Throwable t) {
			/*
			 * 변환 중 오류가 발생하면 DevonException을 반환합니다.
			 */
			LLog.err.write(LLogUtils.toDefaultLogForm(clazz.getName(),methodName,
				"FRM_DAO_034", LLogUtils.toString("FRM_DAO_034",new String[]{simpleQueryName}) + " : "+ t ));
			// Any Throwable from reading settings, matching or logging lands here. It is logged to
			// LLog.err under FRM_DAO_034, but the returned exception still uses FRM_DAO_033 with
			// the SQLException as cause, so callers get the same shape as for an unmatched code.
			return new DevonException( "FRM_DAO_033"
				, LLogUtils.toString("FRM_DAO_033",new String[]{simpleQueryName}) + " : "+sqlEx
				,sqlEx);
		}

	}
	
	/**
	 * Splits the list on commas and compares each token with the decimal text of errorCode by
	 * exact string equality. For list "1,54" and code 54 it returns true, but a token " 54" with a
	 * space or "054" would not match. A list that LNullUtils.isNone rejects returns false.
	 */
	protected boolean isErrorCode(String sqlErrorCodes, int errorCode) {
		String errorCodesToken[] = null;
		if(!LNullUtils.isNone(sqlErrorCodes) ){
			errorCodesToken = sqlErrorCodes.split(",");
			for(int inx = 0 ; inx < errorCodesToken.length ; inx++){
				if( (errorCode+"").equals(errorCodesToken[inx]) ){
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
