/*
 * Runs a three-page onboarding made of an ImageSwitcher, a title, a text and one button whose taps
 * step through the pages. stage counts taps and starts at 0, and each tap before the last fills in
 * the next page's content. The tap on the last page marks the tutorial as seen in shared
 * preferences and queues a fixed product in the playlist manager. It then starts a video activity
 * and removes this fragment. The host activity must be MainActivity, because onCreateView casts to
 * it.
 */
package br.com.belvizo.turmadoseulobato.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ui.ZUTextView;
import br.com.belvizo.turmadoseulobato.MainActivity;
import br.com.belvizo.turmadoseulobato.R;

/**
 * Classe responsável pelo onboard da aplicação.
 */

public class OnboardFragment extends Fragment {

    private ZUActivity zuActivity;

    private int firstImage;
    ZUTextView button;

    private ImageSwitcher imageSwitcher;
    /**
     * Ranges from 0 to numPages - 1 and is only advanced in onClickAdvanceOnboard.
     */
    public int stage; //CONTADOR PARA SABER QUAL O ATUAL ESTADO DO ONBOARDING
    TextView title;
    TextView text;

    /**
     * Set to false only when the last page is confirmed; this class does not read it.
     */
    public boolean isFirstTime = true;

    protected Animation in;
    protected Animation out;

    /**
     * Only the last-page check uses this; page contents come from the fixed switch in
     * onPageChangedListener.
     */
    private int numPages = 3;

    /**
     * Método onCreateView: cria a view do fragmento.
     * @param inflater : objeto responsável por criar a view
     * @param container : view pai do layout inflado
     * @param savedInstanceState : estado salvo anteriormente
     * @return view : retorna o layout inflado dessa página
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboard, container, false);

        zuActivity = (MainActivity) getActivity();

        //INICIALIZA COM A PRIMEIRA IMAGEM
        firstImage = R.drawable.on_pic1;

        Log.i("OnBoard", "opened");
        this.imageSwitcher = view.findViewById(R.id.on_image_switcher);

        this.title = view.findViewById(R.id.on_title);
        this.text = view.findViewById(R.id.on_text);
        this.button = view.findViewById(R.id.on_btn);

        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdvanceOnboard(v, getProductToPlay());
            }
        });

        this.setupImageSwitcher();

        return view;
    }

    /**
     * OnPage changed, com base no estado altera conteudo
     */
    public void onPageChangedListener() {
        // Cases are keyed by the page being left: stage 0 loads page 2 and stage 1 loads page 3,
        // and any other stage changes nothing.
        switch (stage) {
            case 0: {
                this.title.setText(getResources().getString(R.string.ob_page2_title));
                this.text.setText(getResources().getString(R.string.ob_page2_txt));
                this.button.setText(getResources().getString(R.string.ob_page2_btn));
                imageSwitcher.setImageResource(R.drawable.on_pic2);

            }
            break;

            case 1:
                this.title.setText(getResources().getString(R.string.ob_page3_title));
                this.text.setText(getResources().getString(R.string.ob_page3_txt));
                this.button.setText(getResources().getString(R.string.ob_page3_btn));
                imageSwitcher.setImageResource(R.drawable.on_pic3);
                break;
        }
    }

    /**
     * Configura o ImageSwitcher com a primeira imagem e as animações
     */
    public void setupImageSwitcher() {
        try {
            // The factory must be set before the first setImageResource, since ImageSwitcher puts
            // the image into views produced by this factory.
            imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    ImageView imageView = new ImageView(zuActivity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return imageView;
                }
            });

            // The first image is set before the animations are attached, so it appears without
            // sliding in.
            imageSwitcher.setImageResource(firstImage);

            setupAnimations();

            imageSwitcher.setInAnimation(in);
            imageSwitcher.setOutAnimation(out);

        } catch (NullPointerException e) {
            // A null pointer error is reported only when the switcher itself is missing; any other
            // is ignored.
            if (imageSwitcher == null) {
                System.err.println("ImageSwitcher null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupAnimations(){
        this.in = AnimationUtils.loadAnimation(zuActivity, R.anim.slide_in);
        this.out = AnimationUtils.loadAnimation(zuActivity, R.anim.slide_out);
    }

    /**
     * Método para avanço entre as páginas do onboard
     * Como seu listener é ligado a view também exige uma view responsável pela conexão entre eles
     *
     * @param view
     * @param product
     */
    public void onClickAdvanceOnboard(View view, ZUProduct product) {

        // With numPages 3, taps at stage 0 and 1 change pages and the tap at stage 2 finishes.
        if (stage == numPages - 1) {
            isFirstTime = false;
            // commit writes synchronously, so the flag is stored before the video activity starts.
            // The key is the package name plus ".seenTutorial", in a preferences file named after
            // the package.
            ZUApplication.getContext().getSharedPreferences(zuActivity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(zuActivity.getPackageName() + ".seenTutorial", true).commit();

            ZUPlaylistManager.getInstance().setItems(product);
            Intent intent = new Intent(zuActivity, getVideoClass());

            zuActivity.startActivity(intent);

            // remove the fragment
            zuActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        } else {
            // Content is updated before stage is incremented, which is why the switch uses the
            // number of the page being left.
            onPageChangedListener();
            stage = stage + 1;
        }
    }

    private Class getVideoClass() {
        Class videoActivityClass;
        try {
            // Looks up a class named VideoActivity directly under the application's package name,
            // and falls back to ZUVideoActivity when none exists.
            videoActivityClass = Class.forName(ZUApplication.getContext().getPackageName() + ".VideoActivity");
        } catch (ClassNotFoundException er) {
            videoActivityClass = ZUVideoActivity.class;
        }
        return videoActivityClass;
    }


    public ZUProduct getProductToPlay() {
        return ZUProductManager.getInstance().getProductWithID("br.com.belvizo.turmaseulobato.pt.compartilhandoosbrinquedos");

    }

}
