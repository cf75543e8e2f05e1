package imageoptions;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide request options (placeholder, size, transformations, caching, ...). Every option method
 * comes from Glide's BaseRequestOptions and returns this type, so calls can be chained; the result
 * is passed to RequestBuilder.apply.
 */
public class ImageRequestOptions extends BaseRequestOptions<ImageRequestOptions> {
}
