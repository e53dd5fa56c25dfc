/*
 * A dialog whose content layout is chosen by the caller. The resource id passed to the constructor
 * is applied in onCreate, and then the shebei and xuanze text views are looked up from the window.
 */
package com.dialog.cxtree;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.example.cxtree.R;

public class CustomDialog extends Dialog {
    private Context context;
    private TextView shebei, changjing;
    private Dialog mDialog;
    private int layoutRes;

    public CustomDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
        mDialog = new Dialog(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        Window dialogWindow = getWindow();
        // This must follow setContentView, because before it the window holds no such views and
        // the lookups would find nothing.
        find(dialogWindow);
    }

    private void find(Window dialogWindow) {

        shebei = (TextView) dialogWindow.findViewById(R.id.shebei);
        changjing = (TextView) dialogWindow.findViewById(R.id.xuanze);
    }
}
