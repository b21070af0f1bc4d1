package menu.photoutility;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtilities {

    /**
     * Writes the bitmap as a JPEG file in the app's external files folder and returns that file.
     */
    public static File saveToExtenal(Bitmap bitmap, Context context) {
        File file = new File(context.getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
