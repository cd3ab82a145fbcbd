package org.zkoss.eclipse.util;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Base of the message classes (*Msg): their public static String fields are filled from a
 * properties file of a bundle.
 */
public class NLSMsg {

	protected NLSMsg() {
	}

	/**
	 * Binds the arguments to the {0}, {1}... of the message.
	 */
	public static String format(String message, Object... args) {
		return NLS.bind(message, args);
	}

	/**
	 * Fills the public static String fields of clazz from path + ".properties" in the bundle,
	 * overridden by path_lang.properties and path_lang_COUNTRY.properties of the ZK locale where
	 * they exist. A field without a key tells so in its value.
	 */
	public static void initializeMessages(Bundle bundle, String path, Class<?> clazz) {
		Properties props = new Properties();
		Locale locale = Locales.getZKLocale();
		for (String suffix : new String[] { "", "_" + locale.getLanguage(),
				"_" + locale.getLanguage() + "_" + locale.getCountry() }) {
			URL url = bundle.getEntry(path + suffix + ".properties");
			if (url == null)
				continue;
			try (InputStream is = url.openStream()) {
				props.load(is);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (field.getType() != String.class || !Modifier.isStatic(mod) || !Modifier.isPublic(mod)
					|| Modifier.isFinal(mod))
				continue;
			String value = props.getProperty(field.getName());
			try {
				field.set(null, value != null ? value : "NLS missing message: " + field.getName() + " in: " + path);
			} catch (IllegalAccessException x) {
				x.printStackTrace();
			}
		}
	}
}
