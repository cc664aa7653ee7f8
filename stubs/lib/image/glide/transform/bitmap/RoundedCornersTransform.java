// Stand-in for an unpublished Glide 3 transformation library (image.glide.transform): rounded
// corners with a radius and a margin, the same work as glide-transformations'
// RoundedCornersTransformation with every corner rounded.
package image.glide.transform.bitmap;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RoundedCornersTransform extends RoundedCornersTransformation {
    public RoundedCornersTransform(Context context, int radius, int margin) {
        super(context, radius, margin, CornerType.ALL);
    }
}
