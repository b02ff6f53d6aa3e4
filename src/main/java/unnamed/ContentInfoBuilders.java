/*
 * Static factories for ContentInfo.Builder: one starts from a clip and a source type, the other
 * from an existing ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoBuilders {
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int sourceType) {
        return new ContentInfo.Builder(clip, sourceType);
    }

    public static ContentInfo.Builder copyContentInfoBuilder(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    public static void noOp() {}
}
