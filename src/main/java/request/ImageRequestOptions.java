package request;

/**
 * Glide request options, the same as imageoptions.ImageRequestOptions.
 */
public class ImageRequestOptions extends imageoptions.ImageRequestOptions {
}
