/*
 * Shows a full-screen activity whose content and lifecycle come from a presenter passed in through
 * the launching intent. onCreate unwraps the presenter, sets the view it builds and starts it.
 * onDestroy releases the presenter, and a back press simply finishes. findView keeps findViewById
 * results in a map that is created on first use and emptied by clearViewCache.
 */
package com.cyratro.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import com.cyratro.sdk.core.presenters.ActivityPresenter
import com.cyratro.sdk.core.presenters.ValueBinder

class AdActivity: Activity() {

    private var presenter : ActivityPresenter? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter arrives wrapped in a binder inside the intent extras; without it the activity closes.
        try {
            val bundle: Bundle? = intent.getBundleExtra("bundle_object")
            val binder: IBinder? = bundle?.getBinder("binder_object")
            presenter = (binder as ValueBinder).presenter as ActivityPresenter
        } catch (e: Exception) {
            finish()
            return
        }
        // The presenter builds the layout from this activity, and start is called only after that
        // view is set.
        setContentView(presenter!!.createView(this) as View)
        presenter!!.start()
    }

    override fun onNewIntent(intent: Intent) = super.onNewIntent(intent)

    override fun onResume() = super.onResume()

    override fun onDestroy() {
        // The presenter stays null when unwrapping failed, so destroy is skipped in that case.
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onPause() = super.onPause()

    override fun onRestart() = super.onRestart()

    public override fun onBackPressed() {
        finish()
    }

    fun findView(id : Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var foundView = viewCache!![id]
        // A stored null counts as a miss, so an id with no matching view is looked up again on
        // every call.
        if (foundView == null) {
            foundView = findViewById(id)
            viewCache!![id] = foundView
        }

        return foundView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
