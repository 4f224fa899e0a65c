package com.game.baseutil.pages.fragments;

import androidx.fragment.app.Fragment;

/** Base of the game pages' fragments. */
public class BaseFragment extends Fragment {
}
