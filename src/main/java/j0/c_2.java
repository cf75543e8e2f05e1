package j0;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Starts the Fresco image pipeline (the sticker views draw through it) with the given settings.
 */
public final class c_2 {

    private c_2() {
    }

    public static void a(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }
}
