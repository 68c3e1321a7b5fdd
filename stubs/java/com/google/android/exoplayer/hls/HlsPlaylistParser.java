// Stand-in for ExoPlayer 1.x: tells a master playlist (its #EXT-X-STREAM-INF variants) from a
// media playlist.
package com.google.android.exoplayer.hls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class HlsPlaylistParser {

    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<Variant> variants = new ArrayList<Variant>();
        boolean variantNext = false;
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                variantNext = true;
            } else if (variantNext && line.length() > 0 && !line.startsWith("#")) {
                // Keeps just the URI line; ExoPlayer also reads the bandwidth, codecs and
                // resolution from the tag.
                variants.add(new Variant(line));
                variantNext = false;
            }
        }
        return variants.isEmpty() ? new HlsPlaylist(connectionUrl, 1) : new HlsMasterPlaylist(connectionUrl, variants);
    }
}
