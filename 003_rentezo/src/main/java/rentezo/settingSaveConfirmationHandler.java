/*
 * Asks whether to keep the values a setting screen staged on Back. On SAVE it copies them from
 * tmp_current_settings into the shared settings buffer, at the offsets chosen by application_num,
 * then rebuilds the main menu. The caller must set application_num and fill tmp_current_settings
 * before constructing this prompt, because the values are read only when the user answers. SAVE
 * changes memory only; the bytes reach readme.dat when the user confirms exit in
 * ConfirmationHandler.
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

public class settingSaveConfirmationHandler implements CommandListener {
    private SettingManager instance;

    private List choices= new List("Do you want to save your setting changes?", Choice.IMPLICIT);

    public settingSaveConfirmationHandler(SettingManager instance) {
    	this.instance=instance;
    	
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        choices.append("SAVE",null);
        choices.append("CANCEL ",null);
        choices.setCommandListener(this);
        Display.getDisplay(instance).setCurrent(choices);
    }
    
    public void commandAction( Command command, Displayable displayable ) {
    	// The implicit list has no added commands, so every call comes from a row select; row 0 is
    	// SAVE and row 1 is CANCEL.
    	int sIndex = choices.getSelectedIndex(); // Get no. of selected item	
		switch (sIndex) {
		case 0:
			// Recompose current settings.
			
			switch (instance.application_num) {
			case 0:
				// Top Margin
				instance.int2Bytes(instance.tmp_current_settings[0],0);
				// Bottom Margin
				instance.int2Bytes(instance.tmp_current_settings[1],2);
				// Right Margin
				instance.int2Bytes(instance.tmp_current_settings[2],4);
				// Left Margin
				instance.int2Bytes(instance.tmp_current_settings[3],6);
				break;
			case 1:
				// Print mode
				instance.int2Bytes(instance.tmp_current_settings[0],8);
				break;
			case 2:
				// Print Font Style
				instance.int2Bytes(instance.tmp_current_settings[0],10);
				break;
			case 3:
				// Print save paper
				instance.int2Bytes(instance.tmp_current_settings[0],12);
				break;
			case 4:
				// reLoadHooks
				if(instance.tmp_current_settings[0]==0){
					instance.resetHooksLoadMap();
				}
				break;	
			case 5:
				// Set Image Resolution
				instance.int2Bytes(instance.tmp_current_settings[0],14);
				instance.int2Bytes(instance.tmp_current_settings[1],16);

				break;
			}
    	
            // Both answers end on a fresh main menu, so whichever setting screen staged the values
            // is left behind.
            new MainMenu(this.instance);
			break;
		case 1:
			// On Cancel, go back to main menu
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
