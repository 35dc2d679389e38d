/*
 * Stand-in for the image picker library's picker screen, views built in code: lists the image
 * (or video) files found under the external storage, lets the user tick up to the max count
 * (and take a photo when the camera is shown), and returns the paths with RESULT_OK in the
 * String ArrayList extra "selectItems". Settings come from ImagePicker.getInstance().
 */
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagePickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final String[] IMAGE_EXT = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private ImagePicker picker;
    private final List<String> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageView preview;
    private BaseAdapter adapter;
    private float dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        dp = getResources().getDisplayMetrics().density;
        setTitle(picker.title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 标题栏: 标题、拍照、确定
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(px(12), px(4), px(4), px(4));
        TextView tvTitle = new TextView(this);
        tvTitle.setText(picker.title);
        tvTitle.setTextSize(18);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (picker.showCamera) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(camera);
        }
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    toast(picker.showImage ? "请选择图片" : "请选择视频");
                } else {
                    finishWith(selected);
                }
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        preview = new ImageView(this);
        preview.setVisibility(View.GONE);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(160)));

        // Files are found here by walking the external storage tree on the main thread, skipping
        // dot-named entries and unreadable folders, rather than by querying the media store as the
        // library does.
        collect(Environment.getExternalStorageDirectory());
        // 最新的文件在前
        Collections.sort(files, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        ListView listView = new ListView(this);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(files.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到文件");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        setContentView(root);
    }

    // 递归找出要展示的图片/视频文件, 跳过隐藏目录
    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file);
            } else if ((picker.showImage && hasExt(file.getName(), IMAGE_EXT))
                    || (picker.showVideo && hasExt(file.getName(), VIDEO_EXT))) {
                files.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean hasExt(String name, String[] exts) {
        String lower = name.toLowerCase();
        for (String ext : exts) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (selected.size() >= picker.maxCount) {
                toast("最多只能选择" + picker.maxCount + "个");
                return;
            }
            if (picker.singleType && !selected.isEmpty()
                    && hasExt(selected.get(0), VIDEO_EXT) != hasExt(path, VIDEO_EXT)) {
                toast("图片和视频不能同时选择");
                return;
            }
            selected.add(path);
        }
        // 预览最后选中的一个
        if (selected.isEmpty()) {
            preview.setVisibility(View.GONE);
        } else {
            preview.setVisibility(View.VISIBLE);
            picker.imageLoader.loadPreImage(preview, selected.get(selected.size() - 1));
        }
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        try {
            // No output file is passed, so the camera answers with only the small bitmap in its
            // "data" extra, unlike the library, which has the camera write a full-size file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            toast("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // 相机返回的照片存成文件, 直接作为选择结果返回
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            toast("照片保存失败");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        finishWith(paths);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        picker.imageLoader.clearMemoryCache();
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private int px(int dips) {
        return (int) (dips * dp);
    }

    // 一行: 勾选框、缩略图、文件名
    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImagePickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(px(8), px(8), px(8), px(8));
                CheckBox box = new CheckBox(ImagePickerActivity.this);
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
                row.addView(new ImageView(ImagePickerActivity.this), new LinearLayout.LayoutParams(px(64), px(64)));
                TextView name = new TextView(ImagePickerActivity.this);
                name.setPadding(px(8), 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            String path = files.get(position);
            ((CheckBox) row.getChildAt(0)).setChecked(selected.contains(path));
            picker.imageLoader.loadImage((ImageView) row.getChildAt(1), path);
            ((TextView) row.getChildAt(2)).setText(new File(path).getName());
            return row;
        }
    }
}
