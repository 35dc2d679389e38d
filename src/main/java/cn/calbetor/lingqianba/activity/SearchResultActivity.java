/*
 * Lets the user type a search keyword and returns it to the calling activity as a result, without
 * running a search itself. Views are bound in onCreate. The cancel control closes the screen
 * without a result. The keyboard search action or the search control puts the text under the
 * "keyWords" extra with RESULT_OK, then closes the screen with an animation.
 */
package cn.calbetor.lingqianba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.util.Utils;

/**
 * 搜索结果
 */

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.relativeCancle)
    RelativeLayout relativeCancle;
    @InjectView(R.id.etSearch)
    EditText etSearch;
    @InjectView(R.id.linearSearch)
    LinearLayout linearSearch;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must run after setContentView, because it looks the views up in the inflated layout; the
        // listener calls below would otherwise hit null fields.
        ButterKnife.inject(this);
        // Stores this activity in the inherited context field, which the editor listener and the
        // finishing helper use.
        context = this;
        relativeCancle.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
        setListener();
    }

    /**
     * 监听
     */
    private void setListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled; returning false for any other action
                // leaves it to the default handling.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    Utils.closeInoutDecorView(context);
                    // An empty keyword does nothing beyond hiding the keyboard, yet the handler
                    // still returns true, so the action counts as consumed.
                    if (TextUtils.isEmpty(getEtStr(etSearch))){

                    }else {
                        if (TextUtils.isEmpty(getEtStr(etSearch))) {
                            Toast.makeText(context, "请填写内容后搜索", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("keyWords", getEtStr(etSearch));
                            // The result must be set before finishing, so the caller receives the
                            // keyword in its onActivityResult.
                            setResult(Activity.RESULT_OK, intent);
                            Utils.animFinishActivity(context);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeCancle:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearSearch:
                Intent intent = new Intent();
                // Unlike the keyboard path, this returns whatever the field holds, an empty string
                // included, without a check.
                intent.putExtra("keyWords", getEtStr(etSearch));
                setResult(Activity.RESULT_OK, intent);
                Utils.animFinishActivity(context);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
