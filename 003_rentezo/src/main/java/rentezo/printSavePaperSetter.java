/*
 * Lets the user pick one of three paper-saving options, stored as index 0 to 2 at offset 12 of the
 * shared settings buffer. Indexes follow the append order: 0 is "Print Only Printable", 1 "Remove
 * White Space", 2 "Print full page". Save writes the index into the buffer; Back stages it with
 * code 3 for the save prompt.
 */
package rentezo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class printSavePaperSetter implements CommandListener{
	private SettingManager instance;
	private List choices= new List("Print Save Paper Settings", Choice.EXCLUSIVE);

    public printSavePaperSetter(SettingManager instance) {
    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        choices.append("Print Only Printable",null );
        choices.append("Remove White Space",null );
        choices.append("Print full page",null );
    	
    	Command save = new Command("Save", Command.OK, 0);
    	Command back = new Command("Back", Command.BACK, 1);
		// A stored value outside 0..2 makes setSelectedIndex throw before setCurrent, so the list
		// would not be shown.
		choices.setSelectedIndex(this.instance.bytes2Int(12), true);
		choices.addCommand(save);
		choices.addCommand(back);
		choices.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	if(command.getCommandType() == Command.BACK){
    		instance.application_num=3;
    		instance.tmp_current_settings[0]=choices.getSelectedIndex();
			new settingSaveConfirmationHandler(instance);
    	}
	    	else{
        	int save_paper_option = choices.getSelectedIndex();
        	this.instance.int2Bytes(save_paper_option, 12);
    	}
 
        
    }
}
