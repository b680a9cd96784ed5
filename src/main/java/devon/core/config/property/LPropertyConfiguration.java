package devon.core.config.property;

import devon.core.DevOnHome;
import devon.core.collection.LMultiData;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Properties;

/**
 * @brief		
 * property 파일을 메모리상에 올려 놓은 후 빠른 Access를 할 수 있도록 한다.<br/>
 * 데이터 저장 구조<br/>
 * map<br/>
 * -------------------------------------------------------------------<br/>|mapKeyFilepath|mapKeyModified  |mapKeyProperties|mapKeyCharset |<br/>|/dev/on/abc.properties|(long)1234134454|
 * (Properties)props|(String)UTF-8|<br/>|/dev/on/def.properties|(long)1242342345|(Properties)props|(String)UTF-8|<br/>
 * ...<br/>
 * -------------------------------------------------------------------<br/><br/>|get()으로 Key를 가지고 위의 map에서 찾으려면 반복문을 통해 전체를
 * 뒤져봐야 한다.<br/><br/>
 */
public class LPropertyConfiguration extends Observable {
	/**
	 * 파일 경로 이름.
	 */
	private static final String MAP_KEY_FILEPATH = "ensuredPath";
	/**
	 * 파일의 마지막 수정 시간. 이전에 Load한 파일이 수정된 경우 다시 로드 한다.
	 */
	private static final String MAP_KEY_MODIFIED = "lastModified";
	/**
	 * Key-Value Property 파일을 사용하여 Properties 객체 생성.
	 */
	private static final String MAP_KEY_PROPERTY = "properties";
	/**
	 * Load시 Charset을 명시할 수 있도록 함.
	 */
	private static final String MAP_KEY_CHARSET = "charset";
	/**
	 * Charset을 지정하지 않았을때 Default Charset으로 설정.
	 */
	private static final String DEFAULT_CHARSET = System.getProperty("file.encoding");
	/**
	 * 로드된 PropertyFile이 아닌 경우 반환되는 값.
	 */
	private static final int FILE_NOT_LOADED = -1;
	/**
	 * LPropertyConfiguration의 instance.
	 */
	private static LPropertyConfiguration instance = new LPropertyConfiguration();
	
	/**
	 * 로드한 Propertyfile의 정보를 저장하기 위한 MultiData.
	 */
	private LMultiData map = null;
	
	/**
	 * 생성자는 private로 선언.
	 */
	private LPropertyConfiguration() {
		// The single instance is built when the class is initialised, so the map exists before any
		// caller can reach getInstance.
		initialize();
	}
	
	/** 
	 * Instance 초기화
	 * @method			: initialize
	 */
	private void initialize() {
		createMap();
	}
	
	/** 
	 * 인스턴스 헤더맵 생성
	 * @method			: createMap
	 */
	private void createMap() {
		map = new LMultiData("PROPERTY_MAP_MULTIDATA");
	}
	
	/**
	 * 명시된 filePath의 properties 파일을 file.encoding charset으로 로드한다.<br>
	 * 성공적으로 로드된 경우 로드된 properties 객체를 반환한다.<br>
	 * @param filePath 파일의 절대 또는 상대 경로.
	 * 상대 경로의 경우 DevOnHome.getHome() 으로부터 설정된다.
	 * @return 성공적으로 로드된 경우 properties 객체를 반환한다. 로드 실패시 다음 코드의 예외가 발생한다.
	 * <br />COR_CNF_015	파일을 읽을 수 없음
	 * <br />COR_CNF_016	파일을 찾을 수 없음
	 * <br />COR_CNF_017	지원하지 않는 encoding
	 * <br />COR_CNF_005	로드 오류
	 * @method					: load
	 */
	public synchronized Properties load(String filePath) throws DevonException {
		// DEFAULT_CHARSET is the JVM's file.encoding, so unless that is ISO-8859-1 every value is
		// re-decoded after reading.
		return load(filePath, LPropertyConfiguration.DEFAULT_CHARSET,false);
	}
	
