/*
 * Edits the image width and height stored at offsets 14 and 16 of the shared settings buffer,
 * using a two-field form. Save writes the parsed values straight into the buffer and leaves the
 * form open. Back stages them in tmp_current_settings with code 5 and opens the save prompt, which
 * applies them only if the user picks SAVE.
 */
package rentezo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class imageResolutionSetter extends Form implements CommandListener {
	private SettingManager instance;
    private TextField imageWidth  = new TextField("Image Width [Pixels]:", "", 10, TextField.DECIMAL);
    private TextField imageHeight  = new TextField("Image Height [Pixels]:", "", 10, TextField.DECIMAL);
    public imageResolutionSetter(SettingManager instance) {
    	 	super("Image Resolution Settings");

    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
    	this.append(imageWidth);
		this.append(imageHeight);
		imageWidth.setString((""+instance.bytes2Int(14)).trim());
		imageHeight.setString((""+instance.bytes2Int(16)).trim());
		Command save = new Command("Save", Command.OK, 0);
		Command back = new Command("Back", Command.BACK, 1);
		this.addCommand(save);
		this.addCommand(back);
		this.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(this);
		
    }
    public void commandAction( Command command, Displayable displayable ) {
    	if(command.getCommandType() == Command.BACK){
    		instance.application_num=5;	
    	 	// Both fields must hold integer text; parseInt throws NumberFormatException on empty
    	 	// text or a decimal point, and nothing here catches it.
    	 	instance.tmp_current_settings[0]=Integer.parseInt(imageWidth.getString());
    	 	instance.tmp_current_settings[1]=Integer.parseInt(imageHeight.getString());
    		new settingSaveConfirmationHandler(instance);
    	}
    	else{
    		int image_width = Integer.parseInt(imageWidth.getString());
    		instance.int2Bytes(image_width,14);
    		int image_height = Integer.parseInt(imageHeight.getString());
    		instance.int2Bytes(image_height,16);
    	}
	}	  
}
