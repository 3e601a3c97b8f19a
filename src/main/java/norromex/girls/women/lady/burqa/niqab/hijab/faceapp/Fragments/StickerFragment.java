/*
 * Lets the user lay sticker bitmaps over the user image, then move, scale and rotate the selected
 * one by touch. Each added sticker gets an ImageView in the canvas container and a thumbnail in a
 * scrolling strip, and the three parallel lists tie them together by index. The fields stickerIV,
 * activeStickerID and matrix hold the selected sticker, and touchView passes its touches to
 * onTouch only while a sticker is selected. Locked stickers are unlocked through a dialog and a
 * reward ad, and their indexes are saved as int arrays in SharedPreferences. Next flattens the
 * container into a bitmap for the border screen.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Adapter.StickerAdapter;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Adapter.TextStickerAdapter;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.MainActivity;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.MyBitmap;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.R;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.SharedPreferencesClass;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Util;
import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.databinding.FragmentStickerBinding;

import java.util.ArrayList;

/**
 * Serves as the touch listener for touchView and as the click callback for both sticker adapters.
 */
public class StickerFragment extends Fragment implements View.OnTouchListener, StickerAdapter.onClickListener, TextStickerAdapter.onClickListener {
    /**
     * Gesture modes: DRAG starts with one finger down, and ZOOM (which also rotates) starts when a
     * second finger lands far enough away.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    FragmentStickerBinding mBinding;
    ImageView stickerIV;
    /**
     * View id of the sticker last added or picked from the strip; delete uses it to find which
     * list index to remove.
     */
    int activeStickerID;
    Bitmap[] stickers;
    Bitmap[] textStickers;
    /**
     * matrix is the live transform of the selected sticker. savedMatrix is a snapshot taken when a
     * gesture starts, so each move is applied to the starting state rather than piling up.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private int mode = NONE;
    /**
     * Finger spacing when the second finger went down; the zoom factor is the current spacing
     * divided by this.
     */
    private float oldDist = 1f;
    private float startRotation = 0f;
    private float newRot = 0f;
    /**
     * Finger coordinates saved when a second finger lands and cleared on down and up; rotation
     * runs only while this is non-null.
     */
    private float[] lastEvent = null;
    /**
     * Index i in all three lists refers to the same sticker, so adds and removes must touch all
     * three at the same index.
     */
    ArrayList<ImageView> listStickerIV = new ArrayList<>();
    ArrayList<ImageView> listStickerIconIV = new ArrayList<>();
    ArrayList<Integer> listStickerID = new ArrayList<>();
    private StickerAdapter myStickerAdapter;
    private TextStickerAdapter myTextStickerAdapter;
    /**
     * Saved indexes of unlocked items, loaded from preferences; the locked arrays hold one flag
     * per asset index built from them.
     */
    private int[] fetchedStickersUnlocked;
    private int[] fetchedTextStickersUnlocked;
    private boolean lockedStickers[];
    private boolean lockedTextStickers[];

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before the setup calls use it, and toggleStickerButtons runs last
        // so fix and delete start hidden, because no sticker is selected yet.
        mBinding = FragmentStickerBinding.inflate(inflater, container, false);
        Util.SetBitmapFromActivity(mBinding.userImage);
        setStickerRv();
        setTextStickerRv();
        setBottomBarButton();
        setStickerButtons();
        toggleStickerButtons();
        return mBinding.getRoot();
    }

    private void toggleStickerButtons() {
        // stickerIV is null before the first add and after FixSticker, and then there is nothing
        // to fix or delete.
        if (stickerIV == null) {
            Util.ShowNHideViews(null, mBinding.fixStickerBtn, mBinding.deleteStickerBtn);
        } else {
            mBinding.fixStickerBtn.setVisibility(View.VISIBLE);
            mBinding.deleteStickerBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setStickerButtons() {
        mBinding.fixStickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FixSticker();
                toggleStickerButtons();
            }
        });

        mBinding.deleteStickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry whose id matches activeStickerID: its canvas view and strip
                // icon go first, then FixSticker drops the selection and detaches touch, then the
                // same index is removed from all three lists. Ids come from View.generateViewId,
                // so they are unique.
                for (int i = 0; i < listStickerID.size(); i++) {
                    if (listStickerID.get(i) == activeStickerID) {
                        ImageView myIV = listStickerIV.get(i);
                        ImageView myIconIV = listStickerIconIV.get(i);
                        mBinding.frameLayoutContainer.removeView(myIV);
                        mBinding.stickerItemScrollLinearLayout.removeView(myIconIV);
                        FixSticker();
                        listStickerID.remove(i);
                        listStickerIV.remove(i);
                        listStickerIconIV.remove(i);
                        toggleStickerButtons();
                    }
                }
            }
        });
    }

    private void setBottomBarButton() {

        mBinding.bbBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.GoBack((MainActivity) getActivity());
            }
        });

        mBinding.bbListStickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each call passes the view to show first, or null, and the views to hide after
                // it. A second tap on a button that is already showing hides all three panels.
                if (mBinding.stickerItemScroll.getVisibility() == View.VISIBLE) {
                    Util.ShowNHideViews(null, mBinding.stickerRv, mBinding.textStickerRv, mBinding.stickerItemScroll);
                } else {
                    Util.ShowNHideViews(mBinding.stickerItemScroll, mBinding.stickerRv, mBinding.textStickerRv);
                }
            }
        });

        mBinding.bbStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBinding.stickerRv.getVisibility() == View.VISIBLE) {
                    Util.ShowNHideViews(null, mBinding.stickerRv, mBinding.textStickerRv, mBinding.stickerItemScroll);
                } else {
                    Util.ShowNHideViews(mBinding.stickerRv, mBinding.textStickerRv, mBinding.stickerItemScroll);
                }
            }
        });

        mBinding.bbTextStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBinding.textStickerRv.getVisibility() == View.VISIBLE) {
                    Util.ShowNHideViews(null, mBinding.stickerRv, mBinding.textStickerRv, mBinding.stickerItemScroll);
                } else {
                    Util.ShowNHideViews(mBinding.textStickerRv, mBinding.stickerRv, mBinding.stickerItemScroll);
                }
            }
        });

        mBinding.bbNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToNextFragment();
            }
        });
    }

    private void GoToNextFragment() {
        // Ends editing before the container is drawn into a bitmap. That bitmap is handed on
        // through MyBitmap, and both ad outcomes lead to the border fragment, so moving on never
        // waits for the ad to load.
        FixSticker();
        toggleStickerButtons();
        MyBitmap.setBitmap_transfer(Util.GetBitmapFromLayout(mBinding.frameLayoutContainer));
        MainActivity.ShowIntAd(getContext(), new MainActivity.OnIntAdWatched() {
            @Override
            public void onAdWatched() {
                Util.nextFragment((MainActivity) getActivity(), MainActivity.stickerFragment, MainActivity.borderFragment);
            }

            @Override
            public void onAdNotLoaded() {
                Util.nextFragment((MainActivity) getActivity(), MainActivity.stickerFragment, MainActivity.borderFragment);
            }
        });
    }

    private void AddNewSticker(Bitmap mStickerBitmap) {
        //Sticker view and its icon in the sticker list...
        RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RP.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Thumbnail size and margins are read from sdp dimension resources and cast to whole
        // pixels.
        int iconSize = (int) getResources().getDimension(com.intuit.sdp.R.dimen._50sdp);
        int margins = (int) getResources().getDimension(com.intuit.sdp.R.dimen._5sdp);
        Drawable border = ContextCompat.getDrawable(getContext(), R.drawable.border);
        RelativeLayout.LayoutParams RP2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        RP2.setMargins(margins, margins, margins, margins);
        ImageView iv = new ImageView(getContext());
        ImageView Iconiv = new ImageView(getContext());

        //For Position....
        Matrix m = new Matrix();
        // Centres the bitmap, then doubles it about the container centre. With a 1000x800
        // container and a 200x100 bitmap, x=400 and y=350. The pre-translate is applied first, so
        // the top-left maps to (500+2*(400-500), 400+2*(350-400)) = (300,300), and the sticker
        // spans 300..700 by 300..500, centred at (500,400).
        float x = (mBinding.frameLayoutContainer.getWidth() - mStickerBitmap.getWidth()) / 2f;
        float y = (mBinding.frameLayoutContainer.getHeight() - mStickerBitmap.getHeight()) / 2f;
        m.setScale(2f, 2f, mBinding.frameLayoutContainer.getWidth() / 2f, mBinding.frameLayoutContainer.getHeight() / 2f);
        m.preTranslate(x, y);
        iv.setImageMatrix(m);


        Iconiv.setLayoutParams(RP2);
        final int id = View.generateViewId();
        iv.setId(id);
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        iv.setLayoutParams(RP);
        iv.setImageBitmap(mStickerBitmap);
        // The new sticker becomes the one being edited: matrix starts from its transform, touch is
        // reattached after any earlier FixSticker, and touchView is raised above the new view so
        // it keeps getting touches.
        matrix.set(m);
        mBinding.touchView.setOnTouchListener(this);
        stickerIV = iv;
        mBinding.frameLayoutContainer.addView(iv);
        mBinding.touchView.bringToFront();
        // Appended at the same index in all three lists.
        listStickerIV.add(iv);
        listStickerID.add(id);
        listStickerIconIV.add(Iconiv);
        Iconiv.setImageBitmap(mStickerBitmap);
        Iconiv.setScaleType(ImageView.ScaleType.FIT_XY);
        mBinding.stickerItemScrollLinearLayout.addView(Iconiv);
        activeStickerID = id;
        toggleStickerButtons();
        // Clears every thumbnail border, then puts the border on the newest one to mark it as
        // selected.
        RemoveBorderFromStickerIcon();
        Util.BounceAnimation(listStickerIV.get(listStickerIV.size() - 1));
        listStickerIconIV.get(listStickerIconIV.size() - 1).setBackground(border);
        // Picking a thumbnail borders that one and clears the rest. Its view is raised, with
        // touchView raised above it again, and matrix is loaded from the view's current image
        // matrix so the next gesture goes on from where the sticker sits.
        Iconiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < listStickerID.size(); i++) {
                    if (listStickerID.get(i) == id) {
                        Util.BounceAnimation(Iconiv);
                        listStickerIconIV.get(i).setBackground(border);
                        ImageView MyStickerIV = listStickerIV.get(i);
                        MyStickerIV.bringToFront();
                        stickerIV = MyStickerIV;
                        activeStickerID = id;
                        mBinding.touchView.bringToFront();
                        matrix.set(MyStickerIV.getImageMatrix());
                        mBinding.touchView.setOnTouchListener(StickerFragment.this);
                        toggleStickerButtons();
                    } else {
                        listStickerIconIV.get(i).setBackground(null);
                    }
                }
            }
        });
    }

    private void RemoveBorderFromStickerIcon() {
        // The loop bound comes from listStickerID, which works because the three lists are always
        // the same length.
        for (int i = 0; i < listStickerID.size(); i++) {
            listStickerIconIV.get(i).setBackground(null);
        }
    }

    /**
     * Deselects without removing: the view stays in the container with its last matrix, and with
     * the listener gone touches no longer move it.
     */
    private void FixSticker() {
        stickerIV = null;
        RemoveBorderFromStickerIcon();
        mBinding.touchView.setOnTouchListener(null);
    }

    private void setStickerRv() {
        // The count resource is parsed as an int. For each index it sets a locked flag and loads
        // the asset "<folder>/<prefix>i.png", e.g. index 3 gives prefix3.png, so assets must be
        // numbered from 0 to count-1 with no gaps.
        fetchedStickersUnlocked = SharedPreferencesClass.retrieveIntArray(getContext(), getString(R.string.stickerKey));
        mBinding.stickerRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int stickerCount = Integer.parseInt(getString(R.string.sticker_count));
        stickers = new Bitmap[stickerCount];
        lockedStickers = new boolean[stickerCount];
        for (int i = 0; i < stickerCount; i++) {
            if (Util.contains(fetchedStickersUnlocked, i)) {
                lockedStickers[i] = false;
            } else {
                lockedStickers[i] = true;
            }
            stickers[i] = Util.GetBitmapFromAsset(requireContext(), getString(R.string.sticker_folder) + "/" + getString(R.string.sticker_prefix) + i + ".png");
        }
        myStickerAdapter = new StickerAdapter(this, stickers, R.layout.sticker_rv_img, lockedStickers);
        mBinding.stickerRv.setAdapter(myStickerAdapter);
        myStickerAdapter.setClick(this);
    }

    private void setTextStickerRv() {
        // Same as setStickerRv, but uses the text sticker key, count, folder and prefix.
        fetchedTextStickersUnlocked = SharedPreferencesClass.retrieveIntArray(getContext(), getString(R.string.textStickerKey));
        mBinding.textStickerRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int stickerCount = Integer.parseInt(getString(R.string.text_sticker_count));
        textStickers = new Bitmap[stickerCount];
        lockedTextStickers = new boolean[stickerCount];
        for (int i = 0; i < stickerCount; i++) {
            if (Util.contains(fetchedTextStickersUnlocked, i)) {
                lockedTextStickers[i] = false;
            } else {
                lockedTextStickers[i] = true;
            }
            textStickers[i] = Util.GetBitmapFromAsset(requireContext(), getString(R.string.text_sticker_folder) + "/" + getString(R.string.text_sticker_prefix) + i + ".png");
        }
        myTextStickerAdapter = new TextStickerAdapter(this, textStickers, R.layout.sticker_rv_img, lockedTextStickers);
        mBinding.textStickerRv.setAdapter(myTextStickerAdapter);
        myTextStickerAdapter.setClick(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer index bits, so a second finger shows up as
        // ACTION_POINTER_DOWN whichever finger it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch hides the pickers and snapshots the transform so the drag is
                // measured from here.
                Util.ShowNHideViews(null, mBinding.stickerRv, mBinding.textStickerRv, mBinding.stickerItemScroll);
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only if the fingers are more than 10px apart, which keeps the later
                // division away from a near-zero spacing. The rotation baseline is saved either
                // way.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so the finger still down does nothing until
                // a new ACTION_DOWN.
                mode = NONE;
                lastEvent = null;
                mBinding.frame.setAlpha(1f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Restores the snapshot, then applies the total offset since touch-down.
                    // Starting at (100,100) and now at (130,90), the sticker moves by (30,-10)
                    // from where it began.
                    matrix.set(savedMatrix);
                    float dx = (event.getX() - start.x);
                    float dy = (event.getY() - start.y);
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    // The scale is relative to the start of the gesture: spacing going from 100 to
                    // 150 gives 1.5, about the midpoint saved at the second finger down.
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        // dr is the angle turned since the second finger landed. The pivot is the
                        // matrix translation (values 2 and 5) plus half the view size times the x
                        // scale (value 0).
                        newRot = rotation(event);
                        float dr = newRot - startRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float xc = (stickerIV.getWidth() / 2) * sx;
                        float yc = (stickerIV.getHeight() / 2) * sx;
                        matrix.postRotate(dr, tx + xc, ty + yc);
                    }
                }
                break;
        }
        //Updating... Position....
        stickerIV.setImageMatrix(matrix);
        // Returning true consumes the stream, so the later MOVE and UP events keep arriving here.
        return true;
    }

    //Calculate the rotation value of sticker.
    private float rotation(MotionEvent event) {
        // atan2 gives -180 to 180 degrees. Fingers 10px apart in both x and y give 45.
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        double radians = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radians);
    }

    //Calculate the middle value of two fingers.
    private void midPoint(PointF mid, MotionEvent event) {
        // Fingers at (100,200) and (300,400) give a midpoint of (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        mid.set(x / 2, y / 2);
    }

    //Calculate the distance between the fingers
    private float spacing(MotionEvent event) {
        // Straight-line distance: offsets of 3 and 4 give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onClickSticker(int position) {
        // A locked sticker goes through the unlock dialog and then the reward ad. Only after the
        // ad is watched is the index added to the saved array, the adapter told, and the sticker
        // placed. An unlocked one is placed at once.
        if (lockedStickers[position]) {
            Util.ShowUnlockItemDialogue(getContext(), new Util.OnClickListener() {
                @Override
                public void onYesClick(DialogInterface dialog) {
                    MainActivity.ShowRewardAd(getContext(), new MainActivity.OnAdWatched() {
                        @Override
                        public void onAdWatched() {
                            fetchedStickersUnlocked = Util.addToArray(fetchedStickersUnlocked, position);
                            SharedPreferencesClass.storeIntArray(getContext(), getString(R.string.stickerKey), fetchedStickersUnlocked);
                            myStickerAdapter.Unlock(position);
                            AddNewSticker(stickers[position]);
                        }
                    });
                }
            });
        } else {
            AddNewSticker(stickers[position]);
        }
    }

    @Override
    public void onClickTextSticker(int position) {
        if (lockedTextStickers[position]) {
            Util.ShowUnlockItemDialogue(getContext(), new Util.OnClickListener() {
                @Override
                public void onYesClick(DialogInterface dialog) {
                    MainActivity.ShowRewardAd(getContext(), new MainActivity.OnAdWatched() {
                        @Override
                        public void onAdWatched() {
                            // Clearing the local flag means a later tap in this same view goes
                            // straight to placement without the dialog.
                            lockedTextStickers[position] = false;
                            fetchedTextStickersUnlocked = Util.addToArray(fetchedTextStickersUnlocked, position);
                            SharedPreferencesClass.storeIntArray(getContext(), getString(R.string.textStickerKey), fetchedTextStickersUnlocked);
                            myTextStickerAdapter.Unlock(position);
                            AddNewSticker(textStickers[position]);
                        }
                    });
                }
            });
        } else {
            AddNewSticker(textStickers[position]);
        }
    }
}
