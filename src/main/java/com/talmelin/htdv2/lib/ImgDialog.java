package com.talmelin.htdv2.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talmelin.htdv2.R;
import com.talmelin.htdv2.dto.LessObj;

/**
 * Asks what to do with a locked entry: id_go and id_unlock go to the given listener.
 */
public class ImgDialog extends Dialog {
    public LessObj lessObj;

    public ImgDialog(Context context, LessObj lessObj, View.OnClickListener listener) {
        super(context);
        this.lessObj = lessObj;
        setContentView(R.layout.img_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(lessObj.title);
        findViewById(R.id.id_go).setOnClickListener(listener);
        findViewById(R.id.id_unlock).setOnClickListener(listener);
    }
}
