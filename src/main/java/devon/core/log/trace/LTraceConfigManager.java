/*
 * Reads the trace settings once from LConfiguration into one map keyed by LTraceConstants names:
 * the trace mode (default 2), a nested map of data-type flags, the checker use flag and class, and
 * one LTraceLayer per named layer element. The map is built in the constructor and handed out by
 * getConfig.
 */
package devon.core.log.trace;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.xml.LXPathUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * LTrace Config Manager<p>
 * LTrace Configuration을 gathering한다.<p>
 * 설정 정보는 항목별 1개인데 레이어별로 사용여부가 있다.
 */
class LTraceConfigManager {
	private Map<String,Object> configMap;

	public LTraceConfigManager() throws DevonException{
		init();
	}

	private void init() throws DevonException {
		this.configMap = readConfiguration();
	}

	/**
	 * 설정정보를 읽어낸다.
	 * @throws DevonException
	 */
	private  Map<String,Object> readConfiguration() throws DevonException {
		Map<String, Object> temp = new LinkedHashMap<String,Object>();

		/** 현재 설정을 얻는다 **/
		LConfiguration conf = LConfiguration.getInstance();
		/**
		 * TRACE_MODE (기본값 2 : 미사용)
		 * */
		int traceMode = conf.getInt(LTraceConstants.TRACE_MODE_PATH, 2);
		// Stored boxed as an Integer, because LTraceLayerFactory casts this entry to Integer.
		temp.put(LTraceConstants.TRACE_MODE,traceMode);

		/**
		 * TRACE_DATA_TYPE
		 * TRACE_DATA_INPUT
		 * TRACE_DATA_OUTPUT
		 * TRACE_DATA_QUERY
		 * */
		Map<String, Boolean> dataMap = new LinkedHashMap<String, Boolean>();
		dataMap.put(LTraceConstants.TRACE_DATA_INPUT, conf.getBoolean(LTraceConstants.TRACE_DATA_INPUT_PATH,false));
		dataMap.put(LTraceConstants.TRACE_DATA_OUTPUT, conf.getBoolean(LTraceConstants.TRACE_DATA_OUTPUT_PATH,false));
		dataMap.put(LTraceConstants.TRACE_DATA_QUERY, conf.getBoolean(LTraceConstants.TRACE_DATA_QUERY_PATH,false));
		// The default type is always enabled, so writes that give no data type pass the data-type
		// check.
		dataMap.put(LTraceConstants.TRACE_DATA_DEFAULT, true);
		temp.put(LTraceConstants.TRACE_DATA_TYPE,dataMap);


		/**
		 * TRACE_CHECKER <br>
		 * used <br>
		 * class <br>
		 * */
		temp.put(LTraceConstants.TRACE_CHECKER_USE,conf.getBoolean(LTraceConstants.TRACE_CHECKER_USED_PATH,false));
		temp.put(LTraceConstants.TRACE_CHECKER_CLASS,conf.getString(LTraceConstants.TRACE_CHECKER_CLASS_PATH,null));

		/**
		 * LAYERS
		 * 레이어는 디폴트 설정을 먼저 읽어오고 그 후에 현재 설정을 읽어들인다.
		 * */
		try{
			NodeList defaultlayerList = 
				LXPathUtils.evalToNodeList(conf.getDefaultDoc(),LTraceConstants.TRACE_LAYERLIST_PATH);
				loadLayers(temp,defaultlayerList);
			}catch(TransformerException e){
				// A failed XPath evaluation on the default document is rethrown as a
				// DevonException with code COR_TRC_003.
				LExceptionPitcher.throwDevonExceptionSystemError("COR_TRC_003",getClass(),"readConfiguration()",e);
			}

		NodeList layerList = conf.getNodeList(LTraceConstants.TRACE_LAYERLIST_PATH);
		// Put replaces any default layer with the same name; layers found only in the defaults are
		// kept.
		loadLayers(temp,layerList);

		return temp;
	}


	/**
	 * Layer Loading하기
	 * @param temp
	 * @param layerList
	 * @throws DevonException
	 */
	private void loadLayers(Map<String, Object> temp,NodeList layerList) throws DevonException{
		LConfiguration conf = LConfiguration.getInstance();

		for (int inx = 0; inx<layerList.getLength() ; inx++){
			Node layerSpec = layerList.item(inx);

			/** layer 태그의 name 속성값 **/
			Node layerNode = (layerSpec.getAttributes().getNamedItem("name"));
			// Layer elements without a name attribute are skipped.
			if(layerNode != null){
				String layerName = layerNode.getNodeValue();
				LTraceLayer traceLayer = new LTraceLayer(layerName);

				// The used flag is looked up by appending the name in angle brackets to the layer
				// path, for example .../layers/layer<biz>; a missing value gives false.
				traceLayer.setLayerUse(
					conf.getBoolean(LTraceConstants.TRACE_LAYERLIST_PATH+"<"+layerName+">",false));

				// Mode, checker and data map are not set here; LTraceLayerFactory.getLayer copies
				// them from this map onto the layer on each request.
				temp.put(layerName,traceLayer);
			}
		}
	}




	/**
	 * Trace 부분의 설정정보를 반환한다
	 * */
	public Map<String, Object> getConfig(){
		return configMap;
	}
}
