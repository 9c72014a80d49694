package app.io.buffer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import app.media.ByteUtil;

/**
 * A composed InputStream supplying a limited-size sliding window over a
 * stream which is shared by several block sub-streams. Though the input
 * stream may not have any special "mark" functionality itself, the
 * sub-streams get a <i>virtual</i> mark capability by having this
 * InputStream behave like a shift register, storing recently read bytes
 * until they are no longer needed by any registered sub-stream.
 *
 * <p>Registered clients are asked in turn to read from their own block
 * streams, so that only enough of the input stream is buffered to support
 * the sub-streams.
 */
public class WindowedInputStream extends FilterInputStream
{
	/**
	 * The sliding buffer.
	 */
	private byte[] buffer;

	/**
	 * The default number of bytes to use for windowing.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 5120;

	/**
	 * The default block size for reads.
	 */
	private static final int DEFAULT_READAHEAD_SIZE = 1024;
	
	/**
	 * Used for single-byte read operations, so as to avoid repetitious
	 * allocation.
	 */
	private byte[] singleByte = new byte[1];

	/**
	 * The number of bytes for the sliding buffer.
	 */
	private int bufferSize;
	
	/**
	 * The block size used to align buffer sizes.
	 */
	private int blockSize;
	
	/**
	 * The end (exclusive) of the data read into the buffer.
	 */
	private int writePos;

	/**
	 * The lowest buffer position that has to be kept while filling.
	 */
	private int readPos;
	
	/**
	 * Whether we've (already) read to the end of the stream.
	 */
	private boolean eof;
	
	/**
	 * The buffer positions of the main stream (index 0) followed by those
	 * of all registered block streams.
	 */
	private int[] streamPositions;
	
	/**
	 * The sub-stream ID's which the current pointers are being tracked against.
	 * This is needed so that clients can be registered and then unregistered
	 * later.
	 */
	private int[] streamIds;
	
	/**
	 * The stream clients, asked in turn to read from their block streams.
	 */
	private ChunkSource[] streamClients;
	
	/**
	 * The sub-streams, or block streams of this stream, representing the
	 * blocks.
	 */
	private BlockInputStream[] streamViews;

	/**
	 * The buffer for reading directly out to clients.
	 */
	private byte[] outBuffer;
	
	/**
	 * The current offset of bytes being read into the output buffer, used
	 * when reading is broken into multiple sub-phases.
	 */
	private int outOffset;
	
	/**
	 * The number of remaining bytes to read into the output buffer.
	 */
	private int outRemaining;
	
	/**
	 * The ID of the stream whose client is currently reading, or -1.
	 */
	private int currentStreamId;
	
	/**
	 * The generator value for stream ID's, ever ascending.
	 */
	private int streamCounter;
	
	/**
	 * The maximum buffer size used yet. May be greater than the configured
	 * bufferSize if a read required more buffered space.
	 */
	private int maxBufferSize;
	
	/**
	 * The furthest buffer extent needed during the current read.
	 */
	private int tailMark;
	
	/**
	 * Set by skip() so that the next read() takes no buffer.
	 */
	private boolean skipping = false;
	
	private static String[] messages;
	static {
		String[] rawMessages = 
		{
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
		};
		messages = rawMessages;
	}

	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 51;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Attempts to read as much as it can from the buffer at the position
	 * of some stream index, into the given output buffer.
	 * @param id The stream index.
	 * @param destBuffer The output buffer, or null to only advance.
	 * @param outOffset The current offset into the output buffer for writing.
	 * @param outRemaining The remaining number of bytes left to write.
	 * @return The number of bytes taken from the buffer.
	 */
	private int copyFromBuffer(int id, byte[] destBuffer, int outOffset, int outRemaining)
	{
		int len = writePos - streamPositions[id];
		if (len > outRemaining)
			len = outRemaining;
		if (len > 0)
		{
			if (destBuffer != null)
				System.arraycopy(buffer, streamPositions[id], destBuffer, outOffset, len);
			streamPositions[id] += len;
			return len;
		}
		else
			return 0;
	}
	
