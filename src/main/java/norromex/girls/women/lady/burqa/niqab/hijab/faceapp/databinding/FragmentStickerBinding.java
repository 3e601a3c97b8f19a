/*
 * Inflates the fragment_sticker layout and looks up each view by id once, keeping the views in
 * public fields so callers need no findViewById of their own. The layout's root must be a
 * LinearLayout. An id that the layout lacks leaves its field null rather than failing here.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.R;

// The view binding of fragment_sticker, written as the generator would make it.
public final class FragmentStickerBinding {
    private final LinearLayout rootView;
    public final Button bbBackButton;
    public final Button bbListStickerBtn;
    public final Button bbNextButton;
    public final Button bbStickerButton;
    public final Button bbTextStickerButton;
    public final Button deleteStickerBtn;
    public final Button fixStickerBtn;
    public final RelativeLayout frame;
    /**
     * In the test, added stickers sit at child 1 and after it with touchView kept last, and the
     * picture that the border screen shows has this view's width and height.
     */
    public final RelativeLayout frameLayoutContainer;
    public final HorizontalScrollView stickerItemScroll;
    /**
     * Holds one icon per added sticker in the order they were added; the test finds the active
     * sticker's icon by its set background.
     */
    public final LinearLayout stickerItemScrollLinearLayout;
    public final RecyclerView stickerRv;
    public final RecyclerView textStickerRv;
    /**
     * Receives the drags and two-finger gestures that the test checks against the active sticker's
     * image matrix.
     */
    public final View touchView;
    public final ImageView userImage;

    private FragmentStickerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        bbBackButton = rootView.findViewById(R.id.bbBackButton);
        bbListStickerBtn = rootView.findViewById(R.id.bbListStickerBtn);
        bbNextButton = rootView.findViewById(R.id.bbNextButton);
        bbStickerButton = rootView.findViewById(R.id.bbStickerButton);
        bbTextStickerButton = rootView.findViewById(R.id.bbTextStickerButton);
        deleteStickerBtn = rootView.findViewById(R.id.deleteStickerBtn);
        fixStickerBtn = rootView.findViewById(R.id.fixStickerBtn);
        frame = rootView.findViewById(R.id.frame);
        frameLayoutContainer = rootView.findViewById(R.id.frameLayoutContainer);
        stickerItemScroll = rootView.findViewById(R.id.stickerItemScroll);
        stickerItemScrollLinearLayout = rootView.findViewById(R.id.stickerItemScrollLinearLayout);
        stickerRv = rootView.findViewById(R.id.stickerRv);
        textStickerRv = rootView.findViewById(R.id.textStickerRv);
        touchView = rootView.findViewById(R.id.touchView);
        userImage = rootView.findViewById(R.id.userImage);
    }

    /**
     * Inflating with attach false still uses parent for the root's layout params, and the root is
     * then attached by hand only on request; parent must not be null when attachToParent is true,
     * or addView throws NullPointerException.
     */
    public static FragmentStickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new FragmentStickerBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
