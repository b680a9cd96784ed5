package devon.core.log.trace;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 로그추적기능 키값의 설정정보에 대한 변경로직을 가지고 있는 class<p>
 * 로그 추적 Configuration을 얻어 올 수 있는 Factory 역할을 하고, 이를 통해 기능을 수행한다.
 */

class LTraceLayerFactory implements Observer {
	/**
	 * Created on the first getInstance call.
	 */
	private static LTraceLayerFactory factory;

	private boolean refreshFlag = true;

	private Map<String,?> config;
	
	/**
	 * 생성자<br>
	 * LConfiguration의 observable에 Observer로 등록<br>
	 * 설정정보가 바뀌면 refresh 해야 하므로 해당 옵저버 등록을 통해 변경시 반응한다.
	 */
	private LTraceLayerFactory(){
		init();
	}
	
	/**
	 * 등록
	 */
	private void init(){
		try{
			LConfiguration conf = LConfiguration.getInstance();
			conf.addObserver(this);
			// Cleared before the first refresh so construction does not call LTrace.refresh. That
			// call would re-enter getInstance while factory is still null.
			refreshFlag = false;
			refresh();
		}catch(DevonException e){
			// If configuration fails, config stays null and getLayer reports COR_TRC_001.
			e.printStackTrace();
		}

	}

	/**
	 * 설정정보를 다시 읽어들인다.
	 * */
	private void refresh() {
		try{
			LTraceConfigManager configManager 
			= new LTraceConfigManager();
			
			// The whole map is replaced. Layers handed out earlier are the old instances, which is
			// why LTrace.refresh fetches them again.
			// Swapped under the lock that getLayer holds, so a layer never gets mixed settings.
			synchronized (this) {
				config = configManager.getConfig();
			}

			if(refreshFlag){
				LTrace.refresh();
				refreshFlag=false;
			}

		}catch(DevonException e){
			e.printStackTrace();
		}
	}

	/**
	 * layerName에 해당하는 LTraceLayer에 현재 설정을 적용하여 반환한다
	 * @param layerName
	 */
	public synchronized LTraceLayer getLayer(String layerName) throws DevonException{
		// 초기화가 한번도 안되었다면..
		if(config == null){
			LExceptionPitcher.throwDevonExceptionSystemError("COR_TRC_001",new String[] {layerName},this.getClass(),"getLayer(String layerName)");
		}
		
		// The stored instance itself is returned with settings reapplied, so every caller of a
		// name shares one object.
		LTraceLayer layer = (LTraceLayer) config.get(layerName);
		
		layer.setTraceMode((Integer)config.get(LTraceConstants.TRACE_MODE));
		layer.setCheckerUse((Boolean)config.get(LTraceConstants.TRACE_CHECKER_USE));
		layer.setDataMap((Map<String,Boolean>)config.get(LTraceConstants.TRACE_DATA_TYPE));
		layer.setCheckerClass((String)config.get(LTraceConstants.TRACE_CHECKER_CLASS));
	
		return layer;
	}

	public static synchronized LTraceLayerFactory getInstance(){
		if(factory == null){
			factory = new LTraceLayerFactory();
		}

		return factory;
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		// Any configuration change rereads the settings and reassigns LTrace's layer fields.
		refreshFlag = true;
		refresh();
	}
}