	/** 
	 * 명시된 filePath의 properties 파일을 로드한다.<br>
	 * 성공적으로 로드된 경우 로드된 properties 객체를 반환한다.<br>
	 * @param filePath 파일의 절대 또는 상대 경로.
	 * 상대 경로의 경우 DevOnHome.getHome() 으로부터 설정된다.
	 * @param charset 읽어들인 properties 파일의 캐릭터셋 종류.
	 * ISO-8859-1 이외의 encoding으로 된 properties 파일을 읽어들일 때 사용한다.
	 * properties 파일은 ISO-8859-1 로 읽어들이므로, ISO-8859-1 이 아니면 읽어들인 값을 다시 charset 에 맞게 변환한다.
	 * 이미 로드된 파일이라도 charset 이 달라지면 다시 로드한다.
	 * @return 성공적으로 로드된 경우 properties 객체를 반환한다. 로드 실패시 다음 코드의 예외가 발생한다.
	 * <br />COR_CNF_015	파일을 읽을 수 없음
	 * <br />COR_CNF_016	파일을 찾을 수 없음
	 * <br />COR_CNF_017	지원하지 않는 encoding
	 * <br />COR_CNF_005	로드 오류
	 * @method					: load
	 */
	public synchronized Properties load(String filePath, String charset) throws DevonException {
		return load(filePath,charset,false);
	}
	
	/** 
	 * 명시된 filePath의 properties 파일을 file.encoding charset으로 로드한다.<br>
	 * 성공적으로 로드된 경우 로드된 properties 객체를 반환한다.<br>
	 * @param filePath 파일의 절대 또는 상대 경로.
	 * 상대 경로의 경우 DevOnHome.getHome() 으로부터 설정된다.
	 * @param force 반드시 파일을 다시 로드할지를 명시한다.
	 * false 이면 로드할 properties 파일이 메모리에 로드되어 있고, 수정된 적이 없으며 charset 이 같으면 기존 properties 객체를 반환한다.
	 * true 이면 수정된 적이 없어도 무조건 다시 불러들인다.
	 * @return 성공적으로 로드된 경우 properties 객체를 반환한다. 로드 실패시 다음 코드의 예외가 발생한다.
	 * <br />COR_CNF_015	파일을 읽을 수 없음
	 * <br />COR_CNF_016	파일을 찾을 수 없음
	 * <br />COR_CNF_017	지원하지 않는 encoding
	 * <br />COR_CNF_005	로드 오류
	 * @method					: load
	 */
	public synchronized Properties load(String filePath, boolean
			force) throws DevonException {
		return load(filePath, LPropertyConfiguration.DEFAULT_CHARSET, force);
	}
	
	/** 
	 * 명시된 filePath의 properties 파일을 로드한다.<br>
	 * 성공적으로 로드된 경우 로드된 properties 객체를 반환한다. <br>
	 * @param filePath 파일의 절대 또는 상대 경로.
	 * 상대 경로의 경우 DevOnHome.getHome() 으로부터 설정된다.
	 * @param charset 읽어들인 properties 파일의 캐릭터셋 종류.
	 * ISO-8859-1 이외의 encoding으로 된 properties 파일을 읽어들일 때 사용한다.
	 * properties 파일은 ISO-8859-1 로 읽어들이므로, ISO-8859-1 이 아니면 읽어들인 값을 다시 charset 에 맞게 변환한다.
	 * 이미 로드된 파일이라도 charset 이 달라지면 다시 로드한다.
	 * @param force 반드시 파일을 다시 로드할지를 명시한다.
	 * false 이면 로드할 properties 파일이 메모리에 로드되어 있고, 수정된 적이 없으며 charset 이 같으면 기존 properties 객체를 반환한다.
	 * true 이면 수정된 적이 없어도 무조건 다시 불러들인다.
	 * @return 성공적으로 로드된 경우 properties 객체를 반환한다. 로드 실패시 다음 코드의 예외가 발생한다.
	 * <br />COR_CNF_015	파일을 읽을 수 없음
	 * <br />COR_CNF_016	파일을 찾을 수 없음
	 * <br />COR_CNF_017	지원하지 않는 encoding
	 * <br />COR_CNF_005	로드 오류
	 * @method					: load
	 */
	public synchronized Properties load(String filePath, String charset, boolean
			force) throws DevonException {
		// Relative and absolute spellings of one file become the same key, so they share one cache
		// row.
		String ensuredPath = ensurePath(filePath);
		return ensureLoad(ensuredPath, charset, force);
	}
	
