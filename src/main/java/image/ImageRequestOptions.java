package image;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide request options, the same as imageoptions.ImageRequestOptions; chained option calls
 * return this type.
 */
public class ImageRequestOptions extends BaseRequestOptions<ImageRequestOptions> {
}
