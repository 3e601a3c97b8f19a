/*
 * Asks the system for any image at start, decodes the chosen one, hands it on through MyBitmap and
 * adds the sticker screen to the activity's content area. The two screen fragments are kept in
 * static fields so that other code can reach them. Ad requests go through BlankAd, and its close
 * callback reports the ad as watched.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import ads.BlankAd;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Fragments.BorderFragment;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Fragments.StickerFragment;

public class MainActivity extends FragmentActivity {
    /**
     * Checked in onActivityResult; a result with any other request code leaves photo null, which
     * closes the app.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Both are set again on each successful pick and stay null until the first one.
     */
    public static StickerFragment stickerFragment;
    public static BorderFragment borderFragment;

    public interface OnAdWatched {
        void onAdWatched();
    }

    public interface OnIntAdWatched {
        void onAdWatched();

        void onAdNotLoaded();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Nothing is shown and no fragment is added until the picker answers.
        startActivityForResult(pick, PICK_PHOTO);
    }

    // The picked photo opens the sticker screen; with none, or one that can't be read, there is
    // nothing to edit and the app closes.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data it can't decode, which also reaches finish
                // below.
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // An unreadable picture leaves photo null.
            }
        }
        if (photo == null) {
            finish();
            return;
        }
        MyBitmap.setBitmap_transfer(photo);
        stickerFragment = new StickerFragment();
        borderFragment = new BorderFragment();
        // The screen is added with no back stack entry, so back from the sticker screen finishes
        // the activity.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, stickerFragment).commit();
    }

    public static void ShowIntAd(Context context, final OnIntAdWatched listener) {
        // BlankAd.show runs the callback at once, so onAdWatched is called before this returns;
        // onAdNotLoaded is not called from here.
        BlankAd.show(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdWatched();
            }
        });
    }

    public static void ShowRewardAd(Context context, final OnAdWatched listener) {
        BlankAd.show(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdWatched();
            }
        });
    }
}
