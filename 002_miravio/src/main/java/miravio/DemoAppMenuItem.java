/*
 * Registers print commands in the device's application menus and prints the selected email, inbox
 * list, SMS, appointment, contact, task or memo on a Bluetooth serial printer. At start-up a flags
 * file decides which menu entries are added. When an entry runs, it flattens its item into a
 * Vector of text lines, loads nine 16-bit print settings from readme.dat, and starts a PrintThread
 * and then a monitorThread built from it. PrintThread wraps the lines to the page width, splits
 * them into pages, and sends each page in acknowledged chunks behind 8-byte commands. The
 * monitorThread shares PrintThread's fields without locking: it renders the lines the sender
 * queues into renderingBuffer ahead of need, and closes the link when one printer reply is awaited
 * too long.
 */
package miravio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.ToDo;
import javax.microedition.pim.ToDoList;
import javax.wireless.messaging.TextMessage;

import net.rim.blackberry.api.mail.Address;
import net.rim.blackberry.api.mail.Folder;
import net.rim.blackberry.api.mail.Session;
import net.rim.blackberry.api.mail.Store;
import net.rim.blackberry.api.menuitem.ApplicationMenuItem;
import net.rim.blackberry.api.menuitem.ApplicationMenuItemRepository;
import net.rim.blackberry.api.pdap.BlackBerryMemo;
import net.rim.blackberry.api.pdap.BlackBerryMemoList;
import net.rim.device.api.bluetooth.BluetoothSerialPort;
import net.rim.device.api.bluetooth.BluetoothSerialPortInfo;
import net.rim.device.api.system.Application;
import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.EncodedImage;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.Ui;
import net.rim.device.api.ui.UiEngine;
import net.rim.device.api.ui.component.Dialog;

public final class DemoAppMenuItem extends Application{
	
	//create the application instance, which registers the print menu items.
	public static void main(String[] args)
	{		new DemoAppMenuItem();		}
	
	/**
	 * Reads the thirteen flags, then for each raised flag builds one menu item and adds it to the
	 * repository under a location key. Flags 0 and 1 share the first key, so the single email
	 * print and the inbox list print are added to the same menu. Each later flag sets its own key
	 * before adding. Flags 5, 11 and 12 each add a MemoPrintModule, under three different keys.
	 */
	DemoAppMenuItem() {
		// getHooksLoadMap returns thirteen flags. A true flag registers that entry's menu item.
		boolean loadAction[]=getHooksLoadMap();
		
        // Location keys are opaque long values handed to the repository as they are; only the
        // branches from flag 2 on replace this one.
        long locationToAddMenuItem = -6481681929958323011L;  
        ApplicationDescriptor.currentApplicationDescriptor();
            
	    //create a reference to the application menu item repository.
	    ApplicationMenuItemRepository amir;
	    // The repository returned here is the one that adds these items to the menus named by the
	    // keys.
	    amir = ApplicationMenuItemRepository.getInstance();
	    
	    //create a new menu item.
	    ContactsDemoMenuItem printDriver = null;
	    ContactListPrintModule ContactListPrinter=null;
	    emailListMenuItem emailLister=null;
	    AppointmentPrintModule appointmentPrinter=null;
	    TaskListPrintModule taskPrinter=null;
	    TaskViewPrintModule taskViewPrinter=null;
	    MemoPrintModule memoPrinter=null;
	    MemoListPrintModule memoListPrinter=null;
	    ContactDetailPrintModule contactDetailPrinter=null;
	    AppointmentEventPrintModule AppointmentEventPrinter=null;
	    TextMessagePrintModule smsPrinter=null;
	    
	    if (loadAction[0]) {
            // Every item is built with order 0, the value ApplicationMenuItem uses to place the
            // entry within its menu.
            printDriver = new ContactsDemoMenuItem(0);        
            //add the menu item to the repository.
		    amir.addMenuItem(locationToAddMenuItem, printDriver);
        }
		
        if (loadAction[1]) {
            emailLister = new emailListMenuItem(0);
            amir.addMenuItem(locationToAddMenuItem, emailLister);
        }
        
        if (loadAction[2]) {
            locationToAddMenuItem = -2786162410658704605L;  
            appointmentPrinter = new AppointmentPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, appointmentPrinter);
        }
		
