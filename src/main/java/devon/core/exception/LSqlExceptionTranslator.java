package devon.core.exception;

import java.sql.SQLException;

/**
 * {@link java.sql.SQLException} 을 변환합니다.<p>
 * @see LSqlStateSQLExceptionTranslator
 *
 */
public interface LSqlExceptionTranslator {

	/**
	 * SQLException을 DevonException으로 변환합니다.<p>
	 */
	public DevonException translate(String simpleQueryName, String query, SQLException ex, String context, Class clazz, String methodName) throws DevonException;


}
