/*
 * Keeps received chunks by index, maps each whole second a chunk spans to that chunk's index, and
 * tracks the largest end second seen; add and clear are synchronized.
 */
package unnamed;

import java.util.HashMap;

public class ChunkQueue {

    private String tag = getClass().getSimpleName();
    HashMap<Integer, ChunkInfo> chunks = new HashMap<>();
    HashMap<Integer, Integer> indexMap = new HashMap<>();
    private int maxEnd = 0;

    /**
     * Empties both maps; maxEnd keeps its value.
     */
    public synchronized void clear() {
        chunks.clear();
        indexMap.clear();
    }

    public synchronized void add(ChunkInfo chunk) {
        int index = chunk.getIndex();
        chunks.put(index, chunk);
        maxEnd = Math.max(chunk.getEnd(), maxEnd);
        // Seconds are mapped inclusively: chunk 4 spanning 10 to 12 maps 10, 11 and 12 to 4, and a
        // later chunk starting at 12 takes over second 12. A negative start or a start after the
        // end maps nothing, though the chunk is still stored and counted in maxEnd.
        if (chunk.getStart() >= 0 && chunk.getStart() <= chunk.getEnd()) {
            for (int ordinal=chunk.getStart(); ordinal<=chunk.getEnd(); ordinal++) {
                indexMap.put(ordinal, index);
            }
        }
        VtnLog.logDebugTagged(tag, toString());
    }

    public int getMaxEnd() {
        return maxEnd;
    }

    @Override
    public String toString() {
        return "VtnChunkQueue: " + chunks.size() + " chunk(s) available";
    }
}
