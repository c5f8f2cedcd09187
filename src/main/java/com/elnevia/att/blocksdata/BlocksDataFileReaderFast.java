/*
 * Parses a block file into a BlocksDataFast: a header string, a block count, then that many
 * blocks, each read into a FastBlock and kept in file order. All numbers are big-endian, as
 * DataInputStream and ByteBuffer read them by default.
 */
package com.elnevia.att.blocksdata;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BlocksDataFileReaderFast {

    public static final String COPYRIGHT = "Copyright Example Maps Ltd";
    
    /**
     * Reads one block: strip count, block number, then the X, Y and length arrays.
     * @param in
     * @return
     */
    public static FastBlock readFastBlock(DataInputStream in) throws IOException {
        
        // A negative count makes the array allocations throw NegativeArraySizeException, and a
        // stream that ends early makes readFully throw EOFException.
        int numberOfStrips = in.readInt();
        short blockNumber = in.readShort();
        
        short[] X = new short[numberOfStrips];
        short[] Y = new short[numberOfStrips];
        short[] length = new short[numberOfStrips];

        // One scratch byte array, sized for one field of numberOfStrips shorts, is refilled for X,
        // Y and length in turn. Each get copies the shorts out before the next readFully
        // overwrites the array.
        byte[] byteBuffer = new byte[numberOfStrips*Short.BYTES];
        in.readFully(byteBuffer, 0, numberOfStrips*Short.BYTES);
        ByteBuffer buf = ByteBuffer.wrap(byteBuffer);
        buf.asShortBuffer().asReadOnlyBuffer().get(X);
        
        in.readFully(byteBuffer, 0, numberOfStrips*2);
        ByteBuffer buf2 = ByteBuffer.wrap(byteBuffer);
        buf2.asShortBuffer().asReadOnlyBuffer().get(Y);
        
        in.readFully(byteBuffer, 0, numberOfStrips*2);
        ByteBuffer buf3 = ByteBuffer.wrap(byteBuffer);
        buf3.asShortBuffer().asReadOnlyBuffer().get(length);
        
        // TODO AttData include an att array instead of att length and start
        
        return new FastBlock(blockNumber, X, Y, length);
    }
    
    /**
     * @param filename
     * @return
     * @throws IOException 
     */
    public static BlocksDataFast readMasterData(String filename) throws IOException {
        try (FileInputStream fis = new FileInputStream(filename)) {
            return readMasterData(fis);
        }
    }
    
    /**
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static BlocksDataFast readMasterData(InputStream inputStream) throws IOException {
        
        // Wrapping in a buffer lets the many small reads be served from memory. The caller's
        // stream is not closed here; only the filename overload closes its own stream, through
        // try-with-resources.
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        DataInputStream in = new DataInputStream(bis );
        
        //Skip the header string
        in.readUTF();
        
        short numberOfBlocks = in.readShort();
        
        BlocksDataFast masterData = new BlocksDataFast();

        List<FastBlock> blocks = new ArrayList<>(numberOfBlocks);
                
        for (int b=0; b<numberOfBlocks; b++) {
            
            FastBlock block = readFastBlock(in);
            blocks.add(block);
                    
        } //for all blocks
        
        masterData.setBlocks(blocks);
        
        return masterData;
    }
}
