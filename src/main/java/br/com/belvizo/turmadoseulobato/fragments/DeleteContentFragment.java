/*
 * Shows the screen for deleting downloaded content: it inflates the layout, wires closing and
 * fills a ListView with the downloaded products through DeleteContentAdapter. The remaining
 * overrides hand the inherited fragment three things: the list view, a fresh adapter built from
 * the same downloaded products, and the view shown when there is nothing to delete.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.fragments.ZUDeleteContentFragment;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.turmadoseulobato.R;
import br.com.belvizo.turmadoseulobato.adapters.DeleteContentAdapter;

public class DeleteContentFragment extends ZUDeleteContentFragment {

    /**
     * Método onCreateView: cria a view do fragmento.
     * @param inflater : objeto responsável por criar a view
     * @param container : view pai do layout inflado
     * @param savedInstanceState : estado salvo anteriormente
     * @return view : retorna o layout inflado dessa página
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete, container, false);

        view.findViewById(R.id.del_btn_close).setOnClickListener(backButtonClickListener());

        // On tablets a tap on the background also closes the screen, using the same listener as
        // the close button.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            view.findViewById(R.id.frag_bg).setOnClickListener(backButtonClickListener());
        }

        ListView list = view.findViewById(R.id.del_listview);
        list.setAdapter(new DeleteContentAdapter(getActivity(), ZUProductManager.getInstance().downloadedProducts()));

        return view;
    }

    @Override
    protected ListView getListViewResourceId() {
        // getView() returns null until onCreateView has returned, so this and getEmptyView must
        // only be called after that.
        return getView().findViewById(R.id.del_listview);
    }

    @Override
    protected ZUDeleteContentAdapter getAdapter() {
        return new DeleteContentAdapter(getActivity(), ZUProductManager.getInstance().downloadedProducts());
    }

    @Override
    protected View getEmptyView() {
        return getView().findViewById(R.id.del_no_content);
    }
}
