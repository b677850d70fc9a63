/*
 * Runs one jigsaw-style puzzle for a product whose drawable is named "ga_" plus its asset string,
 * with a level menu, a pause menu, a win overlay and a way to advance to the next purchased
 * product. GameFragment starts it with the asset string and the product's list position as extras.
 * Picking a level calls setupPuzzle and setupInterface, which put a new ZUPuzzleView into the
 * ga_puzzle container. The base class gets its image from getPuzzleImage and reports the end
 * through onPuzzleFinished. Restart and Next share onClickRestart, which resets every overlay to
 * the state the level menu expects.
 */
package br.com.belvizo.turmadoseulobato.game;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.belvizo.balboa.addons.puzzle.ZUPuzzleActivity;
import br.com.belvizo.balboa.addons.puzzle.ZUPuzzleManager;
import br.com.belvizo.balboa.addons.puzzle.ZUPuzzleView;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.turmadoseulobato.R;

public class GameActivity extends ZUPuzzleActivity {

    /**
     * Asset suffix of the current product; every drawable lookup here builds its name from it, so
     * changing it switches the picture.
     */
    private String productAsset;
    /**
     * Position of the current product in ZUProductManager's list; onClickNext uses it to walk that
     * list.
     */
    private int index;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from GameFragment's thumbnail click; a missing "index" falls back to
        // the first product.
        productAsset = getIntent().getStringExtra("assets");
        index = getIntent().getIntExtra("index", 0);
        findViewById(R.id.levelLayout).setVisibility(View.VISIBLE);

