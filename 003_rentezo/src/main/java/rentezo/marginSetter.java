/*
 * Edits the four print margins, kept as 16-bit values at offsets 0, 2, 4 and 6 of the shared
 * settings buffer. The form shows itself from its constructor, pre-filled from the buffer. Save
 * writes the parsed fields into the buffer at once and keeps the form on screen. Back copies them
 * into tmp_current_settings in top, bottom, right, left order with code 0 and opens the save
 * prompt, whose SAVE branch writes them to the same offsets.
 */
package rentezo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class marginSetter extends Form implements CommandListener {
	private SettingManager instance;
    private TextField topMargin  = new TextField("Top Margin:", "", 10, TextField.DECIMAL);
    private TextField bottomMargin  = new TextField("Bottom Margin:", "", 10, TextField.DECIMAL);
    private TextField rightMargin  = new TextField("Right Margin:", "", 10, TextField.DECIMAL);
    private TextField leftMargin  = new TextField("Left Margin:", "", 10, TextField.DECIMAL);
    public marginSetter(SettingManager instance) {
    	 	super("Print Margin Settings");

    	this.instance=instance;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
    	this.append(topMargin);
		this.append(bottomMargin);
		this.append(rightMargin);
		this.append(leftMargin);
		// Each stored value is shown as decimal text; a buffer of zeros shows 0 in every field.
		topMargin.setString((""+instance.bytes2Int(0)).trim());
		bottomMargin.setString((""+instance.bytes2Int(2)).trim());
		rightMargin.setString((""+instance.bytes2Int(4)).trim());
		leftMargin.setString((""+instance.bytes2Int(6)).trim());
		Command save = new Command("Save", Command.OK, 0);
		Command back = new Command("Back", Command.BACK, 1);
		this.addCommand(save);
		this.addCommand(back);
		this.setCommandListener(this);
		Display.getDisplay(instance).setCurrent(this);
		
    }
    public void commandAction( Command command, Displayable displayable ) {
    	if(command.getCommandType() == Command.BACK){
    		instance.application_num=0;
    		// Each field must parse as an integer; empty text or a decimal point makes parseInt
    		// throw, and the exception is not caught here.
    		instance.tmp_current_settings[0]=Integer.parseInt(topMargin.getString());
    		instance.tmp_current_settings[1]=Integer.parseInt(bottomMargin.getString());
    		instance.tmp_current_settings[2]=Integer.parseInt(rightMargin.getString());
    		instance.tmp_current_settings[3]=Integer.parseInt(leftMargin.getString());
    		new settingSaveConfirmationHandler(instance);
    	}
    	else{
    		int top_blank = Integer.parseInt(topMargin.getString());
    		instance.int2Bytes(top_blank,0);
    		int bottom_blank = Integer.parseInt(bottomMargin.getString());
    		instance.int2Bytes(bottom_blank,2);
    		int right_blank = Integer.parseInt(rightMargin.getString());
    		instance.int2Bytes(right_blank,4);
    		int left_blank = Integer.parseInt(leftMargin.getString());
    		instance.int2Bytes(left_blank,6);	
    	}
	}	  
}
