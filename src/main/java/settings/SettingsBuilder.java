package settings;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Builds the image pipeline settings that CustomApplication starts Fresco with; enabled turns on
 * downsampling of large images.
 */
public final class SettingsBuilder {

    private final ImagePipelineConfig.Builder builder;

    private SettingsBuilder(ImagePipelineConfig.Builder builder) {
        this.builder = builder;
    }

    public static SettingsBuilder with(Context context) {
        return new SettingsBuilder(ImagePipelineConfig.newBuilder(context));
    }

    public SettingsBuilder setEnabled(boolean enabled) {
        builder.setDownsampleEnabled(enabled);
        return this;
    }

    public ImagePipelineConfig build() {
        return builder.build();
    }
}
