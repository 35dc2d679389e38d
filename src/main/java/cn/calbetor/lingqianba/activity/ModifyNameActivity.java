/*
 * Lets the user edit a name. The field is prefilled from the "name" intent extra, and tapping the
 * right-hand title text returns the edited text to the caller as the "nickName" extra with
 * RESULT_OK. The back image closes the screen without calling setResult, so the caller then gets
 * the platform default of RESULT_CANCELED.
 */
package cn.calbetor.lingqianba.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.util.Utils;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.etName)
    EditText etName;

    /**
     * Comes from the "name" extra and is null when the caller sets none; an EditText shows null as
     * an empty field.
     */
    private String name;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);

        // Must come after setContentView, because the injector looks each view up in the inflated
        // layout.
        ButterKnife.inject(this);
        context = this;
        name = getIntent().getStringExtra("name");
        etName.setText(name);

        imgBack.setOnClickListener(this);
        tvTitle.setText("修改姓名");
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.tvRight:
                // Empty input is rejected with a toast and the screen stays open, so RESULT_OK is
                // only ever sent with a non-empty "nickName".
                if (TextUtils.isEmpty(getEtStr(etName))){
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("nickName",getEtStr(etName));
                    setResult(RESULT_OK,intent);
                    Utils.animFinishActivity(this);
                }
                break;
            default:break;
        }
    }
}
