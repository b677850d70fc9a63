/*
 * Picks the thumbnail drawable for a product's video: "horinhadedormir" products use the "hm_th_"
 * prefix, all others "pl_th_", followed by the product's asset name; getIdentifier returns 0 when
 * no drawable has that name.
 */
package br.com.belvizo.turmadoseulobato;

import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class VideoActivity extends ZUVideoActivity {
    @Override
    public int getImageResource(ZUProduct product) {
        if (product.getCollection().getGroup().equals("horinhadedormir")) {
            return getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", getPackageName());
        } else {
            return getResources().getIdentifier("pl_th_" + product.getAssets(), "drawable", getPackageName());
        }
    }
}
