/*
 * Builds its whole view as one ImageView on a dark grey background and fills it with the picture
 * last handed on through MyBitmap.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Util;

// The border screen: it shows the picture handed on by the sticker screen.
public class BorderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView picture = new ImageView(getContext());
        picture.setBackgroundColor(0xFF212121);
        // The picture is read only when the view is made, so a picture handed on later shows only
        // after the view is built again.
        Util.SetBitmapFromActivity(picture);
        return picture;
    }
}
