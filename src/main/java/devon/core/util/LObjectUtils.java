/*
 * Deep-copies an object by serializing it into an in-memory byte array and reading a new object
 * graph back from those bytes. I/O and class-lookup failures go to the exception pitcher under
 * separate codes. Both streams are closed in the finally block, and any failure while closing is
 * only logged.
 */
package devon.core.util;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 객체를 복제하는 유틸 클래스이다.
 */
public class LObjectUtils
{
	/**
	 * Private so the class cannot be instantiated; its only method is static.
	 */
	private LObjectUtils()
	{
	}

	/**
	 * 주어진 객체를 깊은 복제(deep copy)를 한  객체를 반환한다.<br><br>
	 *
	 * @param oldObj
	 * @return Object   복제된 객체
	 * @throws DevonException 객체를 복사하는 과정에서 에러가 발생한 경우
	 */
	public static Object deepClone(Object oldObj) throws DevonException
	{
		ObjectOutputStream oos = null;
		ObjectInputStream  ois = null;

		try
		{
			//객체를 메모리에잠시 저장
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos                       = new ObjectOutputStream(bos);
			// Every object reachable from oldObj must be Serializable, or this throws
			// NotSerializableException, which the IOException handler below takes.
			oos.writeObject(oldObj);
			// Pushes buffered data into bos before toByteArray copies it; otherwise the copy could
			// be truncated.
			oos.flush();

			//객체를 저장한 메모리에서 다른 변수로 출력
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ois                      = new ObjectInputStream(bin);

			return ois.readObject();
		}
		catch(IOException ioe)
		{
			LExceptionPitcher.throwDevonException("COR_UTL_024", LObjectUtils.class, "deepClone(Object oldObj)", ioe);

			return null;
		}
		catch(ClassNotFoundException cnfe)
		{
			LExceptionPitcher.throwDevonException("COR_UTL_025", LObjectUtils.class, "deepClone(Object oldObj)", cnfe);

			return null;
		}
		finally
		{
			// Each close has its own try, so a failure closing oos does not skip closing ois.
			try
			{
				if (oos != null)
				{
					oos.close();
				}
			}
			catch (Exception e)
			{
				LLog.devon.write(LLogUtils
						.toDefaultLogForm(LObjectUtils.class.getName(), "deepCopy(Object oldObj)",
						        "Error closing ObjectOutputStream : " + e));
			}
			try
			{
				if (ois != null)
				{
					ois.close();
				}
			}
			catch (Exception e)
			{
				LLog.devon.write(LLogUtils
						.toDefaultLogForm(LObjectUtils.class.getName(), "deepCopy(Object oldObj)",
						        "Error closing ObjectInputStream : " + e));
			}
		}
	}
}
