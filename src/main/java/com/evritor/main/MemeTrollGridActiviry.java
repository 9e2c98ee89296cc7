/*
 * Shows a grid of meme frames and opens the meme editor with either a chosen frame or a photo from
 * the user. A tap on a frame sends its URL to MemeTrollActivity. A tap on the first cell opens a
 * pick dialog. Its buttons check runtime permissions, then launch the gallery or the camera, both
 * writing to one shared temp file on external storage, and onActivityResult forwards that file's
 * Uri to the editor. onCreate also starts an update check whose completion adds an ad banner, and
 * BACK needs repeated presses before the activity finishes.
 */
package com.evritor.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.evritor.ads.Banner;
import com.evritor.ads.MobicoreControl;
import com.evritor.appstore.AppCommon;
import com.evritor.appstore.AppConfig;
import com.evritor.appstore.CheckUpdate;
import com.evritor.appstore.ObjAppControler;
import com.evritor.appstore.ObjAppMenu;
import com.evritor.bean.ObjPhoto;
import com.evritor.dialog.Dialog_PickPhoto;
import com.evritor.frames.Data_Meme;
import com.evritor.funtion.EditorFuns;
import com.evritor.funtion.FileControl;
import com.evritor.funtion.MenuFuns;
import com.evritor.funtion.SharePref;
import com.evritor.memecreator.R;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.AdvancedAsyncTaskCancelTimer;

public class MemeTrollGridActiviry extends Activity {
    /**
     * Replaced in init by Data_Meme.init(). The adapter reads this list directly, so list index
     * equals grid position, and a tap on index 0 opens the photo picker instead of a frame.
     */
    private List<ObjPhoto> listFrames = new ArrayList<ObjPhoto>();
    private FramesAdapter adapterFrames;
    private Dialog_PickPhoto dialogSelectPhoto;
    /**
     * This path is relative to the external storage root. Its parent folders are created in
     * getTempFile.
     */
    private static final String TEMP_PHOTO_FILE = "Android/temp/temp.jpg";

