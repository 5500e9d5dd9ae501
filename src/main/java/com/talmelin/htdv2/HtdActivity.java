/*
 * Drives the main grid of image sets. init parses the JSON list stored under "data_list", builds
 * one LessObj per entry with a thumbnail decoded from that folder's "000" asset, and gives each
 * item lock and tempLock flags, either random on first run or restored from comma-separated
 * preference strings. Tapping an item with tempLock cleared opens ImageActivity with its Odb.
 * Tapping one with tempLock set shows ImgDialog, whose unlock button requests an interstitial;
 * closing or clicking that ad clears tempLock, and onResume then opens the item. A 4-second timer
 * copies lock back into tempLock once more than 24 hours have passed since the stored renew date.
 * The fields odb, unLock and spot carry the pending item and the purpose of the current ad between
 * these callbacks.
 */
package com.talmelin.htdv2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.ImgAdapter;
import com.talmelin.htdv2.lib.ImgDialog;
import com.talmelin.htdv2.lib.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyratro.sdk.banner.InterstitialBanner;
import com.cyratro.sdk.banner.listener.InterstitialBannerListener;
import com.cyratro.sdk.core.Ads;
import com.utils.internal.GDPR;
import com.utils.internal.GDPRConsentState;
import com.utils.internal.GDPRDefinitions;
import com.utils.internal.GDPRLocationCheck;
import com.utils.internal.GDPRSetup;
import com.utils.internal.helper.GDPRPreperationData;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class HtdActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final int MENU_WALLPAPER = 1, MENU_BUILD = 2;
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    /**
     * Item waiting to be opened: set on item click, consumed and nulled by showImg, and kept
     * across recreation through the saved-state bundle.
     */
    private Odb odb;
    private ArrayList<LessObj> lObj;
    private GridView gv;
    private ImgAdapter gwAdapter;
    private ImgDialog imgDialog;
    /**
     * 1 when the current ad was requested by the unlock button, 0 for the consent-driven ad;
     * onClose and onClick unlock only when it is 1, and the 2-second throttle in showInterstitial
     * applies only when it is non-zero.
     */
    private int spot = 0;
    /**
     * True means an unlock finished and onResume must open the pending odb; showImg and renewLocks
     * reset it to null, and a restored bundle yields true or false, never null.
     */
    private Boolean unLock;
    /**
     * Time of the last interstitial request, used by showInterstitial's 2-second throttle.
     */
    private Date freeze;
    private View mContentView;
    private int mAdProviderIndex;
    private InterstitialBanner interstitialBanner;
    /**
     * Progress overlay added over the root view; while it is visible onBackPressed does nothing.
     */
    private View mProgress;
    private RelativeLayout mRootView;

    /**
     * Handles the answer to the location request made in onCreate; an empty grantResults array, as
     * from a cancelled request, is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                if (grantResults.length > 0) {
                    int per = grantResults[0];
                }
                break;
            default:
        }
    }

    private static final int PERMISSIONS_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        // Location permission is requested when missing, but onCreate carries on without waiting
        // for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST);
        }

        findViewById(R.id.bar_back).setOnClickListener(this);
        gv = findViewById(R.id.grid);
        gv.setOnItemClickListener(this);
        mContentView = findViewById(R.id.mContentView);
        // Hides the status and navigation bars in sticky immersive mode; onWindowFocusChanged
        // reapplies the same flags whenever focus returns.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Same preference file SplashActivity fills with "data_list", which init reads.
        sp = getSharedPreferences("Htd private", MODE_PRIVATE);
        spEditor = sp.edit();

        try {
            // init needs sp and gv already set, since it reads preferences and attaches the grid
            // adapter; the bundle values below then override unLock and odb after a recreation.
            init();

            if (savedInstanceState != null) {
                unLock = savedInstanceState.getBoolean("ex ob unlock");
                odb = (Odb) savedInstanceState.getSerializable("ex odb");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        mRootView = findViewById(R.id.mRootView);
        // Inflated against mRootView for its layout params but not attached, then added by hand
        // and hidden at once.
        mProgress = getLayoutInflater().inflate(R.layout.progress_layout, mRootView, false);
        mRootView.addView(mProgress);
        hideProgress();

        // Fetches the advertising id that every interstitial waits for.
        Ads.init(this);

        // The consent singleton must be initialised before showGDPR asks it whether to show the
        // dialog.
        GDPR.getInstance().init(this);

        showGDPR();
    }

    private void showGDPR() {
        // Region is checked by internet, locale and timezone, and the user must pick an option
        // rather than refuse.
        final GDPRSetup gdprSetup = new GDPRSetup(GDPRDefinitions.STARTAPP)
                .withCheckRequestLocation(GDPRLocationCheck.INTERNET, GDPRLocationCheck.LOCALE, GDPRLocationCheck.TIMEZONE)
                .withAllowNoConsent(false)
                .withForceSelection(true);

        // onConsentNeedsToBeRequested shows the dialog; onConsentInfoUpdate doubles as the trigger
        // for the periodic ad.
        GDPR.getInstance().checkIfNeedsToBeShown(this, new GDPR.IGDPRCallback() {
            @Override
            public void onConsentNeedsToBeRequested(GDPRPreperationData gdprPreperationData) {
                GDPR.getInstance().showDialog(HtdActivity.this, gdprSetup, gdprPreperationData.getLocation());
            }

            @Override
            public void onConsentInfoUpdate(GDPRConsentState consentState, boolean canRequestAds) {
                // Every sixth call shows an interstitial and resets the counter
                int counter = sp.getInt("banner_counter", 0);
                if (counter > 4) {
                    counter = 0;
                    // Marks this as a non-unlock ad, so the throttle is skipped and no item is
                    // unlocked when it closes.
                    spot = 0;
                    showInterstitial();
                } else {
                    counter++;
                }
                // The counter lives in preferences, so counting carries on across launches.
                sp.edit().putInt("banner_counter", counter).commit();

            }
        }, gdprSetup);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // First run is 4 s after start, then every 4 s until onStop removes the callback.
        handler.postDelayed(updateTimer, 4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(updateTimer);
    }

    /**
     * Builds lObj from the stored item list and restores the lock flags; assumes SplashActivity
     * has already written "data_list".
     */
    private void init() throws IOException {
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.app_name);

        String lockState = sp.getString("app_image_lock", "");
        String tempLockState = sp.getString("app_image_templock", "");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic List<Odb> type so Gson can build
        // typed elements.
        Type listType = new TypeToken<List<Odb>>() {
        }.getType();
        ArrayList<Odb> odb = gson.fromJson(sp.getString("data_list", ""), listType);

        lObj = new ArrayList<LessObj>();
        LessObj tObj;
        AssetManager am = getAssets();
        Random rand = new Random();
        // Same byte string ImageActivity and SplashActivity pass to Ff.enCrypt to turn asset bytes
        // into usable data.
        byte[] b = "5dfca80095eae1b1dacd2f8add4b5aa66c19a29eef22f391".getBytes();

        for (int i = 0; i < odb.size(); i++) {
            tObj = new LessObj();
            // The id is the list index, matching the position of this item's flag in the
            // comma-separated lock strings.
            tObj.id = i;
            tObj.folder = odb.get(i).folder;
            tObj.len = odb.get(i).len;
            tObj.title = odb.get(i).name;

            // Each folder's "000" asset is its thumbnail; ImageActivity reads pages from "001"
            // upward.
            byte[] img = Ff.enCrypt(Ff.getBytes(am.open(odb.get(i).folder + File.separator + "000")), b);
            tObj.bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            tObj.isMenu = false;
            lObj.add(tObj);
        }

        // Starting freeze at now makes an unlock request in the first 2 seconds a no-op.
        freeze = new Date();

        // If either saved string is empty, every item is locked at random with even odds, tempLock
        // copies lock, and both are saved at once.
        if (lockState.isEmpty() || tempLockState.isEmpty()) {
            for (LessObj lessObj : lObj) {
                lessObj.lock = rand.nextBoolean();
                lessObj.tempLock = lessObj.lock;
            }
            saveStateAndUpdate();
        } else {

            String[] locks = lockState.split(",");
            // A count mismatch, such as 5 saved entries for 6 items, skips restoring those flags;
            // Boolean.valueOf yields true only for "true", ignoring case.
            if (locks != null && locks.length == lObj.size()) {
                for (int i = 0; i < lObj.size(); i++) {
                    lObj.get(i).lock = Boolean.valueOf(locks[i]);
                }
            }

            String[] tLocks = tempLockState.split(",");
            if (tLocks != null && tLocks.length == lObj.size()) {
                for (int i = 0; i < lObj.size(); i++) {
                    lObj.get(i).tempLock = Boolean.valueOf(tLocks[i]);
                }
            }
        }

        // The adapter is created after the flags are settled so the first draw shows them.
        gwAdapter = new ImgAdapter(this, lObj);
        gv.setAdapter(gwAdapter);
    }

    /**
     * Created at construction on the main thread, so updateTimer runs on the UI thread and may
     * touch lObj and the adapter.
     */
    private Handler handler = new Handler();
    private Runnable updateTimer = new Runnable() {
        public void run() {
            renewLocks();

            handler.postDelayed(this, 4000);
        }
    };

    /**
     * On the first call with no stored date it stores now and resets nothing. Later, with the date
     * stored at T, once now − T exceeds 86,400,000 ms (24·60·60·1000), every tempLock is set back
     * to lock, the date moves to now, and the state is saved.
     */
    private void renewLocks(){
        long date = sp.getLong("unlock_renew_date", 0);

        if (date == 0) {
            date = new Date().getTime();
            spEditor.putLong("unlock_renew_date", date).commit();
        }

        long now = new Date().getTime();

        if (now - date > 24 * 60 * 60 * 1000) {
            for (LessObj lessObj : lObj) {
                lessObj.tempLock = lessObj.lock;
            }
            spEditor.putLong("unlock_renew_date", new Date().getTime());
            spEditor.commit();

            unLock = null;

            saveStateAndUpdate();
        }
    }

    /**
     * Clears tempLock only on the dialog's item; lock stays, so renewLocks can lock it again
     * later. Setting unLock makes onResume open the pending odb once the ad is gone.
     */
    private void saveUnLocking() {
        if (imgDialog != null && imgDialog.lessObj != null) {
            imgDialog.lessObj.tempLock = false;
        }
        unLock = true;
        saveStateAndUpdate();
    }

    /**
     * Writes both flag lists in lObj order, e.g. "true,false,true" for three items, the format
     * init splits back apart, in a single commit, then redraws the grid.
     */
    private void saveStateAndUpdate() {
        String lockState = "";
        for (LessObj lessObj : lObj) {
            lockState += (lockState.isEmpty() ? "" : ",") + lessObj.lock;
        }

        String tLockState = "";
        for (LessObj lessObj : lObj) {
            tLockState += (tLockState.isEmpty() ? "" : ",") + lessObj.tempLock;
        }
        spEditor.putString("app_image_templock", tLockState);

        spEditor.putString("app_image_lock", lockState);
        spEditor.commit();

        if (gwAdapter != null) {
            gwAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null unLock is stored as false.
        outState.putBoolean("ex ob unlock", unLock != null && unLock);
        outState.putSerializable("ex odb", odb);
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
    protected void onResume() {
        super.onResume();
        // Runs when the activity returns after an unlock ad, opening the item chosen before it.
        if (unLock != null && unLock) {
            showImg();
        }
    }

    @Override
    public void onClick(View v) {
        // imgDialog must already have been created by onItemClick before id_go or id_unlock can be
        // handled.
        switch (v.getId()) {

            case R.id.bar_back:
                onBackPressed();
                break;
            case R.id.id_go:
                imgDialog.hide();
                showImg();
                break;
            case R.id.id_unlock:
                imgDialog.hide();
                // Flags this ad as an unlock ad, so closing or clicking it calls saveUnLocking.
                spot = 1;
                showInterstitial();
                break;
        }

    }

    /**
     * A non-zero spot within 2000 ms of the last request is ignored; for example an unlock tap 1.5
     * s after the previous ad does nothing. With no connection only a toast appears, and freeze is
     * left unchanged.
     */
    private void showInterstitial() {

        if (new Date().getTime() - freeze.getTime() < 2 * 1000) {
            if (spot != 0) {
                return;
            }
        }

        if (Utils.hasConnection(this)) {

            loadInterstitial();

            freeze = new Date();

        } else {
            toast(getString(R.string.check_connection));
        }
    }

    /**
     * Each call makes a fresh banner that shows itself as soon as it loads. The overlay stays
     * visible until a callback hides it. onError and onNoAd leave the item locked, while both
     * onClose and onClick unlock it when spot is 1.
     */
    private void loadInterstitial() {
        interstitialBanner = new InterstitialBanner(this);
        interstitialBanner.setListener(new InterstitialBannerListener() {
            @Override
            public void onLoaded() {
                Log.e("Omelet", "interstitialBanner -> onLoaded");
                interstitialBanner.show();
                hideProgress();
            }

            @Override
            public void onShown() {
                Log.e("Omelet", "interstitialBanner -> onShown");
            }

            @Override
            public void onError(String error) {
                Log.e("Omelet", "interstitialBanner -> onError : " + error);
                hideProgress();
                toast(getString(R.string.no_ad_sorry));
            }

            @Override
            public void onClose() {
                Log.e("Omelet", "interstitialBanner -> onClose");
                if (spot == 1) {
                    saveUnLocking();
                }
                hideProgress();
            }

            @Override
            public void onNoAd() {
                Log.e("Omelet", "interstitialBanner -> onNoAd");
                hideProgress();
                toast(getString(R.string.no_ad_sorry));
            }

            @Override
            public void onClick() {
                Log.e("Omelet", "interstitialBanner -> onClick");
                if (spot == 1) {
                    saveUnLocking();
                }
                hideProgress();
            }
        });
        interstitialBanner.load();
        showProgress();
    }


    /**
     * unLock is cleared first so onResume does not reopen the item. The copy is sent and the field
     * nulled so one selection opens only once; a null odb does nothing.
     */
    private void showImg() {
        unLock = null;
        if (odb == null) {
            return;
        }
        Odb ex = new Odb(odb);
        odb = null;
        Intent intent = new Intent(this, ImageActivity.class);
        // Read back by ImageActivity under the same key.
        intent.putExtra("Ex obj", ex);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Items with isMenu set are ignored. A locked item only records its odb and waits for a
        // dialog button, while an unlocked one opens at once.
        LessObj lo = (LessObj) parent.getItemAtPosition(position);
        if (!lo.isMenu) {
            if (lo.tempLock) {
                imgDialog = new ImgDialog(this, lo, this);
                imgDialog.show();
                odb = imgDialog.lessObj.getOdb();
            } else {
                odb = lo.getOdb();
                showImg();
            }
        }
    }

    private void exitApp() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while an ad is loading. The dialog's only button finishes the activity,
        // and dismissing it any other way stays on this screen.
        if (mProgress.getVisibility() == View.GONE) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage(getString(R.string.txt_exit1));
            ad.setTitle(getString(R.string.txt_exit));
            ad.setNegativeButton(getString(R.string.txt_key_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitApp();
                }
            });
            ad.show();
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }
}
