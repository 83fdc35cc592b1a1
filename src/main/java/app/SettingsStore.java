package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsStore
{
    private RecordStore recordStore;
    /**
     * One flag per level; its length of 120 must equal the level count used by the level select
     * screen.
     */
    public static boolean unlockedLevels[] = new boolean[120];

    public SettingsStore(MainMenuCanvas arg)
    {
        recordStore = null;
        try
        {
            recordStore = RecordStore.openRecordStore("vmsV00012378",true);
            recordStore.closeRecordStore();
        }
        catch(Exception ex)
        {
            recordStore = null;
        }
    	

    }

    /**
     * The flag and atmLevel arguments are ignored; the record stores a true flag, the color mode,
     * one boolean per level and a trailing zero.
     */
    public final void saveSettings(boolean flag, int colorMode,boolean unlockedLevels[], int atmLevel)
    {
        try
        {
            recordStore = RecordStore.openRecordStore("vmsV00012378",true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();            
            DataOutputStream dataoutputstream = new DataOutputStream(byteArrayOutputStream);
            // Record layout: a boolean, an int, 120 booleans and an int, for 129 bytes in all.
            // loadSettings reads this same order.
            dataoutputstream.writeBoolean(true);
            dataoutputstream.writeInt(colorMode);
            
            for(int i = 0; i < unlockedLevels.length; ++i){
            	dataoutputstream.writeBoolean(unlockedLevels[i]);
            }
            
            dataoutputstream.writeInt(0);
    		          	
            dataoutputstream.flush();
            byte abyte0[] = byteArrayOutputStream.toByteArray();
            int ID = 1;
            // Overwrites the last record found by the enumeration; a new record is only added when
            // the store is empty.
            if(recordStore.getNumRecords() >= 1)
            {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
                while (re.hasNextElement()){
                    ID = re.nextRecordId();
                }
                recordStore.setRecord(ID, abyte0, 0, abyte0.length);
            } 
            else
            {
            	recordStore.addRecord(abyte0, 0, abyte0.length);
            }
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
            dataoutputstream.close();            
            byteArrayOutputStream = null;
            dataoutputstream = null;
            abyte0 = null;
            recordStore.closeRecordStore();
        }
        catch(Exception exception)
        {   
        	System.out.println("Problen in Write Setting DB="+exception);
        	try { recordStore.closeRecordStore(); } catch(Exception closeException) { }
        }
    }

    /**
     * Reads every record in turn, so the level flags from the last readable record win; the color
     * mode and trailing int are read and ignored.
     */
    public final void loadSettings()
    {
        try
        {
            recordStore = RecordStore.openRecordStore("vmsV00012378",true);
            // The 1500 byte buffer far exceeds the 129 byte record.
            byte aByte[] = new byte[1500];
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(aByte);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            for(int index = 1; index <= recordStore.getNumRecords(); index++)
            {
                // Record ids are assumed to run 1 to n without gaps; a missing id throws and stops
                // the load.
                recordStore.getRecord(index, aByte, 0);

                datainputstream.readBoolean();
                datainputstream.readInt();
            
                for(int i = 0; i < unlockedLevels.length; ++i){
                	unlockedLevels[i] = datainputstream.readBoolean();
                }
                datainputstream.readInt();
                	                	
                // Rewinds the stream so the next record is parsed from byte 0.
                bytearrayinputstream.reset();

            }
            bytearrayinputstream.close();
            datainputstream.close();
            bytearrayinputstream = null;
            datainputstream = null;
            aByte = null;
            recordStore.closeRecordStore();
        }
        catch(Exception exception) 
        {
        	System.out.println("Problen in Read Setting DB="+exception);
        }
    }
}
