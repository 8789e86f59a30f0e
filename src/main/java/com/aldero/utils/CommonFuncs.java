/*
 * Reads the META-INF/MANIFEST.MF entry of a zip archive, such as a jar, fully into a byte array.
 */
package com.aldero.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonFuncs {
	public static byte[] getBytes(String strFile) throws IOException {
        ByteArrayOutputStream dexByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        ZipFile zipFile = new ZipFile(strFile);
        try {
        // getEntry gives null when the archive has no manifest entry; otherwise the entry is read
        // in 1024-byte chunks until read returns -1.
        ZipEntry zipEntry = zipFile.getEntry("META-INF/MANIFEST.MF");
        InputStream in = zipFile.getInputStream(zipEntry);

        while (true) {
            int count = in.read(bytes);
            if (-1 == count) {
                break;
            }
            dexByteArrayOutputStream.write(bytes, 0, count);
        }
        in.close();
        } finally {
            zipFile.close();
        }
        return dexByteArrayOutputStream.toByteArray();
    }
}
