/*
 * Builds the options screen, giving each option row a click listener. Most listeners come from
 * inherited factory methods. The language row calls the host activity, and the sound row toggles
 * sound effects and keeps its icon in step.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.fragments.ZUOptionsFragment;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.turmadoseulobato.R;

public class OptionsFragment extends ZUOptionsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options, container, false);

        view.findViewById(R.id.onClickDelete).setOnClickListener(onClickDeleteContent());
        view.findViewById(R.id.onCLickShare).setOnClickListener(onClickShare());
        view.findViewById(R.id.onCLickReview).setOnClickListener(onClickReview());
        view.findViewById(R.id.onCLickHelp).setOnClickListener(onClickHelp());
        view.findViewById(R.id.onClickBelviZo).setOnClickListener(onClickBelviZo());
        view.findViewById(R.id.onCLickPartner).setOnClickListener(onClickPartner());
        view.findViewById(R.id.onCLickLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ZUMainActivity) getActivity()).didClickChangeLanguage(view);
            }
        });

        final ImageView switchFx = view.findViewById(R.id.op_btn_sound);
        // The icon's selected state shows whether effects are on; it is read once here and again
        // after each toggle.
        switchFx.setSelected(ZUSoundManager.getInstance().isFXEnabled());
        view.findViewById(R.id.onCLickSound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZUSoundManager.getInstance().toggleFX();
                switchFx.setSelected(ZUSoundManager.getInstance().isFXEnabled());

                // The open sound plays only when the toggle has just turned effects on, giving
                // audible feedback.
                if (ZUSoundManager.getInstance().isFXEnabled()) {
                    ZUSoundManager.getInstance().playOpen();
                }
            }
        });

        return view;
    }

    @Override
    protected String getAppName() {
        // Supplies the inherited fragment with the app name from resources.
        return getString(R.string.app_name);
    }
}
