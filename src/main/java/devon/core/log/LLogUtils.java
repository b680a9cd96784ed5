/*
 * Provides message text and formatting for the logging code: a default line layout, lookup of
 * coded messages, and '@' parameter substitution. Messages come from a resource bundle named after
 * LExceptionPitcher. A bundle named in the exceptionpitcher.properties system property can
 * override them. Both load lazily into a static map on the first getBundleMessage call. format
 * puts the key in brackets before the message, toString returns the message alone, and both pass
 * any parameters to assignParameters.
 */
package devon.core.log;

import devon.core.config.LConfiguration;
import devon.core.config.LXmlUtils;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.LNullUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

public class LLogUtils {
	/**
	 * Maps each key to its message text; init fills it once, under the class lock.
	 */
	private static Map<String, String> map;
	/**
	 * Set once init has filled map, so no thread reads a map that is still being filled.
	 */
	private static volatile boolean loaded;
	
    /**
     * Without a code, the bracketed code and the character after it are left out.
     */
    public static String toDefaultLogForm(String className, String methodName, String code, String msg) {
        if (LNullUtils.isNone(code)) {
            return className + "-" + methodName + " \u25B6 " + msg;
        } else {
            return "[" + code + "]\u3000" + className + "-" + methodName + " \u25B6 " + msg;
        }
    }

    /**
     * Opens the named file and parses it as XML through LXmlUtils, optionally validating; a
     * missing file raises COR_CNF_006, and the finally block closes the stream.
     */
    private Document parsing(String name, boolean validating) throws DevonException {
        FileInputStream in = null;

        try {
            File confFile = new File(name);

            in = new FileInputStream(confFile);

            if (confFile == null || !confFile.exists() || !confFile.canRead()) {
                LExceptionPitcher.throwDevonExceptionSystemError("COR_CNF_006", LConfiguration.class, "parsing(String name, boolean validating)");
            }

            return LXmlUtils.parse(new BufferedInputStream(in), validating);
        } catch (FileNotFoundException e) {
            LExceptionPitcher.throwDevonExceptionSystemError("COR_CNF_006", LConfiguration.class, "parsing(String name, boolean validating)", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.err.println(toDefaultLogForm(getClass().getName(), "parsing(String name, boolean validating)", "Exception occurred while FileInputStream close : " + e));
                }
            }
        }

