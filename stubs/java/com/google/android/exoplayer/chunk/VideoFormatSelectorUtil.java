// Stand-in for ExoPlayer 1.x: every variant is taken.
package com.google.android.exoplayer.chunk;

import android.content.Context;

import com.google.android.exoplayer.MediaCodecUtil;

import java.util.List;

public final class VideoFormatSelectorUtil {
    public static int[] selectVideoFormatsForDefaultDisplay(Context context, List<?> formatWrappers,
            String[] allowedContainerMimeTypes, boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        // All indices, unfiltered; ExoPlayer drops variants the device cannot play.
        int[] indices = new int[formatWrappers.size()];
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        return indices;
    }
}
