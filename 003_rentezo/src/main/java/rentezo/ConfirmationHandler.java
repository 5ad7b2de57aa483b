/*
 * Asks whether to leave the application. On Yes it writes the 18 in-memory setting bytes to
 * readme.dat and then ends the MIDlet; on No it rebuilds the main menu. The constructor shows the
 * list at once. The list's implicit select is the only command that reaches commandAction, so the
 * handler branches on the selected row, not on the command. Changes staged by the setting screens
 * reach storage only through this exit path.
 */
package rentezo;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ConfirmationHandler implements CommandListener {
    private SettingManager instance;

    private List choices= new List("Do you want to exit application?", Choice.IMPLICIT);

    public ConfirmationHandler(SettingManager instance) {
    	this.instance=instance;
    	
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        choices.append("Yes",null);
        choices.append("No ",null);
        choices.setCommandListener(this);
        Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	// Row 0 is Yes and row 1 is No, matching the append order in jbInit.
    	int sIndex = choices.getSelectedIndex(); // Get no. of selected item	
		switch (sIndex) {
		case 0:
			// Recompose and store current settings.
			this.setCurrentPrintSetting(instance.current_settings);
			instance.quitApp();
			break;
		case 1:
			// On No, go back to main menu
			new MainMenu(this.instance);
			break;
		}
    }
    
    private void setCurrentPrintSetting(byte[] currentSettings){
    	FileConnection fc;
    	try {
    		
    		String URL ="file:///store/home/user/PrintSetting/readme.dat";
    		fc = (FileConnection) Connector.open(URL,Connector.READ_WRITE);
    		if(!fc.exists())
    			fc.create();	
    		else{
    			// An existing file is deleted and recreated so the new bytes replace the whole of
    			// the old content.
    			fc.delete();
    			fc.create();
    			OutputStream write = fc.openOutputStream();
    			write.write(currentSettings);
    			write.flush();
    			if (write != null) {
    				write.close();
    				write = null;
    			}
    		}		
    		if (fc != null) {
    			fc.close();
    		}
    	} catch (Exception e) {
    		System.out.println(e.toString());
    	}
    }
}