	/**
	 * Resizes the buffer to a new buffer size, copying and re-aligning
	 * existing data from that buffer keeping the data from the lowest
	 * stream position on.
	 */
	private void resizeBuffer(int newSize)
	{
		int lowBound = findMinPosition(null);
		
		byte[] newBuffer = new byte[newSize];
		if (writePos - lowBound > 0)
			System.arraycopy(buffer, lowBound, newBuffer, 0, writePos - lowBound);
		else
			lowBound = writePos;

		buffer = newBuffer;
		for (int p = 0; p < streamPositions.length; p++)
			streamPositions[p] -= lowBound;

		writePos -= lowBound;
		readPos -= lowBound;
		if (newSize > maxBufferSize)
			maxBufferSize = newSize; 
	}
	
	
	/**
	 * Reads for the stream with the given index from its position, first out
	 * of the buffer and then from the underlying stream. When the lowest
	 * position still needed lies beyond the buffered data, the gap up to it
	 * is read directly; otherwise the buffer is shifted (or grown) and filled.
	 * Bytes newly read from the underlying stream are also handed to the
	 * pending output buffer, if any.
	 * <br>
	 * @param id The stream index.
	 * @param memBufferArg The buffer to receive the bytes, or null to skip.
	 * @param memOffset The offset to begin writing bytes into.
	 * @param memLength The number of bytes to copy.
	 * @return Returns the number of bytes actually read &ndash; less than
	 * 	      <tt>memLength</tt> if the end of the underlying stream was reached
	 *        before <tt>memLength</tt> bytes were read.
	 */
	private int fillFromStream(int id, byte[] memBufferArg, int memOffset, int memLength) throws IOException
	{
		int filled = copyFromBuffer(id, memBufferArg, memOffset, memLength);
		int len = memLength - filled;
		memOffset += filled;
		int inOffset = streamPositions[id];
		
		if (len > 0 && !eof)
		{
			// Bytes between the buffered data and the stream position:
			int writeLeapCount = inOffset - writePos;
			int leapEnd = len + writeLeapCount;
			int windowEnd = leapEnd + (writePos - readPos);
			if (readPos < inOffset)
				writeLeapCount = readPos - writePos;

			// The gap up to the lowest needed position is read directly
			// when it does not fit the window:
			if (readPos > writePos && leapEnd > bufferSize
					&& (windowEnd <= bufferSize || ((windowEnd - bufferSize - 1) / blockSize) < ((leapEnd - bufferSize - 1) / blockSize)))
			{
				int directEnd = inOffset + len;
				if (directEnd > readPos)
					directEnd = readPos;
				int directLen = directEnd - writePos;
				int remaining = directLen;
				
				int outLen = 0;
				if (outBuffer != null)
				{
					outLen = outRemaining;
					if (outLen > remaining)
						outLen = remaining;
				}
				
				if (outLen > 0)
				{
					int r = ByteUtil.readFully(in, outBuffer, outOffset, outLen, outLen);
					if (r < outLen)
						eof = true;
						
					int n = r - writeLeapCount;
					if (n > 0)
					{
						if (memBufferArg != null)
							System.arraycopy(outBuffer, outOffset + writeLeapCount, memBufferArg, memOffset, n);
						writeLeapCount = 0;
						memOffset += n;
						len -= n;
					}
					else
						writeLeapCount = -n;

					remaining -= r;
				}

				if (writeLeapCount > 0)
				{
					if (!eof)
					{
						int skipped = (int)ByteUtil.skipFully(in, writeLeapCount);
						if (skipped < writeLeapCount)
							eof = true;
						writeLeapCount -= skipped;
						remaining -= skipped;
					}
				}

				if (remaining > 0)
				{
					if (!eof)
					{
						int n;
						if (memBufferArg != null)
						{
							n = ByteUtil.readFully(in, memBufferArg, memOffset, remaining, remaining);
						}
						else
						{
							n = (int)ByteUtil.skipFully(in, remaining);
						}
						
						if (n < remaining)
							eof = true;
						
						memOffset += n;
						len -= n;
						remaining -= n;
					}
				}

				int consumed = directLen - remaining;
				writePos += consumed;
				if (consumed > outRemaining)
					consumed = outRemaining;
				outOffset += consumed;
				outRemaining -= consumed;
				
				inOffset += memLength - filled - len;
			}
			
			if (outBuffer == null)
			{
				if (writeLeapCount > 0)
				{
					if (!eof)
					{
						int skipped = (int)ByteUtil.skipFully(in, writeLeapCount);
						if (skipped < writeLeapCount)
							eof = true;

						int read = outRemaining;
						if (read > skipped)
							read = skipped;

						outOffset += read;
						outRemaining -= read;

						writePos += skipped;
					}
				}
			}
			
			this.streamPositions[id] = inOffset;
		
			if (len > 0)
			{
				if (!eof)
				{
					int dataStart = readPos;
					if (writePos < dataStart)
						dataStart = writePos;

					int areaSize = len + (inOffset - writePos);
					int areaEnd = areaSize + (writePos - dataStart);
					if (areaEnd > tailMark)
						tailMark = areaEnd;

					if (areaEnd > buffer.length)
					{
						resizeBuffer(areaEnd + blockSize - 1 - (areaEnd - 1 - bufferSize) % blockSize);
					}
					else
					{
						// Shift the kept data to the start of the buffer:
						if (writePos > dataStart)
						{
							if (dataStart > 0)
							{
								int size = writePos - dataStart;
								System.arraycopy(buffer, dataStart, buffer, 0,
										size);
							}
						}

						int left = 0;
						while (left < streamPositions.length)
						{
							streamPositions[left] -= dataStart;
							left++;
						}

						writePos -= dataStart;
						readPos -= dataStart;
					}
					
					int size = bufferSize - writePos;
					if (size < areaSize)
						size = areaSize;

					int r = ByteUtil.readFully(in, buffer, writePos, areaSize,
							size);
					if (r < areaSize)
						eof = true;
										
					int copyAvailable = outRemaining;
					if (copyAvailable > r)
						copyAvailable = r;

					if (copyAvailable > 0)
					{
						if (outBuffer != null)
						{
							System.arraycopy(buffer, writePos, outBuffer, outOffset, copyAvailable);
						}
						
						outOffset += copyAvailable;
						outRemaining -= copyAvailable;
					}
										
					writePos += r;
					len -= copyFromBuffer(id, memBufferArg, memOffset, len);
				}
			}
		}
		
		return memLength - len;
	}
	
