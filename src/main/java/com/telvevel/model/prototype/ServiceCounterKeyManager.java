/*
 * Holds a ServiceKSettings record, which is a unique id plus a key-used flag. It saves and loads
 * that record with Java serialization to scaleCoresc.obj in the current working directory. Static
 * helpers make time-based UUIDs, read the time back out of them, and turn a string into a
 * CRC32-based hex key. loadKeyConfig replaces the held record and stores its outcome in m_status.
 * getKsSettings supplies a default when nothing was loaded, and saveKeyConfig writes whatever is
 * held. File errors come back as STATUS_ codes instead of exceptions.
 */
package com.telvevel.model.prototype;

import com.fasterxml.uuid.Generators;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.CRC32;

public class ServiceCounterKeyManager{ 

	/**
	 * Result codes of saveKeyConfig and loadKeyConfig; m_status keeps only the last loadKeyConfig
	 * result.
	 */
	public static final int STATUS_UNDEFINED=0;
	public static final int STATUS_FAILED=1;
	public static final int STATUS_SUCCESSED=2;
	public static final int STATUS_FILE_NOT_FOUND=3;
	int m_status=STATUS_UNDEFINED;
	
	ServiceKSettings m_ksSettings=null;
	String uniqueId;
	
	public int saveKeyConfig()
	{
		int status=STATUS_SUCCESSED;
		// With no record held, nothing is written and STATUS_SUCCESSED is still returned.
		if (m_ksSettings!=null){
		  try {
			  Path currentPath = Paths.get("").toAbsolutePath();
			  String newPath=currentPath.toString();
			  FileOutputStream file = new FileOutputStream(newPath+File.separator+"scaleCoresc.obj"); 
              ObjectOutputStream os = new ObjectOutputStream(file); 
              os.writeObject(m_ksSettings); 
              os.close(); 
              file.close();                 

		    } catch(FileNotFoundException fnfe) {
		     // FileNotFoundException extends IOException, so its handler has to come first to be
		     // reachable.
		     status = STATUS_FILE_NOT_FOUND;
		    } catch(IOException ioe) {
		     status = STATUS_FAILED;
		    } 
		}
		return status;
	}
	
	public int loadKeyConfig()
	{
		int status=STATUS_SUCCESSED;
	    //Deserialization 
		try {	
			Path currentPath = Paths.get("").toAbsolutePath();
			String newPath=currentPath.toString();

			 // The path is resolved from the working directory at call time, so this finds the
			 // saved file only when run from the same directory.
			 FileInputStream file = new FileInputStream(newPath+File.separator+"scaleCoresc.obj"); 
	         ObjectInputStream ins = new ObjectInputStream(file); 

	         // Method for deserialization of object 
	         m_ksSettings = (ServiceKSettings)ins.readObject(); 
	         
	         ins.close(); 
             file.close();

		} catch (FileNotFoundException e) {
			// On failure m_ksSettings keeps its previous value, possibly null.
			status = STATUS_FILE_NOT_FOUND;
		} catch (IOException e) {
			status = STATUS_FAILED;
		} catch (ClassNotFoundException e) {
			status = STATUS_FAILED;
		}

	    m_status = status;
		return status;

	}
	/**
	 * The lazily built default ("undefined", flag false) is kept, so a later saveKeyConfig writes
	 * it.
	 */
	public ServiceKSettings getKsSettings() {
		if(m_ksSettings==null)
		{
			m_ksSettings=new ServiceKSettings();
			m_ksSettings.setUniqueId("undefined");
			m_ksSettings.setKeyHasBeenUsed(false);	
		}
	
		return m_ksSettings;
	}

	public int getStatus() {
		return m_status;
	}


	/**
	 * The version-1 UUID carries a timestamp that getTimeStamp and getTimeSince1970 read back.
	 */
	public String buildUniqueId() {
		UUID uID = Generators.timeBasedGenerator().generate();
		uniqueId = uID.toString();
		return uniqueId;
	}
	
	static final String HEX_TABLE = "0123456789abcdef";
    /**
     * @param s content to encode
     * @return CRC32 of the content XORed with 90, in hex
     */
    public static String generateKey(String s) {
    
          // For "A", byte 0x41 becomes 0x41 ^ 0x5A = 0x1B before checksumming; toHexString adds no
          // leading zeros, so keys are one to eight hex digits.
          byte[] encryptedBytes = xorBytes(s.getBytes(StandardCharsets.UTF_8), (byte)0x5A);
          CRC32 crc32 = new CRC32();
          crc32.update(encryptedBytes);
          
          long crc = crc32.getValue();
          
		  String ks = Long.toHexString(crc);

		  return ks;
    }

    
	public static String getTimeStamp(String uuIDstr, String timeFormat) {

		try {
			// A non-UUID string or a bad pattern throws IllegalArgumentException and gives null; a
			// UUID that is not time-based makes timestamp() throw UnsupportedOperationException,
			// which is not caught.
			UUID uuID = UUID.fromString(uuIDstr);

			// UUID timestamp counts 100 ns units; convert to milliseconds
			long timeStampMillSec = uuID.timestamp() / 10000;

			// Shifts from the UUID epoch to Unix milliseconds: a timestamp of 122192928000000000
			// units is 12219292800000 ms, which maps to 0.
			long timeSinceGregorianCal = timeStampMillSec - 12219292800000L; // 1970-01-01
																				// 00:00:00.000
          Date date = new Date(timeSinceGregorianCal);

			Format format = new SimpleDateFormat(timeFormat);
          String formattedTime= format.format(date);
			return formattedTime;
		} catch (IllegalArgumentException e) {

		}
		return null;

	}
	
	
	
	/**
	 * Same conversion as getTimeStamp, returning raw Unix milliseconds, or 0 for a non-UUID
	 * string.
	 */
	public static long getTimeSince1970(String uuIDstr) {

		try {
			UUID uuID = UUID.fromString(uuIDstr);

			long timeStampMillSec = uuID.timestamp() / 10000;

			long timeSinceGregorianCal = timeStampMillSec - 12219292800000L; // 1970-01-01
																				// 00:00:00.000

			return timeSinceGregorianCal;
		} catch (IllegalArgumentException e) {

		}

		return 0;

	}
    
	/**
     * @param in bytes to encode
     * @param xorCode value each byte is XORed with
     * @return encoded copy of the bytes
     */
    public static byte[] xorBytes(byte[] in, byte xorCode) {
        final byte[] mBytes = new byte[in.length];  
        for (int i = 0; i < in.length; i++) {
            mBytes[i] = (byte) (xorCode ^ in[i]);
        }
        return mBytes;
    }


    /**
     * @param bytes bytes to convert
     * @return lower-case hex string, or null for null input
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        
        final StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masking stops negative bytes from sign-extending: 0xA5 (-91) gives 'a' then '5'. An
            // empty array gives "".
            hex.append(HEX_TABLE.charAt((b & 0xF0) >> 4)).append(
                    HEX_TABLE.charAt((b & 0x0F)));
        }
        return hex.toString();

    }
    
}
