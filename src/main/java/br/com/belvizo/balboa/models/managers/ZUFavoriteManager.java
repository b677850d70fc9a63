/*
 * Keeps named lists of favorite product IDs in memory and mirrors them into the private
 * SharedPreferences file "BALBOA_FAVS". A singleton created on first use loads a JSON array of
 * list names stored under "preferencesKey" and, for each name, a JSON array of IDs stored under
 * that name; when nothing is stored it starts with one empty list called "default". Methods
 * without a list name work on the list whose name is first in preferencesKey, and the overloads
 * take a name. Every change writes the names and the changed list back with a blocking commit.
 */
package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUProduct;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ZUFavoriteManager {

    /**
     * Set by the first getInstance call and reused by every later call.
     */
    private static ZUFavoriteManager favoriteManager = null;

    private SharedPreferences preferences;
    /**
     * List names in order; the methods without a list name use index 0.
     */
    private List<String> preferencesKey;
    /**
     * Maps each list name to its product IDs, in the order they were added or moved.
     */
    private HashMap<String,List<String>> idsPreferences;

    /**
     * Loading here means the first getInstance call reads storage on the calling thread and needs
     * ZUApplication.getContext() to be ready.
     */
    private ZUFavoriteManager() {
        this.checkFavoriteDatabase();
    }

    public static ZUFavoriteManager getInstance() {
        if(favoriteManager == null) {
            favoriteManager = new ZUFavoriteManager();
        }

        return favoriteManager;
    }

    private void checkFavoriteDatabase() {

        preferences = ZUApplication.getContext().getSharedPreferences("BALBOA_FAVS", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        // Null means no list has been saved yet.
        String keys = preferences.getString("preferencesKey",null);

        if (keys != null) {
            String [] listKeys = gson.fromJson(keys, String[].class);
            // Arrays.asList gives a fixed-size list, so it is copied into a LinkedList to allow
            // the later add and remove calls.
            preferencesKey = new LinkedList<String>(Arrays.asList(listKeys));

            idsPreferences = new HashMap<>();
            for(String key : preferencesKey) {
                String favListJson = preferences.getString(key,"");
                String [] listFav = gson.fromJson(favListJson, String[].class);
                idsPreferences.put(key, new LinkedList<String>(Arrays.asList(listFav)));
            }
        } else {
            // Nothing is written until the first change, so until then storage still holds no
            // "preferencesKey" entry.
            preferencesKey = new ArrayList<>();
            preferencesKey.add("default");
            idsPreferences = new HashMap<>();
            idsPreferences.put("default", new ArrayList<String>());
        }
    }

    //region Private Methods

    public boolean isProductFavorite(ZUProduct product) {
        return idsPreferences.get(preferencesKey.get(0)).contains(product.getProductID());
    }

    private boolean isProductFavorite(ZUProduct product, String preferenceName) {
        // preferenceName must be a key of idsPreferences, or get returns null and contains throws
        // a NullPointerException.
        return idsPreferences.get(preferenceName).contains(product.getProductID());
    }

    private void saveData() {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString("preferencesKey",gson.toJson(preferencesKey));
        // The first list is always written under the fixed key "default", whatever its name in
        // preferencesKey.
        editor.putString("default",gson.toJson(idsPreferences.get(preferencesKey.get(0))));
        editor.commit();
    }

    private void saveData(String playlist) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString("preferencesKey",gson.toJson(preferencesKey));
        editor.putString(playlist,gson.toJson(idsPreferences.get(playlist)));
        editor.commit();
    }
    //endregion

    //region Default Methods
    public List<String> defaultList() {
        // Returns the live list, so changes made by a caller alter the favorites but are stored
        // only at the next save.
        return idsPreferences.get(preferencesKey.get(0));
    }

    public ArrayList<ZUProduct> defaultProductList() {
        ArrayList<ZUProduct> products = new ArrayList<>();

        for(String proID : idsPreferences.get(preferencesKey.get(0))) {
            // Products come back in stored order, so moveProductAtIndex decides their order here.
            products.add(ZUProductManager.getInstance().getProductWithID(proID));
        }

        return products;
    }
    //endregion

    public void addProduct(ZUProduct product) {

        // An ID that is already present is not added again; in that case only a log line is
        // written.
        if (!this.isProductFavorite(product)) {
            idsPreferences.get(preferencesKey.get(0)).add(product.getProductID());
            this.saveData();
        } else {
            Log.i("FavoriteManager", "Playlist Nao Encontrada");
        }
    }

    public void addProduct(ZUProduct product,String list) {
        // The list name must already exist; addProduct creates no new lists.
        if (!this.isProductFavorite(product,list)) {
            idsPreferences.get(list).add(product.getProductID());
            this.saveData(list);
        } else {
            Log.i("FavoriteManager", "Playlist Nao Encontrada");
        }
    }

    public void removeProduct(ZUProduct product) {

        if (this.isProductFavorite(product)) {
            List<String> favoriteProducts = idsPreferences.get(preferencesKey.get(0));
            // The argument is a String, so List.remove(Object) drops the first equal ID rather
            // than treating it as an index.
            favoriteProducts.remove(product.getProductID());
            idsPreferences.remove(preferencesKey.get(0));
            idsPreferences.put(preferencesKey.get(0),favoriteProducts);
            this.saveData();

        } else {
            Log.i("FavoriteManager", "Playlist Nao Encontrada");
        }
    }

    public void removeProduct(ZUProduct product, String list) {

        // The null check turns an unknown list name into a log line instead of an exception.
        if (idsPreferences.get(list) != null && this.isProductFavorite(product, list)) {
            List<String> favoriteProducts = idsPreferences.get(list);
            favoriteProducts.remove(product.getProductID());
            idsPreferences.remove(list);
            idsPreferences.put(list,favoriteProducts);
            this.saveData(list);
        } else {
            Log.i("FavoriteManager", "Playlist Nao Encontrada");
        }
    }

    /**
     * newPosition is an index into the list after the removal. For example, [a, b, c] moving 0 to
     * 2 gives [b, c] and then [b, c, a]. Either index out of range throws
     * IndexOutOfBoundsException.
     */
    public void moveProductAtIndex(int oldPosition, int newPosition) {
        List<String> favorites = idsPreferences.get(preferencesKey.get(0));
        String favItem = favorites.get(oldPosition);
        favorites.remove(oldPosition);
        favorites.add(newPosition,favItem);
        idsPreferences.remove(preferencesKey.get(0));
        idsPreferences.put(preferencesKey.get(0),favorites);
        this.saveData();
    }

    /**
     * The third argument is used as the list name.
     */
    public void moveProductAtIndex(int oldPosition, int newPosition, String product) {
        List<String> favorites = idsPreferences.get(product);
        String favItem = favorites.get(oldPosition);
        favorites.remove(oldPosition);
        favorites.add(newPosition,favItem);
        idsPreferences.remove(product);
        idsPreferences.put(product,favorites);
        this.saveData(product);
    }

    /**
     * Returns the live list of names, not a copy.
     */
    public List<String> getPreferencesList() {
        return preferencesKey;
    }
}
