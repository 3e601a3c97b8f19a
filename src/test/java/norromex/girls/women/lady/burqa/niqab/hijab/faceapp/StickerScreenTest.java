package norromex.girls.women.lady.burqa.niqab.hijab.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {
    private static final String PHOTO = "src/main/assets/stickers/sticker_1.png";
    private MainActivity activity;

    // Starts the app and answers its photo request as the picker would.
    private void start(int resultCode, String photo) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        shadowOf(activity).receiveResult(asked, resultCode, new Intent().setData(Uri.fromFile(new File(photo))));
        idle();
    }

    @Test
    public void pickedPhotoIsShownAndNoPhotoClosesTheApp() {
        start(Activity.RESULT_OK, PHOTO);
        ImageView userImage = view(R.id.userImage);
        assertEquals(96, ((BitmapDrawable) userImage.getDrawable()).getBitmap().getWidth());

        start(Activity.RESULT_CANCELED, PHOTO);
        assertTrue(activity.isFinishing());
        start(Activity.RESULT_OK, "no/such/photo.png");
        assertTrue(activity.isFinishing());
        assertNull(view(R.id.userImage));
    }

    @Test
    public void panelButtonsShowTheirPanelAndHideTheOthers() {
        start(Activity.RESULT_OK, PHOTO);
        click(R.id.bbStickerButton);
        RecyclerView stickers = view(R.id.stickerRv);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(4, stickers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(R.id.stickerRv, 3).findViewById(R.id.lockView).getVisibility());

        click(R.id.bbTextStickerButton);
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals(3, this.<RecyclerView>view(R.id.textStickerRv).getAdapter().getItemCount());
        click(R.id.bbTextStickerButton);
        assertEquals(View.GONE, view(R.id.textStickerRv).getVisibility());

        click(R.id.bbListStickerBtn);
        assertEquals(View.VISIBLE, view(R.id.stickerItemScroll).getVisibility());
        click(R.id.bbStickerButton);
        assertEquals(View.GONE, view(R.id.stickerItemScroll).getVisibility());
        click(R.id.bbStickerButton);
        assertEquals(View.GONE, stickers.getVisibility());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private View item(int listId, int position) {
        return ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(position).itemView;
    }
}
