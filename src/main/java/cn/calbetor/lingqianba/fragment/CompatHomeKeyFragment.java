/*
 * Fragment base that records whether Home was pressed while it was visible: a HomeKeyWatcher
 * created with the activity sets the flag, and the flag is cleared each time the fragment starts.
 */
package cn.calbetor.lingqianba.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.calbetor.lingqianba.widget.HomeKeyWatcher;

/**
 * 监听 Home 键的 Fragment 基类：显示期间（onStart 到 onStop）监听，
 * 子类可用 isHomePressed() 区分是按 Home 进了后台，还是跳到了别的页面。
 */
public class CompatHomeKeyFragment extends Fragment {
    private HomeKeyWatcher mHomeKeyWatcher;
    private boolean mHomePressed;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, which runs before onStart, so startWatch has a watcher to use.
        mHomeKeyWatcher = new HomeKeyWatcher(getActivity());
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                mHomePressed = true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before watching starts so a press from an earlier visible period isn't carried
        // over.
        mHomePressed = false;
        mHomeKeyWatcher.startWatch();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHomeKeyWatcher.stopWatch();
    }

    protected boolean isHomePressed() {
        return mHomePressed;
    }
}
