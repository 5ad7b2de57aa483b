/*
 * Declares a numeric ID and a name for one bundle, plus an int constant for each message, label,
 * title and menu item.
 */
package com.brarovia.samples.device.resource;

public interface FileExplorerDemoResource
{
	public static final long 	BUNDLE_ID 				= 4487552592037858055L;
	public static final String 	BUNDLE_NAME 			= "com.brarovia.samples.device.resource.FileExplorerDemo";

	/**
	 * Each int value below is distinct, so no two names share a value.
	 */
	public static final int ERROR_FILE_DELETE = 9;
	public static final int FILE_INFO_LABEL = 5;
	public static final int FILE_ADDED_TEXT = 6;
	public static final int MIME_TYPE_LABEL = 8;
	public static final int MENU_ITEM_CAMERA = 2;
	public static final int FILE_DELETED_TEXT = 7;
	public static final int MENU_ITEM_BACK = 10;
	public static final int TITLE = 3;
	public static final int MENU_ITEM_DELETE = 0;
	public static final int MENU_ITEM_PRINT = 1;
}
