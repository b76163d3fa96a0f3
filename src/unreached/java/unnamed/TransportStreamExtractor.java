/*
 * Parses an MPEG transport stream in 188-byte packets and hands each payload to the PayloadReader
 * registered for its PID. Bytes are staged in tsBuffer, a 9400-byte (50-packet) buffer that read
 * refills, compacts and scans for the 0x47 sync byte. Each read call processes at most one packet
 * and returns 0, or -1 at end of input. init must set output before reading.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class TransportStreamExtractor implements Extractor
{
    public final List timestampAdjusters;
    public final EventPayload tsBuffer;
    public final SparseBooleanArray seenPids;
    public final SparseBooleanArray pidFilter;
    public final SparseArray tsPayloadReaders;
    public final SparseIntArray continuityCounters;
    public final DurationReader pcrTracker;
    public final OutputParserFactory timestampAdjuster;
    public final int mode;
    public final PayloadReaderFactory payloadReaderFactory;
    public ExtractorOutput output;
    public int lastPcrPid;
    public boolean seekPending;
    public boolean seekInitialized;
    public int skippedBytes;
    public PayloadReader sdtReader;
    public TokenStore seeker;
    
    public TransportStreamExtractor(final int mode, final OutputParserFactory timestampAdjuster, final TimestampAdjuster adjuster, final PayloadReaderFactory payloadReaderFactory) {
        this.payloadReaderFactory = payloadReaderFactory;
        this.mode = mode;
        this.timestampAdjuster = timestampAdjuster;
        this.timestampAdjusters = Collections.singletonList(adjuster);
        this.tsBuffer = new EventPayload(new byte[9400], 0);
        this.seenPids = new SparseBooleanArray();
        this.pidFilter = new SparseBooleanArray();
        this.tsPayloadReaders = new SparseArray();
        this.continuityCounters = new SparseIntArray();
        this.pcrTracker = new DurationReader((byte)1);
        this.output = ExtractorOutput.PLACEHOLDER;
        this.lastPcrPid = -1;
        this.seenPids.clear();
        this.tsPayloadReaders.clear();
        final SparseArray initialReaders = new SparseArray();
        for (int size = initialReaders.size(), i = 0; i < size; ++i) {
            this.tsPayloadReaders.put(initialReaders.keyAt(i), (PayloadReader)initialReaders.valueAt(i));
        }
        // The transport stream standard puts the program association table on PID 0, and its
        // SectionReader is the one reader registered at construction.
        this.tsPayloadReaders.put(0, new SectionReader(new TokenStore(this)));
        this.sdtReader = null;
    }
    
    @Override
    public final void reset() {
        final int size = this.tsPayloadReaders.size();
        PreconditionsCheck.checkState(false);
        // An adjuster is reset to 0 when its offset is the sentinel Long.MIN_VALUE + 1, or when
        // its first sample timestamp is set and nonzero; Long.MAX_VALUE and Long.MAX_VALUE - 1
        // count as unset.
        for (int adjusterCount = this.timestampAdjusters.size(), i = 0; i < adjusterCount; ++i) {
            final TimestampAdjuster adjuster = (TimestampAdjuster)this.timestampAdjusters.get(i);
            final long offset;
            synchronized (adjuster) {
                offset = adjuster.timestampOffset;
            }
            boolean needsReset = offset == -9223372036854775807L;
            if (!needsReset) {
                long firstTimestamp;
                synchronized (adjuster) {
                    firstTimestamp = adjuster.firstSampleTimestamp;
                    if (firstTimestamp == Long.MAX_VALUE || firstTimestamp == 9223372036854775806L) {
                        firstTimestamp = -9223372036854775807L;
                    }
                }
                needsReset = (firstTimestamp != -9223372036854775807L && firstTimestamp != 0L && firstTimestamp != 0L);
            }
            if (needsReset) {
                adjuster.reset(0L);
            }
        }
        // Buffered bytes and continuity counters are dropped, every registered reader gets seek(),
        // and the sync-loss count restarts at 0.
        this.tsBuffer.reset(0);
        this.continuityCounters.clear();
        for (int j = 0; j < size; ++j) {
            ((PayloadReader)this.tsPayloadReaders.valueAt(j)).seek();
        }
        this.skippedBytes = 0;
    }
    
    @Override
    public final boolean sniff(final ExtractorInput input) throws IOException {
        final byte[] array = this.tsBuffer.data;
        // Peeks five packets (940 bytes) and accepts the input if one offset i below 188 holds
        // 0x47 in all five. Example: sync at offset 3 needs 0x47 at bytes 3, 191, 379, 567 and
        // 755, and the peek position then advances by 3.
        input.peekFully(array, 0, 940, false);
        for (int i = 0; i < 188; ++i) {
            for (int j = 0; j < 5; ++j) {
                if (array[j * 188 + i] != 71) {
                    break;
                }
                if (j == 4) {
                    input.advancePeekPosition(i, false);
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final int read(final ExtractorInput input) throws IOException {
        final long inputPosition = input.position;
        // The seek map is published once, on the first read after seekPending is set: a TokenStore
        // seeker built from the current position and lastPcrPid when pcrTracker has a duration,
        // otherwise an UnseekableSeekMap.
        if (this.seekPending && !this.seekInitialized) {
            this.seekInitialized = true;
            final DurationReader pcrTracker = this.pcrTracker;
            final long duration = pcrTracker.durationUs;
            if (duration != -9223372036854775807L) {
                final TokenStore seeker = new TokenStore((TimestampAdjuster)pcrTracker.timestampAdjuster, duration, inputPosition, this.lastPcrPid);
                this.seeker = seeker;
                this.output.setSeekMap((SeekMap)seeker.seekMap);
            }
            else {
                this.output.setSeekMap(new UnseekableSeekMap(duration, 0));
            }
        }
        final EventPayload buf = this.tsBuffer;
        final byte[] data = buf.data;
        // With under 188 bytes of space past position, unread bytes move to the front. Example:
        // position 9300 and limit 9350 copy 50 bytes to index 0, leaving room for 9350 more.
        if (9400 - buf.position < 188) {
            final int remaining = buf.bytesLeft();
            if (remaining > 0) {
                System.arraycopy(data, buf.position, data, 0, remaining);
            }
            buf.reset(remaining, data);
        }
        SparseArray tsPayloadReaders;
        while (true) {
            final int available = this.tsBuffer.bytesLeft();
            tsPayloadReaders = this.tsPayloadReaders;
            if (available >= 188) {
                break;
            }
            final EventPayload tsBuffer = this.tsBuffer;
            final int limit = tsBuffer.limit;
            final int read = input.read(data, limit, 9400 - limit);
            // At end of input, a PesReader in state 3 with payloadSize -1, or in state 1, whose
            // inner reader is not an ElementaryStreamReader, gets an empty payload with flag 1 if
            // it reports it can consume one.
            if (read == -1) {
                for (int i = 0; i < tsPayloadReaders.size(); ++i) {
                    final PayloadReader payloadReader = (PayloadReader)tsPayloadReaders.valueAt(i);
                    if (!(payloadReader instanceof PesReader)) {
                        continue;
                    }
                    final PesReader pesReader = (PesReader)payloadReader;
                    final boolean canConsume = pesReader.canConsumeDummyEndOfInput();
                    final byte state = pesReader.state;
                    if (((state == 3 && pesReader.payloadSize == -1) || state == 1) && !(pesReader.reader instanceof ElementaryStreamReader)) {
                        if (!canConsume) {
                            continue;
                        }
                        pesReader.consume(1, new EventPayload());
                    }
                }
                return -1;
            }
            this.tsBuffer.setLimit(limit + read);
        }
        final int start = this.tsBuffer.position;
        final int bufferLimit = this.tsBuffer.limit;
        final byte[] bufferData = this.tsBuffer.data;
        int syncIndex = start;
        // look for the next sync byte
        while (syncIndex < bufferLimit && bufferData[syncIndex] != 71) {
            ++syncIndex;
        }
        // Bytes before the sync byte are skipped; they add to skippedBytes only while no full
        // packet fits after the sync byte, and more than 376 (two packets) of them raise a
        // ParserException.
        this.tsBuffer.setPosition(syncIndex);
        final int packetEnd = syncIndex + 188;
        if (packetEnd > bufferLimit) {
            this.skippedBytes += syncIndex - start;
            if (this.skippedBytes > 376) {
                throw ParserException.malformed("Cannot find sync byte. Most likely not a Transport Stream.", null);
            }
        }
        else {
            this.skippedBytes = 0;
        }
        final int currentLimit = this.tsBuffer.limit;
        if (packetEnd > currentLimit) {
            return 0;
        }
        // Example header 0x47411010: bit 0x400000 is set, giving flag 1 (payload unit start); the
        // PID is (0x47411010 & 0x1FFF00) >> 8 = 0x110 = 272; and 0x10 marks a payload.
        final int header = this.tsBuffer.readInt();
        // Packets with the transport error bit set are skipped whole.
        if ((0x800000 & header) != 0x0) {
            this.tsBuffer.setPosition(packetEnd);
            return 0;
        }
        int flags = (0x400000 & header) != 0x0 ? 1 : 0;
        final int pid = (0x1FFF00 & header) >> 8;
        final boolean hasAdaptationField = (header & 0x20) != 0x0;
        PayloadReader payloadReader;
        if ((header & 0x10) != 0x0) {
            payloadReader = (PayloadReader)tsPayloadReaders.get(pid);
        }
        else {
            payloadReader = null;
        }
        if (payloadReader == null) {
            this.tsBuffer.setPosition(packetEnd);
            return 0;
        }
        // The first adaptation byte is its length and the second holds its flags, where 0x40
        // (random access) adds flag 2; length - 1 bytes are skipped because the flags byte is
        // already consumed.
        if (hasAdaptationField) {
            final int adaptationLength = this.tsBuffer.readUnsignedByte();
            flags |= (this.tsBuffer.readUnsignedByte() & 0x40) != 0x0 ? 2 : 0;
            this.tsBuffer.skipBytes(adaptationLength - 1);
        }
        // The limit is narrowed so the reader cannot run past this packet, then restored, and
        // position always moves to the next packet whatever the reader consumed.
        this.tsBuffer.setLimit(packetEnd);
        payloadReader.consume(flags, this.tsBuffer);
        this.tsBuffer.setLimit(currentLimit);
        this.tsBuffer.setPosition(packetEnd);
        return 0;
    }
    
    @Override
    public final void init(ExtractorOutput output) {
        // When mode bit 0 is clear, output is wrapped in a ParsingExtractorOutput using
        // timestampAdjuster; otherwise it is used as given.
        if ((this.mode & 0x1) == 0x0) {
            output = new ParsingExtractorOutput(output, this.timestampAdjuster);
        }
        this.output = output;
    }
}
