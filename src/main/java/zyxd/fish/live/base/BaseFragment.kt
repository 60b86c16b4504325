package zyxd.fish.live.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.callenia.baselibrary.loading.ShapeLoadingDialog
import com.callenia.baselibrary.manager.DialogManger
import com.callenia.baselibrary.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import zyxd.fish.live.R
import zyxd.fish.live.event.NetworkChangeEvent

/**
 * Base of the app's fragments: inflates [attachLayoutRes], runs [initView] once the view exists
 * and [lazyLoad] the first time the fragment is both prepared and visible to the user. It
 * registers on the EventBus (see [useEventBus]) and reloads through [doReConnected] when the
 * network comes back.
 */
abstract class BaseFragment : Fragment() {

    /** The view is created and initView has run. */
    private var isViewPrepare = false

    /** lazyLoad has already run for this view. */
    private var hasLoadData = false

    private var mDialog: ShapeLoadingDialog? = null

    /** The context the fragment was attached to, held weakly. */
    private var mWeakContext: WeakReference<Context>? = null

    abstract fun attachLayoutRes(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    open fun useEventBus(): Boolean = true

    /**
     * Called when the network is back; reloads the data.
     */
    open fun doReConnected() {
        lazyLoad()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mWeakContext = WeakReference(context)
    }

    /** The context the fragment was attached to, or null once it is gone. */
    fun getWeakContext(): Context? = mWeakContext?.get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(attachLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isViewPrepare = true
        hasLoadData = false
        initView()
        lazyLoadDataIfPrepared()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        if (event.isConnected && isViewPrepare) {
            doReConnected()
        }
    }

    /**
     * Shows the loading dialog: the activity's when it is a [BaseActivity], else the fragment's own.
     */
    fun showLoadingDialog() {
        val act = activity ?: return
        if (act is BaseActivity) {
            act.showLoadingDialog()
            return
        }
        if (mDialog == null) {
            mDialog = ShapeLoadingDialog.Builder(WeakReference<Context>(act))
                .loadText(getText(R.string.login_ing)).build()
        }
        mDialog?.show()
    }

    fun hideLoadingDialog() {
        val act = activity
        if (act is BaseActivity) {
            act.hideLoadingDialog()
        }
        mDialog?.let { DialogManger.getInstance().dismiss(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewPrepare = false
        mDialog?.let { if (it.isShowing) it.dismiss() }
        mDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("BaseFragment", "onDestroy " + javaClass.simpleName)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
