/*
 * On first launch, when "Htd private" has no "data_list", reads the dat.dat asset, runs it through
 * Ff.enCrypt with the shared key and stores the result as the JSON list HtdActivity parses. It
 * then starts HtdActivity and finishes itself.
 */
package com.talmelin.htdv2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talmelin.htdv2.lib.Ff;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferences sp;
    private String dataList;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getSharedPreferences("Htd private", MODE_PRIVATE);
        dataList = sp.getString("data_list", "");

        editor = sp.edit();

        if (dataList.isEmpty()) {
            try {
                byte[] dat = Ff.getBytes(getAssets().open("dat.dat"));
                byte[] key = "5dfca80095eae1b1dacd2f8add4b5aa66c19a29eef22f391".getBytes();
                // new String decodes with the platform default charset; any failure is only logged
                // and HtdActivity still starts.
                editor.putString("data_list", new String(Ff.enCrypt(dat, key))).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startActivity(new Intent(this, HtdActivity.class));
        finish();
    }
}