        if (loadAction[3]) {
            locationToAddMenuItem = 5911208747185054768L;  
            ContactListPrinter = new ContactListPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, ContactListPrinter);
        }
        if (loadAction[4]) {
            locationToAddMenuItem = -4137793966879797982L;  
            taskPrinter = new TaskListPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, taskPrinter);
        }
        
        if (loadAction[5]) {
        	locationToAddMenuItem = 1967755168374878363L;
        	memoPrinter = new MemoPrintModule(0);
        	amir.addMenuItem(locationToAddMenuItem, memoPrinter);
        }
        
        if (loadAction[6]) {
            locationToAddMenuItem = -7444654586207082127L;
            memoListPrinter = new MemoListPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, memoListPrinter);
        }
        
        if (loadAction[7]) {
            locationToAddMenuItem = -5653680829824974669L;  
            taskViewPrinter = new TaskViewPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, taskViewPrinter);
        }
        
        if (loadAction[8]) {
            locationToAddMenuItem = -5544721730296222436L;  
            contactDetailPrinter = new ContactDetailPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, contactDetailPrinter);
        }
        
        if (loadAction[9]) {
            locationToAddMenuItem = 5182228461004335870L;  
            AppointmentEventPrinter = new AppointmentEventPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, AppointmentEventPrinter);
        }
        
        if (loadAction[10]) {
            locationToAddMenuItem = 9096799525298506811L;  
            smsPrinter = new TextMessagePrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, smsPrinter);
        }
        
        if (loadAction[11]) {
            locationToAddMenuItem = -2204303273264560528L;
            memoPrinter = new MemoPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, memoPrinter);
        }
        
        if (loadAction[12]) {
            locationToAddMenuItem = -7944553129300517756L;
            memoPrinter = new MemoPrintModule(0);
            amir.addMenuItem(locationToAddMenuItem, memoPrinter);
        }
        
	}
	
	/**
	 * Builds the flags from loadBitMap.dat. Flags 0 to 10 start true and flags 11 and 12 start
	 * false. When the file exists, each of its first thirteen bytes that equals 1 turns that flag
	 * false, and any other byte keeps the default; a file holding 0,1,0,... disables only entry 1.
	 * Any exception is printed and the array is returned as it stands. A failed open happens
	 * before the defaults are set, so every flag is then false and no menu item is registered.
	 */
	private boolean[] getHooksLoadMap() {
		boolean[] hooksLoadMap= new boolean[13];
		try {
			String URL="file:///store/home/user/PrintSetting/loadBitMap.dat";
			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
			 for (int i = 0; i < 11; i++) {
				 hooksLoadMap[i]=true;
			 }
			 for (int i = 11; i < 13; i++) {
				 hooksLoadMap[i]=false;
			 }
			 // A missing file is created empty and the defaults are kept unchanged.
			 if(!fc.exists()){
				 fc.create();
			 }
			 else {
				 InputStream read = fc.openInputStream();
				 byte[] read_setting=new byte[13];
				 // One read may fill fewer than thirteen bytes; unfilled slots stay 0 and so keep
				 // their defaults.
				 read.read(read_setting);
				 for (int i = 0; i < 13; i++) {
					 if (read_setting[i]==1) {
						 hooksLoadMap[i]=false;
					 }
				 }
				read_setting=null;
			 	if(read!=null){
			 		read.close();
			 		read=null;
			 	}
			 }
			 // Whatever was read, the file is then rewritten with a 1 in each of its thirteen
			 // slots.
			 byte[] bitMaps={1,1,1,1,1,1,1,1,1,1, 1,1,1};
			 OutputStream write=fc.openOutputStream();
			 write.write(bitMaps);
			 write.flush();
			 bitMaps=null;
			 if(write!=null){
				 write.close();
				 write=null;
			 }
			 if(fc!=null){
				 fc.close();
			 }
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return hooksLoadMap;
	}

	
	//private subclasses
    private static class ContactsDemoMenuItem extends ApplicationMenuItem {
        //constructor - pass order number to parent.
        ContactsDemoMenuItem(int order) {
            super(order);
        }
        
        //called when user selects the menu item.
        public Object run(Object context) {

            // The menu passes the selected email as context. A null context prints four fixed test
            // lines instead, so the settings load and both threads run without a message. A
            // context of another type makes this cast throw ClassCastException out of run, because
            // the cast comes before the try.
            net.rim.blackberry.api.mail.Message c = (net.rim.blackberry.api.mail.Message)context;
            
            // Holds one element per printed line before wrapping; PrintThread later trims, wraps
            // and pads each element to the page width.
            Vector email_contents=new Vector();
            // Nine settings. PrintThread reads index 0 as the top margin, 1 as the bottom, 2 as
            // the right, 3 as the left, 4 as the print mode and 6 as the save paper option.
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			// When the settings file is missing it is created with the default 18 bytes, so
    			// the read below always finds content.
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			// One read may fill fewer than 18 bytes; any unfilled bytes stay 0, so the
    			// settings they hold read as 0.
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				// Adding 256 and taking the remainder turns a signed byte into 0..255, and
    				// each pair is read high byte first: bytes 2 and -1 give 2 × 256 + 255 = 767.
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
            // Both branches build and start the print thread before the monitor. The monitor has
            // to be built after PrintThread's constructor has set char_Height and page_width,
            // because it sizes its buffers from them.
            if (c != null) {  
            	System.out.println("Call this Functions to get context[Print...]");
            	
                System.out.print("Pass Point 1");
                
                //sender address
                Address address=c.getFrom();
                if (address!= null) {    
                	// The labels are padded to nine characters before the colon, so the values
                	// start in the same column on paper.
                	email_contents.addElement("From     : " + address.getAddr().trim());
                } else 	email_contents.addElement("From     : " );
                address=null;
                System.out.print("Pass From");
                //sent date
                Date date=c.getSentDate();
                if(date!=null){   
                	email_contents.addElement("Sent     : " + date.toString().trim());
                } else 	email_contents.addElement("Sent     : " );
                date=null;
                System.out.print("Pass Send");
                //subject
                String subject=c.getSubject();
                if (subject != null) {  
                	email_contents.addElement("Subject  : " + subject.trim());
                }else 	email_contents.addElement("Subject  : " );
                subject=null;
                System.out.print("Pass Subject");
                //body, split into one element per line
                String emailBody=c.getBodyText();
                // Splits the body at each \n. Text a\n\nb gives a, an empty line and b, and a
                // trailing \n adds no empty element because the loop stops once the rest is empty.
                // A \r left at a line's end is removed later by PrintThread's trim.
                int pos_newline=0;
                int count=0;
                if (emailBody != null) {  
                	while (emailBody.length() > 0) {
    					pos_newline = emailBody.indexOf("\n");
    					if (pos_newline == -1) {
    						email_contents.addElement(emailBody);
    						break;
    					} else {
    						++count;
    						email_contents.addElement(emailBody.substring(0,pos_newline));
    						emailBody = emailBody.substring(pos_newline + 1,emailBody.length());
    					}
    				}
                }
                
                //Create Print Thread Instance to make device print.
                PrintThread ptInstance=new PrintThread(email_contents,printingParams);
                ptInstance.start();
                
                //Create Monitor Thread Instance to check TimeOut Issue.
                monitorThread mInstance=new monitorThread(ptInstance);
                mInstance.start();
                
            } else {
            	// Four fixed lines give a short test page when no message was selected.
            	email_contents.addElement("This is print Test");
            	email_contents.addElement("This is print Test");
            	email_contents.addElement("This is print Test");
            	email_contents.addElement("This is print Test");
            	//Create Print Thread Instance to make device print.
                PrintThread ptInstance=new PrintThread(email_contents,printingParams);
                ptInstance.start();
                
                //Create Monitor Thread Instance to check TimeOut Issue.
                monitorThread mInstance=new monitorThread(ptInstance);
                mInstance.start();
            }
    		} catch (Exception e) {
    			System.out.println(e.toString());
    		}
            
            // The context is returned unchanged, including null.
            return c;
        }
        
        //return 'toString()' value to use in menu display.
        public String toString() {
        	return "Print...";
        }

        //Load image from file and convert it into print data.
        private byte[] getImageData() {
            // Reads the TIFF file, decodes it to a bitmap, turns its ARGB pixels into grey levels,
            // and error-diffuses them into packed one-bit rows of 216 bytes. It returns null when
            // the file can't be read or when any step throws. The decoded width must be a multiple
            // of 8 and at most 1728 pixels, as floydHalftoneGreyToMono requires.
            byte[] printImageData = null;
            try {
            	String URL="file:///store/home/user/PrintSetting/320x240.tif";
            	FileConnection fc = (FileConnection)Connector.open(URL, Connector.READ);
            	if (fc.canRead()) {
            		int image_size=(int)fc.fileSize();
            		byte[] image_raw=new byte[image_size];
            		InputStream read = fc.openInputStream();
            		// One read can return fewer bytes than fileSize; the count is only printed,
            		// and the decoder gets the whole array either way.
            		System.out.println("Read Size="+read.read(image_raw));
            		EncodedImage imageencoder = EncodedImage.createEncodedImage(image_raw, 0, image_size);
                    imageencoder.setDecodeMode(2);
                    Bitmap bmp = imageencoder.getBitmap();
                    int Height =bmp.getHeight();
        			int Width= bmp.getWidth();
        			System.out.println("Bits/Pixel="+bmp.getBitsPerPixel());
        			System.out.println("BMP Type="+bmp.getType());
        			System.out.println("Width="+Width);
        			System.out.println("Height="+Height);
        			System.out.println("Alpha="+bmp.hasAlpha());
        			int[] ARGB_array=new int[Height*Width];
        			// Fills one int per pixel, row by row, with a scan length equal to the width,
        			// which is the layout the grey conversion indexes.
        			bmp.getARGB(ARGB_array, 0, Width , 0, 0, Width, Height);
        			bmp=null;
        			//Floyd dithering to generate compressed mono image data for printing
        			printImageData =floydHalftoneGreyToMono(bmpColor2Grey_Floyd(ARGB_array),Width,Height);
        			System.out.println("We get bitmap size="+ARGB_array.length);
				}else{
					System.out.println("This is png could not be read!");
				}
			} catch (Exception e ) {
				e.printStackTrace();
			}
             return printImageData;
        }
        
        //Convert color pixels into grey RGB bytes
        private byte[] bmpColor2Grey(int[] RGB_Array){
        	// Weights red, green and blue by 0.3, 0.59 and 0.11, floors the sum, and writes that
        	// grey to three bytes per pixel; alpha is ignored. Example: red 100, green 200 and
        	// blue 50 give 30 + 118 + 5.5 = 153.5, stored as 153. Greys above 127 come out
        	// negative as Java bytes, which is why readers add 256 and take the remainder.
        	int pixel_count=RGB_Array.length;
        	byte[] grey_RGB=new byte[pixel_count*3];
        	int red=0;
        	int green=0;
        	int blue=0;
        	float mixed_color=0;
        	int grey=0;
        	for (int i = 0; i < pixel_count; i++) {
        		red=(RGB_Array[i] & 0x00ff0000)>>16;
        		green=(RGB_Array[i] & 0x0000ff00)>>8;
        		blue=(RGB_Array[i] & 0x000000ff);
        		mixed_color=(float)0.3*red+(float)0.59*green+(float)0.11*blue;
        		grey=(int)Math.floor(mixed_color);
        		grey_RGB[i*3+2]=(byte) (0x000000ff & grey);
        		grey_RGB[i*3+1]=(byte) (0x000000ff & grey);
        		grey_RGB[i*3]=(byte) (0x000000ff & grey);
        	}
        	RGB_Array=null;
        	return grey_RGB;
        }
        
        private byte[] GreyToMonoHalftone(byte[] ParmImage,int SrcWidth, int SrcHeight) {
        	// Ordered dithering with an 8 × 8 matrix. A pixel's grey shifted right by two (0 to
        	// 63) is compared with the matrix entry at row y mod 8 and column x mod 8; a greater
        	// value gives 0, otherwise 255. The pixels are then packed eight to a byte into
        	// 216-byte rows, so SrcWidth must be a multiple of 8 and at most 1728. Only the first
        	// of each pixel's three grey bytes is read, the layout bmpColor2Grey writes.
        	byte[] compressedImageData=new byte[SrcHeight*216];
        	byte[] NewImage = new byte[SrcHeight*SrcWidth];
        	
        	int num=0;
	        byte BayerPattern[] = { 
        			0, 32, 8, 40, 2, 34, 10, 42, 
        			48, 16, 56, 24, 50, 18, 58, 26, 
        			12, 44, 4, 36, 14, 46, 6, 38, 
        			60, 28, 52, 20, 62, 30, 54, 22, 
        			3, 35, 11, 43, 1, 33, 9, 41, 
        			51, 19, 59, 27, 49, 17, 57, 25, 
        			15, 47, 7, 39, 13, 45, 5, 37, 
        			63, 31, 55, 23, 61, 29, 53, 21
        	}; 	
	        for (int y = 0; y < SrcHeight; y++) {
	        	for (int x = 0; x < SrcWidth; x++){
	        		// The remainder step recovers 0..255 from the signed byte; the following mask
	        		// leaves that value as it is.
	        		num=(ParmImage[y*SrcWidth*3+x*3]+256)%256;
    	            num=num&0xff;
    	            byte color_value=(byte)255;
    	            //Bayer ordered dithering
    	            if((num>>2)>BayerPattern[((y&7)<<3)+(x&7)]) {
    	                color_value=0;
    	            }
    	            
    	            NewImage[y*SrcWidth+x]=color_value;
                }
	        }   
	        
		byte  eightPixels=0;
    	for (int y = 0; y < SrcHeight; y++) {
    		for (int  x = 0; x < SrcWidth; x+=8) {
    			eightPixels=(byte) 0;
    			eightPixels|=NewImage[y*SrcWidth+x+0]<<7;
    			eightPixels|=NewImage[y*SrcWidth+x+1]<<6;
    			eightPixels|=NewImage[y*SrcWidth+x+2]<<5;
    			eightPixels|=NewImage[y*SrcWidth+x+3]<<4;
    			eightPixels|=NewImage[y*SrcWidth+x+4]<<3;
    			eightPixels|=NewImage[y*SrcWidth+x+5]<<2;
    			eightPixels|=NewImage[y*SrcWidth+x+6]<<1;
    			eightPixels|=NewImage[y*SrcWidth+x+7];
    			compressedImageData[y*216+x/8]=eightPixels;
			}
		}
    	return compressedImageData;
    }
        
        private int[] bmpColor2Grey_Floyd(int[] RGB_Array){
        	// Uses the same weights as bmpColor2Grey but keeps one int per pixel in 0..255; the
        	// diffusion needs ints, because added error can push a value outside the byte range.
        	int pixel_count=RGB_Array.length;
        	int[] grey_RGB=new int[pixel_count];
        	int red=0;
        	int green=0;
        	int blue=0;
        	float mixed_color=0;
        	int grey=0;
        	for (int i = 0; i < pixel_count; i++) {
        		red=(RGB_Array[i] & 0x00ff0000)>>16;
        		green=(RGB_Array[i] & 0x0000ff00)>>8;
        		blue=(RGB_Array[i] & 0x000000ff);
        		mixed_color=(float)0.3*red+(float)0.59*green+(float)0.11*blue;
        		grey=(int)Math.floor(mixed_color);
        		grey_RGB[i]=grey;
        	}
        	return grey_RGB;
        }
        
        private byte[] floydHalftoneGreyToMono(int[] paramImage,int SrcWidth,int SrcHeight) {
    		// Thresholds pixels at 128, left to right and top to bottom, and spreads the error:
    		// 3/8 to the right neighbour, 3/8 below and 1/4 below right. A grey of 100 becomes 0
    		// with error 100, so its right neighbour gains 37.5 before truncation. A grey of 200
    		// becomes 255 with error -55. paramImage is overwritten. Output rows are 216 bytes, so
    		// SrcWidth must be a multiple of 8 and at most 1728.
    		int num=0;
    		int e=0;
    		float f=0;
    		
    		byte[] compressedImageData=new byte[SrcHeight*216];
        	int loop_pixels=SrcHeight*SrcWidth;
    		
    		for (int y = 0; y < SrcHeight; y++) {
    			for (int x = 0; x < SrcWidth; x++) {
    				num = paramImage[y*SrcWidth+x];
    				// Only values strictly above 128 turn white, so 128 itself ends as 0 and
    				// becomes a set bit below.
    				if (num>128) {
    					paramImage[y*SrcWidth+x]=255;
    					e = num - 255;
					}else {
						paramImage[y*SrcWidth+x]=0;
						e=num;
					}
    				if (x < SrcWidth-1) {
    					f = paramImage[y*SrcWidth+ x + 1];
    					f += (float) (0.375 * e);
    					// Casting truncates toward zero, so a neighbour at 150 plus 37.5 stores
    					// 187 and a negative share rounds up toward zero.
    					paramImage[y*SrcWidth+x+1] = (int) f;
					}
    				if (y < SrcHeight-1) {
    					f = paramImage[(y + 1)*SrcWidth+ x];
    					f += (float) (0.375 * e);
    					paramImage[(y + 1)*SrcWidth+ x] = (int) f;
    					if (y != SrcHeight-2 && x != SrcWidth-1) {
							f = paramImage[(y + 1)*SrcWidth+ x + 1];
							f += (float) (0.25 * e);
							paramImage[(y + 1)*SrcWidth+ x + 1] = (int) f;
						}
					}
				}
			}
            
    		//Thresholding
    		for (int i = 0;i<loop_pixels; i++) {
    			num=paramImage[i];
    			if (num>255) {
					num=255;
				} 
    			if (num<0) {
					num=0;
				}
    			if (num==255) {
    				num=0;
				}else {
					num=1;
				}
    			paramImage[i] = num;
			}
    		byte  eightPixels=0;
        	for (int y = 0; y < SrcHeight; y++) {
        		for (int  x = 0; x < SrcWidth; x+=8) {
        			eightPixels=(byte) 0;
        			// The leftmost of the eight pixels goes to the highest bit, so values
        			// 1,0,0,0,0,0,0,1 pack to 0x81.
        			eightPixels|=paramImage[y*SrcWidth+x]<<7;
        			eightPixels|=paramImage[y*SrcWidth+x+1]<<6;
        			eightPixels|=paramImage[y*SrcWidth+x+2]<<5;
        			eightPixels|=paramImage[y*SrcWidth+x+3]<<4;
        			eightPixels|=paramImage[y*SrcWidth+x+4]<<3;
        			eightPixels|=paramImage[y*SrcWidth+x+5]<<2;
        			eightPixels|=paramImage[y*SrcWidth+x+6]<<1;
        			eightPixels|=paramImage[y*SrcWidth+x+7];
        			compressedImageData[y*216+x/8]=eightPixels;
    			}
    		}
        	return compressedImageData;
    	}
        
    }
    
    //由選單觸發的Email清單列印功能
    private static class emailListMenuItem extends ApplicationMenuItem {
        emailListMenuItem(int order) {
            super(order);
        }
        
        public Object run(Object context) {
        	// Prints a header block for every message in the Inbox folder of the default mail
        	// session: sender, sent date and subject, then a -- separator. Bodies are not
        	// included. An empty Inbox gives an empty line list. PrintThread then computes zero
        	// pages, but it still asks for a printer, connects, shakes hands and sends the
        	// shutdown command.
        	Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			// The settings load works as in the single email item: defaults are written if the
    			// file is missing, then nine values are read, high byte first.
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
    		
                // Waits for the default mail session and takes its message store. A failure here
                // reaches the catch below, so nothing is printed.
                Store store = Session.waitForDefaultSession().getStore();
                Folder folder = store.getFolder("Inbox");
                net.rim.blackberry.api.mail.Message[] msgs = folder.getMessages();
                
                int numberOfMsgs = msgs.length;
                for(int i = 0; i < numberOfMsgs; i++){
                    net.rim.blackberry.api.mail.Message msg = msgs[i];
                    Address address=msg.getFrom();
                    if (address != null) {    
                    	email_contents.addElement("From     : " + address.getAddr().trim());
                    } else 	email_contents.addElement("From     : " );
                    address=null;
    				Date date=msg.getSentDate();
    				if(date!=null){   
                    	email_contents.addElement("Sent     : " + date.toString().trim());
                    } else 	email_contents.addElement("Sent     : " );
                    date=null;
                    String subject=msg.getSubject();
                    if (subject != null) {   
                    	email_contents.addElement("Subject  : " + subject.trim());
                    }else 	email_contents.addElement("Subject  : " );
                    subject=null;
                    email_contents.addElement("--");
                                     
                }
                
             	//Create Print Thread Instance to make device print.
                PrintThread ptInstance=new PrintThread(email_contents,printingParams);
                ptInstance.start();
                
                //Create Monitor Thread Instance to check TimeOut Issue.
                monitorThread mInstance=new monitorThread(ptInstance);
                mInstance.start();
            } catch (Exception ex) {
            	System.out.println(ex.toString());
            }
            // The context passes through unchanged; this item does not read it.
            return context;
	    }
        
        public String toString() {
        	return "Email List Print";
        }

    }
 
    //由選單觸發的 Text Message 列印功能
    private static class TextMessagePrintModule extends ApplicationMenuItem {
    	TextMessagePrintModule(int order) {
            super(order);
        }
    	
    /**
     * Prints the selected SMS: a From line and a Send date line when they are present, then a
     * dashed rule and the payload. The payload stays one element and is not split at newlines as
     * the email body is, so PrintThread wraps it by width only. A context that is not a
     * TextMessage throws ClassCastException inside the try; it is printed to the log and no print
     * thread is started.
     */
    public Object run(Object context) {
            Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			// The same settings load as the other items: defaults are created if needed, then
    			// nine high-byte-first values are read.
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
    		
            	TextMessage c1 = (TextMessage)context;
                String sms_Address=c1.getAddress();
                if (sms_Address!= null) {    
                	email_contents.addElement("From:" + sms_Address);
                } 
            	// A null timestamp adds no date line at all, rather than an empty one.
            	Date sms_Date=c1.getTimestamp();
            	String date_string="";
            	if(sms_Date!=null){   
                	date_string = sms_Date.toString();
                	email_contents.addElement("Send date:" + date_string);
                } 
            	String payloadText=c1.getPayloadText();
            	if (payloadText!= null) {  
            		email_contents.addElement ("--------------------------------------------------");
            		email_contents.addElement(payloadText);
                } 
                
                
                //Create Print Thread Instance to make device print.
                PrintThread ptInstance=new PrintThread(email_contents,printingParams);
                ptInstance.start();
                
                //Create Monitor Thread Instance to check TimeOut Issue.
                monitorThread mInstance=new monitorThread(ptInstance);
                mInstance.start();
            } catch (Exception ex) {
            	System.out.println(ex.toString());
            }
            return context;
	    }
        
        public String toString() {
        	return "Text Message Print";
        }
    	
    }
    
    //由選單觸發的Calendar 清單列印功能
    private static class AppointmentPrintModule extends ApplicationMenuItem {
    	AppointmentPrintModule(int order) {
            super(order);
        }
    	
    	/**
    	 * Opens the event list read-only and turns each event into a table from field label to
    	 * text, keeping string and date fields. For each event, it then prints the lines whose
    	 * labels appear in the fixed list, in that list's order, followed by a line of spaces as a
    	 * separator.
    	 */
    	public Object run(Object context) {
    		Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
            	
            	Vector evenDetails=new Vector();
            	// When the list cannot be opened, the exception reaches the outer catch and no
            	// print thread is started.
            	EventList eventList = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
            	Enumeration e = eventList.items();
            	while (e.hasMoreElements()) {
				Event event = (Event) e.nextElement();
				int[] fieldIds = event.getFields();
				Hashtable singleEvent = new Hashtable();
				for (int index = 0; index < fieldIds.length; index++) {
					int id = fieldIds[index];
					// Only STRING and DATE fields pass this test; the switch below repeats it, so
					// its default branch is not reached.
					int fieldDataType = event.getPIMList().getFieldDataType(id);
					if(fieldDataType==PIMItem.STRING || fieldDataType==PIMItem.DATE){
						switch (fieldDataType) {
						case PIMItem.STRING:
							for (int j = 0; j < event.countValues(id); j++) {
								String value = event.getString(id, j);
								// Values are stored under their field label, so for a field with
								// several values the last one read is the one printed.
								singleEvent.put(event.getPIMList().getFieldLabel(id), value);
								System.out.println(event.getPIMList().getFieldLabel(id) + "=" + value);
							}
							break;
						
						case PIMItem.DATE:

							for (int j = 0; j < event.countValues(id); j++) {
								long value = event.getDate(id, j);
								// Dates are stored as the toString text of the millisecond value.
								// PrintThread later cuts an America/New_York substring out of any
								// line that contains one.
								singleEvent.put(event.getPIMList().getFieldLabel(id), new Date(value).toString());
								System.out.println(event.getPIMList().getFieldLabel(id) + "=" + new Date(value).toString());
							}
							break;

						default:
							break;
						}
					}
				}
				evenDetails.addElement(singleEvent);
            	}
            	
            	// Field labels are looked up verbatim, including the trailing colon and space, which
            	// the printed line keeps before the value.
            	String[] printItem={"Subject: ","Start: ","End: ","Location: ","Notes: "};
            	for (int i = 0; i < evenDetails.size(); i++) {
            		Hashtable tmp=(Hashtable)evenDetails.elementAt(i);
            		for (int j = 0; j < printItem.length; j++) {
            			if (tmp.containsKey(printItem[j])) {
							email_contents.addElement(printItem[j]+tmp.get(printItem[j]).toString());
						}
					}
            		// PrintThread trims this line to empty. Under save paper option 1 it is kept
            		// unless it directly follows another empty line.
            		email_contents.addElement("                             ");
				}
            
	            //Create Print Thread Instance to make device print.
	            PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	            ptInstance.start();
	            
	            //Create Monitor Thread Instance to check TimeOut Issue.
	            monitorThread mInstance=new monitorThread(ptInstance);
	            mInstance.start();
            } catch (Exception ex) {
            	System.out.println(ex.toString());
            }
            
            return context;
	    }
    	
    	public String toString() {
        	return "Print Appointment List";
        }

    }
    
    //由選單觸發的單一 Calendar 事件列印功能
    private static class AppointmentEventPrintModule extends ApplicationMenuItem {
    	AppointmentEventPrintModule(int order) {
            super(order);
        }
    	
    	/**
    	 * Same layout as the appointment list, for one event: the context must be an Event. The
    	 * vector holds exactly that one event, so one block and one spacer line are printed. Any
    	 * other context type throws inside the try and nothing is printed.
    	 */
    	public Object run(Object context) {
    		Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
            	
            	Vector evenDetails=new Vector();
				Event event = (Event) context;
				int[] fieldIds = event.getFields();
				Hashtable singleEvent = new Hashtable();
				for (int index = 0; index < fieldIds.length; index++) {
					int id = fieldIds[index];
					int fieldDataType = event.getPIMList().getFieldDataType(id);
					if(fieldDataType==PIMItem.STRING || fieldDataType==PIMItem.DATE){
						switch (fieldDataType) {
						// The date and string cases are listed in the opposite order to the list
						// item; each field type still reaches only its own case.
						case PIMItem.DATE:
							for (int j = 0; j < event.countValues(id); j++) {
								long value = event.getDate(id, j);
								singleEvent.put(event.getPIMList().getFieldLabel(id), new Date(value).toString());
								System.out.println(event.getPIMList().getFieldLabel(id) + "=" + new Date(value).toString());
							}
							break;

						case PIMItem.STRING:
							for (int j = 0; j < event.countValues(id); j++) {
								String value = event.getString(id, j);
								singleEvent.put(event.getPIMList().getFieldLabel(id), value);
								System.out.println(event.getPIMList().getFieldLabel(id) + "=" + value);
							}
							break;

						default:
							break;
						}
					}
				}
				evenDetails.addElement(singleEvent);
            	
            	String[] printItem={"Subject: ","Start: ","End: ","Location: ","Notes: "};
            	for (int i = 0; i < evenDetails.size(); i++) {
            		Hashtable tmp=(Hashtable)evenDetails.elementAt(i);
            		for (int j = 0; j < printItem.length; j++) {
            			if (tmp.containsKey(printItem[j])) {
							email_contents.addElement(printItem[j]+tmp.get(printItem[j]).toString());
						}
					}
            		email_contents.addElement("                             ");
				}
            
	            //Create Print Thread Instance to make device print.
	            PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	            ptInstance.start();
	            
	            //Create Monitor Thread Instance to check TimeOut Issue.
	            monitorThread mInstance=new monitorThread(ptInstance);
	            mInstance.start();
            } catch (Exception ex) {
            	System.out.println(ex.toString());
            }
            
            return context;
	    }
    	
    	public String toString() {
        	return "Print Appointment";
        }

    }
    
    //由選單觸發的Contact List 清單列印功能 
    private static class ContactListPrintModule extends ApplicationMenuItem {
    	ContactListPrintModule(int order) {
            super(order);
        }
    	
    	/**
    	 * Walks every contact read-only. Single-string fields go into printList under their label,
    	 * except UID. Phone numbers are gathered under Tel, and string-array fields under Name or
    	 * Address. Seven keys are then printed in a fixed order and removed, and a dashed rule
    	 * closes each contact.
    	 */
    	public Object run(Object context) {
    		Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
            	ContactList contactList =(ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST,PIM.READ_ONLY);
            	Enumeration enums = contactList.items();
		    	int dataType;
		    	String label="";
		    	// printList is shared across contacts. Only the seven printed keys are removed
		    	// after each contact, so other labels stay in the table and are overwritten or
		    	// left, but never printed.
		    	Hashtable printList=new Hashtable();
		    	//fill field contents into specific string we want
		    	while (enums.hasMoreElements()) {
		    		Contact c = (Contact)enums.nextElement();
		    		int[] fields = c.getFields();
	    			for (int index = 0; index < fields.length; index++) {
	    				int fb = fields[index];
	    				dataType = c.getPIMList().getFieldDataType(fb);
	    				if (dataType == PIMItem.STRING) {                        
	    					for(int j = 0; j < c.countValues(fb); j++){
	    						String value = c.getString(fb, j);
	    						// The attribute name is looked up for every value, though only
	    						// phone numbers use it in this branch.
	    						String attr_Name=getAttributeName(c.getAttributes(fb, j));
	    						label = c.getPIMList().getFieldLabel(fb);
	    						// Numbers are added one per line, with their attribute in
	    						// parentheses. A work number 111 and then a mobile 222 give
	    						// (Work)111 and (Mobile)222 on two lines under a Telephone:
	    						// header. trim only affects the two ends.
	    						if (label.equalsIgnoreCase("Tel")) {
		    						String telephone="";
		    						if (printList.containsKey("Tel")) {
										telephone=printList.get("Tel")+"\n";
									}
		    						telephone=telephone+"("+attr_Name+")"+value;
		    						printList.put("Tel", telephone.trim());
		    						
								}else if (!label.equalsIgnoreCase("UID")) {
	    							printList.put(label, value); 
	    						}
	    					} 
	    				}else if (dataType == PIMItem.STRING_ARRAY) {
	    					String[] list=null;
	    					for(int j = 0; j < c.countValues(fb); j++){	
	    						list = c.getStringArray(fb, j);
	    						label = c.getPIMList().getFieldLabel(fb);
	    						if (label.equalsIgnoreCase("Name")) {
	    							String Name="";
	    							// Name parts are joined in reverse order, each followed by a space
	    							// as the address parts are, so {"A", "B"} gives "B A ". Empty parts
	    							// are skipped.
	    							for (int m = list.length-1; m>=0; m--) {
										if (list[m]!=null) {
											Name = Name+list[m]+" ";
										}
	    							}
	    							printList.put("Name",Name);
								}else {
									// Every string-array field not labelled Name is treated as an
									// address. Its attribute goes in parentheses, then its
									// non-null parts in order, each followed by a space, and
									// further addresses start on new lines.
									String Address="";
									String attr_Name=getAttributeName(c.getAttributes(fb, j));
									if (printList.containsKey("Address")) {
										Address=printList.get("Address")+"\n";
									}
									Address=Address+"("+attr_Name+")";
									for (int m = 0; m<list.length; m++) {
										if (list[m]!=null) {
											Address = Address+list[m]+" ";
										}
	    							}
									printList.put("Address",Address);
								}
	    					}
	    				}
	    			}
		    		// Tel at index 3 and Address at index 5 get a header line of their own,
		    		// because their values can span several lines. The others print as label:value
		    		// on one line, such as Company:value.
		    		String[] printIndex={"Name","Company","Title","Tel","Email","Address","Notes"};
		    		for (int i = 0; i < printIndex.length; i++) {
		    			if (printList.containsKey(printIndex[i])) {
		    				String object_print="";
		    				switch (i) {
							case 3:
								object_print="Telephone:\n"+printList.get(printIndex[i]);
								break;
							case 5:
								object_print="Address  :\n"+printList.get(printIndex[i]);
								break;
							default:
								object_print=printIndex[i]+":"+printList.get(printIndex[i]);
								break;
							}
		    				// Splits at \n so each phone number or address becomes its own
		    				// element; PrintThread wraps lines by width but does not split them at
		    				// newlines.
		    				int CRLF_index=-1;
		    				while (object_print.length() > 0) {
								CRLF_index = object_print.indexOf("\n");
								if (CRLF_index < 0) {
									email_contents.addElement(object_print);
									break;
								} else {
									email_contents.addElement(object_print.substring(0,CRLF_index));
									object_print = object_print.substring(CRLF_index + 1,object_print.length());
								}
							}
		    				// Removing the key stops this contact's value from printing again
		    				// under the next contact that lacks the field.
		    				printList.remove(printIndex[i]);
						}
					}
		    		email_contents.addElement("-------------------------------------------");
	    		}
		    	
	    		//Create Print Thread Instance to make device print.
	            PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	            ptInstance.start();
	            
	            //Create Monitor Thread Instance to check TimeOut Issue.
	            monitorThread mInstance=new monitorThread(ptInstance);
	            mInstance.start();
	    	} catch (Exception  ex) {
	    		System.out.println(ex.toString());
	    	}
    		
    		return context;
	    }
    		

    	/**
    	 * Compares the attribute bits with five single attributes exactly. A value that combines
    	 * attributes, or has none, matches no case and gets no name.
    	 */
    	private String getAttributeName(int attr_id) {
		String attribute_Name="";
		switch (attr_id) {
		case Contact.ATTR_FAX:
			attribute_Name="Fax";
			break;
		case Contact.ATTR_HOME:
			attribute_Name="Home";
			break;
		case Contact.ATTR_MOBILE:
			attribute_Name="Mobile";
			break;
		case Contact.ATTR_OTHER:
			attribute_Name="Other";
			break;
		case Contact.ATTR_WORK:
			attribute_Name="Work";
			break;
		}
		return attribute_Name;
	}  	
    	
    	
    	
    	public String toString() {
        	return "Print Contact List";
        }
    	
    	/**
    	 * Returns a label's position in the fixed label list, comparing case-insensitively. Labels
    	 * starting with Web or Pic return 7 or 13 by prefix before the loop. startsWith is
    	 * case-sensitive, so a lowercase web label is matched only by the loop, and an unknown
    	 * label returns -1.
    	 */
    	private int getIndexOfField(String fieldLabel){
    		int indexOfField = -1;
    		System.out.println(fieldLabel);
    		String[] fieldLabelArray = {"Address", "Company", "Email", "Name", "Notes", "Tel", "Title", "Web Page", "PIN", "User1", "User2", "User3", "User4", "Picture"};
    		if(fieldLabel.startsWith("Web"))
    			return 7;
    		if(fieldLabel.startsWith("Pic"))
    			return 13;
    		for(int i = 0; i < fieldLabelArray.length ; i++){
    			if(fieldLabel.equalsIgnoreCase(fieldLabelArray[i])){
    				indexOfField = i;
    				break;
    			}
    		}
    		System.out.println("Pos="+indexOfField);
    		return indexOfField;
    	}
    	
    }
    private static class ContactDetailPrintModule extends ApplicationMenuItem {
    	ContactDetailPrintModule(int order) {
            super(order);
        }
    	
    	/**
    	 * Same field handling and print layout as the contact list, for the single Contact passed
    	 * as context, with a fresh table. A context of another type throws inside the try and
    	 * nothing is printed.
    	 */
    	public Object run(Object context) {
    		Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			// Eight pairs are decoded here, so printingParams[8] keeps 0; PrintThread does not
    			// read that index.
    			for (int i = 0; i < 8; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
	    		String label="";
		    	int dataType;
		    	Hashtable printList=new Hashtable();
		    	Contact c = (Contact) context;
		    	//get the object's list of available fields.
                //and iterate through them. 
                int[] fields = c.getFields();
                
                for (int index = 0; index < fields.length; index++) {
                    int fb = fields[index];
                    
                    //get field type.
                    dataType = c.getPIMList().getFieldDataType(fb);
                    
                    //if the field type is string, do appropriate actions.
                    if (dataType == PIMItem.STRING) {
                        for (int j = 0; j < c.countValues(fb); j++) {
                            
                            //Pick up the field and attribute for this entry.
                            String value = c.getString(fb, j);
                            String attr_Name=getAttributeName(c.getAttributes(fb, j));
                            
                            //Get its label, and do something special if 
                            //it is "Telephone."  Otherwise just add it 
                            //to the person's name-value hashTable.
                            label = c.getPIMList().getFieldLabel(fb);
                            if (label.equalsIgnoreCase("Tel")) {
	    						String telephone="";
	    						if (printList.containsKey("Tel")) {
									telephone=printList.get("Tel")+"\n";
								}
	    						telephone=telephone+"("+attr_Name+")"+value;
	    						printList.put("Tel", telephone.trim());
							} else if (!label.equalsIgnoreCase("UID")) {
                                     printList.put(label, value); 
                            }
                        }
                    }else if (dataType == PIMItem.STRING_ARRAY) {
    					String[] list=null;
    					for(int j = 0; j < c.countValues(fb); j++){	
    						list = c.getStringArray(fb, j);
    						label = c.getPIMList().getFieldLabel(fb);
    						if (label.equalsIgnoreCase("Name")) {
    							String Name="";
    							for (int m = list.length-1; m>=0; m--) {
									if (list[m]!=null) {
										Name = Name+list[m]+" ";
									}
    							}
    							printList.put("Name",Name);
							}else {
								String Address="";
								String attr_Name=getAttributeName(c.getAttributes(fb, j));
								if (printList.containsKey("Address")) {
									Address=printList.get("Address")+"\n";
								}
								Address=Address+"("+attr_Name+")";
								for (int m = 0; m<list.length; m++) {
									if (list[m]!=null) {
										Address = Address+list[m]+" ";
									}
    							}
								printList.put("Address",Address);
							}
    					}
    				}
                }
                String[] printIndex={"Name","Company","Title","Tel","Email","Address","Notes"};
	    		for (int i = 0; i < printIndex.length; i++) {
	    			if (printList.containsKey(printIndex[i])) {
	    				String object_print="";
	    				switch (i) {
						case 3:
							object_print="Telephone:\n"+printList.get(printIndex[i]);
							break;
						case 5:
							object_print="Address  :\n"+printList.get(printIndex[i]);
							break;
						default:
							object_print=printIndex[i]+":"+printList.get(printIndex[i]);
							break;
						}
	    				int CRLF_index=-1;
	    				while (object_print.length() > 0) {
							CRLF_index = object_print.indexOf("\n");
							if (CRLF_index < 0) {
								email_contents.addElement(object_print);
								break;
							} else {
								email_contents.addElement(object_print.substring(0,CRLF_index));
								object_print = object_print.substring(CRLF_index + 1,object_print.length());
							}
						}
	    				printList.remove(printIndex[i]);
					}
				}
	    		email_contents.addElement("-------------------------------------------");
	    	
		    	//Create Print Thread Instance to make device print.
	            PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	            ptInstance.start();
	            
	            //Create Monitor Thread Instance to check TimeOut Issue.
	            monitorThread mInstance=new monitorThread(ptInstance);
	            mInstance.start();
	    	} catch (Exception  ex) {
	    		System.out.println(ex.toString());
	    	}
    		return context;
	    }
    	
    	/**
    	 * Same mapping as the contact list's getAttributeName: only an exact single attribute gets
    	 * a name.
    	 */
    	private String getAttributeName(int attr_id) {
		String attribute_Name="";
		switch (attr_id) {
		case Contact.ATTR_FAX:
			attribute_Name="Fax";
			break;
		case Contact.ATTR_HOME:
			attribute_Name="Home";
			break;
		case Contact.ATTR_MOBILE:
			attribute_Name="Mobile";
			break;
		case Contact.ATTR_OTHER:
			attribute_Name="Other";
			break;
		case Contact.ATTR_WORK:
			attribute_Name="Work";
			break;
		}
		return attribute_Name;
	}  	
    	
    	
    	
    	public String toString() {
        	return "Print Contact";
        }
    	
    	/**
    	 * Same lookup as in the contact list: the prefix checks run first, then a case-insensitive
    	 * scan, with -1 for an unknown label.
    	 */
    	private int getIndexOfField(String fieldLabel){
    		int indexOfField = -1;
    		System.out.println(fieldLabel);
    		String[] fieldLabelArray = {"Address", "Company", "Email", "Name", "Notes", "Tel", "Title", "Web Page", "PIN", "User1", "User2", "User3", "User4", "Picture"};
    		if(fieldLabel.startsWith("Web"))
    			return 7;
    		if(fieldLabel.startsWith("Pic"))
    			return 13;
    		for(int i = 0; i < fieldLabelArray.length ; i++){
    			if(fieldLabel.equalsIgnoreCase(fieldLabelArray[i])){
    				indexOfField = i;
    				break;
    			}
    		}
    		System.out.println("Pos="+indexOfField);
    		return indexOfField;
    	}
    	
    }
    private static class TaskListPrintModule extends ApplicationMenuItem {
    	TaskListPrintModule(int order) {
            super(order);
        }
    	
    	/**
    	 * Reads every to-do item and keeps its date, int and string fields in a table keyed by
    	 * label; boolean fields are only logged. For each task it prints Summary, Status, Due and
    	 * Note lines, in that order and only when present, then a line of spaces.
    	 */
    	public Object run(Object context) {
    		Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
            	ToDoList todoList =(ToDoList)PIM.getInstance().openPIMList(PIM.TODO_LIST,PIM.READ_ONLY);
            	Enumeration enums = todoList.items();
		    	int dataType;
		    	while (enums.hasMoreElements()) {
		    		ToDo task = (ToDo)enums.nextElement();
		    		int[] fields = task.getFields();
	    			Hashtable singleEvent = new Hashtable();
	    			for (int index = 0; index < fields.length; index++) {
	    				int fb = fields[index];
	    				dataType = task.getPIMList().getFieldDataType(fb);
	    				switch (dataType) {
						case PIMItem.BOOLEAN:
							for(int j = 0; j < task.countValues(fb); j++) {                        
			                    boolean value = task.getBoolean(fb, j);
			                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + value);
			                }
							break;
							
						case PIMItem.DATE:
							for(int j = 0; j < task.countValues(fb); j++) {                        
			                    long value = task.getDate(fb, j);
			                    singleEvent.put(task.getPIMList().getFieldLabel(fb), new Date(value).toString());
			                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + new Date(value).toString());
			                }
							break;
							
						case PIMItem.INT:
							for(int j = 0; j < task.countValues(fb); j++) {                        
			                    int value = task.getInt(fb, j);
			                    singleEvent.put(task.getPIMList().getFieldLabel(fb), value+"".trim());
			                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + value);
			                }
							break;
							
						case PIMItem.STRING:
							for(int j = 0; j < task.countValues(fb); j++) {                        
			                    String value = task.getString(fb, j);
			                    singleEvent.put(task.getPIMList().getFieldLabel(fb), value);
			                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + value);
			                }
							break;

						default:
							break;
						}
	    			}
	    			
	    			String[] printObj={"Summary","Status","Due","Note","COMPLETION_DATE"};
	    			// The status text is picked by using the numeric Status value as an index: 0
	    			// gives NOT STARTED and 2 gives COMPLETED. A value outside 0 to 4, or one that
	    			// isn't a decimal integer, throws inside the outer try, and then nothing is
	    			// printed for the whole list.
	    			String[] status_string={"NOT STARTED","IN PROGRESS","COMPLETED","WAITING","DEFERRED"};
	    			boolean status=false;
	    			if (singleEvent.containsKey("Status")) {
						if (singleEvent.get("Status").toString().equalsIgnoreCase("2")) {
								status=true;
						}
	    			}
	    			if (singleEvent.containsKey(printObj[0])) {
						// Each printed key is removed from the table after use; the table is built
						// fresh for each task.
						email_contents.addElement(printObj[0]+": "+singleEvent.get(printObj[0]).toString().trim());
						singleEvent.remove(printObj[0]);
					}
	    			if (singleEvent.containsKey(printObj[1])) {
	    				int status_index=Integer.parseInt(singleEvent.get(printObj[1]).toString().trim());
						email_contents.addElement(printObj[1]+": "+status_string[status_index]);
						singleEvent.remove(printObj[1]);
					}
	    			if (status) {
						if (singleEvent.containsKey(printObj[2])) {
							email_contents.addElement(printObj[2]+": "+singleEvent.get(printObj[2]).toString().trim());
							singleEvent.remove(printObj[2]);
						}
					}else{
						if (singleEvent.containsKey(printObj[2])) {
							email_contents.addElement(printObj[2]+": "+singleEvent.get(printObj[2]).toString().trim());
							singleEvent.remove(printObj[2]);
						}
					}
	    			if (singleEvent.containsKey(printObj[3])) {
						email_contents.addElement(printObj[3]+": "+singleEvent.get(printObj[3]).toString().trim());
						singleEvent.remove(printObj[3]);
					}
	    			
	    			email_contents.addElement("                             ");
	    		}
            
	            //Create Print Thread Instance to make device print.
	            PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	            ptInstance.start();
	            
	            //Create Monitor Thread Instance to check TimeOut Issue.
	            monitorThread mInstance=new monitorThread(ptInstance);
	            mInstance.start();
            } catch (Exception ex) {
            	System.out.println(ex.toString());
            }
            
            return context;
	    }
    	
    	public String toString() {
        	return "Print Task List";
        }
    }
    
    private static class TaskViewPrintModule extends ApplicationMenuItem {
    	TaskViewPrintModule(int order) {
            super(order);
        }
    	
    	public Object run(Object context) {
    		Vector email_contents=new Vector();
            int[] printingParams = new int[9];
    		try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
            
            	ToDo task = (ToDo)context;
	    		int[] fields = task.getFields();
    			Hashtable singleEvent = new Hashtable();
    			for (int index = 0; index < fields.length; index++) {
    				int fb = fields[index];
    				int dataType = task.getPIMList().getFieldDataType(fb);
	    			switch (dataType) {
					case PIMItem.BOOLEAN:
						for(int j = 0; j < task.countValues(fb); j++) {                        
		                    boolean value = task.getBoolean(fb, j);
		                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + value);
		                }
						break;
						
					case PIMItem.DATE:
						for(int j = 0; j < task.countValues(fb); j++) {                        
		                    long value = task.getDate(fb, j);
		                    singleEvent.put(task.getPIMList().getFieldLabel(fb), new Date(value).toString());
		                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + new Date(value).toString());
		                }
						break;
						
					case PIMItem.INT:
						for(int j = 0; j < task.countValues(fb); j++) {                        
		                    int value = task.getInt(fb, j);
		                    singleEvent.put(task.getPIMList().getFieldLabel(fb), value+"".trim());
		                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + value);
		                }
						break;
						
					case PIMItem.STRING:
						for(int j = 0; j < task.countValues(fb); j++) {                        
		                    String value = task.getString(fb, j);
		                    singleEvent.put(task.getPIMList().getFieldLabel(fb), value);
		                    System.out.println(task.getPIMList().getFieldLabel(fb) + "=" + value);
		                }
						break;
	
					default:
						break;
					}
    			}

    			
    			String[] printObj={"Summary","Status","Due","Note","COMPLETION_DATE"};
    			String[] status_string={"NOT STARTED","IN PROGRESS","COMPLETED","WAITING","DEFERRED"};
    			boolean status=false;
    			if (singleEvent.containsKey("Status")) {
					if (singleEvent.get("Status").toString().equalsIgnoreCase("2")) {
							status=true;
					}
    			}
    			
    			if (singleEvent.containsKey(printObj[0])) {
					email_contents.addElement(printObj[0]+": "+singleEvent.get(printObj[0]).toString().trim());
					singleEvent.remove(printObj[0]);
				}
    			
    			if (singleEvent.containsKey(printObj[1])) {
    				int status_index=Integer.parseInt(singleEvent.get(printObj[1]).toString().trim());
					email_contents.addElement(printObj[1]+": "+status_string[status_index]);
					singleEvent.remove(printObj[1]);
				}
    			
    			if (status) {
					if (singleEvent.containsKey(printObj[2])) {
						email_contents.addElement(printObj[2]+": "+singleEvent.get(printObj[2]).toString().trim());
						singleEvent.remove(printObj[2]);
					}
				}else{
					if (singleEvent.containsKey(printObj[2])) {
						email_contents.addElement(printObj[2]+": "+singleEvent.get(printObj[2]).toString().trim());
						singleEvent.remove(printObj[2]);
					}
				}
    			
    			if (singleEvent.containsKey(printObj[3])) {
					email_contents.addElement(printObj[3]+": "+singleEvent.get(printObj[3]).toString().trim());
					singleEvent.remove(printObj[3]);
				}
            
	            //Create Print Thread Instance to make device print.
	            PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	            ptInstance.start();
	            
	            //Create Monitor Thread Instance to check TimeOut Issue.
	            monitorThread mInstance=new monitorThread(ptInstance);
	            mInstance.start();
            } catch (Exception ex) {
            	System.out.println(ex.toString());
            }
            
            return context;
	    }
    	
    	public String toString() {
        	return "Print Task";
        }
    }
    
    private static class MemoListPrintModule extends ApplicationMenuItem {
    	MemoListPrintModule(int order) {
            super(order);
        }
    	/**
    	 * Prints the title of every memo, each followed by a line of spaces; memos without a title
    	 * are skipped. Opening and reading the memo list has its own try, so on failure the print
    	 * still starts with the titles gathered so far, which may be none.
    	 */
    	public Object run(Object context) {
    	
	    	Vector email_contents=new Vector();
	        int[] printingParams = new int[9];
	        try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
	    	// Field id of a memo's title; the single memo item reads the same id as a literal.
	    	int MEMO_TITLE = 101;
	    	PIM p = PIM.getInstance();
	    	BlackBerryMemoList memoList = null;
	    	try {
	    		memoList = (BlackBerryMemoList) p.openPIMList(5, PIM.READ_ONLY);
	    		Enumeration memos = memoList.items();
	    		BlackBerryMemo memo = null;
	    		while (memos.hasMoreElements()) {
	    			memo = (BlackBerryMemo) memos.nextElement();
	    			String title = "";
	    			if (memo.countValues(MEMO_TITLE) > 0) {
	    				title = memo.getString(MEMO_TITLE, 0);
			    		email_contents.addElement(title);
			    		email_contents.addElement("                             ");
	    			}
	    			
	    		}
	    		
	    	} catch (Exception me) {
	    		System.out.println("[Exception Message(Memo List)]:"+me.toString());
	    	}
	    	//Create Print Thread Instance to make device print.
	        PrintThread ptInstance=new PrintThread(email_contents,printingParams);
	        ptInstance.start();
	        
	        //Create Monitor Thread Instance to check TimeOut Issue.
	        monitorThread mInstance=new monitorThread(ptInstance);
	        mInstance.start();
    		} catch (Exception e) {
    			System.out.println(e.toString());
    		}
	        
	        // This cast is outside the try. A context that isn't a BlackBerryMemo throws
	        // ClassCastException here after the threads have started, and a null context passes.
	        return (BlackBerryMemo) context;
    	}
    	public String toString() {
        	return "Print Memo List";
        }
    }
    
    private static class MemoPrintModule extends ApplicationMenuItem {
    	MemoPrintModule(int order) {
            super(order);
        }
    	/**
    	 * Prints the memo in context: its title as the first line, then its note split at
    	 * newlines. The title element is added even when the memo has no title.
    	 */
    	public Object run(Object context) {
    	
	    	Vector email_contents=new Vector();
	        int[] printingParams = new int[9];
	        try {
    			String URL="file:///store/home/user/PrintSetting/readme.dat";
    			FileConnection fc=(FileConnection)Connector.open(URL,Connector.READ_WRITE);
    			if(!fc.exists()){
    				 fc.create();
    				 OutputStream write=fc.openOutputStream();
    				 byte[] setting_byte={0 ,100, 0 ,-56 ,1, 64 ,1, 64, 0, 1 ,0 ,0, 0, 1, 3, 32, 2, 88 };
    				 
    				 write.write(setting_byte);
    				 write.flush();
    				 if(write!=null){
    					 write.close();
    					 write=null;
    				 }
    			 }
    			 
    			InputStream read = fc.openInputStream();
    			byte[] read_setting=new byte[18];
    			read.read(read_setting);
    			for (int i = 0; i < 9; i++) {
    				int value1=(read_setting[i*2]+256)%256;
    				int value2=(read_setting[i*2+1]+256)%256;
    				printingParams[i]=value1*256+value2;
    				System.out.println("printingParams["+i+"]:"+printingParams[i]);
				}
    			if(read!=null){
    				read.close();
    				read=null;
    			}
    			if(fc!=null){
    				fc.close();
    			}		
    		// A context of another type fails here, inside the try, before any thread is started.
    		BlackBerryMemo memo = (BlackBerryMemo) context;
    		String title = "";
    			if (memo.countValues(101) > 0) {
    				title = memo.getString(101, 0);
    			}
    			String note = "";
    			if (memo.countValues(100) > 0) {
    				note = memo.getString(100, 0);
    			}
    			email_contents.addElement(title);
    			if(note!=null){
    				int CRLF_index=-1;
    				// Same newline split as the email body: a trailing newline adds no empty line,
    				// but an empty line between two others is kept.
    				while (note.length() > 0) {
    					CRLF_index = note.indexOf("\n");
    					if (CRLF_index < 0) {
    						email_contents.addElement(note);
    						break;
    					} else {
    						email_contents.addElement(note.substring(0,CRLF_index));
    						note = note.substring(CRLF_index + 1,note.length());
    					}
    				}
    			}
    	
    			//Create Print Thread Instance to make device print.
    			PrintThread ptInstance=new PrintThread(email_contents,printingParams);
    			ptInstance.start();
    	        
    			//Create Monitor Thread Instance to check TimeOut Issue.
    			monitorThread mInstance=new monitorThread(ptInstance);
    			mInstance.start();
    		} catch (Exception ex) {
    			System.out.println(ex.toString());
    		}
    	        
    			return (BlackBerryMemo) context;
    	}
    	public String toString() {
        	return "Print Memo";
        }
    }
    
    /**
     * Runs beside one PrintThread and reads and writes that thread's fields directly. It watches
     * the timeout flag and the done status, and turns each line the print thread queues in
     * renderingMap into dot rows in renderingBuffer.
     */
    private static class monitorThread extends Thread{
    	private PrintThread printInstance=null;
    	/**
    	 * Set on the first pass that sees the timeout flag raised, and reset to 0 once the flag
    	 * drops, so each wait is timed on its own.
    	 */
    	private long startSystemTimeInMs=0;
    	private long checkSystemTimeInMs=0;
    	private boolean monitor_Alive=true;
    	//所有檔案建置於此，減少記憶體浪費
    	private byte[] oneLinePrintingRawData = null;
    	private Image emailImage=null;
    	private byte[] oneLinePrintRawBytes=null;
    	/**
    	 * Never written, so it stays all zeros and serves as the source for clearing
    	 * oneLinePrintRawBytes.
    	 */
    	private byte[] zeroFullPrintRawBytes=null;
    	private int[] oneRowRGB=null;
    	/**
    	 * Sizes every buffer from the print thread's char_Height and page_width, so it must run
    	 * after PrintThread's constructor. In mode 1 a line takes 32 × 216 = 6912 bytes and the
    	 * drawing image is 1728 × 32 pixels.
    	 */
    	public monitorThread(PrintThread printInstance){
    		this.printInstance=printInstance;
    		oneLinePrintingRawData=new byte[printInstance.char_Height*216];
    		oneLinePrintRawBytes=new byte[printInstance.char_Height*216];
    		zeroFullPrintRawBytes=new byte[printInstance.char_Height*216];
    		emailImage = Image.createImage(printInstance.page_width, printInstance.char_Height);
    		oneRowRGB= new int[printInstance.page_width*printInstance.char_Height];
    	}
    	/**
    	 * The loop does two jobs. It enforces a 360000 ms (6 minute) limit on any single wait for
    	 * the printer to acknowledge, and it renders queued text lines into renderingBuffer one
    	 * line per pass.
    	 */
    	public void run(){
    		while(monitor_Alive){
    			// Clears the reused line buffer on each pass. printDataGenerator only sets bits,
    			// so without this step a line would carry the previous line's dots.
    			System.arraycopy(zeroFullPrintRawBytes, 0, oneLinePrintRawBytes, 0, zeroFullPrintRawBytes.length);
    			// While the print thread waits for a reply, each pass sleeps one second and then
    			// renders at most one line. While it is not waiting, passes run back to back
    			// without sleeping.
    			if (printInstance.getTimeoutCheckFlag()) {
    				if (startSystemTimeInMs==0) {
    					startSystemTimeInMs=System.currentTimeMillis();
    				}
    				checkSystemTimeInMs=System.currentTimeMillis();
    				long alread_consume_miliSeconds=checkSystemTimeInMs-startSystemTimeInMs;
    				// Each waiting pass sleeps a second, so at least 360 passes go by in one wait
    				// before this fires.
    				if (alread_consume_miliSeconds>360000) {
    					System.out.println("[Monitor Thread Message(Killer)]"+(checkSystemTimeInMs-startSystemTimeInMs));
    					// Closing the link nulls the print thread's streams, so its sends fail and
    					// its wait for rendered rows ends with an IOException. The interrupt ends
    					// any sleep it is in.
    					printInstance.closeBluetoothConnection();
    					printInstance.interrupt();
    					monitor_Alive=false;
					} else {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							System.out.println("[Monitor Thread Message]"+e.toString());
						}
					}
    			} else{
    				if (startSystemTimeInMs!=0) {
						checkSystemTimeInMs=System.currentTimeMillis();
						System.out.println("[Monitor Thread Message(Wait)]"+(checkSystemTimeInMs-startSystemTimeInMs));
						startSystemTimeInMs=0;
    				}
    				// The normal exit: the loop stops once the print thread sets its done flag,
    				// which run does on each of its handled exits.
    				if(printInstance.getPrintTaskStatus()){
    					monitor_Alive=false;
    					System.out.println("[Monitor Thread Message]Printer Task is Done!");
    				}
				}
    			try {
    				// A line is rendered only while the page still has lines left for the monitor
    				// and the print thread has queued more lines than have been rendered.
    				// rendered_pointer is both the next queue index and the line's slot in
    				// renderingBuffer.
    				if (printInstance.rendered_total_lines>0 && printInstance.rendering_count>printInstance.rendered_pointer) {
    					// The monitor passes left_blank, rounded by blankAdjuster, as the print
    					// thread's own renderer does.
    					oneLinePrintingRawData = printDataGenerator(printInstance.renderingMap.elementAt(printInstance.rendered_pointer).toString(), printInstance.currentUsedFont, 
    							1, printInstance.print_mode ,printInstance.left_blank ,printInstance.rig_m);
    					System.arraycopy(oneLinePrintingRawData, 0, 
    							printInstance.renderingBuffer, printInstance.rendered_pointer*printInstance.char_Height*216, printInstance.char_Height*216);
    					printInstance.rendered_pointer++;
    					// The print thread polls pointer_rendered_count; it is set after the copy,
    					// so every row it reports is already in the buffer.
    					printInstance.pointer_rendered_count=printInstance.rendered_pointer;
    					printInstance.rendered_total_lines--;
    				}
    			
 			   } catch (Exception e) {
 				   System.out.println("[Rendering Thread Exception]"+e.toString());
 			   }
    		}
    	}
    	
    	//List 單行內容Print Data的組構
    	private byte[] printDataGenerator(String currentPrintConents, CustomFont printFont,int loopLength,int print_mode,int _left_bank,int right_blank){
    		// Draws one text line at the image's top left and packs its pixel rows into 216-byte
    		// dot rows, starting left_cols bytes in. The width comes from the trimmed length at 16
    		// pixels per character, so a 10-character line covers 160 pixels, which is 20 bytes
    		// per dot row. An all-space line draws nothing and leaves the cleared buffer, which
    		// prints as a blank row.
    		int char_Height=32;
			// left_blank arrives already rounded to a multiple of 8, so 8 plus it divides evenly:
			// 24 gives 32, which is 4 leading zero bytes on every dot row.
			int left_blank=8+_left_bank;
    		final int row_space=0;
			int character_space=0;
			int drawed_pxiels=0;
			try {
				switch (print_mode) {
				case 0:
					char_Height=16;
					break;

				case 2:
					char_Height=64;
					break;
				}
				int print_content_length=currentPrintConents.trim().length();
				// Lines are at most max_columns characters, which is at most 107, so printspace
				// stays within the 1728-pixel image and the row bytes within 216. printspace is
				// also a multiple of 8, so the eight-pixel loop never reads past a row.
				int printspace=print_content_length*(16+character_space);
				if (printspace>0) {
					Graphics g = emailImage.getGraphics();
						int start_x=0;
						int start_y=0;
						printFont.drawString(g,currentPrintConents,start_x,start_y,Graphics.TOP|Graphics.LEFT	);
						int readRGBHeight=char_Height+row_space;
						
						int start_RGB=0;
						int left_cols=left_blank/8;
						int base_index=0;
						int index_pos=0;
						int index_pos_1=0;
						byte  eightPixels=0;
						int offset_pos=0;
							emailImage.getRGB(oneRowRGB, 0, printspace, start_RGB, 0, printspace, readRGBHeight);
							index_pos=0;
							base_index=0;
							index_pos_1=0;
							drawed_pxiels=0;
							for (int k = 0; k < readRGBHeight; k++) {
								offset_pos=0;
								for (int  col= 0; col < printspace; col+=8) {
									eightPixels=(byte) 0;
									for(int j=0; j < 8; j++){
										//white pixels become printed dots
										if((oneRowRGB[base_index+col+j] & 0x00FFFFFF) ==0X00FFFFFF){
											eightPixels|=loopup_Table_for_Shift(j);
											drawed_pxiels++;
										} 			
									}
								// Byte index = column byte + dot row × 216 + left_cols; index_pos
								// stays 0 here because only one line is drawn.
								oneLinePrintRawBytes[offset_pos+index_pos+index_pos_1+left_cols]=eightPixels;
								offset_pos++;
								}
								base_index+=printspace;
								index_pos_1+=216;
									
							}
					g=null;
				
				}	
				System.out.println("[Draw Pixels]="+drawed_pxiels);
			} catch (Exception e) {
				System.out.println("[Render Thread Exception]:"+e.toString());
			}
    				
    		return oneLinePrintRawBytes;
    	}
    	
    	//Shift Table for fast shift
    	private byte  loopup_Table_for_Shift(int i){
    		// Index j is the pixel's place within its group of eight; the table gives that pixel's
    		// bit, leftmost pixel first. An index outside 0..7 throws.
    		byte[] shift_data={-128,64,32,16,8,4,2,1};
    		return shift_data[i];
    	}
	    
    }
    
    /**
     * Sends wrapped text to a Bluetooth serial printer. The constructor reads the margins and
     * mode, works out line width and page length, lets the user pick a port and shows a start
     * dialog. run connects and shakes hands. For each page it sends a blank header, then the rows
     * in blocks of Rows_per_Loop lines, an optional gap and footer, and 100 blank dot rows; after
     * the last page it sends a shutdown command.
     */
    private static class PrintThread extends Thread { 
		
		byte[] printRawBytes=new byte[24*3600];
		byte[] imageRawData=null;
		StreamConnection _bluetoothConnection = null; 
		DataOutputStream _dout=null;
		DataInputStream _din=null;
		PrintThread instance;
		Vector printEmailContents=new Vector();
		/**
		 * Lines queued for the monitor to render, in page order; the vector is cleared at the
		 * start of each page.
		 */
		Vector renderingMap=new Vector();
		
		/**
		 * Chunks sent so far in the current sendData2Printer call; every fourth one queues a line
		 * for the monitor.
		 */
		int sending_count=0;
		/**
		 * Lines queued on this page. Compared with rendered_pointer, it tells the monitor whether
		 * work is waiting.
		 */
		int rendering_count=0;
		int rendered_pointer=0;
		/**
		 * Lines left for the monitor on this page, set to willPrintRows − Rows_per_Loop at each
		 * page. The starting value of 1 lets the monitor render before the first page sets it.
		 */
		int rendered_total_lines=1;
		/**
		 * The page's line count; queueing stops when rendering_start_point reaches it.
		 */
		int loop_rendered_total_lines=0;
		/**
		 * Page-relative index of the next line to queue. Each page starts it at Rows_per_Loop,
		 * past the block that run renders itself.
		 */
		int rendering_start_point=4;
		// The monitor renders up to 137 − 8 = 129 rows of a mode 0 page, 16 × 216 bytes each: 17
		// blocks of 432 × 64 bytes.
		byte[] renderingBuffer=new byte[432*64*17];
		CustomFont currentUsedFont=null;
		boolean isFull=false;
		
		int rendered_print_data_lines=0;
		int current_page=0;
		int one_Text_Print_Lines=32;
		int pointer_rendered_count=0;
		
		int buffer_actual_size=0;
	
		int send_seq=0;
		int recv_seq=0;
		
		/**
		 * Margins from the settings: top and bottom in dot rows, right and left in dots.
		 */
		int top_m=0;
		int bot_m=0;
		int rig_m=0;
		int lef_m=0;
		/**
		 * Must be 0, 1 or 2, because run uses it to index printFonts.
		 */
		int print_mode=0;
		int print_font=0;
		/**
		 * Values 0 and 1 drop the bottom margin, and 1 also keeps only the first of consecutive
		 * empty lines; other values keep both.
		 */
		int save_Paper_option=1;
		
		boolean check_timeout_falg=false;
		boolean printer_Task_Done=false;
		/**
		 * Written into each command and raised by one per command, resends included; as a byte it
		 * wraps from 127 to -128.
		 */
		byte sequenceID=0;
		/**
		 * Every command and every reply is 8 bytes.
		 */
		int command_len=8;
		boolean printImage=false;	
		/**
		 * Holds a page's first block; both this array and renderedRows are exactly one block long.
		 */
		byte[] printImageData= new byte[432*64];
		byte[] renderedRows=new byte[432*64];
		
		//Compute Parameter
		int willPrintRows=0;
		/**
		 * 32 dot rows per text line in mode 1; the constructor sets 16 for mode 0 and 64 for mode
		 * 2.
		 */
		int char_Height=32;
		
		int device_index=-1;
		/**
		 * 1728 dots wide, which is 216 bytes per dot row, the row stride used everywhere.
		 */
		int page_width=1728;
		/**
		 * Page length in dot rows, used both for the number of rows per page and for the gap
		 * before the footer.
		 */
		int page_length=2200;
		
		/**
		 * Both constructors set these from top_m and bot_m once the settings are read.
		 */
		int top_blank=top_m;
		int bottom_blank=bot_m;
		int left_blank=0;
		int right_blank=0;
		int char_Width=16;
		int column_space=0;
		int row_space=0;
		/**
		 * Text lines per block: 4 in mode 1, 8 in mode 0 and 2 in mode 2, so a block is always 128
		 * dot rows.
		 */
		int Rows_per_Loop=4;
		int increase_factor=1;
		
		BluetoothSerialPortInfo[] info=null;
		int max_columns = 0; 
		int max_rows=0;
		
		String[] printFonts={"/mono16.png", "/mono32.png","/mono64.png"};
		/**
		 * Appended to each port URL to ask for an authenticated, encrypted link in which this side
		 * is not master.
		 */
		String Bluetooth_Options=";authenticate=true;encrypt=true;master=false;";
		
		/**
		 * Number of pages, and the line count of each page; every page but the last holds max_rows
		 * lines.
		 */
		int page_loops = 0;
		int[] page_index= null;
		
		UiEngine ui=Ui.getUiEngine ();
		Screen screen = null;
		String[] device_List=null;
        private Vector printContents = new Vector();
        
		/**
		 * Must finish before the monitor is built, since the monitor sizes its buffers from
		 * char_Height and page_width. Mode 1 example with top 100 and left and right 20: both
		 * blanks round to 24, max_columns = (1728 − 48) / 16 − 1 = 104, and with save paper 1 the
		 * bottom is 0, so max_rows = (2200 − 100) / 32 = 65.
		 */
		public PrintThread(Vector printContents,int[] printingParams) 
		{ 
				instance = this;
				this.printContents = printContents;
				
				top_m=printingParams[0];
				bot_m=printingParams[1];
				rig_m=printingParams[2];
				lef_m=printingParams[3];
				print_mode=printingParams[4];
				save_Paper_option=printingParams[6];
				//Computer Parameters Related to Final Print Data Generation
				left_blank=blankAdjuster(lef_m);
				right_blank=blankAdjuster(rig_m);
				max_columns=(page_width-left_blank-right_blank)/(char_Width+column_space)-1;
				if (save_Paper_option==0||save_Paper_option==1) {
					bot_m=0;
				}
				top_blank=top_m;
				bottom_blank=bot_m;
				max_rows=(page_length-top_blank-bottom_blank)/(char_Height+row_space);
				
				info=BluetoothSerialPort.getSerialPortInfo();
				// device_List must be set before getBluetoothDeviceSelection, because that method
				// reads this field and not its argument.
				device_List=toArray(info);
				device_index=getBluetoothDeviceSelection(device_List);
				device_List=null;
				switch (print_mode) {
				case 0:
					char_Height=16;
					max_rows=(page_length-top_blank-bottom_blank)/(char_Height+row_space);
					// Mode 0 halves the line height and doubles the lines per block: 4 × 32 / 16 =
					// 8.
					Rows_per_Loop*=(32/char_Height);
					break;

				case 2:	
					char_Height=64;
					// Mode 2 gives 4 / (64 / 32) = 2 lines per block; any other mode keeps 32-row
					// lines and 4 lines per block.
					Rows_per_Loop/=(char_Height/32);
					max_rows=(page_length-top_blank-bottom_blank)/(char_Height/increase_factor+row_space);
					break;
				}
				// Wrapping and padding come before pagination, so pages count printed lines, not
				// input elements.
				RearrangeEmailConetentIntoPrintingOrder(max_columns,printContents,printEmailContents,left_blank,right_blank,char_Width,save_Paper_option);
				int conentSize=printEmailContents.size();
				// 300 lines with max_rows 65 give 300 % 65 = 40 and (300 − 40) / 65 = 4 full
				// pages, plus a fifth page of 40, so page_index is 65,65,65,65,40. No lines give
				// no pages. A max_rows of 0 throws ArithmeticException here, which the calling
				// menu item catches.
				int mod_num=conentSize%max_rows;
				int pages=(conentSize-mod_num)/max_rows;
				page_loops=pages;
				if (mod_num!=0) {
					page_loops=pages+1;
				}
				page_index= new int[page_loops];
				for (int i = 0; i < page_loops; i++) {
					page_index[i]=max_rows;
				}
				if (mod_num!=0) {
					page_index[page_loops-1]=mod_num;
				}
				// The dialog stays on screen until run pops it on one of its handled exits.
				notifyUser("Device is starting to print");
				
		} 
		
		/**
		 * Same setup, plus an image that is copied and sent after each page's text. Here the port
		 * is chosen after pagination, with device_List again set just before the choice.
		 */
		public PrintThread(Vector printContents,int[] printingParams,byte[] printImageData) 
		{ 
				instance = this;
				this.printContents = printContents;
				top_m=printingParams[0];
				bot_m=printingParams[1];
				rig_m=printingParams[2];
				lef_m=printingParams[3];
				print_mode=printingParams[4];
				save_Paper_option=printingParams[6];
				//Computer Parameters Related to Final Print Data Generation
				left_blank=blankAdjuster(lef_m);
				right_blank=blankAdjuster(rig_m);
				max_columns=(page_width-left_blank-right_blank)/(char_Width+column_space)-1;
				if (save_Paper_option==0||save_Paper_option==1) {
					bot_m=0;
				}
				top_blank=top_m;
				bottom_blank=bot_m;
				max_rows=(page_length-top_blank-bottom_blank)/(char_Height+row_space);
				printImage=true;
				imageRawData=new byte[printImageData.length];
				// A copy of the caller's array, which this thread alone then reads.
				System.arraycopy(printImageData, 0, imageRawData, 0, printImageData.length);
				printImageData=null;
				info=BluetoothSerialPort.getSerialPortInfo();
				switch (print_mode) {
				case 0:
					char_Height=16;
					max_rows=(page_length-top_blank-bottom_blank)/(char_Height+row_space);
					Rows_per_Loop*=(32/char_Height);
					break;

				case 2:	
					char_Height=64;
					Rows_per_Loop/=(char_Height/32);
					max_rows=(page_length-top_blank-bottom_blank)/(char_Height/increase_factor+row_space);
					break;
				}
				RearrangeEmailConetentIntoPrintingOrder(max_columns,printContents,printEmailContents,left_blank,right_blank,char_Width,save_Paper_option);
				int conentSize=printEmailContents.size();
				int mod_num=conentSize%max_rows;
				int pages=(conentSize-mod_num)/max_rows;
				page_loops=pages;
				if (mod_num!=0) {
					page_loops=pages+1;
				}
				page_index= new int[page_loops];
				for (int i = 0; i < page_loops; i++) {
					page_index[i]=max_rows;
				}
				if (mod_num!=0) {
					page_index[page_loops-1]=mod_num;
				}
				device_List=toArray(info);
				device_index=getBluetoothDeviceSelection(device_List);
				device_List=null;
				notifyUser("Device is starting to print");
		} 
		
		/**
		 * Uses device_index from the constructor. On each handled exit it marks the task done,
		 * closes the link and pops the start dialog, and the monitor stops once it sees done.
		 */
		public void run() 
		{ 
				try { 	
					if(device_index==-1) {
					   System.out.println("No Bluetooth Device Found!");
					   setPrintTaskStatus(true);
					   removeDialogFromStack(screen);
					} else {
						System.out.println("btspp URL="+info[device_index].toString());
						 // Opens the chosen port's URL plus Bluetooth_Options as a stream link;
						 // the third argument asks for timeout exceptions on the connection.
						 _bluetoothConnection= (StreamConnection)Connector.open(info[device_index].toString()+Bluetooth_Options, Connector.READ_WRITE,true);
					 	 _din=_bluetoothConnection.openDataInputStream();
					 	 _dout=_bluetoothConnection.openDataOutputStream();
						
					 	 currentUsedFont=CustomFont.getFont(printFonts[print_mode], 8, 0);	
					 	// A failed handshake skips all pages, but still reaches the cleanup below.
					 	if(isShakeHandsGood(print_mode)){
						 // printedRows is the index of the page's first line in
						 // printEmailContents, and it grows by each page's willPrintRows.
						 int printedRows=0;
						 int willPrintSpace=0;
						 for (int page = 0; page < page_loops; page++) {
									// Resets the shared counters before the header is sent,
									// because that send already queues lines for the monitor.
									rendered_pointer=0;					
									pointer_rendered_count=0;
									rendering_count=0;
									current_page=page;
									rendering_start_point=Rows_per_Loop;
									sending_count=0;
									//Print Header
									renderingMap.removeAllElements();
									// In mode 2 the header goes only before even-numbered pages:
									// 0, 2 and so on.
									if (print_mode==2) {
										if (page%2==0) {
											sendData2Printer(printHeaderGenerator(top_blank*increase_factor));
										}
									} else {
										sendData2Printer(printHeaderGenerator(top_blank*increase_factor));
									}
									//Compute How Many Rows One Page Could Print
									if (page+1==page_loops) {
										willPrintRows=page_index[page];
									} else {
										willPrintRows=max_rows;
									}
									// What the monitor renders on this page. Mode 1 with 65 rows:
									// 65 − 4 = 61 lines, and loopCount = 65 / 4 rounded up = 17
									// blocks.
									rendered_total_lines=willPrintRows-Rows_per_Loop;
									loop_rendered_total_lines=willPrintRows;
									//Start to Print Contents
									int loopCount=willPrintRows%Rows_per_Loop==0?willPrintRows/Rows_per_Loop:willPrintRows/Rows_per_Loop+1;
									int actual_print_step=Rows_per_Loop;
									
									// A page shorter than one block sends just its own rows. The
									// monitor then has nothing to render and loopCount is 1, so
									// the wait loop below never runs.
									if (Rows_per_Loop>willPrintRows) {
										actual_print_step=willPrintRows;
									} 
										try {
											// Rows_per_Loop × char_Height × 216 is 27648 bytes in
											// every mode (4×32, 8×16 or 2×64 rows of dots), which
											// is exactly the size of printImageData and renderedRows.
											System.arraycopy(printDataGenerator(printEmailContents,currentUsedFont,printedRows,Rows_per_Loop,print_mode,left_blank,right_blank), 0, printImageData, 0, actual_print_step*char_Height*216);
								   } catch (Exception e) {
										System.out.println("[55]"+e.toString());
								   }
									actual_print_step=Rows_per_Loop;
									if (Rows_per_Loop>willPrintRows) {
										actual_print_step=willPrintRows;
									} 
									
									// sendData2Printer sends buffer_actual_size bytes, not the
									// array length, so this field has to be set before every call.
									buffer_actual_size=actual_print_step*char_Height*216;
									//send the first rows of the page
									sendData2Printer(printImageData);
									//Print the remaining rows once the monitor thread has rendered them
									actual_print_step=Rows_per_Loop;
									boolean isRenderingBufferEnoughToPrint=false;
									int current_loop_rows=0;
									int next_loop_rows=Rows_per_Loop;
									int header_pos=0;
									int step_length=432*64;
									// Each further block waits for the monitor to report enough
									// rows, copies them out of renderingBuffer and sends them. In
									// the 65-row example, blocks 1 to 15 carry 4 rows each and
									// block 16 carries 61 − 60 = 1.
									for (int i = 0; i < loopCount-1; i++) {
										if (next_loop_rows>(willPrintRows-Rows_per_Loop)) {
											actual_print_step=willPrintRows-Rows_per_Loop-current_loop_rows;
										}
										 buffer_actual_size=actual_print_step*char_Height*216;
										 isRenderingBufferEnoughToPrint=false;
										 while(isRenderingBufferEnoughToPrint==false){
											 // Enough when the monitor has rendered through the
											 // end of this block, or all of the page's monitor
											 // lines.
											 if (pointer_rendered_count>=next_loop_rows||pointer_rendered_count==(willPrintRows-Rows_per_Loop)) {
												 isRenderingBufferEnoughToPrint=true;
												 System.arraycopy(renderingBuffer, header_pos, renderedRows, 0, buffer_actual_size);
											 } else if (_bluetoothConnection==null) {
												 // The monitor closed the link on a timeout and
												 // renders no more rows.
												 throw new IOException("Print ended on a timeout");
											 } else {
												 try {
													 Thread.sleep(10);
												 } catch (Exception spex) {
													 System.out.println("[Printing Thread Sleep Exception]"+spex.toString());
												 }
											 }
										 }
										 System.out.println("[Speed Monitor](E):"+System.currentTimeMillis());
										 sendData2Printer(renderedRows);
										 current_loop_rows+=Rows_per_Loop;
										 next_loop_rows+=Rows_per_Loop;
										 // The next block starts 27648 bytes further on: one block
										 // of 128 dot rows × 216 bytes.
										 header_pos+=step_length;
									}
									System.out.println("Page:"+current_page+" End");
									System.out.println("[Page Contents]");
									//Print Space between Text and Bottom Margin
									printedRows+=willPrintRows;
									// bottom_blank is 0 unless save paper is 2, which fills the
									// page to page_length with a gap and then the footer.
									if (bottom_blank!=0) {
										// Mode 1, top 100, bottom 200 and 10 rows on the last
										// page: 2200 − (100 + 320 + 200) = 1580 rows, sent as
										// seven blank runs of 200 and one of 180.
										willPrintSpace=page_length-(top_blank+willPrintRows*(char_Height/increase_factor+row_space)+bottom_blank);
										System.out.println("Print Space="+willPrintSpace);
										int space_print_loop=willPrintSpace%bottom_blank==0?willPrintSpace/bottom_blank:willPrintSpace/bottom_blank+1;
										System.out.println("space_print_loop="+space_print_loop);
										int pass_space=bottom_blank;
										for (int kk = 0; kk < space_print_loop; kk++) {
											if ((kk+1)*bottom_blank>willPrintSpace) {
												pass_space=willPrintSpace-kk*bottom_blank;
											}
											sendData2Printer(printMidSpaceGenerator(pass_space*increase_factor));
										}	
										System.out.println("[Page Empty Space]");
										//Print Footer
										sendData2Printer(printFooterGenerator(bottom_blank*increase_factor));
										System.out.println("[Page Footer]");
									}
									
									// The image follows each page's text and gap, before the
									// closing blank rows.
									if (printImage) {
										sendImageData2Printer(imageRawData);
									}
									// 100 blank dot rows end every page; the generator also sets
									// buffer_actual_size to 21600.
									sendData2Printer(printFooterGenerator(100));
						 	}
						 renderedRows=null;
						 printImageData=null;
							// Sent once after the last page, with the current sequence id.
							shutDownCommand shutdown = new shutDownCommand(sequenceID);
							shutDownPrinter(shutdown.getCommand());
							shutdown=null;
					 	}
					 	
				setPrintTaskStatus(true);
				closeBluetoothConnection();
				System.out.println("[Disconnect Bluetootrh Device]");
				setPrintTaskStatus(true);
				System.gc();
				removeDialogFromStack(screen);
			} 
			} catch(IOException e) {
				 System.out.println("[0]"+e.toString());
				 closeBluetoothConnection();
				 setPrintTaskStatus(true);
				 removeDialogFromStack(screen);
			} catch (net.rim.device.api.system.UnsupportedOperationException e) {
				System.out.println("[1]"+e.toString());
				closeBluetoothConnection();
				setPrintTaskStatus(true);
				removeDialogFromStack(screen);
			}
		} 
		
		//Allign the space
		private int blankAdjuster(int actual_size_blank){
			int adjustedSize=actual_size_blank;
			int minior=adjustedSize%8;
			//16=0----------->0
			//17=1----------->0
			//18=2----------->0
			//19=3----------->0
			//20=4----------->8****
			//21=5----------->8
			//22=6----------->8
			//23=7----------->8
			//round to the nearest multiple of 8
			if (minior>=4) {
				adjustedSize=adjustedSize+(8-minior);
			} else {
				adjustedSize=adjustedSize-minior;
			}
			return adjustedSize;
		}
		
		//Blank rows for the top margin
		private byte[] printHeaderGenerator(int top_margin){
			// Returns top_margin blank dot rows and sets buffer_actual_size to match, which
			// sendData2Printer then uses as the length: 100 rows are 21600 bytes.
			buffer_actual_size=top_margin*216;
			return new byte[top_margin*216];
		}
		
		//Blank rows for the bottom margin
		private byte[] printFooterGenerator(int bot_margin){
			// Same as the header: bot_margin blank rows of 216 bytes, with buffer_actual_size set
			// for the send.
			buffer_actual_size=bot_margin*216;
			return new byte[bot_margin*216];
		}
		
		private byte[] printMidSpaceGenerator(int space){
			// Blank rows for the gap between the text and the footer, sized the same way.
			buffer_actual_size=space*216;
			return new byte[space*216];
		}
        
        /**
         * Called from both threads: by run at its exits and by the monitor on a timeout. Each
         * closed object is nulled, so a second call skips it. A failing close is printed and skips
         * the closes after it.
         */
        public void closeBluetoothConnection(){
        		try {
					if (_bluetoothConnection!=null) {
						_bluetoothConnection.close();
						_bluetoothConnection=null;
					}
					if (_dout!=null) {
						_dout.close();
						_dout=null;
					}
					if (_din!=null) {
						_din.close();
						_din=null;
					}
				} catch (Exception e) {
					System.out.println("[2]"+e.toString());
				}
        }
        public boolean getTimeoutCheckFlag(){
        	return check_timeout_falg;
        }
        public boolean getPrintTaskStatus(){
        	return printer_Task_Done;
        }
        
        private void setPrintTaskStatus(boolean status){
        		printer_Task_Done=status;
        }
        
        private void setTimeoutCheckFlag(boolean status){
        	check_timeout_falg=status;
        } 
        private void shutDownPrinter(byte[] shutDownCommand){
        	try {
        		// Writes the 8-byte command and does not wait for a reply.
        		_dout.write(shutDownCommand,0,command_len);
        		_dout.flush();
        		
			} catch (Exception e) {
				System.out.println("[Shutdown Printer Error]:"+e.toString());
			}
        }
        
        private boolean isValidShakeHandsResponse(byte[] responseFromPrinter) {
        		replyCommand rCommand=new replyCommand();
        		// Only the status that replyCommand reports from the 8 reply bytes decides the
        		// result.
        		rCommand.setCommand(responseFromPrinter);
				boolean status=rCommand.getReplyStatus();
				rCommand=null;
				if (status) {
					System.out.println("Get Acknoeledge");
					return true;
				} else {
					System.out.println("Could Not Get Acknoeledge");
					return false;
				}
        }
        
        /**
         * Sends one 8-byte print-mode command for the mode, then blocks on an 8-byte reply with
         * the timeout flag raised, so the monitor can end a printer that never answers. Modes
         * other than 0, 1 and 2 keep mode 0's byte. Any exception gives false.
         */
        private boolean isShakeHandsGood(int print_mode){
        	boolean _goodShakeHands=false;
        	byte[] response= new byte[command_len];
    		byte mode_param=76;
    		switch(print_mode){
    			case 0:
    				mode_param=76;
    				break;
    			case 1:
    				mode_param=78;
    				break;
    			case 2:
    				mode_param=72;
    		}
        	printModeCommand pMC= new printModeCommand(mode_param,sequenceID);
    		sequenceID++;
    		try {
    			byte[] command=new byte[command_len];
    			System.out.println("Command Length="+command_len);
	    		System.arraycopy(pMC.getCommand(), 0, command, 0, command_len);
				_dout.write(command,0,command_len);
				_dout.flush();
				pMC=null;
				setTimeoutCheckFlag(true);
				// A short read leaves the rest of the response at 0 before it is checked.
				_din.read(response);
				setTimeoutCheckFlag(false);
				if (isValidShakeHandsResponse(response)) {
					_goodShakeHands=true;
				}
			} catch (Exception e) {
				System.out.println("[3]"+e.toString());
			}
    		return _goodShakeHands;
        }
        

        //BMP Image Send API
        private void sendImageData2Printer(byte[] printingRawData) {
    		int max_send_printing_lines=4;
    		int bytes_of_one_print_line=216;
    		int length_readbuffer=bytes_of_one_print_line*max_send_printing_lines;
    		byte[] response= new byte[command_len];
			byte[] readBuffer= new byte[length_readbuffer+command_len];
			try {
				int sizeofPrintingRawData=printingRawData.length;
				int sendCountSize=0;
				int sendLength=length_readbuffer;
				printingCommand pCommand=new printingCommand(sequenceID,(byte)max_send_printing_lines,(byte)0);
				while (sizeofPrintingRawData>sendCountSize) {
					if (sizeofPrintingRawData-sendCountSize<sendLength) {
						sendLength=sizeofPrintingRawData-sendCountSize;
					}
					System.arraycopy(printingRawData, sendCountSize,readBuffer , command_len, sendLength);
					// The length is split into a low and a high byte: 864 gives 96 and 3, and 136
					// gives 136 and 0.
					int send_Len_LSB=sendLength%256;
	    			int send_Len_MSB=(sendLength-send_Len_LSB)/256;
	    			pCommand.setSequenceID(sequenceID);
		    		sequenceID++;
		    		pCommand.setStructureExtraLenLow((byte)send_Len_LSB);
					pCommand.setStructureExtraMSB((byte)send_Len_MSB);
					System.arraycopy(pCommand.getCommand(), 0,readBuffer , 0, command_len);
					send_seq++;
					_dout.write(readBuffer, 0 , command_len);
					_dout.write(readBuffer, command_len , sendLength);
					_dout.flush();
					setTimeoutCheckFlag(true);
					_din.read(response);
					//resend the same chunk unless the printer acknowledges it
					replyCommand rCommand=new replyCommand();
					rCommand.setCommand(response);
					boolean status=rCommand.getReplyStatus();
					if (status) {
						setTimeoutCheckFlag(false);
						System.out.println("Get Acknowledge from Printer");
						sendCountSize+=sendLength;
					} else {
						System.out.println("Could Not Get Acknowledge from Printer");
					}
					rCommand=null;
					recv_seq++;
				}
				readBuffer=null;
				response=null;
			} catch (Exception e) {
				System.out.println("[4]"+e.toString());
			}
    	}
        
        
		
		/**
		 * Sends buffer_actual_size bytes of printingRawData, so callers set that field first and
		 * the array must be at least that long. Chunks of up to 864 bytes go behind a command
		 * header and are resent with a fresh sequence id until the reply is good. Any exception,
		 * such as a stream nulled by the monitor, is printed, and the rest is left unsent.
		 */
		private void sendData2Printer(byte[] printingRawData) {
    		int max_send_printing_lines=4;
    		int bytes_of_one_print_line=216;
    		int length_readbuffer=bytes_of_one_print_line*max_send_printing_lines;
    		byte[] response= new byte[command_len];
			byte[] readBuffer= new byte[length_readbuffer+command_len];
			try {
				int sizeofPrintingRawData=instance.buffer_actual_size;
				int sendCountSize=0;
				int sendLength=length_readbuffer;
				printingCommand pCommand=new printingCommand(sequenceID,(byte)max_send_printing_lines,(byte)0);
				while (sizeofPrintingRawData>sendCountSize) {
					if (sizeofPrintingRawData-sendCountSize<sendLength) {
						sendLength=sizeofPrintingRawData-sendCountSize;
					}
					System.out.println("[Watch on Sending Data(1)]:"+System.currentTimeMillis());
					System.arraycopy(printingRawData, sendCountSize,readBuffer , command_len, sendLength);
					int send_Len_LSB=sendLength%256;
	    			int send_Len_MSB=(sendLength-send_Len_LSB)/256;
	    			pCommand.setSequenceID(sequenceID);
		    		sequenceID++;
		    		pCommand.setStructureExtraLenLow((byte)send_Len_LSB);
					pCommand.setStructureExtraMSB((byte)send_Len_MSB);
					System.arraycopy(pCommand.getCommand(), 0,readBuffer , 0, command_len);
					send_seq++;
					_dout.write(readBuffer, 0 , command_len);
					_dout.write(readBuffer, command_len , sendLength);
					_dout.flush();
					System.out.println("[Watch on Sending Data(2)]:"+System.currentTimeMillis());
					//every fourth chunk, queue the next line for the monitor thread to render
					if (sending_count%4==0) {
						if (instance.rendering_start_point<instance.loop_rendered_total_lines) {
							// rendering_start_point counts from the start of the page. Adding
							// current_page × max_rows gives the line's index in the whole list,
							// which holds because every page before the last has max_rows lines.
							int offset=instance.current_page*instance.max_rows;
							instance.renderingMap.addElement(instance.printEmailContents.elementAt(instance.rendering_start_point+offset).toString());
							instance.rendering_count++;
							instance.rendering_start_point+=1;
						}
					}
					sending_count++;
					// The flag is raised while waiting for the printer to acknowledge the chunk,
					// resends included, so the monitor's 360000 ms limit counts that time, not
					// rendering time.
					setTimeoutCheckFlag(true);
					Thread.sleep(5);
					System.out.println("[Watch on Sending Data(3)]:"+System.currentTimeMillis());
					_din.read(response);
					System.out.println("[Watch on Sending Data(4)]:"+System.currentTimeMillis());
					//resend the same chunk unless the printer acknowledges it
					replyCommand rCommand=new replyCommand();
					rCommand.setCommand(response);
					boolean status=rCommand.getReplyStatus();
					if (status) {
						setTimeoutCheckFlag(false);
						sendCountSize+=sendLength;
					}
					rCommand=null;
					recv_seq++;
				}
				readBuffer=null;
				response=null;
				// Resets the count so the next call starts queueing at its first chunk.
				sending_count=0;
			} catch (Exception e) {
				System.out.println("[4]"+e.toString());
			}
    	}
		
		//Mapping User Data into Device's Own Printing Order
		//wraps lines to the printable width and pads them with spaces
        private void RearrangeEmailConetentIntoPrintingOrder(int maxCharsOneLine,Vector emailRawContents,
				Vector printingEmailContents,int right_blank,int left_blank,int char_width,int save_paper_option){
			// Each element is trimmed, loses an America/New_York substring, and is cut into pieces
			// of at most maxCharsOneLine characters, at the last space before the limit or hard at
			// the limit when there is none. Each piece is padded with spaces to max_columns. With
			// a limit of 10, hello world again gives hello, world and again, each padded to 10.
			int max_columns = maxCharsOneLine;
			String delete_time_zone="America/New_York";
			try {
				final int partsNum=emailRawContents.size();
				String text="";
				String nText="";
				int white_Space_Lines=0;
				System.out.println("Rows before Remove white space=[" + partsNum + "]");
				for (int i = 0; i < partsNum; i++) {
					text=emailRawContents.elementAt(i).toString().trim();
					// The substring is removed only when found past index 0, and the character
					// before it goes too, so abc America/New_York def becomes abc def. Only the
					// first occurrence is removed.
					if (text.indexOf(delete_time_zone)>0) {
						int pos_time_zone=text.indexOf(delete_time_zone);
						text=text.substring(0,pos_time_zone-1)+text.substring(pos_time_zone+delete_time_zone.length(),text.length());
					}
					int k = maxCharsOneLine;
					while (text.length() >maxCharsOneLine) {
						// Scans back from index k for a space. The text is longer than k, so
						// charAt(k) exists. With no space at all, it falls back to a hard cut at
						// max_columns.
						while(text.charAt(k) != ' ') {
							k--;
							if (k < 0) {
								int text_len=text.length();
								if(max_columns<text_len) {
									k= max_columns;
								}else k = text_len;
								break;
							}
						}
						nText=text.substring(0, k);
						if (nText.length()<max_columns) {
							int fLength=max_columns-nText.length();
							for (int m = 0; m < fLength; m++) {
								nText=nText+" ";	
							}
						}
						printingEmailContents.addElement(nText);
						System.out.println(text);
						// trim drops the space at the cut, along with any leading spaces of the
						// rest.
						text=text.substring(k, text.length()).trim();
						if (maxCharsOneLine>text.length()) {
							k=text.length();
						} else {
							k=maxCharsOneLine;
						}
					}
					// Empty lines count a run. Under save paper option 1 only the first line of a
					// run is padded and kept, so three empty lines in a row print as one blank
					// row; other options keep every empty line.
					if (text.length()<max_columns) {
						if (text.equalsIgnoreCase("")) {
							white_Space_Lines++;
							if (save_paper_option==1) {
								if (white_Space_Lines==1) {
									int fLength=max_columns-text.length();
									for (int m = 0; m < fLength; m++) {
										text=text+" ";
									}	
								}
							} else {
								int fLength=max_columns-text.length();
								for (int m = 0; m < fLength; m++) {
									text=text+" ";
								}
							}
						} else {
							white_Space_Lines=0;
							int fLength=max_columns-text.length();
							for (int m = 0; m < fLength; m++) {
								text=text+" ";
							}	
						}
					}
					if (save_paper_option==1&&white_Space_Lines>1) {
						System.out.println("Remove one white space row!");
					} else {
						printingEmailContents.addElement(text);
					}
				}
				System.out.println("Rows after Remove white space=["+printingEmailContents.size()+"]");
			} catch (Exception e) {
				System.out.println("[5]"+e.toString());
			}
		}
        
        //List 單行內容Print Data的組構
      private byte[] printDataGenerator(Vector currentPrintConents,CustomFont printFont,int startPoint,int loopLength,int print_mode,int _left_bank,int right_blank){
	  		// Renders loopLength lines starting at startPoint into one buffer of loopLength ×
	  		// char_Height dot rows, 216 bytes each. The count is cut at the end of the list: start
	  		// 60 and length 4 with 62 lines render 2. With left and right 16, left_blank is 24 and
	  		// the text area 1728 − 40 − 8 = 1680 dots, so each dot row fills bytes 3 to 212.
	  		int char_Height=32;
			int left_blank=8+_left_bank;
			final int row_space=0;
			switch (print_mode) {
			case 0:
				char_Height=16;
				break;
			case 2:
				char_Height=64;
				break;
			}
			if (startPoint+loopLength>currentPrintConents.size()) {
				loopLength=loopLength-(startPoint+loopLength-currentPrintConents.size());
			}
			int lines=(char_Height+row_space)*loopLength;
			printRawBytes=null;
			printRawBytes = new byte[216*lines];
			int edgespace=left_blank+right_blank;
			// Both blanks are multiples of 8 after blankAdjuster, so printspace is one too and the
			// eight-pixel loop never reads past a row.
			int printspace=page_width-edgespace-8;
			Image emailImage = Image.createImage(printspace, lines);

			Graphics g = emailImage.getGraphics();
			// A new image is white, which prints as dots, and the padded text can end 8 dots short
			// of printspace: clear it to black first.
			g.setColor(0);
			g.fillRect(0, 0, printspace, lines);
			for (int i = 0; i < loopLength; i++) {	
				int start_x=0;
				int start_y=0;
				// Line i is drawn at y = i × char_Height, and getRGB below reads it back as its
				// own band of rows.
				printFont.drawString(g,currentPrintConents.elementAt(i+startPoint).toString(),start_x,start_y+i*(char_Height+row_space),Graphics.TOP|Graphics.LEFT	);	
			}

			int[] oneRowRGB = new int[printspace*(char_Height+row_space)];
			int readRGBHeight=char_Height+row_space;
			int loop_count=loopLength;
			int start_RGB=0;
			int left_cols=left_blank/8;
			int pos_index1=0;
			int pos_index2=0;
			int pos_index3=0;
			int offset_pos=0;
			int delta_step=readRGBHeight*216;
			pos_index2=0;
			int offset_index=0;	
			int drawed_pxiels=0;
			for (int i = 0; i < loop_count; i++) {
				emailImage.getRGB(oneRowRGB, 0, printspace, start_RGB, offset_index, printspace, readRGBHeight);
				pos_index1=0;
				pos_index3=0;
				for (int k = 0; k < readRGBHeight; k++) {
					offset_pos=0;
					for (int  col= 0; col < printspace; col+=8) {
						byte  eightPixels=(byte) 0;
						for(int j=0; j < 8; j++){
							//white pixels become printed dots
							if((oneRowRGB[pos_index1+col+j] & 0x00FFFFFF) ==0X00FFFFFF){
								eightPixels|=loopup_Table_for_Shift(j);
								  drawed_pxiels++;
							} 			
						}
					// Byte index = column byte + line × char_Height × 216 + dot row × 216 +
					// left_cols.
					printRawBytes[offset_pos+pos_index2+pos_index3+left_cols]=eightPixels;
					offset_pos++;
					}
					pos_index1+=printspace;
					pos_index3+=216;
					
				}
				pos_index2+=delta_step;
				offset_index+=readRGBHeight;
			}	
			oneRowRGB=null;
			g=null;
			emailImage=null;
			System.out.println("[Draw Pixels]="+drawed_pxiels);
        return printRawBytes;
	}
      //Shift Table for fast shift
      private byte  loopup_Table_for_Shift(int i){
    		// Same table as the monitor's: the index is the pixel's place within its group of
    		// eight, leftmost pixel first.
    		byte[] shift_data={-128,64,32,16,8,4,2,1};
    		return shift_data[i];
    	}
      
        //Show a global dialog telling the user that printing starts
        private void notifyUser(String data) {
            //set up the dialog window.
            screen = new Dialog(0, data, 0, Bitmap.getPredefinedBitmap(2), 281474976710656L);
            	 // The dialog is kept in screen so that run can pop this same dialog when printing
            	 // ends.
            	 ui.pushGlobalScreen(screen, 0, 2);
        }
        
        private void removeDialogFromStack(Screen screen){
        			// Pops the dialog that notifyUser showed; run calls this on each of its
        			// handled exits.
        			ui.popScreen(screen);
        			screen=null;
        			
        }
        
        //Ask the user to pick the bluetooth printer
        private int getBluetoothDeviceSelection(String[] deviceList){
        				// Reads the device_List field, not deviceList. The constructors set that
        				// field to the same array just before this call and clear it after. The
        				// chosen index becomes device_index, and run treats -1 as no device.
        				return Dialog.ask("Please choose your printer from following list",device_List,0);
        }
        
        private String[] toArray(BluetoothSerialPortInfo[] info ){
			// One name per port, in the same order as info, so the index chosen in the dialog
			// selects info[index] in run.
			int loop=info.length;
			String[] deviceList = new String[loop];
			for (int i = 0; i < loop; i++) {
				deviceList[i] =info[i].getDeviceName();
			}
			return deviceList;
		}
      
     
  }

        
}