	/** 
	 * 재연산 방지를 위해 File의 Ensured Path를 반환 한다.
	 * @param filePath
	 * @return			: canonical 경로, 구할 수 없으면 절대 경로
	 * @method			: ensurePath
	 */
	private String ensurePath(String filePath) {
		//상대 경로는 DevOnHome 기준으로 해석
		File file = null;
		File tmpFile = new File(filePath);
		if(tmpFile.isAbsolute()) {
			file = tmpFile;
		}else{
			// Relative paths are resolved against DevOnHome.getHome(), not the process working
			// directory.
			file = new File(DevOnHome.getHome(), filePath);
		}
			
		String ensuredPath  = null;
		
		try {
			// The canonical form removes "." and ".." and resolves links. The absolute fallback
			// keeps them, so it may not equal a canonical key for the same file.
			ensuredPath = file.getCanonicalPath();
		} catch (IOException e) {
			//canonical 경로를 구할 수 없으면 절대 경로 사용
			ensuredPath = file.getAbsolutePath();
		}
		return ensuredPath;
	}
	
	/** 
	 * canonical 형태의 path에 대하여 신규 load or force / modified / charset 변경에 따른 재 load를 수행한다.
	 * 즉 이미 로드된 적이 있고, 이후 변경된 적이 없으며 charset이 같다면 로드를 수행하지 않은 채 기존의 properties 객체를 반환한다.
	 * @param ensuredPath : file의 canonical 형태의 path
	 * @param charset : 읽어들인 properties 파일의 캐릭터셋 종류.
	 * ISO-8859-1 이 아니면 읽어들인 값을 다시 charset 에 맞게 변환한다.
	 * @param force : true 이면 수정된 적이 없어도 무조건 다시 불러들인다.
	 * @return : 로드된 properties 객체.
	 * @method			: ensureLoad
	 */
	private Properties ensureLoad(String ensuredPath, String charset, boolean
			force) throws DevonException {
		FileInputStream fis = null;
		Properties props = null;
		
		try {
			// 읽을 수 있는 파일인지 체크.
			File file = new File(ensuredPath);
			// canRead is also false for a path that does not exist, so a missing file is reported
			// here with COR_CNF_015 rather than COR_CNF_016.
			if(!file.canRead()) {
				LExceptionPitcher.throwRuntimeException("COR_CNF_015", new String[]{ensuredPath}, this.getClass(), 
						"ensureLoad(String ensuredPath, String charset, boolean force)");
			}
			// The reload test checks force and FILE_NOT_LOADED before reading the row's time and
			// charset, so the map is never read at index -1. Keep that order.
			int fileIndex = isLoaded(ensuredPath);
			
			//상대경로를 절대경로로 변환한 ensuredPath가 기존에 로드된 리스트의 filePath에 있는지 검사 -> 로드 한 적이 없으면 FILE_NOT_LOADED (-1)이 반환되어 지금 로드하도록 한다.
			//force가 true거나, 읽어들여야 할 파일이 마지막 로드 시간 이후 modified 되었거나 charset이 다르면 미리 로드했더라도 다시 로드하도록 한다.
			if(force || fileIndex == FILE_NOT_LOADED || map.getLong(LPropertyConfiguration.MAP_KEY_MODIFIED, fileIndex)
					!= file.lastModified() || !map.getString
					(LPropertyConfiguration.MAP_KEY_CHARSET ,fileIndex).equals
					(charset)) {
				// The stream is opened only when a reload is needed, and the finally block closes
				// it.
				fis = new FileInputStream(file);
				
				//여기에서는 넘어온 charset 값을 무시하고, 일단 ISO-8859-1 (즉 실제 disk 에 저장된 그대로의) encoding으로 읽어들인다.
				props = new Properties();
				props.load(fis);
				
				// For a UTF-8 file, "é" is on disk as C3 A9 and is read as the two chars "Ã©".
				// getBytes("ISO-8859-1") gives C3 A9 back, and decoding that as UTF-8 yields "é".
				if(!"ISO-8859-1".equalsIgnoreCase(charset)) {//ISO-8859-1이외의 encoding이 명시되어 있다면 (props object 의 내부 charset은 ISO-8859-1 이라 가정.) 해당 encoding으로 변환하여 메모리에 load 한다.
					//* encoding을 요청한 caller쪽에서는 제대로 된 encoding으로 property value를 읽어들일 수 있다.
					String key = null;
					String value = null;
					// Only values are converted. Keys keep their ISO-8859-1 form, so a non-ASCII
					// key must be looked up in that form.
					Enumeration keys = props.keys();
					while(keys.hasMoreElements()) {
						key = (String)keys.nextElement();
						value = props.getProperty(key);
						// An unknown charset name throws UnsupportedEncodingException here, which
						// becomes COR_CNF_017.
						value = new String(value.getBytes("ISO-8859-1"), charset);
						props.setProperty(key, value);
					}
				}
				
				// Every column is later read with the same row index, so each of the four keys
				// must gain exactly one entry per new file.
				if(fileIndex == FILE_NOT_LOADED) {
					//Map에 로드한 정보 가 없으면 fileIndex가 -1로 반환 된다.
					//즉 전혀 로드 되어 있지 않다면 map에 data load 정보를 저장한다.
					map.addString(LPropertyConfiguration.MAP_KEY_FILEPATH, 
							ensuredPath);
					map.addLong(LPropertyConfiguration.MAP_KEY_MODIFIED, 
							file.lastModified());
					map.add(LPropertyConfiguration.MAP_KEY_PROPERTY, props);
					map.addString(LPropertyConfiguration.MAP_KEY_CHARSET, charset);
				}else{
					//이미 로드된 파일이면 기존 행의 정보를 갱신한다.
					map.modifyLong(LPropertyConfiguration.MAP_KEY_MODIFIED, 
							fileIndex, file.lastModified());
					// A fresh Properties object replaces the old one. Callers still holding the
					// earlier object keep the old values.
					map.modify(LPropertyConfiguration.MAP_KEY_PROPERTY, fileIndex, 
							props);
					map.modifyString(LPropertyConfiguration.MAP_KEY_CHARSET, 
							fileIndex, charset);
				}
			}	
			else{
				//이미 파일이 로드되어 있고, 파일이 수정된 적이 없다면 새롭게 로드할 필요가 없다.
				//로드된 파일의 정보를 가져온다.
				props = (Properties)map.get(LPropertyConfiguration.MAP_KEY_PROPERTY,
						fileIndex);
			}
			
		} catch (FileNotFoundException e) {
			// FileNotFoundException and UnsupportedEncodingException both extend IOException, so
			// their catches must stay above the IOException catch.
			LExceptionPitcher.throwRuntimeException("COR_CNF_016", new String[]{ensuredPath}, this.getClass(), 
			"ensureLoad(String ensuredPath, String charset, boolean force)", e);
		} catch (UnsupportedEncodingException e) {
			LExceptionPitcher.throwRuntimeException("COR_CNF_017", new String[]{charset, ensuredPath}, this.getClass(), 
			"ensureLoad(String ensuredPath, String charset, boolean force)", e);
		} catch (IOException e) {
			LExceptionPitcher.throwRuntimeException("COR_CNF_005", new String[]{ensuredPath}, this.getClass(), 
			"ensureLoad(String ensuredPath, String charset, boolean force)", e);
		} finally {
			if(fis != null) {
				try {
					// A close failure is only printed to stderr. It does not replace the loaded
					// result or an exception already in flight.
					fis.close();
				} catch (IOException e) {
					System.err.println(LLogUtils.toDefaultLogForm(this.getClass().getName(), "ensureLoad(String ensuredPath, String charset, boolean force)", "FileInputStream closing error : " + e));
				}
			}
		}
		
		return props;
	}
	
