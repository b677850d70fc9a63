/*
 * Base of the library screen: a subclass supplies the drag list, the tab views, the empty view and
 * an adapter for whichever tab isFavoriteTabActive selects, and loadList rebuilds the list from
 * them. Tabs switch by setting that flag and reloading. Dragging is enabled only on the Favorites
 * tab, and a finished drag becomes a move in the favourites manager's full list. playableProducts
 * and the favourite helpers give subclasses the data and the edits that the tabs show.
 */
package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library: a Videos tab and a Favorites tab, whose rows can be dragged to reorder the
 * favourites.
 */
public abstract class ZUPlaylistFragment extends Fragment {

    /**
     * False shows Videos and true shows Favorites; the screen starts on Videos.
     */
    protected boolean isFavoriteTabActive;

    public abstract View getEmptyView();

    public abstract DragListView getDragListView();

    public abstract ZUPlaylistAdapter getAdapter();

    public abstract View getTabVideos();

    public abstract View getTabFavorites();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DragListView list = getDragListView();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop back in its own place leaves the stored order alone.
                if (fromPosition != toPosition) {
                    moveFavorite(fromPosition, toPosition);
                }
            }
        });
        loadList();
    }

    /** Shows the active tab's list. */
    protected void loadList() {
        ZUPlaylistAdapter adapter = getAdapter();
        // getAdapter is called again on each load, so it must build rows for the tab that is now
        // active.
        getDragListView().setAdapter(adapter, false);
        getDragListView().setDragEnabled(isFavoriteTabActive);
        getTabVideos().setSelected(!isFavoriteTabActive);
        getTabFavorites().setSelected(isFavoriteTabActive);
        getEmptyView().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The rows show a part of the favourites (this language and group), so the dragged row moves
     * to the place, in the whole list, of the row it pushed aside.
     */
    private void moveFavorite(int fromPosition, int toPosition) {
        List<androidx.core.util.Pair<Long, ZUProduct>> rows = getDragListView().getAdapter().getItemList();
        List<String> favorites = ZUFavoriteManager.getInstance().defaultList();
        ZUProduct moved = rows.get(toPosition).second;
        // Reads the rows after the drag, so the moved product sits at toPosition; the row it
        // pushed aside is just above it when moved down and just below it when moved up. Example:
        // rows [A, B, C] over favourites [A, X, B, Y, C]; dragging A from 0 to 2 leaves [B, C, A],
        // the pushed row is C, and the call moves index 0 to index 4.
        ZUProduct pushed = rows.get(toPosition > fromPosition ? toPosition - 1 : toPosition + 1).second;
        ZUFavoriteManager.getInstance().moveProductAtIndex(favorites.indexOf(moved.getProductID()),
                favorites.indexOf(pushed.getProductID()));
    }

    public View.OnClickListener onClickVideos() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFavoriteTabActive = false;
                loadList();
            }
        };
    }

    public View.OnClickListener onClickFavorites() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFavoriteTabActive = true;
                loadList();
            }
        };
    }

    /** The purchased products of that language. */
    public ArrayList<ZUProduct> playableProducts(String language) {
        ArrayList<ZUProduct> products = new ArrayList<>();
        for (ZUProduct product : ZUProductManager.getInstance().getObjects()) {
            // Keeps the catalogue's order and returns a new list on each call.
            if (product.getCollection().getLanguage().equals(language) && product.isPurchased()) {
                products.add(product);
            }
        }
        return products;
    }

    public void setFavorite(ZUProduct product) {
        ZUFavoriteManager.getInstance().addProduct(product);
    }

    public void removeFavorite(ZUProduct product) {
        ZUFavoriteManager.getInstance().removeProduct(product);
        // Only the Favorites tab lists favourites, so only then does a removal need the rows
        // rebuilt.
        if (isFavoriteTabActive) {
            loadList();
        }
    }
}
