/*
 * Hosts HomeFragment as the quiz screen; start opens it from any Context.
 */
package com.tool.supertalent.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tool.supertalent.R

/** The quiz's screen: the quiz home (HomeFragment) opened from its game cell. */
class SuperTalentActivity : FragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SuperTalentActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_activity_home)
        // Only on first creation: after recreation the fragment manager restores the existing
        // HomeFragment, and replacing it again would rebuild the home and lose its tab state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.homeContainer, HomeFragment.newInstance())
                .commit()
        }
    }
}