	/** 
	 * 로드 된 파일 체크
	 * @param ensuredPath
	 * @return			: index
	 * @method			: isLoaded
	 */
	private int isLoaded(String ensuredPath) {
		// This is a linear scan with exact string equality on the normalised path, and the first
		// match wins.
		int mapIndex=0;
		String filePath = null;
		int dataCount = map.getDataCount();
		
		for(mapIndex = 0; mapIndex < dataCount; mapIndex++) {
			filePath = map.getString(LPropertyConfiguration.MAP_KEY_FILEPATH, 
					mapIndex);
			if(filePath.equals(ensuredPath))
				break;//for문을 빠져나가면 mapIndex는 현재 path에 대한 순번을 나타낸다.(0부터)
		}
		
		if(mapIndex < dataCount) {
			//찾았다.
			return mapIndex;
		}
		else{
			return FILE_NOT_LOADED;//-1
		}
	}
	
	/** 
	 * 자신의 Instance 반환
	 * @return			: self
	 * @method			: getInstance
	 */
	public static LPropertyConfiguration getInstance() {
		return instance;
	}
	
	
	/**
	 * 명시된 key에 대한 설정 값을 반환한다.
	 * value 는 Object 가 아닌 String으로 반환한다. 필요한 경우 명시적으로 원하는 형태로 캐스팅 해야 한다.
	 * 두 개 이상의 파일을 로드하고, 여러 파일에 동일한 key에 대한 설정 값이 명시되어 있으면 먼저 로드한 쪽의 설정 값이 반환된다.
	 * 알 수 없는 userKey 이면 null이 리턴된다.
	 * @param userKey 조회할 key
	 * @return 조회된 설정 값
	 * @method					: get
	 */
	public synchronized String get(String userKey) {
		
		// Rows are searched in load order, and a reload keeps its row in place. With a.properties
		// then b.properties both defining k, a's value is returned until a is unloaded.
		String valueSection = null;

		int dataCount = map.getDataCount();
		for(int ii = 0;ii < dataCount;ii++) {
			Properties props = (Properties)map.get(LPropertyConfiguration.
					MAP_KEY_PROPERTY, ii);
			valueSection = props.getProperty(userKey);
			if(valueSection != null) {
				//현재 파일 props에 해당 key에 대한 값이 있다.
				break;
			}
		}
		return valueSection;
	}
	
