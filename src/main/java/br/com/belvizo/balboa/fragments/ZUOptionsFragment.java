/*
 * Base of the options screen: each method returns a click listener that a subclass wires to a
 * button. The listeners open the delete-content fragment through the hosting ZUMainActivity, share
 * the store link, or open a URL taken from string resources in a viewer.
 */
package br.com.belvizo.balboa.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.activities.ZUMainActivity;

/**
 * The options screen's entries: delete content, share, review, help and the maker's and
 * partner's pages.
 */
public abstract class ZUOptionsFragment extends Fragment {

    protected abstract String getAppName();

    public View.OnClickListener onClickDeleteContent() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ZUMainActivity) getActivity()).openAppFragment("DeleteContentFragment", "delete");
            }
        };
    }

    public View.OnClickListener onClickShare() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // share_text is formatted with the app name and with a store URL, which is itself
                // formatted with this package name.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getAppName(),
                        getString(R.string.store_url, getActivity().getPackageName())));
                startActivity(Intent.createChooser(share, getAppName()));
            }
        };
    }

    public View.OnClickListener onClickReview() {
        // The URL is resolved when this method is called, not on click, so the fragment must
        // already be attached to an activity.
        return openPage(getString(R.string.review_url, getActivity().getPackageName()));
    }

    public View.OnClickListener onClickHelp() {
        return openPage(getString(R.string.help_url));
    }

    public View.OnClickListener onClickBelviZo() {
        return openPage(getString(R.string.belvizo_url));
    }

    public View.OnClickListener onClickPartner() {
        return openPage(getString(R.string.partner_url));
    }

    /**
     * The URL is fixed into the listener, and each click starts a VIEW intent for it.
     */
    private View.OnClickListener openPage(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        };
    }
}
