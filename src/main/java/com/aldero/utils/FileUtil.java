/*
 * Reads a whole file into a byte array, or writes a byte array to a path, replacing existing
 * content. Both methods log and print failures instead of throwing, so callers learn of a failed
 * read only through a null result and never learn of a failed write.
 */
package com.aldero.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath")
public class FileUtil {
   
    /**
     * Returns null when the file is missing or when opening or reading fails; the buffer is sized
     * from file.length(), cast to int.
     */
    public static byte[] read(String filePath_) {
        byte[] data = null;
        File file = new File(filePath_);
        if( file.exists() == false) {
        	Log.d("darren", "FileUtil.java read file donot exists()");
        	return null;
        }
        InputStream in;
        try {
            in = new FileInputStream(file );
            data = new byte[(int) file.length()];
            in.read(data);
            in.close(); 
        } catch (FileNotFoundException e) {
        	Log.d("darren", "FileUtil.java read file FileNotFoundException");
            e.printStackTrace();
            return null;
        } catch (IOException e) {
        	Log.d("darren", "FileUtil.java read file IOException");
            e.printStackTrace();
            return null;
        }
        return data;
    }
   
    public static void write(String filePath_, byte[] bytes) {
        FileOutputStream outLog = null;
        try {
        	// FileOutputStream creates the file or truncates an existing one; if it cannot be
        	// opened, the error is logged and nothing is written.
        	outLog = new FileOutputStream(filePath_);
        } catch (FileNotFoundException e) {
        	Log.d("darren", "FileUtil.java write 33");
            e.printStackTrace();
        }
        Log.d("darren", "FileUtil.java write 44");
        if (outLog != null) {
        	try {
        		Log.d("darren", "FileUtil.java write 11");
				outLog.write(bytes);
				outLog.flush();
			} catch (IOException e) {
				Log.d("darren", "FileUtil.java write 22");
				e.printStackTrace();
			} finally {
				try {
					outLog.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
    }
}
