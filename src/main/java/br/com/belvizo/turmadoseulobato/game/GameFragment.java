/*
 * Shows the collection of products as launch points for GameActivity, passing each product's asset
 * string and list position. On tablets the list is a three-column RecyclerView grid; otherwise the
 * thumbnails are split across two LinearLayout rows. The collection is rebuilt on every onResume
 * from ZUProductManager's current list. A close button, and on tablets the background, pop the
 * fragment off the back stack.
 */
package br.com.belvizo.turmadoseulobato.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.turmadoseulobato.R;
import br.com.belvizo.turmadoseulobato.adapters.GameListAdapter;
import br.com.belvizo.turmadoseulobato.fragments.PromoFragment;

import java.util.List;

public class GameFragment extends Fragment {
    /**
     * Enter and exit animations reused by openPromoFragment for both the forward and the pop
     * transition.
     */
    int slideUpAnimation = R.anim.anim_in;
    int slideDownAnimation = R.anim.anim_out;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game, container, false);

        v.findViewById(R.id.gm_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               getFragmentManager().popBackStack();
               ZUSoundManager.getInstance().playClose();
            }
        });

        // Only on tablets does tapping the background also close the fragment.
        if(getResources().getBoolean(R.bool.is_tablet)) {
            v.findViewById(R.id.frag_bg).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  getFragmentManager().popBackStack();
                  ZUSoundManager.getInstance().playClose();
               }
            });
        }
        return  v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding here lets the list pick up changes to the product list made while another
        // screen was showing.
        loadCollection();
    }

    protected void loadCollection(){
        final List<ZUProduct> products = ZUProductManager.getInstance().getObjects();

        if(getResources().getBoolean(R.bool.is_tablet)){

            final RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3,  GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new GameListAdapter((ZUMainActivity) getActivity(), products));
        }else {

            LinearLayout list1 = getView().findViewById(R.id.list_collection);
            // Both rows are emptied first so repeated onResume calls do not append duplicate
            // thumbnails.
            list1.removeAllViews();
            LinearLayout list2 = getView().findViewById(R.id.list_collection2);
            list2.removeAllViews();

            int count = 1;
            for (final ZUProduct product : products) {
                final View productView = getActivity().getLayoutInflater().inflate(R.layout.product_game_view, list1, false);
                // Thumbnails use the "ga_th_" prefix, while GameActivity loads the full image as
                // "ga_" plus the same asset.
                int res = getResources().getIdentifier("ga_th_" + product.getAssets(), "drawable", getContext().getPackageName());
                ((ImageView) productView.findViewById(R.id.ga_thumb)).setImageResource(res);
                productView.findViewById(R.id.ga_thumb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GameActivity.class);
                        intent.putExtra("assets", product.getAssets());
                        // The position is looked up at click time and becomes GameActivity's index
                        // for onClickNext.
                        intent.putExtra("index", products.indexOf(product));
                        startActivity(intent);
                        ZUSoundManager.getInstance().playOpen();
                    }
                });

                // The first half goes to list1, with the odd extra item in list2. For example,
                // with 5 products the cut-off is 2.5, so items 1–2 go to list1 and items 3–5 to
                // list2.
                if (count <= products.size() / 2f)
                    list1.addView(productView);
                else
                    list2.addView(productView);

                count++;
            }
            // Fades the phone scroll container in to full alpha once the rows are filled.
            getView().findViewById(R.id.ga_horizontal_scroll).animate().alpha(1f);
        }
    }

    protected void openPromoFragment(){
        Fragment promoFragment = new PromoFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(slideUpAnimation, slideDownAnimation, slideUpAnimation, slideDownAnimation);
        // Replaces whatever is in frag_container and adds the change to the back stack under
        // "promo", so Back returns to this fragment.
        transaction.replace(R.id.frag_container, promoFragment, "promo");
        transaction.addToBackStack("promo");
        transaction.commit();
    }
}
