/*
 * Static holders for the picked photo and the tapped frame's grid position.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities;

import android.graphics.Bitmap;

public class SharedData {
    public static Bitmap selectedImage;
    public static int selectedFramePosition;
}
