package net.rim.blackberry.api.pdap;

import javax.microedition.pim.PIMItem;

/** Stand-in for a memo of the device's memo pad: field 101 holds its title and 100 its note. */
public interface BlackBerryMemo extends PIMItem {
}
