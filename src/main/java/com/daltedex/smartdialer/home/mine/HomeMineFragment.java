package com.daltedex.smartdialer.home.mine;

import androidx.fragment.app.Fragment;

/**
 * The mine tab. needRefresh asks it to reload when it shows next.
 */
public class HomeMineFragment extends Fragment {

    public static boolean needRefresh = false;
}
