package com.elnevia.att.blocksdata;

import com.elnevia.att.GlobalAttData;
import com.elnevia.att.attdata.AttDataFastLoad;
import com.elnevia.att.attdata.IAttData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlocksDataFast {
    
    private List<FastBlock> blocks = new ArrayList<FastBlock>(627);

    private static final int SIZE_Y = 4320;
    private long[] WYArray;
    
    public BlocksDataFast() {
        precalcWYArray();
    }
    
    /**
     * This is the same formula as getWY in AttData and AttDataFastLoad; if they differ, atts built
     * here will not match lookups.
     */
    private void precalcWYArray() {
        //Precalculate WY - heavy on the cos calculation so precalc it
        WYArray = new long[SIZE_Y];
        for (int y=0; y<SIZE_Y; y++) {
            WYArray[y] = (long) Math.max(1.0, Math.floor(1546 * Math.cos(((y+0.5)/24 - 90) / 180 * Math.PI)));
        }
    }
    
    public IAttData computeCompressedDataForLanguage(short[] YBucketLengths) {
        return computeCompressedDataForLanguage(blocks, YBucketLengths);
    }
    
    public IAttData computeCompressedDataForLanguage(short[] languagePBlocks, short[] YBucketLengths) {
         
        List<FastBlock> orderedBlocks = sortFastBlocks(blocks, languagePBlocks);
        
        return computeCompressedDataForLanguage(orderedBlocks, YBucketLengths);
    }
    
    /**
     * Atts run cumulatively from 0 across blocks in the given order, so each strip's att is the
     * total area of the strips before it. That keeps atts ascending, as AttDataFastLoad requires.
     * A strip with WY 1000 and length 5 adds 5000.
     */
    private IAttData computeCompressedDataForLanguage(List<FastBlock> orderedBlocks, short[] YBucketLengths) {
        
        //Calculate the number of strips
        int stripCount = 0;
        for (FastBlock block : orderedBlocks) {
            stripCount += block.countStrips(); 
        }
  
        AttDataFastLoad data;
        
        //Without Y bucket lengths no data is created
        if (YBucketLengths ==null) {
            return null;
        } else {  
            data = new AttDataFastLoad(stripCount, YBucketLengths);
        }
     
        long attDownscaled = 0;
        
        for (FastBlock block : orderedBlocks) {
            
            int len = block.countStrips();
            
            for (int stripIt=0; stripIt<len; stripIt++) {
                
                //Add Strip
                data.addStrip(block.getX(stripIt), block.getY(stripIt), attDownscaled);
                
                //Increment the att by the strip's area
                long expectedDeltaDownscaled = WYArray[block.getY(stripIt)] * block.getLength(stripIt);
                attDownscaled += expectedDeltaDownscaled;
                
            } //for all strips in the block
         
        } //for all blocks
                
        return data;
    }
    
    /**
     * Sorts the blocks into the order used for this language.
     * @param blocks
     * @param languagePBlocks index into blocks for each position in the new order
     * @return
     */
    public static List<FastBlock> sortFastBlocks(List<FastBlock> blocks, short[] languagePBlocks) {
        // languagePBlocks needs at least blocks.size() entries, each a valid index, and a repeated
        // index places the same block twice. The returned list is fixed-size.
        int numBlocks = blocks.size();
        FastBlock[] newList = new FastBlock[blocks.size()];
        for (int i=0; i<numBlocks; i++) {
            newList[i] = blocks.get(languagePBlocks[i]);
        }
        return Arrays.asList(newList);
    }
    
    public List<FastBlock> getBlocks() {
        return blocks;
    }

    /**
     * @param blocks the blocks to set
     */
    public void setBlocks(List<FastBlock> blocks) {
        this.blocks = blocks;
    }

    
    
    /**
     * Here atts restart at 0 in every block, so strip atts are block-relative and blockAttWidth
     * holds each block's total.
     */
    public GlobalAttData computeGlobal(List<FastBlock> blocks) {
        
        //Calculate the number of strips
        int stripCount = 0;
        for (FastBlock block : blocks) {
            stripCount += block.countStrips(); 
        }
 
        long[] blockAttWidth = new long[blocks.size()]; //Array of block total atts
        long[][] blockStrips = new long[blocks.size()][]; //Array of all of the strips in each block
        int allStripsCount = 0;
        long[] allStripsSortedByYX = new long[stripCount];
        
        for (int blockIt=0; blockIt<blocks.size(); blockIt++) {
            FastBlock block = blocks.get(blockIt);
            
            long attDownscaled = 0;
            
            int len = block.countStrips();
            
            blockStrips[blockIt] = new long[len];
            for (int stripIt=0; stripIt<len; stripIt++) {
                 
                blockStrips[blockIt][stripIt] = (attDownscaled<<27) + (((long) block.getX(stripIt))<<13) + (long) block.getY(stripIt);
                
                //Increment the att for the block by the strip's area
                long expectedDeltaDownscaled = WYArray[block.getY(stripIt)] * block.getLength(stripIt);
                attDownscaled += expectedDeltaDownscaled;
                
                //So store the global data sorted by YX saving the block number and relative strip number 
                allStripsSortedByYX[allStripsCount] = (((long) block.getY(stripIt))<<42) + (((long) block.getX(stripIt))<<28) 
                        + (blockIt<<18)     //block index
                        + (stripIt);        //strip index within the block, 18 bits
                allStripsCount++;
                
            } //for all strips in the block
                
            //The block's total att width
            blockAttWidth[blockIt] = attDownscaled;
            
        } //for all blocks
        
        //Sort the Y then X so I can do fast binary searches to look up strips given a global att
        Arrays.sort(allStripsSortedByYX);
                
        GlobalAttData global = new GlobalAttData();
        global.setBlockStrips(blockStrips);
        global.setBlockAttWidth(blockAttWidth);
        global.setAllStripsSortedByYX(allStripsSortedByYX);
        
        return global;
    }
    
}
