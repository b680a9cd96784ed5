/*
 * Walks an exception's cause chain: iterator lists the exception and then each getCause() result
 * in order, and both getCause methods scan that list and return the first match, or null when none
 * matches.
 */
package devon.core.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LExceptionUtils{
	public static Throwable getCause(Exception ex, String className){
		Iterator iter = iterator(ex);
		Object cause = null;
		while(iter.hasNext()){
			cause = iter.next();
			// Exact name equality, so a subclass of the named class is not matched; the Class
			// overload uses isInstance and does match subclasses.
			if(cause.getClass().getName().equals(className)){
				return (Throwable)cause;
			}
		}
		return null;
	}
	
	public static Throwable getCause(Exception ex, Class clazz){
		Iterator iter = iterator(ex);
		Object cause = null;
		while(iter.hasNext()){
			cause = iter.next();
			if(clazz.isInstance(cause)){
				return (Throwable)cause;
			}
		}
		return null;
	}
	
	// ex 자신부터 시작하여 cause 체인을 순서대로 순회하는 Iterator를 반환
	public static Iterator iterator(Exception ex){
		boolean causeFlag = true;
		Throwable superEx = null;
		Throwable subEx = null;
		
		List list = new ArrayList();
		list.add(ex);
		superEx = ex;
		while(causeFlag){
			subEx = superEx.getCause();
			if(subEx != null){
				list.add(subEx);
				superEx = subEx;
				continue;
			}
			causeFlag = false;
		}
		return list.iterator();
	}
}
