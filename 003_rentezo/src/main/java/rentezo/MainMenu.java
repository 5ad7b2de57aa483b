/*
 * Shows the top-level settings list and opens the screen for the chosen entry, or the exit prompt
 * when Exit is pressed. Each target constructor displays itself, so commandAction only creates it
 * and passes it the shared SettingManager. The chosen row's text is matched back to a position in
 * menu_Items. That array and the append order in jbInit must therefore list the same labels in the
 * same order.
 */
package rentezo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu implements CommandListener{
	private SettingManager instance;
	private List choices= new List("Print Settings Menu", Choice.IMPLICIT);
	
    public MainMenu(SettingManager instance) {
    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        choices.append("Print Margin Setting",null );
        choices.append("Print Mode Setting",null );
        choices.append("Font Style Setting",null );
        choices.append("Save Paper Setting",null );
        choices.append("Reload Hooks -if print item is no longer in menu",null );
        choices.append("Image Resolution Setting",null );
                		
    	Command exit = new Command("Exit", Command.EXIT,1);
		choices.setSelectedIndex(0, true);
		choices.addCommand(exit);
		choices.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	String[] menu_Items = new String[] { "Print Margin Setting",
    			"Print Mode Setting",
    			"Font Style Setting",
    			"Save Paper Setting",
    			"Reload Hooks -if print item is no longer in menu",
    			"Image Resolution Setting"   			
    	};
        // Exit is the only added command; choosing a row in the implicit list arrives as the
        // list's select command and falls to the else branch.
        if (command.getCommandType() == Command.EXIT) {
            new ConfirmationHandler(instance);	
        }
        else
    	{
        	int sIndex = choices.getSelectedIndex(); // Get no. of selected item
        	sIndex=getOptionIndex(menu_Items, choices.getString(sIndex));
		switch (sIndex) {
		case 0:
			// marginSetter shows itself, as the other setters do. Showing it again here left the
			// form with no focused field, and a key press then failed.
			new marginSetter(instance);
			break;
		case 1:
			new printModeSetter(instance);
			break;
		case 2:
			new printFontStyleSetter(instance);
			break;
		case 3:  
			new printSavePaperSetter(instance);
			break;
		case 4:  
			new reLoadHooksSetter(instance);
			break;
		case 5:  
			new imageResolutionSetter(instance);
			break;
		}
            
    	}
        
    }
    /**
     * Returns the first position whose label equals Option ignoring case, or -1 when none does; -1
     * matches no case, so such a selection opens nothing. Example: "font style setting" gives 2.
     */
    private int getOptionIndex(String[] menu_Items,String Option)
    {
        int index=-1;
        for (int i = 0; i < menu_Items.length; i++) {
            if (menu_Items[i].equalsIgnoreCase(Option)) {
                index=i;
                break;
            }
        }
        
        return index;
    }
}
