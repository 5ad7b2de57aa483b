/*
 * Asks whether to rebuild the hooks load map, the zero-filled loadBitMap.dat that
 * resetHooksLoadMap writes. The list always opens on No, since this choice is not kept in the
 * settings buffer. Save returns to the main menu. Back stages the selected index with code 4 for
 * the save prompt.
 */
package rentezo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class reLoadHooksSetter implements CommandListener{
	private SettingManager instance;
	private List choices= new List("To re-establish print item in menu.  Select Yes below then click menu key to save. Go to Printstik driver icon in menu and click- print function will then be reloaded.", Choice.EXCLUSIVE);
	
    public reLoadHooksSetter(SettingManager instance) {
    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        choices.append("Yes (This operation only need to be done when you lose hooks)",null );
        choices.append("No",null );
        // Index 1 is No, so pressing Save without changing the selection leaves the map file
        // untouched.
        choices.setSelectedIndex(1, true);
    	
    	Command save = new Command("Save", Command.OK, 0);
    	Command back = new Command("Back", Command.BACK, 1);
		choices.addCommand(save);
		choices.addCommand(back);
		choices.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	// Save resets the map only when Yes is selected, as the prompt does for Back.
    	if(command.getCommandType() == Command.BACK){
    		instance.application_num=4;
    		instance.tmp_current_settings[0]=choices.getSelectedIndex();
			new settingSaveConfirmationHandler(instance);
    	}
    	else{
        	//Recreating hooks load map
        	if (choices.getSelectedIndex()==0)
        		instance.resetHooksLoadMap();
            new MainMenu(this.instance);
    	}

        
    }
}
