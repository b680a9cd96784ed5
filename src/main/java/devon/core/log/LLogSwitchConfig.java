/*
 * Holds one log switch's settings: its name, its switch class name, an enabled flag, named
 * parameters and the logger specs it controls. LLogSwitchManager reads these settings.
 */
package devon.core.log;

import java.util.Map;

public class LLogSwitchConfig {
	private String name;
	private String switchClass;
	private boolean enabled = false;
	private Map<String, String[]> parameters;
	private String[] loggerList;
	
    public LLogSwitchConfig(String name) {
        this.name = name;
    }
    
	public String getName() {
		return name;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	protected void setSwitchClass(String switchClass) {
		this.switchClass = switchClass;
	}
	
	public String getSwitchClass() {
		return switchClass;
	}
	
	protected void setParams(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}
	
	protected Map<String, String[]> getParams() {
		return parameters;
	}
	/**
	 * Looks up the parameters map directly, so it fails if setParams was never called.
	 */
	protected String[] getParam(String key) {
	     return this.parameters.get(key);
	}
	
	protected void setloggerList(String[] loggers) {
		this.loggerList = loggers;
	}
	
	/**
	 * The specs listed here are the loggers whose context enable flag a switch sets.
	 */
	public String[] getloggerList() {
		return loggerList;
	}
}
