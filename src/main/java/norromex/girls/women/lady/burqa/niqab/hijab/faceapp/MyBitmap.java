package norromex.girls.women.lady.burqa.niqab.hijab.faceapp;

import android.graphics.Bitmap;

// Hands a picture from one screen to the next.
public class MyBitmap {
    private static Bitmap bitmap_transfer;

    public static Bitmap getBitmap_transfer() {
        return bitmap_transfer;
    }

    public static void setBitmap_transfer(Bitmap bitmap) {
        bitmap_transfer = bitmap;
    }
}