	/**
	 * Scans all the stream positions for the lowest one.
	 * @param minStreamIndex If not null, receives the index of the lowest
	 *     position, or -1 if there are none.
	 * @return The lowest position, or 0 if there are no positions.
	 */
	private int findMinPosition(int[] minStreamIndex)
	{
		int absMargin = streamPositions.length == 0 ? 0 : 2147483647;
		int minPos = -1;
		for (int p = 0; p < streamPositions.length; p++)
		{
			if (streamPositions[p] < absMargin)
			{
				absMargin = streamPositions[p];
				minPos = p;
			}
		}
		
		if (minStreamIndex != null)
			minStreamIndex[0] = minPos;

		return absMargin;
	}

	
	/**
	 * Initializes the stream state, with a buffer size of at least 2048 and
	 * a block size of at least 512.
	 */
	private void init(InputStream is, int bufferSize, int readSize)
	{
		if (bufferSize < 2048)
			bufferSize = 2048;
		if (readSize < 512)
			readSize = 512;
		
		this.bufferSize = bufferSize;
		this.maxBufferSize = bufferSize;
		this.blockSize = readSize;
		streamPositions = new int[1];
		streamPositions[0] = 0;
		writePos = 0;
		buffer = null;
		eof = false;
		streamIds = new int[0];
		streamViews = new BlockInputStream[0];
		streamClients = new ChunkSource[0];
		currentStreamId = -1;
		streamCounter = 0;
	}

	
	/**
	 * @param is The stream to sub-divide for block streams.
	 * @param bufferSize The number of bytes for the window size.
	 * @param readSize The block size for reads.
	 */
	public WindowedInputStream(InputStream is, int bufferSize, int readSize)
	{
		super(is);
		
		init(is, bufferSize, readSize);
	}
	
	public WindowedInputStream(InputStream is)
	{
		this(is, DEFAULT_BUFFER_SIZE, DEFAULT_READAHEAD_SIZE); 
	}

	
	
