package transform;

/**
 * Glide transformation that scales the image to fill the target and crops the overflow.
 */
public class CenterCrop extends imagetransform.CenterCrop {
}