    /**
     * Request codes matched in onActivityResult: pickFromFile sends CROP_FILE and pickFromCamera
     * sends PICK_FROM_CAMERA.
     */
    public static final int PICK_FROM_CAMERA = 1;
    public static final int PICK_FROM_FILE = 2;
    public static final int CROP_FILE = 4;
    int count = 0;
    int countError = 0;
    boolean isCountError = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad init runs before the layout is set. The update check runs on AdvancedAsyncTask's
        // thread pool, and onLoadDone then binds a Banner to three views of activity_memegrid, so
        // the layout must already be inflated.
        MobicoreControl.init(this);
        setContentView(R.layout.activity_memegrid);
        (new CheckUpdate(this, new CheckUpdate.ReadyListener() {
            @Override
            public void onLoadDone(ObjAppControler objAppMain) {
                new Banner(MemeTrollGridActiviry.this, R.id.adsbanner, R.id.adsico, R.id.adsmes);
            }
        }, new AdvancedAsyncTaskCancelTimer(5000, 5000))).executeOnExecutor(AdvancedAsyncTask.getThreadPoolExecutor(), "");
        initAds();
        init();
    }

    /**
     * Overwrites AppConfig.KEY_CLASS in shared preferences every time the activity is created.
     */
    private void initAds() {
        new SharePref(this).set(AppConfig.KEY_CLASS, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onLogoClick(View view) {

    }

    /**
     * If Data_Meme.init() returns null or an empty list, this returns before any adapter or click
     * listener is set, leaving the grid empty.
     */
    private void init() {
        GridView lv = (GridView) findViewById(R.id.lvItem);
        listFrames = Data_Meme.init();
        if (listFrames == null || listFrames.size() == 0)
            return;
        adapterFrames = new FramesAdapter();
        lv.setAdapter(adapterFrames);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap on cell 3 sends listFrames.get(3).getUrlFull() under
                // KEY_URL_FRAME.
                if (position == 0) {
                    showQaPickImage(view);
                } else {
                    Intent myIntent = new Intent(MemeTrollGridActiviry.this, MemeTrollActivity.class);
                    myIntent.putExtra(MemeTrollActivity.KEY_URL_FRAME, listFrames.get(position).getUrlFull());
                    myIntent.setAction("ACTION");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(myIntent);
                }
            }
        });
    }

    /**
     * Before AppCommon.appCenter is loaded, this opens AppConfig.APP_MEME at once and fetches the
     * app center on a new thread for later taps. Once it is loaded, getMemeApp picks the package,
     * and APP_MEME is used again if that returns null.
     */
    public void onMoreClick(View view) {
        String url = AppConfig.APP_MEME;
        if (AppCommon.appCenter == null) {
            AppCommon.gotoDetailApp(this, url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        AppCommon common = new AppCommon();
                        common.getMenuAppCenter(MemeTrollGridActiviry.this);
                    }
                }
            }).start();
            return;
        }
        ObjAppMenu app = AppCommon.appCenter.getMemeApp(this);
        if (app != null) {
            AppCommon.gotoDetailApp(this, app.getPackageName());
        } else {
            AppCommon.gotoDetailApp(this, url);
        }
    }

    public void onSavedPhotoClick(View view) {
        Intent myIntent = new Intent(this, SavedPhotoActivity.class);
        startActivity(myIntent);
    }

    /**
     * Each call builds a new dialog. The third button does nothing.
     */
    private void showQaPickImage(View view) {
        dialogSelectPhoto = new Dialog_PickPhoto(this, new Dialog_PickPhoto.ReadyListener() {
            public void onBtnFile() {
                onCheckPermission_ReadPhoto();
            }

            public void onBtnCamera() {
                onCheckPermission_Camera();
            }

            public void onBtnAfter() {
            }
        }, true);
        dialogSelectPhoto.show();
    }

    /**
     * On API 23 and up, a missing WRITE_EXTERNAL_STORAGE grant is requested with code 2, and
     * onRequestPermissionsResult resumes the pick. Below 23 the pick starts at once.
     */
    @SuppressLint("NewApi")
    public void onCheckPermission_ReadPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                haveGrand_ReadPhoto();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            haveGrand_ReadPhoto();
        }
    }

    private void haveGrand_ReadPhoto() {
        pickFromFile();
    }

    /**
     * Same pattern for the camera, with the CAMERA permission and request code 1.
     */
    @SuppressLint("NewApi")
    public void onCheckPermission_Camera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                haveGrand_Camera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            haveGrand_Camera();
        }
    }


    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            haveGrand_Camera();
        }
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            haveGrand_ReadPhoto();
        }
    }

    private void haveGrand_Camera() {
        pickFromCamera();
    }

    /**
     * Passes crop extras and the temp file Uri as output. Under CROP_FILE, onActivityResult reads
     * the temp file, not the returned Intent. If storage is not mounted, the output extra is null.
     */
    private void pickFromFile() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra("crop", "true");
        photoPickerIntent.putExtra("output", getTempUri());
        photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(photoPickerIntent, CROP_FILE);
    }

    /**
     * If no camera app exists, the exception is only logged.
     */
    public void pickFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        File dir;
        dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/");
        dir.mkdirs();
        dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/temp/");
        dir.mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Both photo paths send the same temp file Uri with
        // ACTION_SEND, so the editor gets whatever was last written there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_FILE:
                    Intent myIntent1 = new Intent(this, MemeTrollActivity.class);
                    myIntent1.setAction(Intent.ACTION_SEND);
                    myIntent1.setData(getTempUri());
                    startActivity(myIntent1);
                    break;
                case PICK_FROM_CAMERA:
                    Intent myIntent = new Intent(this, MemeTrollActivity.class);
                    myIntent.setAction(Intent.ACTION_SEND);
                    myIntent.setData(getTempUri());
                    startActivity(myIntent);
                    break;
                // The picked Uri becomes a file path passed under "patch" to an external editor
                // found by action string. If none exists, a toast appears.
                case EditorFuns.REQUEST_PICK_FOR_EDITOR:
                    try {
                        Intent editor = new Intent("go.com.atsdev.hdphotoeditor");
                        editor.putExtra("patch", FileControl.getPathFromURI(this, data.getData()));
                        startActivity(editor);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getBaseContext(), "ActivityNotFoundException", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /** Null, as getTempFile, when external storage is not mounted. */
    private Uri getTempUri() {
        File tempFile = getTempFile();
        return tempFile == null ? null : Uri.fromFile(tempFile);
    }

    /**
     * Parent folders are created before createNewFile so that the file can be made. An IOException
     * is ignored and the File is still returned. When storage is not MEDIA_MOUNTED, the result is
     * null.
     */
    private File getTempFile() {
        File tempFile = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            tempFile.getParentFile().mkdirs();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return tempFile;
    }

    /**
     * checkExit is set after the first exit popup and is never cleared.
     */
    boolean doubleBackToExitPressedOnce = false;
    boolean checkExit = false;

    /**
     * Consumes every BACK press. Press 1 shows the toast. Press 2 within 1200 ms shows the exit
     * popup and sets checkExit. Press 3 inside the window shows the popup again and calls finish.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (doubleBackToExitPressedOnce) {
                MobicoreControl.showPopupExit(this);
                if (checkExit) {
                    finish();
                }
                checkExit = true;
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Clearing the flag makes presses spaced more than 1200 ms apart restart the
                // sequence at the toast.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 1200);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Draws every entry, index 0 included, as a square thumbnail w_item pixels wide.
     */
    public class FramesAdapter extends BaseAdapter {
        int w_item = getResources().getDimensionPixelOffset(R.dimen.whitemmeme);

        @Override
        public int getCount() {
            return listFrames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the tagged holder and skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_meme, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ObjPhoto item = listFrames.get(position);
            final ViewHolder finalHolder = holder;
            // On failure, onError retries once with getUrlThumlAT. That request has no callback,
            // so there is no further retry.
            Picasso.with(getBaseContext())
                    .load(item.getUrlThuml())
                    .placeholder(R.color.grey)
                    .resize(w_item, w_item)
                    .centerCrop()
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(getBaseContext())
                                    .load(item.getUrlThumlAT())
                                    .placeholder(R.color.grey)
                                    .resize(w_item, w_item)
                                    .centerCrop()
                                    .into(finalHolder.imageView);
                        }
                    });
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    public void onEditorClick(View view) {
        EditorFuns.freeEditor(this, view, null);
    }

    public void showMenu(View view) {
        MenuFuns.showMenu(this, view);
    }
}
