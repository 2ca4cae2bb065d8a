/*
 * Shows the configured age-tip text in a centered dialog that can only be closed with its close
 * button. The width and text margins depend on orientation.
 */
package com.store.game.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.store.game.R;
import com.store.game.base.BaseDialog;
import com.store.game.utils.CommonUtils;
import com.store.game.utils.ConfigManager;
import com.store.game.utils.OrientationUtils;
import com.store.game.utils.ScreenUtils;

public class AgeTipsDialog extends BaseDialog {

    public AgeTipsDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_age_tips);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (OrientationUtils.isLandscape()) {
            // The width is the screen's short side minus a fixed margin: 130 dp in landscape, 32
            // dp in portrait. At 3 px per dp and a 1080 px short side, that gives 690 px or 984
            // px.
            wl.width = ScreenUtils.getScreenShortSide() - CommonUtils.dpToPx(130);
        } else {
            wl.width = ScreenUtils.getScreenShortSide() - CommonUtils.dpToPx(32);
        }
        // Back and outside taps are ignored; the close button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView contentView = findViewById(R.id.tips_content);
        // The text comes from the config's age_tips field.
        contentView.setText(ConfigManager.getInstance().getConfig().getAge_tips());

        // Landscape gets a larger top margin and smaller bottom margin than portrait (12/16 dp
        // against 10/24 dp).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (OrientationUtils.isLandscape()) {
            lp.topMargin = CommonUtils.dpToPx(12);
            lp.bottomMargin = CommonUtils.dpToPx(16);
        } else {
            lp.topMargin = CommonUtils.dpToPx(10);
            lp.bottomMargin = CommonUtils.dpToPx(24);
        }
    }
}
