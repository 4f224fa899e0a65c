/*
 * Empty-state fragment showing an image and a message taken from its arguments. newInstance stores
 * the page name, text and drawable id in a Bundle, so the values survive recreation. onViewCreated
 * reads the text and image into the inflated views. onActivityCreated, which runs after the view
 * exists, makes the root background transparent so the host's background shows through.
 */
package com.tool.supertalent.withdraw.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tool.supertalent.R;

public class NoDataFragment extends BaseFragment {

    private static final String EXTRA_PAGE_NAME = "extra_page_name";
    private static final String EXTRA_TEXT = "extra_text";
    private static final String EXTRA_IMAGE_ID = "extra_image_id";
    private ImageView imageView;
    private TextView textView;

    private TextView subTextView;

    /**
     * resId must be a drawable resource. It is always put into the bundle, so onViewCreated will
     * always find the image key for instances made here.
     */
    public static NoDataFragment newInstance(String pageName, String text, @DrawableRes int resId) {
        NoDataFragment frag = new NoDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE_NAME, pageName);
        bundle.putString(EXTRA_TEXT, text);
        bundle.putInt(EXTRA_IMAGE_ID, resId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because onCreateView may return no view; the color comes from the platform's
        // transparent resource.
        if (getView() != null) {
            getView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_frag_no_data, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.frag_no_data_image);
        textView = view.findViewById(R.id.frag_no_data_text);
        subTextView = view.findViewById(R.id.frag_no_data_sub_text);
        // Arguments are expected to come from newInstance. A null or empty text keeps whatever
        // text the layout defines.
        Bundle bundle = getArguments();
        String text = bundle.getString(EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        if (bundle.containsKey(EXTRA_IMAGE_ID)) {
            int id = bundle.getInt(EXTRA_IMAGE_ID);
            imageView.setImageResource(id);
        }
    }
}
