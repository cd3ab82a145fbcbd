/*
 * Turns an int icon code, built by OR-ing one type flag with one status flag, into an icon
 * resource path; the string constants are fixed paths kept beside it.
 */
package org.zkoss.eclipse.setting.ui;

/**
 * Factory for getting icons.
 * 
 *
 */
public class Icons {
	/**
	 * Type flags use the low hex digit and status flags the next one, so one of each can share a
	 * code.
	 */
	public static final int ARCHIVE = 0x1;
	public static final int FOLDER = 0x2;
	
	public static final int ERROR = 0x10;
	public static final int WORN = 0x20;
	
	public static final String ZK_ARCHIVE_ICON = "/icons/zk_lib.png";
	public static final String ZK_ARCHIVE_MISS_ICON = "/icons/zk_folder_miss.png";
	public static final String ZK_ARCHIVE_ERROR_ICON = "/icons/zk_folder_error.png";
	
	public static final String ZK_FOLDER_ICON = "/icons/zk_lib.png";
	public static final String ZK_FOLDER_MISS_ICON = "/icons/zk_folder_miss.png";
	public static final String ZK_FOLDER_ERROR_ICON = "/icons/zk_folder_error.png";

	/**
	 * ARCHIVE wins over FOLDER, and ERROR wins over WORN. Examples: ARCHIVE|ERROR (0x11) gives
	 * "/icons/zk_lib_not.png"; FOLDER|WORN (0x22) gives "/icons/zk_folder_miss.png"; 0 gives
	 * "/icons/zk_lib.png".
	 */
	public static String getIconPath(int iconCode){
		// Starting at "_lib" means a code with no type bit still gives a library icon.
		String entryType ="_lib";
		if((Icons.ARCHIVE & iconCode)!=0){
			entryType = "_lib";
		}else if((Icons.FOLDER & iconCode)!=0){
			entryType = "_folder";
		}
		
		// With no status bit the name gets no suffix, so FOLDER alone (0x2) gives
		// "/icons/zk_folder.png".
		String status = "";
		if((Icons.ERROR & iconCode)!=0){
			status = "_not";
		}else if((Icons.WORN & iconCode)!=0){
			status = "_miss";
		}
		
		return "/icons/zk"+entryType+status+".png";
	}
}
