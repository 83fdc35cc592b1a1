/*
 * Persists which of the 120 levels are unlocked in one MIDP record store and keeps the flags in
 * the static array unlockedLevels, which other screens read. The constructor only checks that the
 * store can be opened or created, then closes it. saveSettings and loadSettings each open and
 * close it on every call. A record is a boolean, an int, one boolean per level, then an int,
 * written with DataOutputStream, so both methods must keep that order. Failures are printed and
 * swallowed.
 */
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
     * The flag and atmLevel arguments are ignored; the record stores a true flag, the level,
     * one boolean per level and a trailing zero.
     */
    public final void saveSettings(boolean flag, int level,boolean unlockedLevels[], int atmLevel)
    {
        try
        {
            recordStore = RecordStore.openRecordStore("vmsV00012378",true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();            
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeBoolean(true);
            dataOutputStream.writeInt(level);
            
            // This writes as many flags as the passed array holds, while loadSettings reads
            // unlockedLevels.length flags. The caller's array needs 120 entries for the two to
            // stay in step.
            for(int i = 0; i < unlockedLevels.length; ++i){
            	dataOutputStream.writeBoolean(unlockedLevels[i]);
            }
            
            dataOutputStream.writeInt(0);
    		          	
            dataOutputStream.flush();
            byte data[] = byteArrayOutputStream.toByteArray();
            // When records exist, the last id returned by the enumeration is overwritten;
            // otherwise a new record is added. The enumeration has no filter or comparator, so the
            // platform decides which id comes last.
            int id = 1;
            if(recordStore.getNumRecords() >= 1)
            {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
                while (re.hasNextElement()){
                    id = re.nextRecordId();
                }
                recordStore.setRecord(id, data, 0, data.length);
            } 
            else
            {
            	recordStore.addRecord(data, 0, data.length);
            }
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
            dataOutputStream.close();            
            byteArrayOutputStream = null;
            dataOutputStream = null;
            data = null;
            recordStore.closeRecordStore();
        }
        catch(Exception exception)
        {   
        	System.out.println("Problen in Write Setting DB="+exception);
        	// Close has its own try, so a store that never opened does not raise a second
        	// exception here.
        	try { recordStore.closeRecordStore(); } catch(Exception closeException) { }
        }
    }

    /**
     * Reads every record in turn, so the level flags from the last readable record win; the level
     * and trailing int are read and ignored.
     */
    public final void loadSettings()
    {
        try
        {
            recordStore = RecordStore.openRecordStore("vmsV00012378",true);
            // One record is 1 + 4 + 120 + 4 = 129 bytes, which fits in 1500; getRecord throws
            // ArrayIndexOutOfBoundsException for any record longer than the buffer.
            byte buffer[] = new byte[1500];
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            // Ids are read as 1 to getNumRecords(). A deleted id in that range throws
            // InvalidRecordIDException, which ends the loop and keeps the flags read so far.
            for(int index = 1; index <= recordStore.getNumRecords(); index++)
            {
                recordStore.getRecord(index, buffer, 0);

                dataInputStream.readBoolean();
                dataInputStream.readInt();
            
                for(int i = 0; i < unlockedLevels.length; ++i){
                	unlockedLevels[i] = dataInputStream.readBoolean();
                }
                dataInputStream.readInt();
                	                	
                // Rewinds to the stream's mark, which is byte 0 here, so the next record is parsed
                // from the start of the buffer.
                byteArrayInputStream.reset();

            }
            byteArrayInputStream.close();
            dataInputStream.close();
            byteArrayInputStream = null;
            dataInputStream = null;
            buffer = null;
            recordStore.closeRecordStore();
        }
        catch(Exception exception) 
        {
        	System.out.println("Problen in Read Setting DB="+exception);
        }
    }
}