	/**
	 * Creates a block-stream over this stream.
	 * @param chunkSize The chunk size, at least 512.
	 * @param maxLength The maximum length, at least 512.
	 * @return The created block-input-stream.
	 */
	public InputStream openSubStream(int chunkSize, int maxLength)
	{
		if (chunkSize < 512)
			chunkSize = 512;
		if (maxLength < 512)
			maxLength = 512;

		BlockInputStream blockStream = new BlockInputStream(this, this, chunkSize, maxLength);
		return blockStream;
	}

	
	/**
	 * Creates a block-stream over this stream with its default settings.
	 * @return The created block-input-stream.
	 */
	public InputStream openStream()
	{
		return new BlockInputStream(this, this);
	}

	/**
	 * Registers the block stream with the given client, returning
	 * the new ID of the stream.
	 */
	public int registerStream(ChunkSource client, InputStream blockStreamArg)
	{
		if (client == null)
			throw new NullPointerException(messages[2]);
		
		String err = null;
		BlockInputStream blockStream = null;
		
		if (!(blockStreamArg instanceof BlockInputStream))
			err = messages[0];
		else
			blockStream = (BlockInputStream)blockStreamArg;

		if (err == null)
		{
			if (blockStream.source != this)
				err = messages[3];
		}
		
		if (err == null)
		{
			if (BlockInputStream.getBlockIndex(blockStream) > 0)
				err = messages[1];
		}
		
		if (err == null)
		{
			if (BlockInputStream.getModCount(blockStream) > 0)
				err = messages[1];
		}
		
		if (err != null)
			throw new RuntimeException(err);

		
		// Prepare by resizing the buffer to support the chunk size needed
		// by the new stream:
		int chunkSize = blockStream.chunkSize;

		// Minimum size to support the block read:
		int needSize = chunkSize + blockStream.maxLength + 512;
		if (needSize > bufferSize)
		{
			if (buffer != null)
			{
				resizeBuffer(needSize);
			}
			
			bufferSize = needSize;
		}
		
		// Array structures:		
		int[] newIds = new int[streamIds.length + 1];
		ChunkSource[] newClients = new ChunkSource[streamClients.length + 1];
		BlockInputStream[] newBlockStreams = new BlockInputStream[streamViews.length + 1];

		
		// Copy:
		System.arraycopy(streamIds, 0, newIds, 0, streamIds.length);
		System.arraycopy(streamClients, 0, newClients, 0, streamClients.length);
		System.arraycopy(streamViews, 0, newBlockStreams, 0, streamViews.length);

		
		// Copy-in the added stream:
		newClients[streamClients.length] = client;
		newBlockStreams[streamViews.length] = blockStream;
		
		// Next stream ID:
		streamCounter++;
		int newStreamId = streamCounter;
		newIds[streamIds.length] = newStreamId;
		
		BlockInputStream.setBlockIndex(blockStream, newBlockStreams.length);
		BlockInputStream.setModCount(blockStream, newStreamId);
		
		
		// Stream positions:
		int[] newPos = new int[streamPositions.length + 1];
		System.arraycopy(streamPositions, 0, newPos, 0, streamPositions.length);
		newPos[streamPositions.length] = findMinPosition(null);
		streamPositions = newPos;

		
		// Store, assuming the above was successful:
		streamIds = newIds;
		streamClients = newClients;
		streamViews =  newBlockStreams;
		
		return newStreamId;
	}

	/**
	 * Unregisters the stream with the given ID.
	 */
	public void unregisterStream(int id)
	{
		int idIndex = 0;
		while (idIndex < streamIds.length && streamIds[idIndex] != id)
			idIndex++;
		
		if (idIndex >= streamIds.length)
			throw new RuntimeException(messages[6] + id + messages[5]);
		else
			removeStream(idIndex);
	}
	
