package com.elnevia.att.blocksdata;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

public class BlocksDataFileReaderFastNIO {

    public static final String COPYRIGHT = "Copyright Example Maps Ltd";
    
    /**
     * Reads one block: strip count, block number, then the X, Y and length arrays.
     */
    public static FastBlock readFastBlock(ReadableByteChannel channel, ByteBuffer buf) throws IOException {
        
        // The count and block number are read from buf's position, then count big-endian shorts
        // each for X, Y and length, after which buf stands at the next block.
        int numberOfStrips = buf.getInt();
        short blockNumber = buf.getShort();
        
        FastBlock block = new FastBlock(blockNumber, numberOfStrips);
        buf.asShortBuffer().get(block.X).get(block.Y).get(block.length);
        ((Buffer) buf).position(buf.position() + 3 * numberOfStrips * Short.BYTES);
        return block;
    }
    
    /**
     * Read the master data file
     * @param filename
     * @return
     * @throws IOException 
     */
    public static BlocksDataFast readMasterData(String filename) throws IOException {
        try (InputStream inputStream = new FileInputStream(filename)) {
            return readMasterData(inputStream);
        }
    }
    
    /**
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static BlocksDataFast readMasterData(InputStream inputStream) throws IOException {
        
        ReadableByteChannel channel = Channels.newChannel(inputStream);
        
        // Only what fits in this 10,000,000-byte buffer is available for parsing.
        ByteBuffer buf = ByteBuffer.allocate(10000000);
        while (buf.hasRemaining() && channel.read(buf) != -1) {
            // keep reading until the stream ends or the buffer is full
        }
        ((Buffer) buf).flip();
       
        // Unlike the stream reader, no header string is skipped before the block count.
        short numberOfBlocks = buf.getShort();

        BlocksDataFast masterData = new BlocksDataFast();

        List<FastBlock> blocks = new ArrayList<>(numberOfBlocks);
                
        for (int b=0; b<numberOfBlocks; b++) {
            
            FastBlock block = readFastBlock(channel, buf);
            blocks.add(block);
                    
        } //for all blocks
        
        masterData.setBlocks(blocks);
        
        return masterData;
    }
}
