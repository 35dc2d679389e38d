/*
 * Shows the URL list from the "imgs" extra in a ViewPager, one Glide-loaded image per page, and
 * keeps a "current/total" label in step with the selected page.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calbetor.lingqianba.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen browser of the image URLs in the "imgs" extra, opened at the first image. A tap
 * closes it.
 */
public class ImageViewBrowerActivity extends Activity {

    private ArrayList<String> imgs;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_brower);
        // The extra must be present: getCount and showIndex both read its size.
        imgs = getIntent().getStringArrayListExtra("imgs");
        tvIndex = findViewById(R.id.browerIndex);
        ViewPager pager = findViewById(R.id.browerPager);
        pager.setAdapter(new BrowerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected does not fire for the first page, so the label is set by hand.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Positions are 0-based, so page index 2 of 5 images reads "3/5".
        tvIndex.setText((position + 1) + "/" + imgs.size());
    }

    class BrowerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built fresh and not recycled; destroyItem removes them from the container
            // once the pager drops them.
            ImageView imageView = new ImageView(ImageViewBrowerActivity.this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // fitCenter scales each image to fit inside the page without cropping.
            Glide.with(ImageViewBrowerActivity.this).load(imgs.get(position)).fitCenter().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
