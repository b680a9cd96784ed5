package devon.core.util;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Class와 관련된 Utility 제공 클래스
 * <ul>
 * <li>Class 로딩 가능한 ClassLoader 객체를 Path문자와 얻어내는 API</li>
 * <li>Class 객체를 Name으로 얻어내는 API</li>
 * <li>Class 객체를 Name, 객체명으로 얻어내는 API</li>
 * <li>Class 객체의 인스턴스를 Name으로 얻어내는 API</li>
 * <li>Class 객체의 인스턴스를 Name, 객체명으로 얻어내는 API</li>
 * <li>Class 객체의 인스턴스를 Name, 인자 생성자, Class 인자 서명으로 얻어내는 API</li>
 * <li>Class 객체의 인스턴스를 Name, 인자 생성자, Class 인자 서명, 객체명으로 얻어내는 API</li>
 * <li>Class의 In Stream을 Name으로 얻어내는 API</li>
 * <li>Package 명을 '/' 문자로 대체하여 얻어내는 API</li>
 * </ul>
 */
public class LClassUtils {

	/**
	 * 지정된 Path가 가리키는 디렉토리를 포함하는 ClassLoader를 생성하여 반환한다.<br>
	 * 지정한 Path에서 찾기 위해 별도의 ClassLoader를 생성하며, Parent ClassLoader는
	 * 현재 Thread의 Context ClassLoader를 사용하도록 설정한다.<br>
	 * Path가 유효하지 않거나 ClassLoader를 생성하기 위해서 지정한 Path설정에 문제가 있을 때는
	 * 현재 Thread의 Context ClassLoader를 반환한다.
	 * @param path 별도의 분리된 ClassLoader에서 참조할 클래스 패스
	 * @return 지정한 Path를 참조하는 ClassLoader
	 */
	public static ClassLoader getClassLoader(String path){
		// Any failure, including a null path, falls back to the current thread's context
		// ClassLoader instead of throwing. Callers therefore cannot tell whether the path was
		// used.
		try{
			File file = new File(path);
			URL url = file.toURL();
			// Each call creates a new loader, so two calls with the same path give distinct Class
			// objects for the same class. Lookups delegate to the parent first, so a class the
			// context loader can see is taken from there.
			return new URLClassLoader(
				new URL[]{url}
				,Thread.currentThread().getContextClassLoader()
			);
		}
		catch(Exception e){
			return Thread.currentThread().getContextClassLoader();
		}
	}
	
