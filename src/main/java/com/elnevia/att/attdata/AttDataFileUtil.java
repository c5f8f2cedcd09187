/*
 * Saves and restores the two strip arrays of an AttData as a flat run of big-endian longs. Every
 * att-sorted entry comes first, then every YX-sorted entry, with no header or count, so reading
 * must use the same order and lengths that writing used.
 */
package com.elnevia.att.attdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AttDataFileUtil {

    public static final void writeAttData(AttData data, String fileName) throws IOException {
        
        DataOutputStream os = new DataOutputStream(new FileOutputStream(fileName));
        
        for (int i=0; i<data.stripsSortedByAtt.length; i++) {
            os.writeLong(data.stripsSortedByAtt[i]);
        }
        
        for (int i=0; i<data.stripsSortedByYX.length; i++) {
            os.writeLong(data.stripsSortedByYX[i]);
        }
        
        os.close();
    }
    
    public static final AttData read(String fileName) throws IOException {
        
        DataInputStream in = new DataInputStream(new FileInputStream(fileName));
        
        try {
            // Both arrays are sized 233388 here, so the file must hold exactly twice that many
            // longs. A shorter file ends in EOFException, and any extra longs are left unread.
            AttData data = new AttData(233388); //TODO AttData the strip count should come from the file
            
            for (int i=0; i<data.stripsSortedByAtt.length; i++) {
                data.stripsSortedByAtt[i] = in.readLong();
            }
            
            for (int i=0; i<data.stripsSortedByYX.length; i++) {
                data.stripsSortedByYX[i] = in.readLong();
            }
            
            return data;
        } finally {
            in.close();
        }
    }
    
}
