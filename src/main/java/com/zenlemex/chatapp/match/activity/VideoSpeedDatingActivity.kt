/*
 * Hosts video speed dating. On a fresh start the matching fragment goes into the main slot. For a
 * female user, the task and warning fragments are added to their own slots once the guide request
 * answers. The guide request is tied to the activity's lifecycle.
 */
package com.zenlemex.chatapp.match.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.NetworkErrorObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.match.fragment.FemaleTaskFragment
import com.zenlemex.chatapp.match.fragment.FemaleWarningFragment
import com.zenlemex.chatapp.match.model.FemaleGuide
import com.zenlemex.chatapp.match.repository.MatchRepository

/**
 * Video speed dating: the matching page, and for a female user her tasks and the warnings from the
 * server beside it. Back goes to the matching page first.
 */
class VideoSpeedDatingActivity : BaseMFragmentActivity() {

    companion object {
        private const val EXTRA_SOURCE = "source"

        @JvmStatic
        fun start(activity: Activity, source: String?, requestCode: Int) {
            // Started for a result, so the caller's onActivityResult gets the request code when
            // this screen finishes.
            activity.startActivityForResult(Intent(activity, VideoSpeedDatingActivity::class.java)
                .putExtra(EXTRA_SOURCE, source), requestCode)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_video_speed_dating

    override fun initData(savedInstanceState: Bundle?) {
        // After a restore, the fragment manager brings the fragments back itself, so adding them
        // again would stack duplicates; the guide is not requested again either.
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.flSpeedDating, VideoSpeedDatingFemaleFragment.newInstance())
            .commit()
        // Only a female user gets the guide; other users see the matching page alone.
        if (UserInfoConfig.getInstance().isFemale) {
            // Disposed at ON_DESTROY, so an answer that arrives after the activity is destroyed is
            // dropped.
            MatchRepository.getInstance().getFemaleGuide()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : NetworkErrorObserver<FemaleGuide>() {
                    override fun onNext(guide: FemaleGuide) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.flFemaleTask, FemaleTaskFragment.newInstance(guide.guide))
                            .replace(R.id.flFemaleWarning, FemaleWarningFragment.newInstance(guide.warnings))
                            .commit()
                    }
                })
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.flSpeedDating) as? BaseFragment
        // The fragment returns true to let the back press through and false when it has handled
        // the press itself; with no BaseFragment in the slot, back works as usual.
        if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
