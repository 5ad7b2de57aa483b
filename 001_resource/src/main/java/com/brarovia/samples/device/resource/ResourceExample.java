/*
 * Loads the bundle that BUNDLE_ID and BUNDLE_NAME select, then prints each int field of
 * FileExplorerDemoResource by name beside the string its value looks up.
 */
package com.brarovia.samples.device.resource;

import java.lang.reflect.Field;

import net.rim.device.api.i18n.ResourceBundle;

/**
 * Prints the string that each key of FileExplorerDemoResource selects from its bundle.
 */
public class ResourceExample implements FileExplorerDemoResource
{
	public static void main(String[] args) throws IllegalAccessException
	{
		ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_ID, BUNDLE_NAME);
		Field[] keys = FileExplorerDemoResource.class.getFields();
		for (int i = 0; i < keys.length; i++) {
			// Only int fields count as keys, so fields of any other type are skipped.
			if (keys[i].getType() == int.class) {
				System.out.println(keys[i].getName() + " = " + bundle.getString(keys[i].getInt(null)));
			}
		}
	}
}