	/**
	 * Removes the stream with the given array ID.
	 */
	private void removeStream(int removeId)
	{
		int removePos = removeId + 1;	
		streamClients[removeId] = null;
		
		BlockInputStream.setBlockIndex(streamViews[removeId], -1);
		BlockInputStream.setModCount(streamViews[removeId], 0);
		streamViews[removeId].closed = true;
		streamViews[removeId] = null;
		
		// Array structures:		
		int[] newIds = new int[streamIds.length - 1];
		ChunkSource[] newClients = new ChunkSource[streamClients.length - 1];
		BlockInputStream[] newViews = new BlockInputStream[streamViews.length - 1];
		
		// Copy:
		System.arraycopy(streamIds, 0, newIds, 0, removeId);
		System.arraycopy(streamClients, 0, newClients, 0, removeId);
		System.arraycopy(streamViews, 0, newViews, 0, removeId);

		System.arraycopy(streamIds, removeId + 1, newIds, removeId, newIds.length - removeId);
		System.arraycopy(streamClients, removeId + 1, newClients, removeId, newClients.length - removeId);
		System.arraycopy(streamViews, removeId + 1, newViews, removeId, newViews.length - removeId);
		
		// Stream positions, which are offset by one for the main stream:
		int[] newPos = new int[streamPositions.length - 1];
		int q = 0;
		for (int p = 0; p < streamPositions.length; p++)
		{
			if (p != removePos)
			{
				newPos[q] = streamPositions[p];
				q++;
			}
		}
		
		streamClients = newClients;
		streamViews = newViews;
		streamPositions = newPos;
		streamIds = newIds;

		// Shift the indexes of the views that followed the removed one:
		for (int s = 0; s < streamViews.length; s++)
		{
			if (BlockInputStream.getBlockIndex(streamViews[s]) > removePos)
				BlockInputStream.decrementBlockIndex(streamViews[s]);
		}
	}
	
	/**
	 * Reads for the main stream. Bytes are taken from the buffer first; then
	 * the registered clients with the lowest positions are asked to read
	 * their chunks, which pumps the buffer and the pending output, until the
	 * request is satisfied or the end of the stream is reached.
	 * @param destBuffer The buffer, or null when skipping.
	 * @param offset The offset to read into.
	 * @param len The size to read.
	 * @return The number of bytes read, or -1 if none were.
	 */
	@Override
	public int read(byte[] destBuffer, int offset, int len) throws IOException
	{
		boolean skipping = this.skipping;
		this.skipping = false;

		
		if (!skipping)
		{
			// Check consistency of buffer, offset and length:
			if (len < 0)
				throw new IndexOutOfBoundsException(messages[4] + len);
			Objects.checkFromIndexSize(offset, len, destBuffer.length);
		}
		
		if (len > 0)
		{
			if (buffer == null)
				buffer = new byte[bufferSize];

			int remaining = len;
			
			// Fill from buffer:
			int filled = writePos - streamPositions[0];
			if (filled > remaining)
				filled = remaining;
			if (filled > 0)
			{
				if (destBuffer != null)
					System.arraycopy(buffer, streamPositions[0], destBuffer, offset, filled);
				remaining -= filled;
				offset += filled;
			}
			
			// Set position of the main stream to the end of the request:
			this.streamPositions[0] += len;
			
			outBuffer = destBuffer;
			outOffset = offset;
			outRemaining = remaining;
			int[] scrollPos = null;

			tailMark = 0;				
			while (outRemaining > 0 && (streamPositions.length > 1 || !eof))
			{
				if (scrollPos == null)
					scrollPos = new int[1];
				
				int absMargin = findMinPosition(scrollPos);
				int minStreamId = scrollPos[0];

				// Find the next lowest position; on ties the later stream wins:
				int nextMargin = 2147483647;
				int nextStreamId = 0;
				if (streamPositions.length > 1)
				{
					for (int p = 0; p < streamPositions.length; p++)
					{
						if (p == minStreamId)
							continue;
						if (streamPositions[p] <= nextMargin)
						{
							nextMargin = streamPositions[p];
							nextStreamId = p;
						}
					}
				}

				if (absMargin >= writePos)
				{
					// At the EOF, let every client read its last chunk:
					if (eof)
					{
						do
						{
							ChunkSource client = streamClients[0];
							BlockInputStream blockStream = streamViews[0];
							
							currentStreamId = streamIds[0];
							client.readChunk(blockStream.chunkSize);
							currentStreamId = -1;
							
							if (!blockStream.closed)
								removeStream(0);
						}
						while (streamClients.length > 0);
						continue;
					}
					
					int remLen = outRemaining;
					outRemaining = 0;
					streamPositions[0] -= remLen;
					
					int reserveLen = bufferSize;
					if (reserveLen > remLen)
						reserveLen = remLen;

					readPos = absMargin;
					int readLen = fillFromStream(0, destBuffer, outOffset, reserveLen);
					outOffset += readLen;
					outRemaining = remLen - readLen;
					
					if (!eof)
					{
						streamPositions[0] += outRemaining;
					}
					continue;
				}

				readPos = nextMargin;
				
				int readGridId = minStreamId - 1;

				ChunkSource readGridClient = streamClients[readGridId];
				BlockInputStream readGridStream = streamViews[readGridId];
				int s = writePos - absMargin - readGridStream.maxLength;

				BlockInputStream readGridLeft = null;				
				if (nextStreamId > 0)
					readGridLeft = streamViews[nextStreamId - 1];

				// Extend the read to the window unless both streams have
				// passed their chunks:
				if (s < readGridStream.chunkSize || nextStreamId == 0
						|| writePos - nextMargin - readGridLeft.maxLength < readGridLeft.chunkSize)
				{
					s += bufferSize - (writePos - nextMargin);
				}
				
				currentStreamId = streamIds[readGridId];
				int result = readGridClient.readChunk(s);
				currentStreamId = -1;
				
				if (!readGridStream.closed && result != 0)
					removeStream(readGridId);
			}
			
			// Shrink a grown buffer if the last read left enough room:
			if (buffer.length > bufferSize && tailMark > 0 && buffer.length - tailMark >= blockSize)
			{
				int newSize = bufferSize;
				if (tailMark > bufferSize)
					newSize = tailMark + (blockSize - 1 - (tailMark - 1 - bufferSize) % blockSize);
				resizeBuffer(newSize);
			}
			
			int read = len - outRemaining;
			outBuffer = null;
			outRemaining = 0;

			// Indicate EOF at 0 return count:
			if (read == 0)
				read = -1;
			
			return read;
		}

		return 0;
	}
	
