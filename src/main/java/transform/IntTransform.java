package transform;

/**
 * Glide transformation that rounds the image's corners with the given radius in pixels.
 */
public class IntTransform extends imagetransform.IntTransform {

    public IntTransform(int radius) {
        super(radius);
    }
}
