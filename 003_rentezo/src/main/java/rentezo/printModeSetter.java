/*
 * Lets the user pick one of three print modes, stored as index 0 to 2 at offset 8 of the shared
 * settings buffer. The list opens on the stored index. Save writes the new index into the buffer
 * and keeps the list shown, while Back stages it with code 1 and opens the save prompt.
 */
package rentezo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class printModeSetter implements CommandListener{
	private SettingManager instance;
	private List choices= new List("Print Mode Settings", Choice.EXCLUSIVE);
	
    public printModeSetter(SettingManager instance) {
    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        choices.append("Small Font Mode",null );
        choices.append("Normal Mode",null );
        choices.append("High Quality Mode",null );
    	
    	Command save = new Command("Save", Command.OK, 0);
    	Command back = new Command("Back", Command.BACK, 1);
		// The stored value must be 0, 1 or 2; any other value makes setSelectedIndex throw before
		// setCurrent, so the list is not shown.
		choices.setSelectedIndex(this.instance.bytes2Int(8), true);
		choices.addCommand(save);
		choices.addCommand(back);
		choices.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	if(command.getCommandType() == Command.BACK){
    		instance.application_num=1;
    		instance.tmp_current_settings[0]=choices.getSelectedIndex();
			new settingSaveConfirmationHandler(instance);
    	}
	    	else{
        	int print_mode = choices.getSelectedIndex();
        	this.instance.int2Bytes(print_mode, 8);
    	}
 
        
    }
}
