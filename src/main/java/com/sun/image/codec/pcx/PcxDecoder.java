/*
 * Decodes a PCX image into a PixelSink. setup must run first: it copies the whole input into
 * memory, records its length and stores the listener. decode then parses the header, builds
 * ImageData from the rest of the same reader and sends the rows. status collects bits: 1 for
 * failure, 2 for header read, 4 for all rows sent. reset drops the stream and listener, so setup
 * is needed again before the next decode.
 */
package com.sun.image.codec.pcx;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.ImageDecoder;
import com.sun.imaging.core.decoder.PixelSink;
import com.sun.image.codec.LittleEndianInputStream;

import java.awt.image.ColorModel;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PcxDecoder
                     extends ImageDecoder
{
    private PixelSink listener;
    private InputStream input;
    private LittleEndianInputStream reader;
    private int status;
    private int length;
    
    private ImageHeader header;
    private byte[] rowData;
    private ColorModel colorModel;
    private ImageData imageInfo;

    private static String[] messages;

    static {
        // xor-decode the two error messages
        String[] strings = new String[2];
        // Each string is XORed with keys cycling by index mod 5 (23, 10, 55, 89, 70). Entry 0
        // reports rows out of range and entry 1 reports read failures.
        String[] encoded = { "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[index] ^= key;
                index++;
            }
            strings[n] = new String(chars).intern();
        }
        messages = strings;
    }
    
    public PcxDecoder() {
    }
    
    public void reset() throws JimiException{
        input = null;
        reader = null;
        listener = null;
    }
    
    /**
     * Returns false on every normal exit. An IOException becomes a JimiException carrying
     * messages[1], and either failure sets status bit 1 before it propagates.
     */
    public boolean decode() throws JimiException{
        try{
            // The total byte count is passed so the colour map reader can look for a palette 769
            // bytes before the end.
            header = new ImageHeader(reader, length);
            // header has been read
            status |= 2;
            
            // Initialize Image Data object
            imageInfo = new ImageData(reader, header);
            decodeRows();
            listener.imageComplete();
        }
        catch (IOException ioe) {
            // decoding failed
            status |= 1;
            throw new JimiException(messages[1]);
        }
        catch (JimiException re) {
            status |= 1;
            throw re;
        }
        return false ;
    }
    
    public PixelSink getListener(){
        return listener;
    }
    
    public int getStatus(){
        return status;
    }
    
    public void setup(InputStream is, PixelSink listener) throws JimiException{
        boolean more = ImageHeader.debugFlag;
        int numBytes = 0;
        
        this.input = is;
        
        // Reads in 1024-byte chunks through a 2048-byte buffer. numBytes counts only positive
        // reads, and a failed read keeps the bytes copied so far.
        FilterInputStream fis = new BufferedInputStream(is, 2048);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        InputStream inpStream2;
        int numRead;
        byte[] buffer = new byte[1024];
        try {
            // copy the whole input into memory
            while (true){
                if ((numRead = fis.read(buffer)) == -1) {
                    if (!more) break;
                } else {
                    numBytes += numRead;
                }
                // The check skips the -1 end marker and zero-length reads.
                if (numRead > 0) baos.write(buffer, 0, numRead);
            }
        }catch (IOException e) {
            // keep whatever was read before the failure
        }
        inpStream2 = new ByteArrayInputStream(baos.toByteArray());
        reader = new LittleEndianInputStream(inpStream2);
        // Matches the size of the in-memory copy, so the palette offset is measured against
        // exactly these bytes.
        length = numBytes;
        
        this.listener = listener;
        status = 0;
        } /* End of setup method */        

    
    //Writes the header data to the Destination
    private void writeHeader(ImageData imageInfo) throws JimiException{
        listener.setDimensions(imageInfo.getWidth(), imageInfo.getHeight());
        // The colour model comes from the header, not from imageInfo; it can be null if the
        // palette read failed.
        listener.setColorModel(header.getColorModel());
        listener.headerComplete();
    }
    
    /*
     *internal method to read row data
     */
    protected void decodeRows() throws JimiException{
        boolean more = ImageHeader.debugFlag;
        int offset;
        try {
            // The sink gets its dimensions and colour model before any pixels.
            writeHeader(imageInfo);
            listener.setHints(0L);

            // with the debug flag set the first row is sent before the bounds check
            for (int row = 0; (more && row == 0) || row < imageInfo.getHeight(); row++) {
                // Rows are packed one after another, so with width 6 row 3 starts at offset 18.
                offset = row * imageInfo.getWidth();
                listener.setPixels(0, row, imageInfo.getPixels(), offset, imageInfo
                        .getWidth());
                // Integer percent before the row is counted: row 3 of 10 reports 30, and the last
                // row of 10 reports 90, not 100.
                setProgress((row * 100)
                        / imageInfo.getHeight());
            }
            // all rows delivered
            status |= 4;
        }
        catch (IndexOutOfBoundsException aioobe) {
            status |= 1;
            throw new JimiException(messages[0]);
        }
        
        catch (JimiException re) {
            status |= 1;
            throw re;
        }
    }
    
} /* End of Class PcxDecoder */
