package transform;

/**
 * Glide transformation that scales the image down, if needed, to fit inside the target.
 */
public class CenterInside extends com.bumptech.glide.load.resource.bitmap.CenterInside {
}
