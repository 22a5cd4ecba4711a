/*
 * Base activity that shows a view model's list in a RecyclerView, with pull-to-refresh, pinch
 * scaling, per-item action sheets and a first-start info dialog. observeModel wires four streams:
 * page results install a new adapter and restore a scroll position, state events save the scroll
 * position to the model, refresh requests run createModelFlow and hand its list to the model, and
 * mode changes rebuild the layout manager. Subclasses supply the recycler id, span count, adapter
 * and data flow. Each view model access casts it to ExtendedViewModel.
 */
package com.fenvolia.common.viewmodel

import android.content.DialogInterface
import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvolia.common.LayoutIds2
import com.fenvolia.common.LazyDelegate
import com.fenvolia.common.Util
import com.fenvolia.common.ViewIds
import com.fenvolia.common.runOnce
import com.fenvolia.common.model
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.InfoDialog
import dialogs.SimpleDialogs
import app.rx.doOnMainThread
import app.rx.subscribeWithConsumer

abstract class ModelListActivity(
    private val autoMeasureEnabled: Boolean = true
) : ViewModelActivity() {
    private val itemLayoutId: Int = LayoutIds2.itemLayout
    private val contentViewId: Int = ViewIds.content
    private lateinit var adapter: ViewModelAdapter

    abstract fun getRecyclerViewIdAbstract(): Int
    abstract fun getSpanCount(): Int
    protected abstract fun createAdapter(
        activity: ModelListActivity,
        items: ModelList<*>,
        recyclerView: RecyclerView,
        showActions: (Any?) -> Unit
    ): ViewModelAdapter

    abstract fun createModelFlow(b: Boolean): io.reactivex.Single<ModelList<*>>

    private val defaultSpanCount = 5

    /**
     * A LazyDelegate lets resetLayoutManager mark it uninitialized, so the next value call runs
     * createLayoutManager again with the current list mode; auto-measure is set on every new
     * instance.
     */
    private val layoutManagerForRecyclerView by LazyDelegate {
        createLayoutManager().also {
            it.isAutoMeasureEnabled = autoMeasureEnabled
        }
    }
    private val rootView: View by lazy { findViewById<View>(ViewIds.bottomSheet)!! }
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(rootView) }
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(getRecyclerViewIdAbstract())!!
            .setupLayoutManager()
            .setupPinchToZoom()
    }
    /**
     * Nullable, so layouts without a swipe refresh view skip refresh setup and refreshing updates.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout? by lazy {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
    }
    /**
     * Read once, so action sheets keep the menu options the model returned on first use.
     */
    private val actions: MenuOptions by lazy { (viewModel as ExtendedViewModel).getMenuOptions() }
    val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(
            selfRef,
            ScaleListener()
        )
    }

    open fun getAboutTarget(): Any = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The gesture is enabled only when the model can refresh; otherwise it is switched off.
        swipeRefreshLayout?.let { layout ->
            if ((viewModel as ExtendedViewModel).canRefresh()) {
                layout.isEnabled = true
                layout.setOnRefreshListener { onRefreshRequested() }
            } else {
                layout.isEnabled = false
            }
        }
        if ((viewModel as ExtendedViewModel).shouldShowInfoOnStart()) {
            showInfoDialogOnStart()
        }
        // Reading the orientation here creates the layout manager and, through recyclerView,
        // attaches it.
        if ((viewModel as ExtendedViewModel).shouldShowDividers()) {
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    layoutManagerForRecyclerView.value.orientation
                )
            )
        }
    }

    private fun getInfoShownKey(): String {
        // The runtime class name is part of the key, so each subclass shows its info dialog once
        // on its own.
        return "showinfoonstartr${javaClass.name}"
    }

    private fun resetLayoutManager() {
        // Dropping the cached manager forces a new grid or linear manager matching the current
        // mode, which is then set on the recycler.
        layoutManagerForRecyclerView.setInitialized(false)
        recyclerView.layoutManager = (layoutManagerForRecyclerView.value)
    }

    private fun RecyclerView.setupLayoutManager() = apply {
        layoutManager = layoutManagerForRecyclerView.value
    }

    // Pinch gestures (two or more pointers) go to the scale detector
    private fun RecyclerView.setupPinchToZoom() = apply {
        // One-finger touches return false so normal scrolling goes on; with two or more pointers
        // the scale detector gets the event and its result decides whether it is consumed.
        setOnTouchListener { _, event ->
            if (event.pointerCount < 2) {
                return@setOnTouchListener false
            }
            scaleGestureDetector.onTouchEvent(event)
        }
    }

    private fun onRefreshRequested() {
        (viewModel as ExtendedViewModel).refresh()
    }

    override fun observeModel(model: ViewModel) {
        super.observeModel(model)
        model.model {
            observeInMain((this as ExtendedViewModel).getPageInfo()) {
                handleLoadResult(it)
            }
            observeInMain((this as ExtendedViewModel).getStateSubject()) {
                saveScrollPosition(model as ExtendedViewModel, it)
            }
            observeInMain((this as ExtendedViewModel).getRefreshRequest()) {
                loadItems(model as ExtendedViewModel, it)
            }
            observeInMain((this as ExtendedViewModel).getModeSubject()) {
                onListModeChanged(it)
            }
        }
    }

    /**
     * The emitted flag is ignored; any emission stores the current first visible item and offset
     * on the model.
     */
    private fun saveScrollPosition(model: ExtendedViewModel, scroll: Boolean) {
        model.setListener(getScrollPosition())
    }

    private fun showInfoDialogOnStart() {
        val key = getInfoShownKey()
        runOnce(key) {
            showAboutDialog(true)
        }
    }

    /**
     * Data replaces the adapter and then restores its saved position; a message opens a confirm
     * dialog; only success and error results stop the refresh indicator.
     */
    private fun handleLoadResult(result: LoadResult) {
        (result.data as ModelList<*>?)
            ?.let { items ->
                setItems(items)
                restoreScrollPosition(items.savedPosition)
            }
        result.message?.let {
            DialogRx.confirm(selfRef, "Message", it).subscribeWithConsumer()
        }
        when (result) {
            is LoadResult.LoadSuccess -> setRefreshingState(false)
            is LoadResult.LoadError -> setRefreshingState(false)
        }
    }

    private fun loadItems(model: ExtendedViewModel, loading: Boolean) {
        // The flag goes straight to the subclass flow; the emitted list is stored on the model,
        // not set on the adapter here.
        createModelFlow(loading)
            .subscribeWithConsumer {
                updateItems(model, it)
            }
    }

    private fun updateItems(model: ExtendedViewModel, items: ModelList<*>) {
        model.setItems(items)
    }

    private fun onListModeChanged(it: ListMode) {
        // The menu is rebuilt and the layout manager replaced so the current items show in the new
        // mode.
        invalidateOptionsMenu()
        resetLayoutManager()
    }

    protected fun setItems(allItems: ModelList<*>) {
        doOnMainThread {
            setupAdapter(allItems)
        }
    }

    protected fun setRefreshingState(loading: Boolean) =
        doOnMainThread {
            setRefreshing(loading)
        }

    private fun setRefreshing(loading: Boolean) {
        swipeRefreshLayout?.isRefreshing = loading
    }

    private fun setupAdapter(items: ModelList<*>) {
        // A new adapter is built on each load and the layout manager is reset after it is
        // attached, so it matches the current mode.
        adapter = createAdapter(this, items, recyclerView) {
            showActionsForItem(it)
        }
        recyclerView.adapter = adapter
        resetLayoutManager()
    }

    private fun showActionsForItem(item: Any?) {
        showActionsSheet(item, "Actions for ${(viewModel as ExtendedViewModel).formatValue(item)}...")
    }

    fun showActionsSheet(item: Any?, title: String) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(LayoutIds2.actionsSheet, null)
        view.findViewById<TextView>(ViewIds.actionsTitle)!!.text = title
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        val actionsView = view.findViewById<View>(ViewIds.actionsList) as RecyclerView
        actionsView.layoutManager = LinearLayoutManager(selfRef)
        // Only actions whose condition accepts this item are listed; picking one runs it with the
        // item and closes the sheet.
        val visibleActions = MenuOptions(actions.filter { it.condition(item) })
        actionsView.adapter = MenuOptionsAdapter(selfRef, visibleActions, actionsView) { action: MenuOption ->
            invokeActionAndDismiss(item, dialog, action)
        }
        dialog.show()
    }

    private fun ModelListActivity.invokeActionAndDismiss(
        item: Any?,
        sheet: BottomSheetDialog,
        action: MenuOption
    ) {
        action.action(item)
        sheet.dismiss()
    }

    private fun restoreScrollPosition(savedPosition: SavedPosition) {
        layoutManagerForRecyclerView
            .value
            .scrollToPositionWithOffset(savedPosition.position, savedPosition.offset)
    }

    protected open fun createLayoutManager(): LinearLayoutManager {
        // Grid mode uses getSpanCount columns; GridLayoutManager extends LinearLayoutManager, so
        // one return type covers both.
        return when (((viewModel as ExtendedViewModel).state as ListViewState).listMode) {
            ListMode.Grid -> GridLayoutManager(this, getSpanCount())
            ListMode.List -> LinearLayoutManager(selfRef)
        }
    }

    private fun showAboutDialog(afterSetup: Boolean) {
        InfoDialog(this, "About this Screen", null, getAboutTarget())
            .also {
                // Only the first-start dialog reminds the user, once per key, that the info icon
                // reopens it.
                if (afterSetup)
                    it.setOnDismissListener { remindUserAboutInfo(it) }
            }
            .show()
    }

    private fun remindUserAboutInfo(di: DialogInterface) {
        Util.runOnce(selfRef, "reminduserthathecancheckdialoginfoadatotedr") {
            showInfoMessage()
        }
    }

    private fun showInfoMessage() {
        SimpleDialogs.showMessage(
            selfRef,
            "Info Always Available",
            "You can always click the (i) icon on the top right over there to find out more about this screen.\n\nJust FYI ;)"
        )
    }

    private fun getScrollPosition(): SavedPosition {
        // Example: first visible item 12 whose top sits 40 px above the padded edge gives
        // SavedPosition(12, -40), which restoreScrollPosition passes to
        // scrollToPositionWithOffset; with no child view the offset is 0.
        val itemTouched =
            (layoutManagerForRecyclerView.value.findFirstVisibleItemPosition())
        val inner = recyclerView.getChildAt(0)?.top
            ?.minus(recyclerView.paddingTop) ?: 0
        return SavedPosition(itemTouched, inner)
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Returning true marks each step handled, so every scale factor sent to the model is
         * relative to the previous step.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            (viewModel as ExtendedViewModel).setScale(detector.scaleFactor)
            return true
        }
    }
}
