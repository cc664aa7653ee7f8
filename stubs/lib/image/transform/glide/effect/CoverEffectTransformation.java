// Stand-in for an unpublished Glide 3 transformation library (image.transform.glide): the blurred
// cover behind a feed card, the same work as glide-transformations' BlurTransformation.
package image.transform.glide.effect;

import android.content.Context;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CoverEffectTransformation extends BlurTransformation {
    public CoverEffectTransformation(Context context, int radius, int sampling) {
        super(context, radius, sampling);
    }
}