	@Override
	public int read() throws IOException
	{
		int c = read(singleByte, 0, 1);
		if (c == 1)
			c = singleByte[0] & 0xFF;
		else
			c = -1;
		
		return c;
	}

	/**
	 * Skips by reading without a buffer. Negative values skip nothing.
	 */
	@Override
	public long skip(long n) throws IOException
	{
		if (n < 0) n = 0;
		if (n > 0)
		{
			skipping = true;
			n = read(null, 0, (int)n);
			
			// EOF check:
			if (n < 0)
				n = 0;
		}

		return n;
	}	
	
	/**
	 * This implementation returns the buffered bytes of the main stream, or
	 * 1 if there are none but the end of the stream was not reached yet.
	 */
	@Override
	public int available()
	{
		int available = writePos - streamPositions[0];
		
		if (available <= 0)
			available = eof ? 0 : 1;
		
		return available;
	}

	/**
	 * Gets the max buffer memory size reached yet.
	 * @return The maximum buffer memory size used for the creation of
	 *     intermediate buffer windows.
	 */
	public int getMaxBufferSize()
	{
		return this.maxBufferSize;
	}
	
	/**
	 * Skips through the stream while block streams are registered, then
	 * releases the buffer.
	 * @throws IOException
	 */
	public void drain() throws IOException
	{
		while (streamClients.length > 0)
		{
			skip(1000 * 100);
		}
		buffer = null;
	}


	static int getCurrentStreamId(WindowedInputStream arg0)
	{
		return arg0.currentStreamId;
	}

	static byte[] getBuffer(WindowedInputStream arg0)
	{
		return arg0.buffer;
	}

	static byte[] setBuffer(WindowedInputStream arg0, byte[] arg1)
	{
		return arg0.buffer = arg1;
	}

	static int getBufferSize(WindowedInputStream arg0)
	{
		return arg0.bufferSize;
	}

	static int getWritePos(WindowedInputStream arg0)
	{
		return arg0.writePos;
	}

	static int[] getStreamPositions(WindowedInputStream arg0)
	{
		return arg0.streamPositions;
	}

	static boolean isEof(WindowedInputStream arg0)
	{
		return arg0.eof;
	}

	static int readAt(WindowedInputStream arg0, int arg1, byte[] arg2, int arg3, int arg4) throws IOException
	{
		return arg0.fillFromStream(arg1, arg2, arg3, arg4);
	}

	static void removeStreamAt(WindowedInputStream arg0, int arg1)
	{
		arg0.removeStream(arg1);
	}
}
