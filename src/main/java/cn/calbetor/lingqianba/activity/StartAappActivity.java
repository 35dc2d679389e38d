/*
 * Shows a splash layout, plays one animation on its root view, and opens the main screen when that
 * animation finishes. onCreate sets the layout before initAnim because initAnim needs the view to
 * exist.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.util.Utils;

//启动页
public class StartAappActivity extends BaseActivity {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_app);
        // initAnim's listener reaches the activity through this inherited field, so it must be set
        // before the animation is started.
        context = this;
        initAnim();
    }

    private void initAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splsh_anim);
        findViewById(R.id.relative_start).startAnimation(animation);
        // The listener is attached after startAnimation, and it still gets onAnimationEnd because
        // the animation only begins running when the view is next drawn.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Utils.animStartActivity(context,MainActivity.class);
                // Finishing the splash removes it from the back stack, so pressing back in
                // MainActivity does not return here.
                context.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
