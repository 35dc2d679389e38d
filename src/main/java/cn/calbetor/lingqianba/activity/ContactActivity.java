/*
 * Shows the static about screen. On creation it inflates its layout, binds the two views, sets the
 * title and lets the back icon close the screen with an animation. The bindings are cleared again
 * when the activity is destroyed.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.util.Utils;

/**
 * @DESACRIPTION: 关于我们
 */

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Binding has to follow setContentView so that the ids resolve in this layout.
        ButterKnife.inject(this);
        context = this;

        tvTitle.setText("关于我们");
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has this listener, so any other id is ignored.
        switch (view.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
