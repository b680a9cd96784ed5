/*
 * Maps a spec name to a configured LAbstractAlgorithm subclass: it reads the class name from
 * configuration, instantiates it through LClassUtils and binds the spec so the key-less overloads
 * can find the key. A new instance is built on every call.
 */
package devon.core.util.crypto;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.LClassUtils;
import devon.core.util.LNullUtils;

/**
 * Encrypt/Decrypt 처리를 위한 명세(spec)에 따라 알고리즘을 얻어오는 매니저.
 */
public class LEncryptManager {
	private static final String CONFIG_PREFIX = "/devon/core/cryptos/crypto<";
	private static final String CONFIG_POSTFIX = ">/algorithm";
	
	/**
	 * Spec에 따라 알고리즘을 얻어온다.
	 * @param spec Encrypt/Decrypt 처리를 위한 명세
	 * @return spec에 설정된 알고리즘 
	 * @throws DevonException
	 */
	public static LAbstractAlgorithm getAlgorithm(String spec) throws DevonException {
		
		//configuration의 crypto<spec>/algorithm 값을 읽어온다.
		//읽어온 클래스명으로 instance 생성하여 반환함
		LAbstractAlgorithm algorithm = null;
		// For spec "db" the path is /devon/core/cryptos/crypto<db>/algorithm; an empty result is
		// reported as COR_CRY_008.
		String className = LConfiguration.getInstance().get(CONFIG_PREFIX + spec + CONFIG_POSTFIX);
		
		if (LNullUtils.isNone(className)) {
			LExceptionPitcher.throwRuntimeException("COR_CRY_008", LAbstractAlgorithm.class, "getAlgorithm(String spec)");
		}
			
		algorithm = (LAbstractAlgorithm)LClassUtils.getInstance(className, LAbstractAlgorithm.class);
		algorithm.setSpec(spec);
		
		return algorithm;
	}
	
}
