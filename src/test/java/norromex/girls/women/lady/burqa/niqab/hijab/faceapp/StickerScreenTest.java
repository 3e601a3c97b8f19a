/*
 * Drives the app under Robolectric. Each test launches MainActivity, answers its image request
 * with a file URI, runs the main looper, then taps views and checks what the sticker screen shows.
 * Unlocked items are stored in SharedPreferences before launch through storeIntArray, so the lock
 * mark can be checked for each position. Touches are sent as hand-built MotionEvents to touchView,
 * and their effect is read back from the active sticker's image matrix. A test may call start more
 * than once; each call builds a new activity, while preferences written earlier stay in place.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {
    /**
     * A bundled sticker image used as the photo; the first test checks that it is 96 pixels wide.
     */
    private static final String PHOTO = "src/main/assets/stickers/sticker_1.png";
    private MainActivity activity;

    // Starts the app and answers its photo request as the picker would.
    private void start(int resultCode, String photo) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns the request that onCreate made, so the picker intent can be checked and then
        // answered.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        // The data URI is set even for a cancelled result, so only the result code and then
        // whether the file decodes decide the outcome.
        shadowOf(activity).receiveResult(asked, resultCode, new Intent().setData(Uri.fromFile(new File(photo))));
        // Fragment commits are posted, so the looper must run before the sticker screen's views
        // can be found.
        idle();
    }

    @Test
    public void pickedPhotoIsShownAndNoPhotoClosesTheApp() {
        start(Activity.RESULT_OK, PHOTO);
        ImageView userImage = view(R.id.userImage);
        assertEquals(96, ((BitmapDrawable) userImage.getDrawable()).getBitmap().getWidth());

        // A cancelled pick and an unreadable file both reach finish before any fragment is added,
        // so no userImage view exists.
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
        // No positions are unlocked before this start, so row 3 still shows its lock mark.
        assertEquals(4, stickers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(R.id.stickerRv, 3).findViewById(R.id.lockView).getVisibility());

        // Opening the text panel hides the sticker list, and a second tap on the same button hides
        // the text list.
        click(R.id.bbTextStickerButton);
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals(3, this.<RecyclerView>view(R.id.textStickerRv).getAdapter().getItemCount());
        click(R.id.bbTextStickerButton);
        assertEquals(View.GONE, view(R.id.textStickerRv).getVisibility());

        // The icon strip and the sticker list hide each other, and a second tap on bbStickerButton
        // closes the sticker list.
        click(R.id.bbListStickerBtn);
        assertEquals(View.VISIBLE, view(R.id.stickerItemScroll).getVisibility());
        click(R.id.bbStickerButton);
        assertEquals(View.GONE, view(R.id.stickerItemScroll).getVisibility());
        click(R.id.bbStickerButton);
        assertEquals(View.GONE, stickers.getVisibility());
    }

    @Test
    public void tappingAnUnlockedTextStickerLaysItOverThePhoto() {
        // Text sticker 2 is stored as unlocked under the text sticker key, so tapping it adds the
        // sticker without a dialog.
        unlocked(R.string.textStickerKey, 2);
        start(Activity.RESULT_OK, PHOTO);
        assertEquals(View.GONE, view(R.id.fixStickerBtn).getVisibility());
        click(R.id.bbTextStickerButton);
        tapItem(R.id.textStickerRv, 2);
        assertNull(ShadowDialog.getLatestDialog());
        // The first added sticker is child 1 and touchView follows it, so stickers go in below
        // touchView.
        ImageView sticker = (ImageView) container().getChildAt(1);
        assertEquals(160, ((BitmapDrawable) sticker.getDrawable()).getBitmap().getWidth());
        assertEquals(R.id.touchView, container().getChildAt(2).getId());
        // A set background marks the active sticker's icon, and the fix and delete buttons appear
        // only once a sticker is active.
        assertNotNull(icons().getChildAt(0).getBackground());
        assertEquals(View.VISIBLE, view(R.id.fixStickerBtn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.deleteStickerBtn).getVisibility());
    }

    @Test
    public void lockedStickerIsAddedOnlyAfterYesAndStaysUnlocked() {
        start(Activity.RESULT_OK, PHOTO);
        click(R.id.bbStickerButton);
        // Sticker 1 is locked, so the tap opens the unlock dialog instead of adding it; No adds
        // nothing and keeps the mark.
        tapItem(R.id.stickerRv, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, icons().getChildCount());
        assertEquals(View.VISIBLE, item(R.id.stickerRv, 1).findViewById(R.id.lockView).getVisibility());

        tapItem(R.id.stickerRv, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Yes adds the sticker and clears its lock, and the row is bound again after the idle.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, icons().getChildCount());
        assertEquals(View.GONE, item(R.id.stickerRv, 1).findViewById(R.id.lockView).getVisibility());
        // Once unlocked, a tap adds a second copy at once: the latest dialog is still the earlier
        // one, and a second icon appears.
        tapItem(R.id.stickerRv, 1);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, icons().getChildCount());

        // A new launch reads the unlocked positions back from preferences, so 1 stays unlocked
        // while 0, which was never unlocked, keeps its mark.
        start(Activity.RESULT_OK, PHOTO);
        click(R.id.bbStickerButton);
        assertEquals(View.GONE, item(R.id.stickerRv, 1).findViewById(R.id.lockView).getVisibility());
        assertEquals(View.VISIBLE, item(R.id.stickerRv, 0).findViewById(R.id.lockView).getVisibility());
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndTurnTheActiveSticker() {
        // Sticker 0 is stored as unlocked, so one tap adds it and makes it active.
        addStickers(0);
        View touchView = view(R.id.touchView);
        ImageView sticker = (ImageView) container().getChildAt(1);
        float[] before = values(sticker);
        // Dragging from (100, 100) to (130, 90) is a move of (+30, -10), and the translation
        // shifts by the same amounts; touching also hides the sticker list.
        touch(touchView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touchView, MotionEvent.ACTION_MOVE, 130, 90);
        touch(touchView, MotionEvent.ACTION_UP, 130, 90);
        float[] moved = values(sticker);
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] - 10, moved[Matrix.MTRANS_Y], 0.01f);
        assertEquals(View.GONE, view(R.id.stickerRv).getVisibility());

        // Twice as far apart and turned from level to upright: scaled by 2, turned a quarter.
        touch(touchView, MotionEvent.ACTION_DOWN, 100, 100);
        // Rotating by θ while scaling by s sets MSCALE_X to s·cos θ and MSKEW_Y to s·sin θ. For a
        // quarter turn at twice the scale this gives 0 and 2 times the old scale, which are the
        // two values checked below.
        touch(touchView, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100);
        touch(touchView, MotionEvent.ACTION_MOVE, 100, 50, 100, 250);
        float[] turned = values(sticker);
        assertEquals(0, turned[Matrix.MSCALE_X], 0.01f);
        assertEquals(2 * moved[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y], 0.01f);
    }

    @Test
    public void tappingAnIconMakesItsStickerActiveAndFrontmost() {
        addStickers(0, 1);
        ImageView first = (ImageView) container().getChildAt(1);
        // Tapping the first icon makes its sticker active and moves it above the second one, to
        // child 2 just under touchView; only that icon keeps a background.
        icons().getChildAt(0).performClick();
        idle();
        assertEquals(first, container().getChildAt(2));
        assertNotNull(icons().getChildAt(0).getBackground());
        assertNull(icons().getChildAt(1).getBackground());
        float[] before = values(first);
        // The 20-pixel drag now moves the first sticker, so touches go to the sticker that was
        // just made active.
        touch(view(R.id.touchView), MotionEvent.ACTION_DOWN, 100, 100);
        touch(view(R.id.touchView), MotionEvent.ACTION_MOVE, 120, 100);
        assertEquals(before[Matrix.MTRANS_X] + 20, values(first)[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void fixLeavesNoStickerActive() {
        addStickers(0);
        ImageView sticker = (ImageView) container().getChildAt(1);
        float[] before = values(sticker);
        // After fix, no sticker is active, so a drag of (50, 50) leaves the translation unchanged,
        // and both buttons hide.
        click(R.id.fixStickerBtn);
        assertEquals(View.GONE, view(R.id.fixStickerBtn).getVisibility());
        assertEquals(View.GONE, view(R.id.deleteStickerBtn).getVisibility());
        assertNull(icons().getChildAt(0).getBackground());
        touch(view(R.id.touchView), MotionEvent.ACTION_DOWN, 100, 100);
        touch(view(R.id.touchView), MotionEvent.ACTION_MOVE, 150, 150);
        assertEquals(before[Matrix.MTRANS_X], values(sticker)[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void deleteRemovesTheActiveStickerAndItsIcon() {
        addStickers(0, 1);
        View first = container().getChildAt(1);
        View firstIcon = icons().getChildAt(0);
        // Delete removes the active sticker, which is the second one added, along with its icon;
        // the container goes from four children to three, and the first sticker and its icon stay.
        click(R.id.deleteStickerBtn);
        assertEquals(3, container().getChildCount());
        assertEquals(first, container().getChildAt(1));
        assertEquals(1, icons().getChildCount());
        assertEquals(firstIcon, icons().getChildAt(0));
        assertEquals(View.GONE, view(R.id.deleteStickerBtn).getVisibility());
    }

    @Test
    public void nextShowsTheDrawnPictureAndBackReturnsToTheStickers() {
        addStickers(0);
        // The border screen's picture must match the container's size, and the sticker screen is
        // hidden rather than removed.
        click(R.id.bbNextButton);
        ImageView border = (ImageView) MainActivity.borderFragment.getView();
        Bitmap picture = ((BitmapDrawable) border.getDrawable()).getBitmap();
        assertEquals(container().getWidth(), picture.getWidth());
        assertEquals(container().getHeight(), picture.getHeight());
        assertTrue(MainActivity.stickerFragment.isHidden());

        // Back pops the entry that added the border screen, so its view is gone, the sticker
        // screen shows again, and its stickers are kept.
        activity.onBackPressed();
        idle();
        assertFalse(MainActivity.stickerFragment.isHidden());
        assertNull(MainActivity.borderFragment.getView());
        assertEquals(3, container().getChildCount());
    }

    @Test
    public void backOnTheStickerScreenClosesTheApp() {
        start(Activity.RESULT_OK, PHOTO);
        // The sticker screen was added with no back stack entry, so going back finishes the
        // activity.
        click(R.id.bbBackButton);
        assertTrue(activity.isFinishing());
    }

    private void idle() {
        // Runs the main-looper work due within 100 ms on Robolectric's paused clock, where posted
        // commits and click results land.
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
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so a
        // position off screen makes this throw NullPointerException.
        return ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapItem(int listId, int position) {
        item(listId, position).performClick();
        idle();
    }

    // Starts the app with these stickers unlocked and adds them.
    private void addStickers(int... positions) {
        unlocked(R.string.stickerKey, positions);
        start(Activity.RESULT_OK, PHOTO);
        click(R.id.bbStickerButton);
        for (int position : positions) {
            tapItem(R.id.stickerRv, position);
        }
    }

    private static void unlocked(int key, int... positions) {
        Context app = RuntimeEnvironment.getApplication();
        // The preference key is the string resource's text, not its id.
        SharedPreferencesClass.storeIntArray(app, app.getString(key), positions);
    }

    private ViewGroup container() {
        return view(R.id.frameLayoutContainer);
    }

    private ViewGroup icons() {
        return view(R.id.stickerItemScrollLinearLayout);
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per pointer, so four numbers make two pointers, with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event and down times are 0, the meta, button and edge flags are 0, and both
        // precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] values(ImageView sticker) {
        float[] values = new float[9];
        // Reads the matrix the sticker is drawn with; the nine values are in row-major order and
        // are indexed by Matrix constants such as MTRANS_X.
        sticker.getImageMatrix().getValues(values);
        return values;
    }
}
