/*
 * Binds one row per sticker bitmap into a RecyclerView. onCreateViewHolder inflates the given item
 * layout. onBindViewHolder sets the bitmap and shows the lock mark when that position's locked
 * flag is set, and sends each tap to the listener. The caller owns the locked array and it is read
 * on every bind, so Unlock only has to clear one flag and ask for that row to be bound again.
 * setClick has to be called before any row is tapped, because the click handler calls the listener
 * without a null check.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import norromex.girls.women.lady.burqa.niqab.hijab.faceapp.R;

// Lists sticker bitmaps; a locked one is covered by its lock mark.
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private final Fragment fragment;
    /**
     * stickers and locked are indexed together by position, so locked must be at least as long as
     * stickers, whose length sets the item count.
     */
    private final Bitmap[] stickers;
    private final int itemLayout;
    // Shared with the caller: Unlock clears the entry there too.
    private final boolean[] locked;
    private onClickListener listener;

    public interface onClickListener {
        void onClickSticker(int position);
    }

    public StickerAdapter(Fragment fragment, Bitmap[] stickers, int itemLayout, boolean[] locked) {
        this.fragment = fragment;
        this.stickers = stickers;
        this.itemLayout = itemLayout;
        this.locked = locked;
    }

    public void setClick(onClickListener listener) {
        this.listener = listener;
    }

    public void Unlock(int position) {
        locked[position] = false;
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // requireContext throws IllegalStateException when the fragment is not attached, so rows
        // can only be made while it is.
        return new ViewHolder(LayoutInflater.from(fragment.requireContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.stickerImage.setImageBitmap(stickers[position]);
        holder.lockView.setVisibility(locked[position] ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so a row that
                // has moved since binding reports where it is now; it is NO_POSITION (-1) while a
                // change is still pending.
                listener.onClickSticker(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView stickerImage;
        final View lockView;

        ViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.stickerImage);
            lockView = itemView.findViewById(R.id.lockView);
        }
    }
}
