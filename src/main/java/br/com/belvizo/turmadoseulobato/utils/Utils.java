/*
 * Searches the product manager's collection list by language, group and order. Strings are
 * compared with equals on each collection's own values.
 */
package br.com.belvizo.turmadoseulobato.utils;

import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

public class Utils
{

    /**
     * Returns the first collection whose language, group and order all match, in list order; for
     * example, order 2 with pt and classic. A null language or group argument matches nothing, so
     * the fallback is taken.
     */
    public static ZUCollection queryCollection (int order, String language, String group)
    {
        for (ZUCollection collection : ZUProductManager.getInstance().getCollections())
        {
            if (collection.getLanguage().equals(language) && collection.getGroup().equals(group) && collection.getOrder() == order)
                return collection;
        }

        // No match found; fall back to the first collection
        return ZUProductManager.getInstance().getCollections().get(0);
    }

    /**
     * Counts collections that match both language and group, whatever their order value.
     */
    public static int availableCollectionsCount (String language, String group)
    {
        int matchCount = 0;

        for (ZUCollection collection : ZUProductManager.getInstance().getCollections())
        {
            if (collection.getLanguage().equals(language) && collection.getGroup().equals(group))
                matchCount++;
        }

        return matchCount;
    }

}
