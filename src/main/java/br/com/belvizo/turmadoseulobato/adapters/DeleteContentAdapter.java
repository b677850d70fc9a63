/*
 * Builds each row of a list of deletable products. It reuses or inflates a row layout and shows a
 * thumbnail looked up by name from the product's assets, along with the product name. The row's
 * delete button gets a listener for that product, supplied by the inherited adapter.
 */
package br.com.belvizo.turmadoseulobato.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.turmadoseulobato.R;

import java.util.ArrayList;

public class DeleteContentAdapter extends ZUDeleteContentAdapter {

    public DeleteContentAdapter(Context context, ArrayList<ZUProduct> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ZUProduct product = (ZUProduct) this.getItem(position);

        View row = view;
        // Android passes in a recycled row when one exists, so the layout is inflated only when
        // none is available.
        if (row == null)
            row = inflater.inflate(R.layout.row_delete, viewGroup, false);

        ((ImageView) row.findViewById(R.id.del_thumb)).setImageResource(context.getResources().getIdentifier("pl_th_" + product.getAssets(), "drawable", context.getPackageName()));
        ((TextView) row.findViewById(R.id.del_title)).setText(product.getName());
        View deleteButton = row.findViewById(R.id.del_button);
        deleteButton.setOnClickListener(deleteContentListener(product));

        return row;
    }

}
