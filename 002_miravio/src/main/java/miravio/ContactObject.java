/*
 * Holds fixed label lists for the fields of a contact, grouped by category, plus the order in
 * which those fields are printed. Every list is a public static String array, read directly
 * without creating an instance. printList repeats the field labels from the category arrays. It
 * leaves out the two address headings, the blank entries, "UID" and "Picture".
 */
package miravio;

/*
 * Simple class container for Contact Object.
 * Provide fixed field for a contact object
 * */
public class ContactObject {
    /**
     * The first entry is a heading rather than a field; the other entries take a "W" prefix to
     * keep them apart from the matching home fields.
     */
    public static String[] workAddressItems = 
        { "Work Address:", "WAddress1", "WAddress2", 
            "WCity", "WState/Prov", "WZip/Postal Code", 
            "WCountry" };
    
    /**
     * The same layout as the work address, with an "H" prefix on each field label.
     */
    public static String[] homeAddressItems = 
        { "Home Address:", "HAddress1", "HAddress2", 
            "HCity", "HState/Prov", "HZip/Postal Code", 
            "HCountry" };
    
    public static String[] companyItems             = { "Company" };
    
    public static String[] emailItems               = { "Email" };
    
    /**
     * The single-space entries are blank placeholders between the real name fields; printList does
     * not include them.
     */
    public static String[] nameItems                = 
        { "Last Name", "First Name", " ", "Title", " " };
    
    public static String[] notesItems               = { "Notes" };
       
    /**
     * Telephone categories; printList lists all six, in this same order.
     */
    public static String[] telItems                 = 
        { "Work", "Home","Mobile", "Pager", "Fax", "Other" };
    
    public static String[] jobTitleItems        = { "Job Title" };
    
    public static String[] uidItems             = { "UID" };
    
    public static String[] pinItems             = { "PIN" };
    
    public static String[] user1Items           = { "User1" };
    
    public static String[] user2Items           = { "User2" };
    
    public static String[] user3Items           = { "User3" };
    
    public static String[] user4Items           = { "User4" };
    
    public static String[] webPageItems         = { "Web Page" };
    
    public static String[] pictureItems         = { "Picture" };
   
    /*
     * The printing order
     * */
    public static String[] printList            = 
        { "Title", "First Name", "Last Name", "Company", "Job Title", "Email", 
            "Work", "Home", "Mobile", "Pager", "Fax", "Other", "PIN", 
            "WAddress1", "WAddress2", "WCity", "WState/Prov", "WZip/Postal Code", 
            "WCountry", "HAddress1", "HAddress2", "HCity", "HState/Prov", 
            "HZip/Postal Code", "HCountry", "Web Page", "User1", "User2", "User3", 
            "User4" , "Notes" };
}
