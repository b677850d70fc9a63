/*
 * Process-wide singleton that holds the products the video screen plays; openVideo sets it and the
 * video screen reads it when created.
 */
package br.com.belvizo.balboa.addons.videoplayer;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The playlist that the next video screen plays.
 */
public class ZUPlaylistManager {

    private static ZUPlaylistManager instance;

    private List<ZUProduct> items = new ArrayList<>();

    public static ZUPlaylistManager getInstance() {
        if (instance == null) {
            instance = new ZUPlaylistManager();
        }
        return instance;
    }

    public void setItems(ZUProduct... products) {
        // Copies the arguments into a new list, so calling with no arguments gives an empty
        // playlist.
        items = new ArrayList<>(Arrays.asList(products));
    }

    public List<ZUProduct> getItems() {
        return items;
    }
}
