package devon.core.util.locale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * LLocale provides a way to process multiple locales respectively by thread. By setting it in advance, you have the locale handy for use
 * anywhere within the system, and change or remove it flexibly.
 */
public class LLocale {

    /**
     * The ThreadLocal<Map<String, Locale>> variable to access the locale.
     */
    private static ThreadLocal<Map<String, Locale>> local = null;

    /**
     * It defines the session ID constant.
     */
    public static final String SESSION_ID = "devonframework.locale.session_id";

    /**
     * Constants defining the source of the local information. Constant values are stored separately so that the locale value set from the
     * user can be used first.
     */
    private static final String FROM_USER = "devonframework.locale.from.user";

    /**
     * It defines a constant indicating that the locale information comes from the session.
     */
    private static final String FROM_SESSION = "devonframework.locale.from.session";

    /**
     * It defines a constant indicating that the locale information comes from the servlet request.
     */
    private static final String FROM_REQ = "devonframework.locale.from.req";

    /**
     * A constant indicating that the locale information comes from the default setting. The local value set by the user will be the first,
     * and the value set by the default setting will be the last.
     */
    private static final String FROM_DEFAULT_SETTING = "devonframework.locale.from.default.setting";

    /**
     * Sets the variable of the locale saved in the locale.
     *
     * @param fromId The info on the locale value
     * @param locale The locale object
     */
    private static synchronized void setLocale(String fromId, Locale locale) {
        // The ThreadLocal is created on the first set. Until then getLocale falls back to the JVM
        // default.
        if (local == null) {
            local = new ThreadLocal<Map<String, Locale>>();
        }

        // Each thread has its own map with one slot per source. Setting one source replaces only
        // that slot, so setLocale(req) leaves a user-set locale in place.
        Map<String, Locale> map = local.get();
        if (map == null) {
            map = new HashMap<String, Locale>();
            local.set(map);
        }

        // A null locale may be stored. getLocale treats it the same as an unset slot and moves on
        // to the next source.
        map.put(fromId, locale);
    }

    /**
     * Sets the local information.
     *
     * @param locale The locale type.
     */
    public static void setLocale(Locale locale) {
        setLocale(FROM_USER, locale);
    }

    /**
     * Reads SESSION_ID from the session, and sets the locale value in the ThreadLocal<Map<String,Locale>> object.
     *
     * @param session The session information.
     */
    public static void setLocale(HttpSession session) {
        // The session attribute must be a Locale or absent; any other type throws
        // ClassCastException.
        setLocale(FROM_SESSION, (Locale) session.getAttribute(SESSION_ID));
    }

    /**
     * Gets the locale from the servlet request, and sets it in the ThreadLocal<Map<String, Locale>> object.
     *
     * @param req The servlet request
     */
    public static void setLocale(HttpServletRequest req) {
        setLocale(FROM_REQ, req.getLocale());
    }

    /**
     * Sets the locale information retrieved from a source other than the session or the servlet request.
     *
     * @param locale The locale type
     */
    public static void setDefaultLocale(Locale locale) {
        setLocale(FROM_DEFAULT_SETTING, locale);
    }

    /**
     * Gets the parameters of the language and country, and creates a locale with them.
     *
     * @param language The language
     * @param country The country
     */
    public static void setLocale(String language, String country) {
        setLocale(new Locale(language, country));
    }

    /**
     * It accepts a string argument form, and creates a locale instance. Supports both ko and ko_kr forms. Letters are not converted, so
     * the language should be in lowercase letters, and the country should be in uppercase.
     *
     * @param localeString The string of the locale
     */
    public static void setLocale(String localeString) {
        // Only the first '_' splits the string. "ko_KR" gives language "ko" and country "KR", and
        // "ja_JP_JP" gives country "JP_JP".
        if (localeString.indexOf('_') > -1) {
            setLocale(new Locale(localeString.substring(0, localeString.indexOf('_')), localeString.substring(localeString.indexOf('_') + 1,
                    localeString.length())));
        }
        else {
            setLocale(new Locale(localeString));
        }
    }

    /**
     * Returns the defined locale. A locale set by the user is preferred over the one from the default setting.
     *
     * @return The defined locale
     */
    public static Locale getLocale() {
        // The lookup order is user, session, request, default setting, then the JVM default; the
        // first non-null entry wins.
        if (local == null || local.get() == null) {
            return Locale.getDefault();
        }

        Map<String, Locale> map = local.get();

        // User specified locale.
        if (map.get(FROM_USER) != null) {
            return map.get(FROM_USER);
        }

        // The locale specified by the Session variable
        if (map.get(FROM_SESSION) != null) {
            return map.get(FROM_SESSION);
        }

        // The locale specified by the HTTP Servlet request
        if (map.get(FROM_REQ) != null) {
            return map.get(FROM_REQ);
        }

        // Other default Locales
        if (map.get(FROM_DEFAULT_SETTING) != null) {
            return map.get(FROM_DEFAULT_SETTING);
        }

        // Returned to the default JVM Locale
        return Locale.getDefault();
    }

    /**
     * Returns the language value among the locale information. Example) For Korean, "ko" is returned. The language value will be returned
     * in lowercase letters.
     *
     * @return The language value
     */
    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * Returns the nationality information among the locale information.
     *
     * @return The nationality information
     */
    public static String getCountry() {
        // If the country contains '_', the trailing character is dropped.
        String country = getLocale().getCountry();
        return country.lastIndexOf("_") > -1 ? country.substring(0, country.length() - 1) : country;
    }

    /**
     * Empties the locale object set into the ThreadLocal<Map<String, Locale>> object.
     */
    public static void clear() {
        if (local != null) {
            // This drops every source for the current thread. On pooled threads, calling it at the
            // end of a request keeps one request's locale out of the next.
            local.remove();
        }
    }
}
