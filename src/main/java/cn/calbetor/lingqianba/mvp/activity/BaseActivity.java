/*
 * Abstract Activity base that declares no members, so subclasses get plain Activity behavior.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {


}