	/** 
	 * 명시된 key에 대한 설정 값을 String으로 반환한다.
	 * 설정 값이 존재하지 않거나 빈 값일 때에는 지정된 default 값을 반환한다.
	 * @param userKey 조회할 key
	 * @param defaultValue
	 * @return value 설정 값이 존재하지 않으면 defaultValue를 반환하고, 그 외에는 조회된 설정 값을 반환한다.
	 * @method					: getString
	 */
	public String getString(String userKey, String defaultValue) {
		String value = get(userKey);
		// An empty string is treated like a missing key.
		return (value == null || value.length() == 0) ? defaultValue : value;
	}
	
	/** 
	 * 명시된 key에 대한 설정 값을 boolean으로 변환하여 반환한다.
	 * 명시된 key 에 설정 값이 있고, 그 값이 대소문자 구분 없이 true or false 인 경우에만 조회된 설정 값을 boolean으로 변환하여 반환한다.
	 * 그 외에는 지정된 default 값을 반환한다.
	 * @param userKey 조회할 key
	 * @param defaultValue
	 * @return 설정 값이 true or false 이면 이를 boolean으로 변환한 값, 그 외에는 defaultValue를 반환한다.
	 * @method					: getBoolean
	 */
	public boolean getBoolean(String userKey, boolean defaultValue) {
		boolean booleanValue = defaultValue;
		String value = get(userKey);

		// Only "true" or "false", in any case, count. "yes" or "1" returns defaultValue instead of
		// the false that parseBoolean would give.
		if("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
			booleanValue = Boolean.parseBoolean(value);
		}
		return booleanValue;
	}
	
