/*
 * Holds the spec-to-master-key map built from configuration and key files, as a single eagerly
 * created instance. On construction and on every configuration change notification it rebuilds the
 * whole map with loadKeys and swaps it in, so a failed reload keeps the previous map. getKey reads
 * whichever map is current and reports COR_CRY_012 for an unknown spec.
 */
package devon.core.util.crypto;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.LNullUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* 
 * KeyFactory Class
 * <PRE>
 * Master Key들을 관리한다.
 * 설정 정보와 key 파일에서 정보를 읽어서 Key Map을 생성한다.
 * </PRE>
 */
class LKeyFactory implements Observer {
	private static final String       CONFIG_BASE_PREFIX = "/devon/core/cryptos/crypto";
	private static final String       CONFIG_PREFIX            = "/devon/core/cryptos/crypto<";
	private static final String       CONFIG_FILE_POSTFIX    = ">/key/filename";
	private static final String       CONFIG_KEY_POSTFIX      = ">/key/keyname";

	/**
	 * Created during class initialization, which registers the observer and loads keys before
	 * getInstance can return it.
	 */
	private static final LKeyFactory factory                     = new LKeyFactory();

	private Map                              keyMap                        = null;               

	private LKeyFactory() {
		initialize();
	}

	private void initialize() {
		try {
			LConfiguration conf = LConfiguration.getInstance();
			conf.addObserver(this); // 설정 변경 시 refresh 되도록 observer로 등록
			// refresh handles its own load errors, so a failed first load leaves keyMap null and
			// getKey reports COR_CRY_012 until a later refresh succeeds.
			refresh();
		} catch (DevonException e) {
			LLog.devon.write(LLogUtils.toDefaultLogForm(this.getClass().getName(), "initialize()", "COR_CRY_011", LLogUtils.getBundleMessage("COR_CRY_011") + " : " + e));
		}
	}
	
	protected static LKeyFactory getInstance() {
		return factory;
	}

	protected boolean refresh() {
		return refresh(false);
	}

	/**
	 * The new map is fully built before the swap, so lookups never see a half-filled map; on a
	 * DevonException keyMap stays unchanged and the stack trace goes to the log.
	 */
	protected boolean refresh(boolean force) {
		try{
			Map tempMap = loadKeys();
			synchronized(this){
				keyMap = tempMap;
			}
		}catch(DevonException e){
			e.printStackTrace( LLog.devon );
		}
		return true;
	}

	
	@Override
	public void update(Observable o, Object arg) {
		refresh();
	}
	
	protected String getKey(String spec) throws DevonException {
		if (keyMap == null || !keyMap.containsKey(spec)) LExceptionPitcher.throwDevonException("COR_CRY_012", new String[]{ spec }, this.getClass(), "getKey(String spec)");
		return (String)keyMap.get(spec);
	}
	
	private Map loadKeys() throws DevonException{
		Map keyMap = new LinkedHashMap();
		
		LConfiguration conf = LConfiguration.getInstance();
		
		// Every crypto element under the cryptos node is visited; elements without a name
		// attribute are skipped.
		NodeList nodes = conf.getNodeList(CONFIG_BASE_PREFIX);		
		int size = nodes.getLength();
		
		for (int idx = 0; idx < size; idx++) {
			Node current = nodes.item(idx);
			Node specnode = current.getAttributes().getNamedItem("name");
			
			if (specnode != null) {
				String spec = specnode.getNodeValue();
				String fileName = conf.get( CONFIG_PREFIX + spec + CONFIG_FILE_POSTFIX);	//key가 저장된 파일명
				String keyName = conf.get( CONFIG_PREFIX + spec + CONFIG_KEY_POSTFIX);		//키이름
				
				// An empty file name or key name aborts the whole load with COR_CRY_009, so one
				// bad entry keeps all new keys from being applied.
				if (LNullUtils.isNone(fileName) || LNullUtils.isNone(keyName)){
					if(fileName.equals("") || keyName.equals(""))
						LExceptionPitcher.throwDevonException("COR_CRY_009", new String[] { spec }, this.getClass(), "loadKeys()");
				}
				
				
				String stringKey = "";
				boolean existKey = false;
				
				try {
					//keyFile파싱
					SAXBuilder builder = new SAXBuilder();
					// 외부 엔티티와 외부 DTD는 읽지 않는다.
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

					// fileName is passed to JDOM as a system ID, so it is resolved as a URI or
					// path.
					Document doc = builder.build(fileName);
					
					// //key matches key elements at any depth; the first whose name attribute
					// equals keyName wins, and later ones are ignored.
					XPath keyPath = XPath.newInstance("//key");

					List keys = keyPath.selectNodes(doc);

					Iterator i = keys.iterator();

					while (i.hasNext()) {
						Element key = (Element) i.next();

						if (key.getAttributeValue("name").equals(keyName)) {
							stringKey = key.getText();
							
							existKey = true;
							break;
						}
					}
					
					if(!existKey)
						LExceptionPitcher.throwDevonException("COR_CRY_013", new String[] { keyName, fileName, spec }, this.getClass(), "loadKeys()");

					
					// A spec that appears twice in configuration keeps the key from its later
					// entry, since put replaces the earlier value.
					keyMap.put(spec, stringKey);
		
				} catch (DevonException de) {
					// DevonExceptions such as COR_CRY_013 pass through unchanged; any other
					// failure, e.g. a missing file or malformed XML, becomes COR_CRY_006.
					throw de;
				} catch (Exception e) {
					LExceptionPitcher.throwDevonException("COR_CRY_006", this.getClass(), "loadKeys()", e);
				}
			}
		}
		
		return keyMap;
	}
}
