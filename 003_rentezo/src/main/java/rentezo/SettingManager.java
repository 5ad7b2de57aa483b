/*
 * Runs as the MIDlet that owns the 18-byte settings buffer shared by every screen. startApp loads
 * the buffer from readme.dat and then shows the main menu. The buffer holds nine big-endian 16-bit
 * values: margins at offsets 0 to 6, print mode at 8, font at 10, the save-paper option at 12, and
 * image width and height at 14 and 16.
 */
package rentezo;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;

public class SettingManager extends MIDlet {
	
	static SettingManager instance ;
	
	public byte[] current_settings = new byte[18];
	/**
	 * Holds up to four values staged by a setting screen's Back path until
	 * settingSaveConfirmationHandler applies them; application_num says which screen staged them,
	 * from 0 for margins to 5 for image resolution.
	 */
	public int [] tmp_current_settings=new int[4];
	public int application_num = 0;
	
	public SettingManager() {
		instance=this;
	}

	public void startApp() {
		
        current_settings = getCurrentPrintSetting();
    	new MainMenu(instance);
	
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

	/**
	 * Reads the pair at pos as high byte then low byte; adding 256 and taking the remainder turns
	 * a signed byte into 0..255, so bytes 1 and -56 give 1*256+200 = 456.
	 */
	public int bytes2Int(int pos) {
		return (((current_settings[pos] + 256) % 256) * 256)
				+ ((current_settings[pos + 1] + 256) % 256);

	}

	/**
	 * Splits source into high and low bytes, the inverse of bytes2Int for 0..65535: 456 stores 1
	 * and (byte)200, which is -56.
	 */
	public void int2Bytes(int source, int pos) {
		int high = source / 256;
		int low = source % 256;

		current_settings[pos] = (byte) high;
		current_settings[pos + 1] = (byte) low;

	}
	
	public void resetHooksLoadMap(){
    	FileConnection fc;
    	try {
    		String URL ="file:///store/home/user/PrintSetting/loadBitMap.dat";
    		fc = (FileConnection) Connector.open(URL,Connector.READ_WRITE);
    		if(!fc.exists())
    			fc.create();	
    		byte[] bitMaps={0,0,0,0,
    				0,0,0,0,
    				0,0,0,0,0};
			OutputStream write = fc.openOutputStream();
			write.write(bitMaps);
			write.flush();
			bitMaps = null;
			if (write != null) {
				write.close();
				write = null;
			}	
    		if (fc != null) {
    			fc.close();
    		}
    	} catch (Exception e) {
    		System.out.println(e.toString());
    	}
    }
	
	 private  byte[] getCurrentPrintSetting(){
	    	FileConnection fc;
	    	// A missing file, a caught exception or a short read leaves the unread bytes at zero,
	    	// which every screen then shows as value 0.
	    	byte[] read_setting = new byte[18];
	    	try {
	    		String URL ="file:///store/home/user/PrintSetting/readme.dat";
	    		fc = (FileConnection) Connector.open(URL,Connector.READ_WRITE);
	    		if(!fc.exists())
	    			fc.create();	
	    		else{
	    				InputStream read = fc.openInputStream();
	    				read.read(read_setting);
	    				if (read != null) {
	    					read.close();
	    					read = null;
	    				}
	    			}	
	    		if (fc != null) {
	    			fc.close();
	    		}
	    	} catch (Exception e) {
	    		System.out.println(e.toString());
	    	}
	    	return read_setting;
	    }
}