	/**
	 * 명시된 key에 대한 설정 값을 int 값으로 변환하여 반환한다.
	 * 명시된 key 에 정상적으로 설정 값이 있고, 이를 int값으로 변환할 수 있는 경우에만 조회된 설정 값을 int로 변환하여 반환한다.
	 * 그 외에는 지정된 default 값을 반환한다.
	 * @param	userKey : 키
	 * @param	defaultValue : 기본값 (getInt 실패시 반환됨)
	 * @return	최종 결과 값
	 * @method					: getInt
	 */
	public int getInt(String userKey, int defaultValue) {
		String value = get(userKey);
		int intValue = defaultValue;
		
		try {
			// A missing key gives null and a NumberFormatException, so defaultValue is returned. "
			// 5" and "3000000000" (above Integer.MAX_VALUE) also fall back.
			intValue = Integer.parseInt(value);
		}catch(Exception ignored) {
			intValue = defaultValue;
		}
		
		return intValue;
	}
	
	/**
	 * 명시된 key에 대한 설정 값을 long 값으로 변환하여 반환한다.
	 * 명시된 key 에 정상적으로 설정 값이 있고, 이를 long값으로 변환할 수 있는 경우에만 조회된 설정 값을 long로 변환하여 반환한다.
	 * 그 외에는 지정된 default 값을 반환한다.
	 * @param	userKey : 키
	 * @param	defaultValue : 기본값 (getLong 실패시 반환됨)
	 * @return	최종 결과 값
	 * @method					: getLong
	 */
	public long getLong(String userKey, long defaultValue) {
		String value = get(userKey);
		long longValue = defaultValue;
		
		try {
			// Out-of-range text such as "9223372036854775808" and values with spaces fall back to
			// defaultValue.
			longValue = Long.parseLong(value);
		}catch(Exception ignored) {
			longValue = defaultValue;
		}
		
		return longValue;
	}
	
	/**
	 * 명시된 key에 대한 설정 값을 float 값으로 변환하여 반환한다.
	 * 명시된 key 에 정상적으로 설정 값이 있고, 이를 float값으로 변환할 수 있는 경우에만 조회된 설정 값을 float로 변환하여 반환한다.
	 * 그 외에는 지정된 default 값을 반환한다.
	 * @param	userKey : 키
	 * @param	defaultValue : 기본값 (getFloat 실패시 반환됨)
	 * @return	최종 결과 값
	 * @method					: getFloat
	 */
	public float getFloat(String userKey, float defaultValue) {
		String value = get(userKey);
		float floatValue = defaultValue;
		
		try {
			// Float.parseFloat trims spaces and accepts forms like "NaN" and "1e3". A null value
			// throws NullPointerException, which is caught here.
			floatValue = Float.parseFloat(value);
		}catch(Exception e) {
			floatValue = defaultValue;
		}
		
		return floatValue;
	}
	
	/**
	 * 명시된 key에 대한 설정 값을 double 값으로 변환하여 반환한다.
	 * 명시된 key 에 정상적으로 설정 값이 있고, 이를 double값으로 변환할 수 있는 경우에만 조회된 설정 값을 double로 변환하여 반환한다.
	 * 그 외에는 지정된 default 값을 반환한다.
	 * @param	userKey : 키
	 * @param	defaultValue : 기본값 (getDouble 실패시 반환됨)
	 * @return	최종 결과 값
	 * @method					: getDouble
	 */
	public double getDouble(String userKey, double defaultValue) {
		String value = get(userKey);
		double doubleValue = defaultValue;
		
		try {
			// Double.parseDouble has the same parsing rules as getFloat, including trimming and
			// "NaN".
			doubleValue = Double.parseDouble(value);
		}catch(Exception e) {
			doubleValue = defaultValue;
		}
		
		return doubleValue;
	}
	
