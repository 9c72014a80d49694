/*
 * Turns image planes into quantized DCT coefficients one MCU at a time and hands each MCU to the
 * context's Huffman encoder. processMcus walks MCU rows and columns and fills one coefficient
 * block per component block through transformBlock, then calls encodeBlocks on the whole set.
 * transformBlock reuses one 64-entry scratch array, and the per-MCU block arrays are reused as
 * well, so each MCU is encoded before the next one overwrites them.
 */
package com.sun.encoding.writer;

public class BlockTransformer {

    /**
     * Scratch buffer for one block: it holds the level-shifted samples and is transformed in place
     * before quantization.
     */
    int coefficients[];
    /**
     * One quantized 64-entry block per block position in an MCU, with ten rows allocated.
     */
    int blockCoefficients[][];
    final static short BLOCK_SIZE = 8;
    final static short MAX_COMPONENTS = 10;
    final static short LEVEL_SHIFT = 128;
    EncoderContext context;
    /**
     * ZIGZAG[k] is the row-major index of the k-th coefficient in zigzag order; for example, entry
     * 2 is 8, which is row 1, column 0.
     */
    final static short ZIGZAG[] = {
        0, 1, 8, 16, 9, 2, 3, 10, 17, 
        24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 
        33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 
        14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 
        36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 
        59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 
        54, 47, 55, 62, 63 
       };
    
    public BlockTransformer(EncoderContext encodercontext)
    {
        coefficients = new int[64];
        blockCoefficients = new int[10][64];
        context = encodercontext;
    }

    void processMcus(ProtocolState state, short planes[][][], int mcuRows) {
        final int[][] coeffBlocks = blockCoefficients;
        for (int row = 0; row < mcuRows; row++) {
            for (int column = 0; column < state.mcusPerRow; column++) {
                short blockIndex = 0;
                for (short component = 0; component < state.componentCount; component++) {
                    short plane[][] = planes[component];
                    ComponentInfo componentInfo = state.components[component];
                    short quantTable[] = state.quantTables[componentInfo.quantTable];
                    for (short v = 0; v < componentInfo.vBlocks; v++) {
                        for (short h = 0; h < componentInfo.hBlocks; h++) {
                            // Pixel origin of the block; for example, with 2x2 blocks per MCU, MCU
                            // row 1, column 3 and v=1, h=0 give top (1*2+1)*8=24 and left
                            // (3*2+0)*8=48.
                            transformBlock(plane, (row * componentInfo.vBlocks + v) * 8, (column * componentInfo.hBlocks + h) * 8, coeffBlocks[blockIndex], quantTable);
                            blockIndex++;
                        }
                    }
                }

                // The whole MCU is encoded at once because the encoder reads the blocks in
                // blockIndex order.
                context.encoder.encodeBlocks(state, coeffBlocks);
            }
        }
    }

    void transformBlock(short plane[][], int top,
             int left, int output[], short quantTable[]) {
        final int[] samples = coefficients;
        int index = 0;
        for (int row = 8; --row >= 0; ) {
            int column = left;
            // top advances once per row, so the loop reads eight consecutive plane rows starting
            // at left.
            final short[] line = plane[top++];
            // Subtracting 128 centres the samples on zero; for example, 200 becomes 72.
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
            samples[index++] = line[column++] - 128;
        }
        ForwardDct.transform(samples);

        // quantize with rounding, in zigzag order
        for (int k = 64; --k >= 0; ) {
            // quantTable is indexed by zigzag position k, not by row-major index.
            int value = samples[ZIGZAG[k]];
            if (value < 0) {
                // Rounding is half away from zero; with a step of 10, -37 gives -((37+5)/10) = -4
                // and 35 gives 4.
                value = -((-value + (quantTable[k] >> 1)) / quantTable[k]);
            } else {
                value = (value + (quantTable[k] >> 1)) / quantTable[k];
            }
            output[k] = value;
        }
    }
}
