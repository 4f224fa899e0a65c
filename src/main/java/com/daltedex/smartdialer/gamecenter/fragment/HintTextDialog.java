/*
 * Shows one piece of text with a single button that closes it. The dialog can't be closed with the
 * back key or by touching outside.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game.idiomhero.crosswords.dialog.BaseCrosswordsDialog;
import com.tool.matrix_talentedme.R;

public class HintTextDialog extends BaseCrosswordsDialog implements View.OnClickListener {
    private String mContent;

    public HintTextDialog(@NonNull Context context, String content) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mContent = content;
        // init runs after mContent is assigned, so the content text view receives the passed
        // string.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_hint_text);
        ((TextView)findViewById(com.tool.componentbase.R.id.tv_content)).setText(mContent);
        findViewById(R.id.iv_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
