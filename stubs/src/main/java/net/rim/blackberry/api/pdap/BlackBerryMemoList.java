package net.rim.blackberry.api.pdap;

import javax.microedition.pim.PIMList;

/** Stand-in for the device's memo pad, the PIM list of type 5. */
public interface BlackBerryMemoList extends PIMList {
}
