/*
 * Captures a transport-stream chunk's index and its start and end times in whole seconds, and logs
 * each chunk on creation.
 */
package unnamed;

import com.google.android.exoplayer.hls.TsChunk;

public class ChunkInfo {

    private final String tag = getClass().getSimpleName();
    private final int index;
    private final int start;
    private final int end;

    public ChunkInfo(TsChunk chunk) {
        int index = chunk.chunkIndex;
        // Microseconds become whole seconds by integer division, so 12500000 gives 12 and 999999
        // gives 0.
        int startOrdinal = (int)(chunk.startTimeUs / 1000000);
        int endOrdinal = (int)(chunk.endTimeUs / 1000000);
        this.index = index;
        this.start = startOrdinal;
        this.end = endOrdinal;

        VtnLog.logDebugTagged(tag, toString());
    }

    public int getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "VTN_CHUNK: " + index + ", " + start + ", " + end;
    }


}
