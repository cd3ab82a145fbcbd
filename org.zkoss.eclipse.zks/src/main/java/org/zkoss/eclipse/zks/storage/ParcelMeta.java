/*
 * Holds parcel metadata as string properties, read from and written to a properties stream. Typed
 * helpers store the name, type and creation date under fixed keys. Dates travel as text in one
 * fixed pattern.
 */
package org.zkoss.eclipse.zks.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;

public class ParcelMeta {
	public static final String META_FILE_NAME = "meta.properties";
	public static final String ZK_VERSION_KEY = "zk_version";
	public static final String PACKAGE_DESC_KEY = "package_desc";
	public static final String BUILD_DATE_KEY = "build_date";
	public static final String CREATE_DATE_KEY = "create_date";
	public static final String ORIGINAL_PATH_KEY = "original_path";
	public static final String PARCEL_NAME_KEY = "package_name";
	public static final String PARCEL_TYPE_KEY = "package_type";
	
	/**
	 * A new formatter on each call, since SimpleDateFormat keeps mutable state and is not safe to
	 * share between threads. Locale.US keeps the text independent of the default locale.
	 */
	private static SimpleDateFormat getYyyy_MM_dd_HH_mm_ss() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
	}

	private Properties p = new Properties();
	
	public ParcelMeta() {
		super();
	}

	public ParcelMeta(final InputStream in) throws CoreException, IOException,
			ParseException {
		// Reads key=value lines in the standard Properties format.
		p.load(in);
	}

	public void save(OutputStream out,String comment) throws IOException {
		// Properties.store writes the comment as a header line before the entries.
		p.store(out, comment);
	}
	public String toString() {
		return p.toString();
	}
	public void set(String key,String value) {
		p.setProperty(key, value);
	}
	public String get(String key) {
		return p.getProperty(key);
	}
	/**
	 * Stores text such as "yyyy-MM-dd HH:mm:ss" with the fields filled, which getDate parses back.
	 */
	public void setDate(String key, Date value) {
		set(key, getYyyy_MM_dd_HH_mm_ss().format(value));
	}

	public Date getDate(String key) {
		try {
			return getYyyy_MM_dd_HH_mm_ss().parse(get(key));
		} catch (final ParseException e) {
			// Wrapped unchecked, so callers need not declare ParseException when the stored text
			// does not fit the pattern.
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Stored under "package_type"; getModuleType reads the same key.
	 */
	public void setModuleType(String value) {
		set(ParcelMeta.PARCEL_TYPE_KEY, value);
	}
	public String getModuleType() {
		return get(ParcelMeta.PARCEL_TYPE_KEY);
	}

	/**
	 * Stored under "package_name", the key Criteria filters match against.
	 */
	public void setName(String value) {
		set(ParcelMeta.PARCEL_NAME_KEY, value);
	}


	public String getName() {
		return get(ParcelMeta.PARCEL_NAME_KEY);
	}
	
	public void setCreateDate(Date value){
		setDate(CREATE_DATE_KEY, value);
	}
	public Date getCreateDate(){
		return getDate(CREATE_DATE_KEY);
	}
}
