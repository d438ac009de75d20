/*
 * Keeps one UTF-encoded text record, a score string such as "A@0$", in the record store named
 * "soccerinv", and caches it in static fields. On the first successful open, openStore opens or
 * creates the store and either seeds an empty store with the default text or loads record 1 into
 * storedText. loadText does that first open once, then returns only the cached text. saveText
 * writes record 1, opening and closing the store if none is open, and updates the cache even when
 * the write fails.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordStorage
{

    private static RecordStore store;
	/**
	 * Becomes true after the first open that gets past the initial record read or write, so later
	 * openStore calls skip seeding and loading.
	 */
	private static boolean opened = false;
	private static String storedText;

    public RecordStorage()
    {
    }

    private static void openStore()
    {
        try
        {
            store = RecordStore.openRecordStore( "soccerinv", true);
            if( opened != true )
            {
                if (store.getNumRecords() == 0)
                {
                    ByteArrayOutputStream bas = new ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(bas);
                    try
                    {
                        byte b[];
                        try
                        {
                            storedText = "A@0$";
                            out.writeUTF(storedText);
                            b = bas.toByteArray();
                            out.close();
                        }
                        catch (IOException e)
                        {
                            throw new RecordStoreException();
                        }

						// In a new store the first record added gets ID 1, which is the ID that
						// getRecord and setRecord use.
						store.addRecord(b, 0, b.length);
                    }
                    catch (RecordStoreException e)
                    {
                        closeStore();
                    }
                } 
                else
                {
                    byte b[] = store.getRecord(1);
                    if (b != null)
                    {
                        try 
                        {
							ByteArrayInputStream bas = new ByteArrayInputStream(b);
                            DataInputStream in = new DataInputStream(bas);
                            storedText = in.readUTF();
                            in.close();
							// A stored empty string is replaced by the default and written back;
							// the store is open here, so saveText writes it directly.
							if( storedText.equals("") )
                            {
								storedText = "A@0$";
                                saveText(storedText);
							}
                        } 
                        catch (IOException e)
                        {
                        }
                    }
                }
				opened = true;
            }
        } 
        catch (RecordStoreException e)
        {
            System.out.println( e );
        }
    }

    private static void closeStore()
    {
        if (store != null)
        {
            try
            {
                store.closeRecordStore();
            }
			catch (RecordStoreException e)
            {
            }
			store = null;
        }
    }

    static void saveText(String s)
    {
        try
        {
            byte[] b;
            try
            {
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bas);
                out.writeUTF(s);
                b = bas.toByteArray();
                out.close();
            }
            catch (IOException e)
            {
                throw new RecordStoreException();
            }
            
			if( store == null )
            {
				openStore();
				store.setRecord(1, b, 0, b.length);
				closeStore();
            }
            else
            {
				store.setRecord(1, b, 0, b.length);
			}
		}
        catch (RecordStoreException e)
        {
		}
		// Runs even when the record write failed, so loadText can return text that was never
		// stored.
		storedText = s;
    }

    static String loadText()
    {
        if( opened != true )
        {
			openStore();
            // Closed straight after loading; the text stays available from the cache.
            closeStore();
		}
        
		return storedText;
    }
}
