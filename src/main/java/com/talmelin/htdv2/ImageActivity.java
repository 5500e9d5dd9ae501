/*
 * Pages through one image set passed in as an Odb. Pages 1 to len are read from the set's assets
 * folder under zero-padded names and decoded with Ff.enCrypt before display. The left and right
 * buttons move one page: stepping below page 1 leaves the screen and stepping past the last page
 * requests an interstitial. Interstitial requests are limited to one per 2 seconds.
 */
package com.talmelin.htdv2;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.ImageViewTouch;
import com.cyratro.sdk.banner.InterstitialBanner;
import com.cyratro.sdk.banner.listener.InterstitialBannerListener;

import java.io.File;
import java.util.Date;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {
    private Odb odb;
    private ImageView img;
    /**
     * Current page, 1-based; it changes only when the requested page is in range.
     */
    private int thImgId;
    private ProgressBar pb;
    private SharedPreferences sp;
    private Date freeze;
    private View mContentView;
    private int imageCounter = 0;
    private int mAdProviderIndex;
    private InterstitialBanner interstitialBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_layout);

        sp = getSharedPreferences("Image private", MODE_PRIVATE);

        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        img = findViewById(R.id.img_image);
        img.setOnTouchListener(new ImageViewTouch());
        mContentView = findViewById(R.id.image_act);
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Expects the Serializable extra HtdActivity.showImg puts under "Ex obj".
        odb = (Odb) getIntent().getExtras().getSerializable("Ex obj");
        ((TextView) findViewById(R.id.bar_title)).setText(odb.name);

        pb = findViewById(R.id.img_pb);
        // Progress equals the page number, so the last page fills the bar.
        pb.setMax(odb.len);

        // Starting freeze at now means going past the end in the first 2 seconds shows no ad.
        freeze = new Date();

        showImage(1);
    }


    /**
     * After the 2-second throttle, the stored counter decides whether to load: index 0 loads an
     * ad, is incremented to 1, and 1 % 1 stores 0 again, so each call that passes the throttle
     * loads one. Only onLoaded acts, by showing the ad.
     */
    private void showInterstitial() {

        if (new Date().getTime() - freeze.getTime() < 2 * 1000) {
            return;
        }

        mAdProviderIndex = sp.getInt("image_banner_counter", 0);
        if (mAdProviderIndex == 0) {

            interstitialBanner = new InterstitialBanner(this);
            interstitialBanner.setListener(new InterstitialBannerListener() {
                @Override
                public void onLoaded() {
                    Log.e("Omelet", "interstitialBanner -> onLoaded");
                    interstitialBanner.show();
                }

                @Override
                public void onShown() {
                    Log.e("Omelet", "interstitialBanner -> onShown");
                }

                @Override
                public void onError(String error) {
                    Log.e("Omelet", "interstitialBanner -> onError : " + error);
                }

                @Override
                public void onClose() {
                    Log.e("Omelet", "interstitialBanner -> onClose");
                }

                @Override
                public void onNoAd() {
                    Log.e("Omelet", "interstitialBanner -> onNoAd");
                }

                @Override
                public void onClick() {
                    Log.e("Omelet", "interstitialBanner -> onClick");
                }
            });
            interstitialBanner.load();
        }

        mAdProviderIndex++;
        mAdProviderIndex = mAdProviderIndex % 1;
        sp.edit().putInt("image_banner_counter", mAdProviderIndex).commit();

        freeze = new Date();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                onBackPressed();
                break;
            case R.id.img_left:
                showImage(thImgId - 1);
                break;
            case R.id.img_right:
                showImage(thImgId + 1);
                break;
        }
    }

    private void showImage(int id) {
        // Stepping left from page 1 exits.
        if (id == 0) {
            onBackPressed();
            return;
        }
        // thImgId stays unchanged, so the last page remains on screen.
        if (id > odb.len) {
            showInterstitial();
            return;
        }
        thImgId = id;
        pb.setProgress(id);
        AssetManager am = getAssets();
        byte[] b = "5dfca80095eae1b1dacd2f8add4b5aa66c19a29eef22f391".getBytes();
        try {
            // Folder "abc" and page 7 give the asset "abc/007"; a read or decode failure is only
            // logged and the previous bitmap stays.
            byte[] img = Ff.enCrypt(Ff.getBytes(am.open(odb.folder + File.separator + zeroPad(id))), b);
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            this.img.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads to at least three digits: 7 gives "007", 42 gives "042", 150 stays "150".
     */
    private String zeroPad(int number) {
        String ret = "";
        if (number < 10) {
            ret = "00" + Integer.toString(number);
        } else {
            if (number < 100) {
                ret = "0" + Integer.toString(number);
            } else {
                ret = Integer.toString(number);
            }

        }
        return ret;
    }

}