        return null;
    }
    
    public static String toDefaultLogForm(String className, String methodName, String message) {
        return toDefaultLogForm(className, methodName, "", message);
    }
	/**
	 * Returns the mapped message. A key missing from a non-empty map yields null, and an empty map
	 * returns the key itself. Until init has finished, callers wait on the class lock.
	 */
	public static String getBundleMessage(String key) {
		String message = key;
		Iterator iterator = null;
		if (!loaded) {
			// The map check inside the lock stops init from running twice, and loaded is set only
			// after init returns.
			synchronized(LLogUtils.class) {
				if (map == null) {
					init();
					loaded = true;
				}
			}
		}
		// The iterator advances each pass, so a value equal to its key ends the loop too.
		for (iterator = map.keySet().iterator(); iterator.hasNext() && key.equals(message); iterator.next()) {
			message = map.get(key);
		}
		return message;
	}
	
	private static void init() {
		String path = null;
		map = new HashMap<String, String>();
		// The base name is the fully qualified class name of LExceptionPitcher, and the locale is
		// the default one.
		ResourceBundle bundle = ResourceBundle.getBundle(LExceptionPitcher.class.getName(), Locale.getDefault());
		Enumeration<String> keys = bundle.getKeys();
		while (keys.hasMoreElements()) {
			String mapKey = keys.nextElement();
			try {
				// When the bundle's language is "ko", the value's ISO-8859-1 bytes are decoded
				// again as KSC5601; otherwise the value is used as is.
				map.put(mapKey, bundle.getLocale().getLanguage().equals("ko")? new String(bundle.getString(mapKey).getBytes("8859_1"), "ksc5601") : bundle.getString(mapKey));
			} catch (UnsupportedEncodingException e) {
				// This call re-enters getBundleMessage while init runs. The class lock is
				// reentrant and map is already non-null, so the call reads the partly filled map.
				LLog.devon.write(toDefaultLogForm("LLogUtils", "getBundleMessage(String key)", "COR_LOG_027", LLogUtils.getBundleMessage("COR_LOG_027")));
			}
		}
		// An additional message bundle may be given by system property; its entries override the defaults
		path = System.getProperty("exceptionpitcher.properties");
	
		if (!LNullUtils.isNone(path)) {
			// Strips the extension at the last dot, e.g. "conf/msg.properties" becomes "conf/msg",
			// because getBundle takes a base name.
			if (path.contains(".properties")) {
				path = path.substring(0, path.lastIndexOf("."));
			}
			try{
				bundle = ResourceBundle.getBundle(path, Locale.getDefault());
			} catch (MissingResourceException e) {
				LLog.devon.write(toDefaultLogForm("LLogUtils", "getBundleMessage(String key)", "COR_LOG_027", LLogUtils.getBundleMessage("COR_LOG_027")));
			}
			Map<String, String> tempMap = new HashMap<String, String>();
			keys = bundle.getKeys();
			while (keys.hasMoreElements()) {
				String mapKey = keys.nextElement();
				try {
					tempMap.put(mapKey, bundle.getLocale().getLanguage().equals("ko")? new String(bundle.getString(mapKey).getBytes("8859_1"), "ksc5601") : bundle.getString(mapKey));
				} catch (UnsupportedEncodingException e) {
					LLog.devon.write(toDefaultLogForm("LLogUtils", "getBundleMessage(String key)", "COR_LOG_027", LLogUtils.getBundleMessage("COR_LOG_027")));
				}
			}
			try {
				// The merged result is copied back into the same map object rather than replacing
				// the reference.
				Map<String, String> result = mergeMessages(map, tempMap);
				map.clear();
				map.putAll(result);
			} catch (CloneNotSupportedException e) {
				LLog.devon.write(toDefaultLogForm("LLogUtils", "getBundleMessage(String key)", "COR_LOG_027", LLogUtils.getBundleMessage("COR_LOG_027")));
			}
		}
	}
	
	// Merges both maps; entries of addData replace those of orgData with the same key
	private static Map<String, String> mergeMessages(Map<String, String> orgData, Map<String, String> addData) throws CloneNotSupportedException {
		// Example: org {A=1, B=2} and add {B=9} give {A=1, B=9}.
		Map<String, String> returnData = new HashMap<String, String>();
		returnData.putAll(orgData);
		Iterator<String> orgKeys = orgData.keySet().iterator();
		while(orgKeys.hasNext()){  
			String orgKey = orgKeys.next();
			Iterator<String> addKeys = addData.keySet().iterator(); 
			while(addKeys.hasNext()){
				String addKey = addKeys.next();
				if(addKey.equals(orgKey)){
					returnData.remove(orgKey);
				}
			}
		}
		returnData.putAll(addData);
		return returnData;
	}
	
	public static String format(String key) {
		// A key missing from a loaded map gives "[K] null".
		return "[" + key + "] " + getBundleMessage(key);
	}
	
	
	public static String format(String key, String param) {
		return format(key,  new String[] { param });
	}
	
	public static String format(String key, String param, String param2) {
		return format(key,  new String[] { param,  param2 });
	}
	
	public static String format(String key, String param, String param2, String param3) {
		return format(key,  new String[] { param,  param2, param3 });
	}
	
	
	public static String format(String key, String param, String param2, String param3, String param4) {
		return format(key,  new String[] { param,  param2, param3, param4 });
	}
	
	public static String format(String key, String[] param) {
		// Parameters are substituted before the bracketed key is put in front.
		return "[" + key + "] " + assignParameters(getBundleMessage(key), param);
	}
	
	
	public static String toString(String key) {
		return getBundleMessage(key);
	}
	
	public static String toString(String key, String param) {
		return toString(key, new String[] { param });
	}
	
	public static String toString(String key, String param, String param2) {
		return toString(key, new String[] { param, param2 });
	}
	
	public static String toString(String key, String param, String param2, String param3) {
		return toString(key, new String[] { param, param2, param3 });
	}
	
	public static String toString(String key, String param, String param2, String param3, String param4) {
		return toString(key, new String[] { param, param2, param3, param4 });
	}
	
	public static String toString(String key, String[] param) {
		// Returns null when the message found is null or empty.
		return assignParameters(getBundleMessage(key), param);
	}
	
	// Replaces each '@' with the next parameter; "\@" yields a literal '@'
	public static String assignParameters(String message, String[] parameters) {
		// A null or empty message gives null, not an empty string.
		if (message == null || message.length() == 0) {
			return null;
		}

		if (message.indexOf('@') == -1) {
			return message;
		}

		// With no parameters, the message comes back unchanged, "\@" escapes included.
		if ((parameters == null) || (parameters.length == 0)) {
			return message;
		}

		char[] str = message.toCharArray();
		int size = str.length;
		int index = 0;
		StringBuffer strbuf = new StringBuffer();

		for (int inx = 0; inx < size; inx++) {
			// For an '@' after a backslash, the backslash already appended is removed and '@' is
			// written without using a parameter.
			if (inx > 0 && str[inx - 1] == '\\' && str[inx] == '@') {
				strbuf.deleteCharAt(strbuf.length() - 1);
				strbuf.append('@');
			} else {
				// Each '@' beyond the parameter count stays literal: "a@b@c" with {"X"} gives
				// "aXb@c".
				strbuf.append((str[inx] == '@') && (parameters.length > index) ? parameters[index++] : str[inx]);
			}
		}

		return strbuf.toString();
	}	
}
