/*
 * Binds rows of the video library list on top of the inherited playlist adapter, whose item list
 * holds pairs of an id and a product. Each row shows a thumbnail, the product name and a heart
 * that reflects favorite status. A reorder handle appears only when the list is the favorites
 * list. Tapping the heart flips the row's own state at once, then asks the owning fragment to add
 * or remove the favorite.
 */
package br.com.belvizo.turmadoseulobato.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.fragments.ZUPlaylistFragment;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.turmadoseulobato.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter que abastece a lista de vídeos da biblioteca
 */
public class PlaylistAdapter extends ZUPlaylistAdapter<PlaylistAdapter.ViewHolder> {


    public PlaylistAdapter(ArrayList<ZUProduct> productArray, boolean isFavorite, ZUPlaylistFragment fragment) {
        super(productArray, isFavorite, fragment);
    }

    @Override
    public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_playlist, parent, false);
        return new PlaylistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.ViewHolder holder, final int position) {

        // The inherited binding runs first; everything below only sets the row's own views.
        super.onBindViewHolder(holder, position);

        final ZUProduct product = mItemArray.get(position).second;
        holder.itemView.setTag(mItemArray.get(position));

        int thumbMedium = ZUApplication.getContext().getResources().getIdentifier("pl_th_" + product.getAssets(), "drawable", ZUApplication.getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name. So for assets "x" the code tries
        // "pl_th_x" first and falls back to "hm_th_x".
        int icon = (thumbMedium == 0 ? ZUApplication.getContext().getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", ZUApplication.getContext().getPackageName()) : thumbMedium);
        holder.icon.setImageResource(icon);

        holder.title.setText(product.getName());

        if (ZUFavoriteManager.getInstance().isProductFavorite(this.mItemArray.get(position).second)) {
            holder.heart.setSelected(true);
            // The tag mirrors the selected state as a Boolean, so the click handler can read the
            // current favorite state from the heart alone. Every bind sets both, which a recycled
            // holder needs.
            holder.heart.setTag(true);
        } else {
            holder.heart.setSelected(false);
            holder.heart.setTag(false);
        }

        if (isFavoriteList) {
            holder.reorder.setVisibility(View.VISIBLE);
        } else {
            holder.reorder.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getGrabHandleId() {
        // Returns the id of the reorder icon as the grab handle, the view made visible only in the
        // favorites list.
        return R.id.pl_reorder;
    }

    class ViewHolder extends ZUViewHolder {

        ImageView icon;
        TextView title;
        ImageView reorder;
        ImageView heart;

        ViewHolder(final View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.pl_thumb);
            title = itemView.findViewById(R.id.pl_title);
            reorder = itemView.findViewById(R.id.pl_reorder);
            heart = itemView.findViewById(R.id.pl_heart);

            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed, moved or laid out again has no position to look up.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The tag set during binding decides the direction: true means the product is
                    // a favorite now and is removed, false means it is added. The heart is updated
                    // before the fragment call, so it changes even when no fragment is set.
                    if ((boolean) heart.getTag()) {
                        heart.setTag(false);
                        heart.setSelected(false);

                        if (fragmentInstance != null) {
                            // The products are copied out of the pairs so the current adapter
                            // position can index them. The list is rebuilt on each tap, so it
                            // follows the current item list.
                            List<ZUProduct> products = new ArrayList<>();
                            for (Pair<Long, ZUProduct> p : mItemArray) {
                                products.add(p.second);
                            }
                            fragmentInstance.removeFavorite(products.get(getAdapterPosition()));
                        }
                    } else {
                        heart.setTag(true);
                        heart.setSelected(true);

                        if (fragmentInstance != null) {
                            List<ZUProduct> products = new ArrayList<>();
                            for (Pair<Long, ZUProduct> p : mItemArray) {
                                products.add(p.second);
                            }
                            fragmentInstance.setFavorite(products.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }

}