	/**
	 * 현재 Thread에 설정되어 있는 Context ClassLoader를 이용하여 지정된 Class명을 가진
	 * Class객체를 로딩하여 반환한다.
	 * @param name 로딩할 Class의 Class명
	 * @return 지정한 클래스명을 가진 Class객체
	 * @throws DevonException 로드하고자 하는 클래스를 찾을 수 없을 때
	 */
	public static Class getClass(String name) throws DevonException{
		ClassLoader classLoader =  Thread.currentThread().getContextClassLoader();
		Class classInstance = null;
		try{
			// name must not be null. Surrounding whitespace is trimmed before the lookup, but the
			// error message arguments get the untrimmed name.
			classInstance = classLoader.loadClass(name.trim());
		}
		catch(ClassNotFoundException e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_001",
				new String[]{ name },
				LClassUtils.class,
				"getClass(String name)",
				e
			);
		}
		return classInstance;
	}
	
	/**
	 * 현재 Thread에 설정되어 있는 Context ClassLoader를 이용하여 지정된 Class명을 가진
	 * Class객체를 로딩하여 반환한다.
	 * @param name 로딩할 Class의 Class명
	 * @param cls 결과 반환형을 가진 객체명
	 * @return 지정한 클래스명을 가진 Class객체
	 * @throws DevonException 로드하고자 하는 클래스를 찾을 수 없을 때
	 */
	public static Class getClass(String name, Class cls) throws DevonException{
		ClassLoader classLoader =  Thread.currentThread().getContextClassLoader();
		Class classInstance = null;
		
		try{
			// This is the same lookup as getClass(String). cls only adds its name to the error
			// message arguments and is not used to check the loaded type.
			classInstance = classLoader.loadClass(name.trim());
		}
		catch(ClassNotFoundException e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_057",
				new String[]{ name, cls.getName() },
				LClassUtils.class,
				"getClass(String name, Class cls)",
				e
			);
		}
		
		return classInstance;
	}
	
	/**
	 * 현재 Thread에 설정되어 있는 Context ClassLoader를 이용하여 지정된 Class명을 가진
	 * 클래스를 로딩하고 기본 생성자를 통해서 인스턴스를 생성하여 반환한다.
	 * @param name 로딩할 Class의 Class명
	 * @return 지정된 Class명으로 생성한 Class 객체의 인스턴스
	 * @throws DevonException 인스턴스 생성이 불가능하는 경우 또는 클래스 조회를 할수 없을 때
	 */
	public static Object getInstance(String name) throws DevonException{
		Object instance = null;
		try{
			Class classInstance = getClass(name);
			// This needs an accessible no-argument constructor. An exception thrown inside that
			// constructor passes through without being wrapped by these catches.
			instance = classInstance.newInstance();
		}
		catch(IllegalAccessException  e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_002",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name)",
				e
			);
		}
		catch(InstantiationException  e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_003",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name)",
				e
			);			
		}
		return instance;
	}
	
	/**
	 * 현재 Thread에 설정되어 있는 Context ClassLoader를 이용하여 지정된 Class명을 가진
	 * 클래스를 로딩하고 기본 생성자를 통해서 인스턴스를 생성하여 반환한다.
	 * @param name 로딩할 Class의 Class명
	 * @return 지정된 Class명으로 생성한 Class 객체의 인스턴스
	 * @param cls 결과 반환형을 가진 객체명
	 * @throws DevonException 인스턴스 생성이 불가능하는 경우 또는 클래스 조회를 할수 없을 때
	 */
	public static Object getInstance(String name, Class cls) throws DevonException{
		Object instance = null;
		try{
			Class classInstance = getClass(name, cls);
			instance = classInstance.newInstance();
		}
		catch(IllegalAccessException  e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_002",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name)",
				e
			);
		}
		catch(InstantiationException  e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_003",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name)",
				e
			);			
		}
		return instance;
	}
	
	/**
	 * 로딩 하고자 하는 클래스의 생성자 수형을 이용하여 지정된 Class명을 가진
	 * 클래스의 인스턴스를 생성하여 반환한다.
	 * @param name 로딩할 Class의 Class명
	 * @param classParam 클래스의 생성자에 정의된 인자 수형
	 * @param params 클래스의 생성자에 지정한 객체의 값들
	 * @return 지정된 Class명으로 생성한 Class 객체의 인스턴스
	 * @throws DevonException 인스턴스 생성이 불가능하는 경우 또는 클래스 조회를 할수 없을 때
	 */
	public static Object getInstance(String name, Class[] classParam, Object[] params) throws DevonException{
		return getInstance(name, classParam, params, null);
	}
	
	/**
	 * 로딩 하고자 하는 클래스의 생성자 수형을 이용하여 지정된 Class명을 가진
	 * 클래스의 인스턴스를 생성하여 반환한다.
	 * @param name 로딩할 Class의 Class명
	 * @param classParam 클래스의 생성자에 정의된 인자 수형
	 * @param params 클래스의 생성자에 지정한 객체의 값들
	 * @param cls 결과 반환형을 가진 객체명
 	 * @return 지정된 Class명으로 생성한 Class 객체의 인스턴스
 	 * @throws DevonException 인스턴스 생성이 불가능하는 경우 또는 클래스 조회를 할수 없을 때
	 */
	public static Object getInstance(String name, Class[] classParam, Object[] params, Class cls)
	throws DevonException{
		Object instance = null;
		Class classInstance = null;
		try{
			// A null cls selects the one-argument lookup, so a missing class is reported as
			// COR_UTL_001 instead of COR_UTL_057.
			if(cls != null){
				classInstance = getClass(name,cls);
			}
			else{
				classInstance = getClass(name);
			}
			// Only public constructors whose parameter types match classParam exactly are found.
			// params must line up with classParam in count and order.
			Constructor classConstructor = classInstance.getConstructor(classParam);
			instance = classConstructor.newInstance(params);
		}
		catch(IllegalAccessException  e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_002",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name, Class[] classParam, Object[] params)",
				e
			);
		}
		catch(InstantiationException  e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_003",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name, Class[] classParam, Object[] params)",
				e
			);			
		}
		catch(NoSuchMethodException e){
			LExceptionPitcher.throwDevonException(
				"COR_UTL_004",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name, Class[] classParam, Object[] params)",
				e
			);				
		}
		catch(InvocationTargetException e){
			// The constructor's own exception arrives wrapped here and is kept as the cause of the
			// reported error.
			LExceptionPitcher.throwDevonException(
				"COR_UTL_005",
				new String[]{ name },
				LClassUtils.class,
				"getInstance(String name, Class[] classParam, Object[] params)",
				e
			);	
		}
		return instance;
	}
	
	/**
	 * Classpath 상에 맵핑되어 있는 파일의 In Stream을 가져온다.
	 * @param name Classpath 상의 리소스 이름
	 * @return byte In Stream
	 * @throws DevonException 입력 스트림을 생성할수 없을 때
	 */
	public static InputStream getStream(final String name)  throws DevonException{
		final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		
        // Under a security manager, the privileged block lets the lookup use this class's
        // permissions rather than those of every caller on the stack.
        InputStream stream = (InputStream)
            AccessController.doPrivileged
            (new PrivilegedAction() {
                public Object run() {
                    // The context loader can be null on some threads. The system loader is used in
                    // that case.
                    if (classLoader != null) {
                        return classLoader.getResourceAsStream(name);
                    } else {
                        return ClassLoader.getSystemResourceAsStream(name);
                    }
                }
            });
        
        // A missing resource is reported as COR_UTL_030 instead of returning null. The caller owns
        // the returned stream and must close it.
        if (stream == null) {
        	LExceptionPitcher.throwDevonException(
        		"COR_UTL_030",
        		new String[]{ name },
        		LClassUtils.class,
        		"getStream(final String name)"
        	);
        }
        return stream;
	}
	
	/**
	 * Class가 속해 있는 Package명을 '.'을 '/'로 대체하여 반환한다.
	 * @param obj Package명을 구하고자 하는 Class 객체 
	 * @return Class객체가 속해 있는 Package명 -> '/' 구성
	 */
	public static String getPackagePath(Object obj){
		// For example, an ArrayList gives "java/util". obj must not be null, and its class must
		// have a Package.
		return obj.getClass().getPackage().getName().replace('.', '/');
	}
}
