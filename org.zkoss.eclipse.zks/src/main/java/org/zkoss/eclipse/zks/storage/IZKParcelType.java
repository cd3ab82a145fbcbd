package org.zkoss.eclipse.zks.storage;

/**
 * Names a kind of parcel; the four string constants are the keys ParcelTypes uses to find the type
 * instances.
 */
public interface IZKParcelType {
	public static final String ZK_RELEASE = "ZK_RELEASE";
	public static final String WEB_RESOURCE = "WEB_RESOURCE";
	public static final String ZK_DEMO ="ZK_DEMO";
	public static final String SAMPLE_CODE = "SAMPLE_CODE";
	
	String getName();
	
	String getDescription();
}