	/** 
	 * 해당 propertyfile에 대한 설정 값을 Properties 객체로 가져 간다.
	 * @param propFileName
	 * @return			: properties, 로드되지 않은 파일이면 null
	 * @method			: getProperties
	 */
	public Properties getProperties(String propFileName) {
		// This only reads the cache and never loads. A file that was never loaded gives null.
		String ensuredPath = ensurePath(propFileName);
		int fileIndex = isLoaded(ensuredPath);
		
		if(fileIndex == FILE_NOT_LOADED) 
			return null;
		else 
			return (Properties)map.get(LPropertyConfiguration.MAP_KEY_PROPERTY,
					fileIndex);
	}
	
	/**
	 * 로드되어 있는 properties 파일을 메모리에서 제거한다.
	 * 로드되지 않은 파일 이면 아무 일도 하지 않는다.
	 * @method					: unload
	 */
	public synchronized void unload(String path) {
		//path가 로드되어 있다면 map에서 제거
		String ensuredPath = ensurePath(path);
		int fileIndex = isLoaded(ensuredPath);
		
		if(fileIndex != FILE_NOT_LOADED) {
			// Removing a row shifts later rows down by one, and get then searches the remaining
			// files in their original order.
			map.removeRow(fileIndex);
		}
	}
	
	/**
	 * 로드되어 있는 모든 properties 파일을 메모리에서 제거한다.
	 * @method					: unload
	 */
	public synchronized void unload() {
		// Replacing the whole map drops every row. Properties objects already returned stay usable
		// by their holders.
		createMap();
	}
	
	/**
	 * 이미 로딩된 파일만 재로딩한다.
	 * 로드된 적이 없는 파일은 대상이 아니며, 변경되지 않은 파일은 재로딩하지 않는다.
	 * 재로딩 후 path를 인자로 Observer에게 알린다.
	 * @method					: refresh
	 */
	public synchronized void refresh(String path) throws DevonException {
		// A null charset makes refresh reuse the charset recorded at load time.
		refresh(path, null, false);
	}
	
	public synchronized void refresh(String path,
			String charset) throws DevonException {
			refresh(path, charset, false);
	}
	
	public synchronized void refresh(String path, 
			boolean force) throws DevonException {
			refresh(path, null, force);
	}
	
	public synchronized void refresh(String path,
			String charset, boolean force) throws DevonException {
			String ensuredPath = ensurePath(path);

			int fileIndex = isLoaded(ensuredPath);
			// A path that was never loaded is neither loaded nor announced to observers.
			if(fileIndex != FILE_NOT_LOADED) {
				//charset이 없으면 로드 당시의 charset 사용
				if(charset == null)
					charset = map.getString(LPropertyConfiguration.MAP_KEY_CHARSET, 
							fileIndex);
				ensureLoad(ensuredPath, charset, force);
				setChanged();
				// Observers get the caller's path as given, not the normalised one. They are
				// notified even when the file was unchanged and nothing was reread.
				notifyObservers(path);
			}
	}
	
	/**
	 * 로드된 모든 파일을 로드 당시의 charset으로 재로딩한다.
	 * 변경되지 않은 파일은 재로딩하지 않는다.
	 * 재로딩 후 Observer에게 알린다.
	 * @method					: refresh
	 */
	public synchronized void refresh() throws DevonException {
		refresh(false);
	}
	
	public synchronized void refresh(boolean force) throws DevonException {
		// An exception from any one file stops the loop, and observers are then not notified.
		int dataCount = map.getDataCount();
		String ensuredPath = null;
		String charset = null;
		for(int ii = 0;ii < dataCount;ii++) {
			ensuredPath = map.getString(LPropertyConfiguration.MAP_KEY_FILEPATH, 
					ii);
			charset = map.getString(LPropertyConfiguration.MAP_KEY_CHARSET, ii);
			// Without force, only files whose time or charset differs are reread.
			ensureLoad(ensuredPath, charset, force);
		}
		setChanged();
		// Observers receive null here, which tells them all files were refreshed, not one path.
		notifyObservers();
	}
}
