/* Stand-in for BGABanner (cn.bingoogolapple.bgabanner), not served here: only the members the app calls. */
package cn.bingoogolapple.bgabanner;

/**
 * Bounds for decoding local images: at most maxWidth x maxHeight pixels, but not scaled down below
 * minWidth x minHeight.
 */
public class BGALocalImageSize {
    private final int maxWidth;
    private final int maxHeight;
    private final float minWidth;
    private final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }
}
