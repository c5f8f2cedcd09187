package com.elnevia.words;

import com.elnevia.W3wConstants;
import com.elnevia.W3wLanguageEnum;
import com.elnevia.core.W3wProfileEnum;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 *
 * IWordList file parser.
 *
 */
@Deprecated
public class WordListFileReader {

    /**
     *
     * Reads a word list from file located at the given path.
     *
     * @param filename List file path
     * @param language The language for the words
     * @param profile The profile
     * @return A word list
     * @throws IOException
     */
    @Deprecated
    public static IWordList readFromFile(String filename, W3wLanguageEnum language, W3wProfileEnum profile) throws IOException {
        // The stream opened here is passed on and not closed in this method.
        FileInputStream in = new FileInputStream(filename);
        return readFromFile(in, language, profile);
    }

    /**
     *
     *  Read the word list from an input stream.
     *
     * @param inputStream input stream to be read from
     * @param language The language for the words
     * @param profile The profile
     * @return A word list
     * @throws IOException
     */
    @Deprecated
    public static IWordList readFromFile(InputStream inputStream, W3wLanguageEnum language, W3wProfileEnum profile) throws IOException {

        // use the IWordList reference to return our list to the caller,
        // and the IWordListSetter reference to populate the list.
        // for an ANDROID profile, the concrete type of the list and setter is ArrayWordList
        // otherwise, the concrete type is WordList
        IWordList wordList;
        IWordListSetter wordListSetter;
        if (profile == W3wProfileEnum.OPTIMISED_FOR_ANDROID) {
            ArrayWordList wordListArray = new ArrayWordList(language);
            wordList = wordListArray;
            wordListSetter = wordListArray;
        } else {
            WordList wordListServer = new WordList(language);
            wordList = wordListServer;
            wordListSetter = wordListServer;
        }

        // readLine below removes the line ending, whether it is \n, \r or \r\n, so no line-end
        // characters reach split.
        InputStreamReader inputreader = new InputStreamReader(inputStream, W3wConstants.UTF_ENCODING);
        BufferedReader reader = new BufferedReader(inputreader);
        String line;
        int wordNumber = 0;

        while ((line = reader.readLine()) != null) {
            // Each line is "primary,synonym,...". For example "cat,kitty,puss" gives primary "cat"
            // and synonyms "kitty" and "puss". split drops trailing empty cells, so "cat,," gives
            // only "cat". An empty line still adds "" as a primary.
            String[] cells = line.split(",");
            String primary = cells[0];
            wordListSetter.addWord(wordNumber, primary, true);

            for (int i = 1; i < cells.length; i++) {
                // add synonyms to the wordlist
                String synonym = cells[i];
                wordListSetter.addWord(wordNumber, synonym, false);
            }
            // The word number is the zero-based line index, shared by the primary and its
            // synonyms. Blank lines still use up a number.
            wordNumber++;
        }

        return wordList;

    }


    /**
     *
     * Reads a word list from file located at the given path, using the NIO package.
     *
     * @param filename List file path
     * @param language The language for the words
     * @param profile The profile
     * @return A word list
     * @throws IOException
     */
    public static IWordList readFromFileNIO(String filename, W3wLanguageEnum language, W3wProfileEnum profile) throws IOException {
        try (FileInputStream in = new FileInputStream(filename)) {
            return readFromFileNIO(in, language, profile);
        }
    }

    /**
     *
     *  Read the word list from an input stream, using the NIO package.
     *  Only the primary word of each line is added.
     *
     * @param inputStream input stream to be read from
     * @param language The language for the words
     * @param profile The profile
     * @return A word list
     * @throws IOException
     */
    public static IWordList readFromFileNIO(InputStream inputStream, W3wLanguageEnum language, W3wProfileEnum profile) throws IOException {

        // use the IWordList reference to return our list to the caller,
        // and the IWordListSetter reference to populate the list.
        // for an ANDROID profile, the concrete type of the list and setter is ArrayWordList
        // otherwise, the concrete type is WordList
        IWordList wordList;
        IWordListSetter wordListSetter;
        if (profile == W3wProfileEnum.OPTIMISED_FOR_ANDROID) {
            ArrayWordList wordListArray = new ArrayWordList(language);
            wordList = wordListArray;
            wordListSetter = wordListArray;
        } else {
            WordList wordListServer = new WordList(language);
            wordList = wordListServer;
            wordListSetter = wordListServer;
        }

        int fileLength =   inputStream.available();
        ReadableByteChannel channel = Channels.newChannel(inputStream);
        ByteBuffer buffer = ByteBuffer.allocate(fileLength);

        while (buffer.hasRemaining() && channel.read(buffer) != -1) {
            // keep reading until the stream ends or the buffer is full
        }
        ((Buffer) buffer).flip();

        // This is the buffer's backing array, so the in-place decode below changes the bytes the
        // scan reads.
        byte[] entireBuffer = buffer.array();

        // The separator scan runs on the decoded bytes, not on the raw stream bytes.
        IOUtil.decodeBytes(entireBuffer, entireBuffer.length);

        int lineStart = 0;
        int wordNumber = 0;
        boolean gotPrimary = false;

        // Scanning single bytes is sound for UTF-8 because the bytes for ',', '\r' and '\n' never
        // occur inside a multi-byte sequence.
        for (int i = 0; i < fileLength; i++) {

            byte thisByte = entireBuffer[i];

            // A line ends at each '\r', '\n' or "\r\n", as in readFromFile, so lines are numbered
            // the same way. The '\n' of a "\r\n" pair only moves the line start past it.
            if (thisByte == '\n' && i > 0 && entireBuffer[i - 1] == '\r') {
                lineStart = i+1;
            } else if (thisByte == '\r' || thisByte == '\n')  {

                // if we've not added a primary, add one
                // this should cover lines with no synonyms, and end of line
                if (!gotPrimary) {
                    // An empty line gives len 0 and adds "" as its primary.
                    int len = i - lineStart;
                    String word = new String(entireBuffer, lineStart, len, "UTF-8");
                    wordListSetter.addWord(wordNumber, word, true);
                }

                // get ready to start a new line
                lineStart = i+1;
                wordNumber++;
                gotPrimary = false;

            } else if (thisByte == ',') {

                // Once the primary is taken, every later comma on the line is ignored. For
                // "cat,kitty,puss" only "cat" is added.
                if (gotPrimary) {
                    // already added a primary, must be a synonym
                    // skip, because we only want the primary
                } else {
                    // we've not added a primary yet
                    int len = i - lineStart;
                    String word = new String(entireBuffer, lineStart, len, "UTF-8");
                    wordListSetter.addWord(wordNumber, word, true);
                    gotPrimary = true;
                }
            }
        }
        // A last line with no line end still gives its primary.
        if (!gotPrimary && lineStart < fileLength) {
            wordListSetter.addWord(wordNumber, new String(entireBuffer, lineStart, fileLength - lineStart, "UTF-8"), true);
        }

        return wordList;
    }

}
