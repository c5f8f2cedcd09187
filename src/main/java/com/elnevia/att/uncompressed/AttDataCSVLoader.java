/*
 * Parses a CSV file into an 8640 by 4320 attractiveness grid: each row gives attractiveness, X and
 * Y, and is stored with addEntry.
 */
package com.elnevia.att.uncompressed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * AttDataCSVLoader
 * loads an AttData object from a CSV file
 *
 */
public class AttDataCSVLoader {

    public static AttDataUncompressed loadData(String filename) throws IOException{
        // 8640 by 4320 matches the 24-cells-per-degree grid (360*24 by 180*24); cells absent from
        // the file stay 0.
        int sizeX = 8640;
        int sizeY = 4320;

        AttDataUncompressed data = new AttDataUncompressed(sizeX,sizeY);

        FileInputStream in = new FileInputStream(filename);
        InputStreamReader inputreader = new InputStreamReader(in);
        BufferedReader r = new BufferedReader(inputreader);
        try {


        while(true) {
            String line = r.readLine(); if (line==null) break;
            // Short rows or non-numeric cells throw and end loading; X or Y beyond the grid throws
            // from addEntry.
            String cells[] = line.split(",");
            long attractiveness = Long.parseLong(cells[0]);
            int X = Integer.parseInt(cells[1]);
            int Y = Integer.parseInt(cells[2]);
            data.addEntry(X,Y,attractiveness);
        }
        } finally {
            // Closing r also closes the wrapped reader and stream, even when parsing throws.
            r.close();
        }

        return data;
    }
}
