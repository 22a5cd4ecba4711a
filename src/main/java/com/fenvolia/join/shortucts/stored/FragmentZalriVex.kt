/*
 * Shows the stored commands in a list, lets the user add one through a command chooser, and opens
 * a bottom sheet of actions when a listed command is tapped. onCreateView must run before
 * onResume, because init looks up the RecyclerView and the floating button inside the
 * coordinatorLayout that onCreateView inflates. populateList reads every stored command with a
 * blocking call and installs a fresh adapter. Tapping a command opens showCommandSheet, and
 * picking an action there goes to runCommandAction. That method closes the sheet, performs the
 * action and reloads the list only when the result asks for a reload.
 */
package com.fenvolia.join.shortucts.stored

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.observeOnMainSingle
import app.rx.subscribeWithConsumer
import app.storedcommands.CommandResult
import app.storedcommands.Command
import app.storedcommands.CommandOptionAdapter
import app.storedcommands.BlockingIntSource as StoredCommandDao
import app.storedcommands.StoredCommandList
import app.storedcommands.StoredCommandListAdapter
import app.storedcommands.StoredCommandStore
import com.google.android.gms.common.annotation.KeepName
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fenvolia.common.runOnce
import com.fenvolia.common.web.tint
import com.fenvolia.join.R
import com.fenvolia.join.device.SimpleDividerItemDecoration
import com.fenvolia.join.shortucts.GenericActionShortcut
import com.fenvolia.join.shortucts.ShortcutCommand
import dialogs.InfoDialog

@KeepName
class FragmentZalriVex : Fragment() {
    private var coordinatorLayout: CoordinatorLayout? = null
    private var recyclerView: RecyclerView? = null
    private var floatingActionButton: FloatingActionButton? = null

    /**
     * Built on first use through getRepository, so the store is not touched until the list is
     * first populated.
     */
    private val repository: StoredCommandDao by lazy { createRepository() }

    private fun createRepository(): StoredCommandDao = StoredCommandStore.getDao()

    @JvmName("repositoryDao")
    private fun getRepository(): StoredCommandDao = repository

    private fun saveShortcut(shortcut: GenericActionShortcut<*>) {
        // When forDb is null nothing is inserted. The insert does not refresh the list, so a new
        // entry shows up on the next populateList, for example on the next resume.
        StoredCommand(shortcut).forDb?.let { StoredCommandStore.getDao().insert(it) }
    }

    private fun onAddClick(view: View) {
        // The chooser is given null, and each shortcut it emits is stored through saveShortcut.
        ShortcutCommand.Companion.chooseCommand(null).subscribeWithConsumer {
            saveShortcut(it)
        }
    }

    private fun showInfo() {
        @Suppress("DEPRECATION")
        activity?.let { InfoDialog(it, null, null, FragmentZalriVex::class.java).show() }
    }

    private fun populateList() {
        // Returns quietly when the fragment is detached or init has not bound a RecyclerView.
        val act = activity ?: return
        val rv = recyclerView ?: return
        // blockingGet waits on the calling thread. The !! throws if the load yields null.
        val storedCommands = getRepository().loadAll().blockingGet()!!
        val list = StoredCommandList(storedCommands)
        // Each call replaces the previous adapter. A tapped row's item is cast to StoredCommand
        // before its sheet opens.
        rv.adapter = StoredCommandListAdapter(act, list, rv) { showCommandSheet(it as StoredCommand) }
    }

    private fun showCommandSheet(command: StoredCommand) {
        val act = activity ?: return
        // The view is inflated with no parent and then becomes the dialog's content.
        val sheetView = act.layoutInflater.inflate(R.layout.stored_command_sheet, null)
        val dialog = createBottomSheet() ?: return
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(sheetView)
        sheetView.findViewById<TextView>(R.id.titleSheet)!!.text = command.label
        val rv = sheetView.findViewById<RecyclerView>(R.id.recyclerSheet)!!
        rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(act)
        // Each option row runs its Command against the command this sheet was opened for.
        rv.adapter = CommandOptionAdapter(act, rv) { runCommandAction(dialog, command, it as Command) }
        dialog.show()
    }

    private fun runCommandAction(dialog: BottomSheetDialog, command: StoredCommand, action: Command) {
        // Dismissing comes before the activity check, so the sheet closes even if the fragment has
        // been detached meanwhile.
        dialog.dismiss()
        val act = activity ?: return
        // The result is delivered on the main thread, so a reload can safely touch the
        // RecyclerView.
        action.perform(act, command).observeOnMainSingle().subscribeWithConsumer { reloadIfChanged(it) }
    }

    private fun reloadIfChanged(result: CommandResult) {
        if (result.reload) populateList()
    }

    /**
     * Runs on every resume. The layout manager is set again each time, and the decoration check
     * stops a new divider from being stacked on each return.
     */
    fun init() {
        setHasOptionsMenu(true)

        recyclerView = coordinatorLayout?.findViewById<RecyclerView>(R.id.recyclerView)?.also{
            it.layoutManager = LinearLayoutManager(it.context)
            if (it.itemDecorationCount == 0) it.addItemDecoration(SimpleDividerItemDecoration(it.context))
        }
        floatingActionButton = coordinatorLayout?.findViewById<FloatingActionButton>(R.id.fab)?.also {
            it.setOnClickListener { onAddClick(it) }
        }
        populateList()
        // The help dialog appears only the first time this key is run; later resumes skip it.
        runOnce("storedcommandshelp") {
            showInfo()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is inflated only while attached, since tinting the info icon needs the activity
        // to resolve the actionbarIcon attribute.
        activity?.let { act ->
            inflater.inflate(R.menu.menu_stored_commands, menu)
            menu.findItem(R.id.menu_info)?.let { item ->
                item.setOnMenuItemClickListener {
                    showInfo()
                    true
                }
                item.icon = item.icon?.tint(act, R.attr.actionbarIcon)
            }
        }
    }

    override fun onCreateView(
       inflater: LayoutInflater,
       container: ViewGroup?,
       savedInstanceState: Bundle?,
    ): View? {
        // The layout's root must be a CoordinatorLayout, or this cast throws.
        coordinatorLayout = inflater.inflate(R.layout.fragment_stored_commands, container, false) as CoordinatorLayout
        return coordinatorLayout
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    /**
     * Returns null when detached; showCommandSheet then returns without showing anything.
     */
    fun createBottomSheet(): BottomSheetDialog? {
        return activity?.let {
            BottomSheetDialog(it)
        }
    }
}
