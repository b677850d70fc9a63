/*
 * Base of the collection screens: on a fresh start it opens the onboarding unless the
 * seen-tutorial preference is set, and it switches collections from a tapped view's tag. It opens
 * the app's own fragments and video screen by building class names from the package name and
 * loading them by reflection. Changing language cycles the catalogue's languages, clears the back
 * stack and recreates the activity, which then skips onboarding because a saved state exists.
 */
package br.com.belvizo.balboa.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.List;

/**
 * Base of the screens that list a collection: collection switching, the first-run onboarding,
 * and the shop, promo, video, options and library screens of the app's package.
 */
public abstract class ZUMainActivity extends ZUActivity {

    /** The collection shown, by order (1 to 3); 0 until one is chosen. */
    public int activeCollection;

    public abstract void loadCollection();

    protected abstract void openShop(ZUProduct product);

    protected abstract void openFragment(Fragment fragment, String tag, boolean addToBackStack);

    public abstract void openOnboardModal();

    protected abstract void openOnBoardActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String seenTutorial = getPackageName() + ".seenTutorial";
        // Only when there is no saved state, so a rotation or the recreate after a language change
        // does not show onboarding again; the flag defaults to false, so a missing key counts as
        // not seen.
        if (savedInstanceState == null
                && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(seenTutorial, false)) {
            openOnBoardActivity();
            openOnboardModal();
        }
    }

    public void onClickCollection(View v) {
        // The view's tag must be a numeric string such as "2"; anything else makes parseInt throw.
        activeCollection = Integer.parseInt((String) v.getTag());
        loadCollection();
    }

    public void onClickMoreApps(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
    }

    public void onClickOptions(View v) {
        openAppFragment("OptionsFragment", "options");
    }

    public void onClickLibrary(View v) {
        openAppFragment("PlaylistFragment", "playlist");
    }

    public void openVideo(ZUProduct product) {
        ZUPlaylistManager.getInstance().setItems(product);
        Class<?> videoClass;
        try {
            // An app may ship its own VideoActivity in its package; without one, the library's
            // ZUVideoActivity plays the playlist set just above.
            videoClass = Class.forName(getPackageName() + ".VideoActivity");
        } catch (ClassNotFoundException e) {
            videoClass = ZUVideoActivity.class;
        }
        startActivity(new Intent(this, videoClass));
    }

    public void openPromoModal() {
        openAppFragment("PromoFragment", "promo");
    }

    /** Moves to the catalog's next language and shows the screen again in it. */
    public void didClickChangeLanguage(View v) {
        List<String> languages = ZUProductManager.getInstance().getLanguages();
        String current = ZUConfigManager.getInstance().getCurrentLanguage();
        ZUConfigManager.getInstance().setCurrentLanguage(
                languages.get((languages.indexOf(current) + 1) % languages.size()));
        // Pops every fragment so that recreate() does not bring back screens built in the old
        // language.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        recreate();
    }

    /** Opens the app's fragments.NAME on the back stack. */
    public void openAppFragment(String name, String tag) {
        try {
            // The class needs a public no-argument constructor; a missing class or constructor
            // becomes an IllegalStateException.
            Fragment fragment = (Fragment) Class.forName(getPackageName() + ".fragments." + name).newInstance();
            openFragment(fragment, tag, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app has no fragments." + name, e);
        }
    }
}
