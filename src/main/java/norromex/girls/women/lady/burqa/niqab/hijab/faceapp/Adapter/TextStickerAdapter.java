/*
 * Wraps a private StickerAdapter and passes view creation, binding and the item count to it, so
 * text stickers use the same rows, lock mark and ViewHolder as stickers. setClick turns this
 * class's listener into the inner one, and Unlock clears the shared locked flag through the inner
 * adapter.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp.Adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

// Lists text-sticker bitmaps the way StickerAdapter lists stickers, with its own click listener.
public class TextStickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private final StickerAdapter items;

    public interface onClickListener {
        void onClickTextSticker(int position);
    }

    public TextStickerAdapter(Fragment fragment, Bitmap[] textStickers, int itemLayout, boolean[] locked) {
        items = new StickerAdapter(fragment, textStickers, itemLayout, locked);
    }

    /**
     * Call before any row is tapped, because the inner row click calls this adapter with no null
     * check.
     */
    public void setClick(final onClickListener listener) {
        items.setClick(new StickerAdapter.onClickListener() {
            @Override
            public void onClickSticker(int position) {
                listener.onClickTextSticker(position);
            }
        });
    }

    public void Unlock(int position) {
        items.Unlock(position);
        // The inner adapter is never attached to a list, so this notify is the one that makes the
        // shown list bind the row again.
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public StickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return items.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapter.ViewHolder holder, int position) {
        items.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.getItemCount();
    }
}
