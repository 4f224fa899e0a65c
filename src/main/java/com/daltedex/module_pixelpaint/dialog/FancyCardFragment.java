/*
 * newInstance puts the level in the arguments and the bitmap in a field. onCreateView shows both
 * and wires the start button to close. close removes the fragment and then calls the listener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.dialer.base.project.R;

/**
 * The card shown over a puzzle level before it starts: the whole picture to remember. Its start
 * button takes the card away and tells the listener.
 */
public class FancyCardFragment extends Fragment {

    private static final String ARG_LEVEL = "level";

    private Bitmap mPicture;
    private OnActionListener mListener;

    public static FancyCardFragment newInstance(int level, Bitmap picture) {
        FancyCardFragment fragment = new FancyCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL, level);
        fragment.setArguments(args);
        // Held only in the field: a fragment the system re-creates from its arguments keeps the
        // level but has no picture, and the image view is left as the layout sets it.
        fragment.mPicture = picture;
        return fragment;
    }

    public void setListener(OnActionListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fancy_card, container, false);
        // Without arguments the card shows level 1.
        int level = getArguments() != null ? getArguments().getInt(ARG_LEVEL) : 1;
        ((TextView) view.findViewById(R.id.tv_card_level)).setText(getString(R.string.puzzle_level, level));
        if (mPicture != null) {
            ((ImageView) view.findViewById(R.id.iv_card_picture)).setImageBitmap(mPicture);
        }
        view.findViewById(R.id.btn_card_start).setOnClickListener(v -> close());
        return view;
    }

    private void close() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state; the commit is queued, so the listener below is called before the fragment is
        // actually gone.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    public interface OnActionListener {
        void onClose();
    }
}
