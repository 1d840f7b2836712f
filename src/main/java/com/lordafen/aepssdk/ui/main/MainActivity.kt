/*
 * Shows a three-column grid of menu entries built from the SDK configuration, and opens either the
 * authenticate screen or the action screen depending on which entry was tapped. onCreate first
 * gets the view model and restores the direct-launch flag, then inflates the layout, builds the
 * grid, wires the close button and finally starts observing. Observing has to come after the view
 * model is assigned. Each non-null menu list from the view model is stored in the AepsSdk
 * singleton. The first such list can also open the screen for a configured direct-launch action,
 * and the loading state shows or hides a progress dialog.
 */
package com.lordafen.aepssdk.ui.main

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.MenuAction
import com.lordafen.aepssdk.data.convertToMainMenu
import com.lordafen.aepssdk.ui.action.ActionActivity
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity
import decoration.ItemOffsetDecoration
import com.lordafen.scandata.LoadingDialogFragment
import sdk.AepsSdk
import state.LoadingState
import viewmodel.MainActivityViewModel

class MainActivity : AppCompatActivity(), MainMenuAdapter.OnMenuItemClickListener {

    private val closeView by lazy { findViewById<ImageView>(R.id.close) }
    private val imageLogoView by lazy { findViewById<ImageView>(R.id.imageLogo) }
    private val guidelineView by lazy { findViewById<Guideline>(R.id.guideline) }
    private val menuRecyclerView by lazy { findViewById<RecyclerView>(R.id.menuRecyclerView) }

    private lateinit var menuAdapter: MainMenuAdapter
    private lateinit var mainActivityViewModel: MainActivityViewModel

    var loadingDialog: LoadingDialogFragment? = null

    private var directLaunchDone = false

    /**
     * Routing is by display text: only the localized authenticate label opens
     * AuthenticateActivity, and every other label is passed unchanged to ActionActivity. These are
     * the same label strings the direct-launch branch below uses.
     */
    override fun onMenuItemClick(name: String) {
        if (name == getString(R.string.aeps_menu_authenticate)) {
            AuthenticateActivity.launch(this)
            return
        }

        ActionActivity.launch(this, name)
    }


    /**
     * LOADING creates and shows a new dialog and keeps it in loadingDialog so that a later DISMISS
     * can close it. If DISMISS arrives before any LOADING, loadingDialog is null and nothing
     * happens. All other states are ignored.
     */
    private fun handleLoadingState(tranNetworkLoadingState: LoadingState) {
        when (tranNetworkLoadingState) {
            LoadingState.LOADING -> {
                loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.aeps_bank_req_message))
                loadingDialog?.show(supportFragmentManager, "loadingDialog")
            }
            LoadingState.DISMISS -> {
                loadingDialog?.dismiss()
            }
            else -> {
            }
        }
    }

    private fun setCloseClickListener() {
        closeView.setOnClickListener {
            finish()
        }
    }

    private fun observeViewModel() {
        // These observers are tied to the activity lifecycle and are removed when it is destroyed.
        mainActivityViewModel.menus.observe(this) { menus ->
            if (menus != null) {
                // An empty list is stored first, and then the emitted list replaces it in the
                // singleton.
                AepsSdk.instance.setMenus(arrayListOf())
                AepsSdk.instance.setMenus(menus)

                // With direct launch enabled, open the configured action right away
                val directLaunch = AepsSdk.instance.configuration.directLaunch
                // Direct launch opens the target screen once, and not again after recreation.
                if (directLaunch != null && directLaunch.isDirectLaunch && !directLaunchDone) {
                    // The flag is set before launching, so later emissions in this activity, or
                    // after recreation (it is saved in onSaveInstanceState), do not open the
                    // screen again.
                    directLaunchDone = true
                    // Each action maps to the same label a grid tap would send. For example,
                    // BALANCE_ENQUIRY launches ActionActivity with the aeps_menu_enquiry text. Any
                    // other action opens nothing, but the flag has still been set.
                    when (directLaunch.action) {
                        MenuAction.CASH_WITHDRAWAL -> {
                            ActionActivity.launch(this, getString(R.string.aeps_menu_withdrawal))
                        }
                        MenuAction.AADHAR_PAY -> {
                            ActionActivity.launch(this, getString(R.string.aeps_menu_aadhar_pay))
                        }
                        MenuAction.BALANCE_ENQUIRY -> {
                            ActionActivity.launch(this, getString(R.string.aeps_menu_enquiry))
                        }
                        MenuAction.MINI_STATEMENT -> {
                            ActionActivity.launch(
                                this,
                                getString(R.string.aeps_menu_mini_statement)
                            )
                        }
                        MenuAction.AUTHENTICATE -> {
                            AuthenticateActivity.launch(this)
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        mainActivityViewModel.loadingState.observe(this) { loadingState ->
            handleLoadingState(loadingState)
        }
    }

    private fun setupMenu() {
        // The grid items come from the configured menus, not from the view model's list; the
        // context is passed along for the conversion.
        val menus = convertToMainMenu(
            context = this,
            menus = AepsSdk.instance.configuration.menus
        )

        // With three columns, seven entries fill rows of 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(this, 3)
        menuAdapter = MainMenuAdapter(
            this,
            menus,
            this
        )

        menuRecyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = menuAdapter
        }

        // The spacing between cells comes from the aeps_item_offset dimension resource.
        menuRecyclerView.addItemDecoration(
            ItemOffsetDecoration(
                applicationContext,
                R.dimen.aeps_item_offset
            )
        )
    }


    /**
     * Delegates straight to setupMenu, which reads the configuration as it stands when onCreate
     * runs.
     */
    private fun loadMenu() {
        setupMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the view model is scoped to this activity, it survives configuration changes, so
        // its LiveData can deliver its current value again after recreation.
        mainActivityViewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        // Defaults to false on a first start, so direct launch can happen once.
        directLaunchDone = savedInstanceState?.getBoolean("directLaunchDone", false) ?: false

        // The layout must be set before loadMenu and setCloseClickListener, because the lazy view
        // properties call findViewById on first access.
        setContentView(R.layout.aeps_activity_main)
        loadMenu()
        setCloseClickListener()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists the flag so that recreation does not repeat the direct launch.
        outState.putBoolean("directLaunchDone", directLaunchDone)
    }
}
