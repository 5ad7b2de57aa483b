/*
 * Lets the user pick the print font, stored at offset 10 of the shared settings buffer, from a
 * one-entry exclusive list. Save writes the selected index into the buffer; Back stages it with
 * code 2 and opens the save prompt.
 */
package rentezo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class printFontStyleSetter implements CommandListener{
	private SettingManager instance;
	private List choices= new List("Print Font Settings", Choice.EXCLUSIVE);
	
    public printFontStyleSetter(SettingManager instance) {
    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        choices.append("Default Font",null );
  
    	Command back = new Command("Back", Command.BACK, 1);
		Command save = new Command("Save", Command.OK, 0);
		// The stored value must be 0, the only index here; any other value makes setSelectedIndex
		// throw before setCurrent runs, and the constructor's catch only prints the trace.
		choices.setSelectedIndex(this.instance.bytes2Int(10), true);
		choices.addCommand(back);
		choices.addCommand(save);
		choices.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	if (command.getCommandType() == Command.BACK) {
    		instance.application_num=2;
    		instance.tmp_current_settings[0]=choices.getSelectedIndex();
			new settingSaveConfirmationHandler(instance);
    	}
    	else {
	    	this.instance.int2Bytes(choices.getSelectedIndex(),10);
	    	
    	}
        
    }
}
