package norromex.girls.women.lady.burqa.niqab.hijab.faceapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Util {

    public interface OnClickListener {
        void onYesClick(DialogInterface dialog);
    }

    // Shows the picture handed on through MyBitmap.
    public static void SetBitmapFromActivity(ImageView imageView) {
        imageView.setImageBitmap(MyBitmap.getBitmap_transfer());
    }

    // Shows the first view, unless it is null, and hides the rest.
    public static void ShowNHideViews(View show, View... hide) {
        if (show != null) {
            show.setVisibility(View.VISIBLE);
        }
        for (View view : hide) {
            view.setVisibility(View.GONE);
        }
    }

    // Does what the system back does: the earlier screen, or with none the app closes.
    public static void GoBack(MainActivity activity) {
        activity.onBackPressed();
    }

    // Hides the current screen and shows the next one above it; back returns to the current one.
    public static void nextFragment(MainActivity activity, Fragment current, Fragment next) {
        activity.getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(android.R.id.content, next)
                .addToBackStack(null)
                .commit();
    }

    // Draws the view and all it holds to a bitmap of its size.
    public static Bitmap GetBitmapFromLayout(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // An asset that can't be read gives null.
    public static Bitmap GetBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void BounceAnimation(View view) {
        ScaleAnimation bounce = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(500);
        bounce.setInterpolator(new BounceInterpolator());
        view.startAnimation(bounce);
    }

    // Asks whether to unlock an item; only Yes reaches the listener.
    public static void ShowUnlockItemDialogue(Context context, final OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.unlock_title)
                .setMessage(R.string.unlock_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onYesClick(dialog);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    // Returns a new array with the value added at the end.
    public static int[] addToArray(int[] values, int value) {
        int[] added = Arrays.copyOf(values, values.length + 1);
        added[values.length] = value;
        return added;
    }
}
