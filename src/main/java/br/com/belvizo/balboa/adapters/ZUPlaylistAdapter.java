/*
 * Drag-list adapter whose items pair each product with its index in the list given to the
 * constructor, so an id stays with its product when rows move. Subclasses bind the rows, and each
 * row's holder opens the video screen for its product through the hosting ZUMainActivity.
 */
package br.com.belvizo.balboa.adapters;

import android.view.View;

import androidx.core.util.Pair;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.fragments.ZUPlaylistFragment;
import br.com.belvizo.balboa.models.entities.ZUProduct;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * The library's rows: (id, product) pairs that the Favorites tab lets the user drag by the grab
 * handle; a row tap plays its product.
 */
public abstract class ZUPlaylistAdapter<VH extends ZUPlaylistAdapter.ZUViewHolder> extends DragItemAdapter<Pair<Long, ZUProduct>, VH> {

    protected ArrayList<Pair<Long, ZUProduct>> mItemArray = new ArrayList<>();
    protected boolean isFavoriteList;
    protected ZUPlaylistFragment fragmentInstance;

    public ZUPlaylistAdapter(ArrayList<ZUProduct> products, boolean isFavoriteList, ZUPlaylistFragment fragment) {
        for (ZUProduct product : products) {
            // Ids are 0, 1, 2 and so on in order, unique within one adapter.
            mItemArray.add(new Pair<>((long) mItemArray.size(), product));
        }
        this.isFavoriteList = isFavoriteList;
        this.fragmentInstance = fragment;
        setItemList(mItemArray);
    }

    protected abstract int getGrabHandleId();

    @Override
    public long getUniqueItemId(int position) {
        return mItemArray.get(position).first;
    }

    public class ZUViewHolder extends DragItemAdapter.ViewHolder {

        public ZUViewHolder(View itemView) {
            // The false turns off drag on long press, so only the subclass's grab handle starts a
            // drag.
            super(itemView, getGrabHandleId(), false);
        }

        @Override
        public void onItemClicked(View view) {
            ((ZUMainActivity) fragmentInstance.getActivity()).openVideo(mItemArray.get(getAdapterPosition()).second);
        }
    }
}
