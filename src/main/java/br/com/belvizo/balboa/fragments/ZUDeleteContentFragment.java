/*
 * Base fragment that connects a subclass's list view to its delete adapter and empty view, and
 * gives a back listener that closes this screen.
 */
package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;

/**
 * Lists the downloaded products for deletion, with an empty view when none is left.
 */
public abstract class ZUDeleteContentFragment extends Fragment {

    protected abstract ListView getListViewResourceId();

    protected abstract ZUDeleteContentAdapter getAdapter();

    protected abstract View getEmptyView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = getListViewResourceId();
        list.setAdapter(getAdapter());
        // ListView shows the empty view whenever the adapter has no rows, including after the last
        // delete.
        list.setEmptyView(getEmptyView());
    }

    public View.OnClickListener backButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack, returning to the screen that opened this one, then plays
                // the close sound.
                getParentFragmentManager().popBackStack();
                ZUSoundManager.getInstance().playClose();
            }
        };
    }
}
