package org.zkoss.eclipse.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Map helpers.
 */
public class ZKMaps {

	/**
	 * Loads the properties read from the stream into the map.
	 */
	public static void load(Properties map, InputStream in) throws IOException {
		map.load(in);
	}
}