        ImageView imageView = findViewById(R.id.image);
        // getIdentifier returns 0 when no "ga_" drawable matches the asset.
        imageView.setImageResource(getResources().getIdentifier("ga_"+productAsset, "drawable", getPackageName()));
        imageView.animate().alpha(1.0f).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableImmersiveMode(getWindow().getDecorView());
    }

    /**
     * Toggles the pause menu, using the selected state of ga_btn_pause as the open/closed flag.
     * Opening slides restart and home out by one and two button widths plus 10 px gaps. For
     * example, a 100 px wide button puts restart at 110 and home at 220.
     */
    public void onCLickPause(View view) {
        ZUSoundManager.getInstance().playOpen();
        final View pauseLayout = findViewById(R.id.pauseLayout);
        findViewById(R.id.ga_btn_pause_selected).setSelected(true);
        pauseLayout.setVisibility(View.VISIBLE);
        View pause = findViewById(R.id.ga_btn_pause);
        // Closing: the layout is hidden only when the home slide ends, so the buttons stay visible
        // while they slide back.
        if (pause.isSelected()) {
            pause.setSelected(false);
            findViewById(R.id.ga_btn_restart).animate().translationX(0).start();
            findViewById(R.id.ga_btn_home).animate().translationX(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pauseLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            }).start();
            findViewById(R.id.pauseBlackLayout).animate().alpha(0f).start();
        }else {
            pause.setSelected(true);
            findViewById(R.id.ga_btn_restart).animate().translationX(view.getWidth()*1+10).start();
            findViewById(R.id.ga_btn_home).animate().translationX(view.getWidth()*2+20).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The layout is shown at animation start so the buttons are visible while
                    // sliding out.
                    pauseLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            }).start();
            findViewById(R.id.pauseBlackLayout).animate().alpha(1f).start();
        }
    }

    /**
     * Resets to the level menu for the current productAsset. It closes the pause menu, hides the
     * puzzle and win overlay, and reloads the preview image.
     */
    public void onClickRestart(View view) {
        ZUSoundManager.getInstance().playOpen();
        findViewById(R.id.ga_btn_restart).animate().translationX(0).start();
        findViewById(R.id.ga_btn_home).animate().translationX(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                findViewById(R.id.pauseLayout).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        }).start();
        // Set directly rather than animated so the dark backdrop vanishes at once.
        findViewById(R.id.pauseBlackLayout).setAlpha(0f);
        findViewById(R.id.ga_puzzle).animate().alpha(0f).start();
        findViewById(R.id.levelLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.ga_btn_pause).setSelected(false);
        // Cancel is routed to the end handler so winLayout still ends up GONE if this fade is
        // interrupted.
        findViewById(R.id.winLayout).animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                findViewById(R.id.winLayout).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        }).alpha(0.0f).setStartDelay(0).start();
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(getResources().getIdentifier("ga_"+productAsset, "drawable", getPackageName()));
        imageView.animate().alpha(1.0f).start();
        setupInterface();
    }

    public void onCLickHome(View view){
        onBackPressed();
        ZUSoundManager.getInstance().playClose();
    }

    /**
     * The three level buttons pass 6, 12 or 24 to setupPuzzle; any other view id skips setupPuzzle
     * but still runs the rest.
     */
    public void onCLickLevel(View view){
        ZUSoundManager.getInstance().playOpen();
        findViewById(R.id.levelLayout).setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.ga_btn_level_easy:
                setupPuzzle(6);
                break;
            case R.id.ga_btn_level_normal:
                setupPuzzle(12);
                break;
            case R.id.ga_btn_level_hard:
                setupPuzzle(24);
                break;
        }
        findViewById(R.id.ga_puzzle).animate().alpha(1f).start();
        // The full image is dimmed to 10% alpha rather than hidden.
        findViewById(R.id.image).animate().alpha(0.1f).start();
        setupInterface();
    }

    /**
     * Advances index, recursing past products that are not purchased. Past the end it wraps to
     * index 0 and takes that product without checking isPurchased. For example, with 3 products at
     * index 1 and product 2 unpurchased, it recurses once, reaches 3 and wraps to 0.
     */
    public void onClickNext(View view){
        ZUSoundManager.getInstance().playOpen();
        index++;
        if(index < ZUProductManager.getInstance().getObjects().size()) {
            ZUProduct product = ZUProductManager.getInstance().getObjects().get(index);
            if(product.isPurchased()) {
               productAsset = product.getAssets();
               onClickRestart(view);
            }else{
                onClickNext(view);
            }
        }else{
            index = 0;
            productAsset = ZUProductManager.getInstance().getObjects().get(index).getAssets();
            onClickRestart(view);
        }
        setupInterface();
    }

    @Override
    protected void setupInterface() {
        // A fresh view is built on every call, and the container is emptied first, so only one
        // puzzle view exists at a time.
        ZUPuzzleView zuPuzzleView = new ZUPuzzleView(this, GameActivity.this, getStrokeWidth(), getStrokeColor());
        getContainerView().removeAllViews();
        getContainerView().addView(zuPuzzleView);
        zuPuzzleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The pause button fades out while a finger is down and returns on UP or CANCEL.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        findViewById(R.id.ga_btn_pause).animate().alpha(0f).setDuration(200).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        findViewById(R.id.ga_btn_pause).animate().alpha(1f).setDuration(200).start();
                        break;
                }
                // Every event is forwarded, and true is returned so later MOVE and UP events keep
                // arriving at this view.
                ZUPuzzleManager.touchEvents(motionEvent);
                return true;
            }
        });
    }

    @Override
    public Drawable getPuzzleImage() {
        Drawable drawable = null;
        try {
            // When the lookup yields 0, getDrawable throws Resources.NotFoundException, which is
            // caught, so null is returned.
            drawable = getResources().getDrawable(
                    getResources().getIdentifier("ga_" + productAsset, "drawable", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public ViewGroup getContainerView() {
        return findViewById(R.id.ga_puzzle);
    }

    @Override
    public void onPuzzleFinished() {
        // Shows the win overlay 800 ms after the puzzle ends, making it VISIBLE at animation start
        // so it can fade in from its current alpha.
        final View view = findViewById(R.id.winLayout);

        view.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) { }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).alpha(1.0f).setStartDelay(800).start();
    }
}
