/*
 * Keeps the launch count in a record store as one 4-byte int written with DataOutputStream. The
 * constructor seeds 0 when the store is empty, and saveCount either overwrites an existing record
 * or adds the first one. loadCount copies the stored value into the static openCount, which
 * RateItCanvas reads right after. Each method reopens the store by name rather than reusing
 * recordStore across calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * Persists how many times the application has been opened.
 */
public final class SettingStore {

   
    private RecordStore recordStore = null;  //rsm api

    /**
     * Static and package-visible, so RateItCanvas reads it directly; it stays 0 until loadCount
     * finds a record.
     */
    protected static int openCount = 0;
    public SettingStore(RateItCanvas parent) {
        super();

        try {


            // Any failure here is swallowed, so a store that cannot be opened just leaves the
            // count unseeded.
            if (!hasRecords()) {
                saveCount(0);
                
            }
            
            

        } catch (Exception e) {
            

        }

    }



   /**
    * Opening with create set to true makes the store if it is absent. Returns false for zero
    * records, and also when opening or counting throws.
    */
   private boolean hasRecords() {
        boolean b = false;
        try {

            recordStore = RecordStore.openRecordStore("rateitRMS378", true);
            int numRec = recordStore.getNumRecords();
            recordStore.closeRecordStore();
            if (numRec <= 0) {
                return b;
            } else {
                b = true;
            }

        } catch (RecordStoreException rsex) {
            System.out.println(rsex);
            rsex.printStackTrace();

        }
        return b;



   }



    public final void saveCount(int opencount) {
        try {
            String rmsname = "rateitRMS378"; // RecordStore name
            recordStore = RecordStore.openRecordStore(rmsname, true);
         
            int id = 1;

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(os);

            dos.writeInt(opencount);
            
            dos.flush();
            byte[] data = os.toByteArray();
            // When records exist, the enumeration is walked to its end and the id it returns last
            // is overwritten. Repeated saves therefore keep a single record instead of adding one
            // per launch.
            if (recordStore.getNumRecords() >= 1) {
               // overwrite the last record
               RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
            while(re.hasNextElement()){
                id =re.nextRecordId();
            }
              recordStore.setRecord(id, data, 0, data.length);
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
            
            

            os.reset();
            os.close();
            dos.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {

            System.out.println("Problen in Write Setting DB=" + e);
            // After a failure, closing is attempted again and any error from that close is
            // ignored.
            try { recordStore.closeRecordStore(); } catch (Exception closeException) { }
        }
    }

    
    

    public final void loadCount() {
        try {
            String rmsname = "rateitRMS378"; // RecordStore name
            recordStore = RecordStore.openRecordStore(rmsname, true);
            int id = 1;
            byte[] recbuf = new byte[1500];
            ByteArrayInputStream bais = new ByteArrayInputStream(recbuf);
            DataInputStream dis = new DataInputStream(bais);
            // Reads ids 1 up to the record count, each into the start of the 1500-byte buffer.
            // bais.reset rewinds to position 0, so each readInt takes the first four bytes and
            // openCount ends as the value in the highest id. If an id in that range is missing,
            // getRecord throws and the catch leaves openCount at the last value read.
            while (id <= recordStore.getNumRecords()) {
                recordStore.getRecord(id, recbuf, 0);

             
                openCount =dis.readInt();
                bais.reset();
                id++;
            }

            bais.close();
            dis.close();
            recordStore.closeRecordStore();

        } catch (Exception e) {
            
          
            System.out.println("Problen in Read Setting DB=" + e);
        }
    }
}
