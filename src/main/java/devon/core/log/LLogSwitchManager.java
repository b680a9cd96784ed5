/*
 * Sets a context attribute. Then, if the named switch is enabled and declares that attribute among
 * its parameters, builds the switch class and gives its enable decision to each listed logger.
 * clear removes the context state.
 */
package devon.core.log;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.LClassUtils;
import devon.core.util.LNullUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LLogSwitchManager {

	public static void set(String switchSpec, String name, Object value) throws DevonException {
		LLogContext.setAttribute(name, value);
		LinkedHashMap<String, LLogSwitchConfig>  switchConfigList = LLogFactory.getInstance().getLogSwitch();
		LLogSwitchConfig switchConfig = switchConfigList.get(switchSpec);
		// Attributes that the switch does not declare are stored in the context but trigger
		// nothing else.
		if (switchConfig.getEnabled() && switchConfig.getParam(name) != null) {
		    Map<String, String[]> switchParams = switchConfig.getParams();
		    Class[] classParam = new Class[]{Map.class};
            Object[] params = new Object[]{switchParams};
		    if (!LNullUtils.isNone(switchConfig.getSwitchClass())) {
            	// A new switch instance is built on every call, through a constructor that takes
            	// the switch's parameter Map.
            	LAbstractLogSwitch logSwitch = (LAbstractLogSwitch)LClassUtils.getInstance(switchConfig.getSwitchClass(), classParam, params, LAbstractLogSwitch.class);
            	Boolean switchValue = logSwitch.switchLogEnabled();
		        String[] loggerList = switchConfig.getloggerList();
		        for(int i = 0; i < loggerList.length; i++)  {
		        	// This per-context value takes precedence over the logger's trace flag and
		        	// checker in LLogger.isEnabled.
		        	LLog.getLogger(loggerList[i]).setLoggerEnabledInContext(switchValue);
		        }
	        } else {
	                // An enabled switch that matches but has no class raises COR_LOG_027.
	                LExceptionPitcher.throwDevonExceptionSystemError("COR_LOG_027", LLogSwitchManager.class, "set(String switchSpec, String name, String value)");
	        }
		}
	}
	
	public static void clear(){
		LLogContext.clear();
	}
}
