/*
 * Shows a view built by an ActivityPresenter passed, wrapped in an ObjectParcelable, through the
 * launching intent's bundle extra. The presenter starts after the view is set and is destroyed
 * with the activity; setup failures finish the activity.
 */
package com.cyratro.sdk.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.cyratro.sdk.core.presenters.ActivityPresenter
import com.cyratro.sdk.core.data.ObjectParcelable

class AdActivity : Activity() {

    private var presenter: ActivityPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or non-presenter content gives null; any thrown exception finishes the
        // activity.
        val view: View? = try {
            (intent.getBundleExtra("bundle_object")
                    ?.getParcelable<ObjectParcelable>("binder_object")
                    ?.content as? ActivityPresenter)
                    ?.also { presenter = it }?.createView(this)
        } catch (exception: Exception) {
            finish()
            return
        }

        if (view == null) {
            finish()
            return
        }

        (view.parent as? ViewGroup)?.removeView(view)

        // The view was detached from its old parent first; adding a parented view throws
        // IllegalStateException.
        try {
            setContentView(view)
            presenter?.start() ?: return

        } catch (exception: IllegalStateException) {
            finish()

        } catch (exception: Exception) {
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

}
