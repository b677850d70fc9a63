/*
 * Shows the video library with a videos tab and a favorites tab. It hands the inherited playlist
 * fragment the drag list, the tab views, an empty view and a filtered adapter.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.fragments.ZUPlaylistFragment;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.turmadoseulobato.R;
import br.com.belvizo.turmadoseulobato.SleepTimeActivity;
import br.com.belvizo.turmadoseulobato.adapters.PlaylistAdapter;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class PlaylistFragment extends ZUPlaylistFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        view.findViewById(R.id.pl_tab_videos).setOnClickListener(onClickVideos());
        view.findViewById(R.id.pl_tab_favoritos).setOnClickListener(onClickFavorites());

        return view;
    }

    @Override
    public View getEmptyView() {
        // A new blank view, not part of the inflated layout.
        return new View(getActivity());
    }

    @Override
    public DragListView getDragListView() {
        return getView().findViewById(R.id.pl_listView);
    }

    @Override
    public ZUPlaylistAdapter getAdapter() {

        ArrayList<ZUProduct> products = new ArrayList<ZUProduct>();
        // Hosting by SleepTimeActivity selects the "horinhadedormir" group instead of "classic".
        boolean isHorinhaDeDormir = getActivity() instanceof SleepTimeActivity;

        // The source is the favorites list when the favorites tab is active, otherwise the
        // playable products for the current language. Each product is kept only if its collection
        // is in the current language and in the group matching the host. For example, a "classic"
        // product is dropped under SleepTimeActivity, and a product of any other group is dropped
        // in both cases.
        for (ZUProduct product : (isFavoriteTabActive ?
                ZUFavoriteManager.getInstance().defaultProductList() :
                playableProducts(ZUConfigManager.getInstance().getCurrentLanguage())))
            if (product.collection.getLanguage().equals(ZUConfigManager.getInstance().getCurrentLanguage())
                    && ((product.collection.getGroup().equals("horinhadedormir") && isHorinhaDeDormir) || (product.collection.getGroup().equals("classic") && !isHorinhaDeDormir)))
                products.add(product);

        return new PlaylistAdapter(products, isFavoriteTabActive, this);
    }

    @Override
    public View getTabVideos() {
        return getView().findViewById(R.id.pl_tab_videos);
    }

    @Override
    public View getTabFavorites() {
        return getView().findViewById(R.id.pl_tab_favoritos);
    }
}
