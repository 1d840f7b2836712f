/*
 * Shows a full-height bottom sheet that lists the banks held by AepsStore, with a text field that
 * narrows the list as the user types. The view lookups in onCreateView must run before
 * onViewCreated, which builds the list, attaches the search watcher and expands the sheet. Each
 * keystroke filters the full list stored in banks again and hands the result to BankAdapter. A
 * tapped row comes back through onBankClicked, which closes the sheet and passes the bank to the
 * listener registered with setOnBankSelectionListener.
 */
package com.lordafen.aepssdk.ui.action

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Bank
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import store.AepsStore
import java.util.Locale

internal class BankSelectionBottomSheet : BottomSheetDialogFragment() , BankAdapter.OnBankClickListener {

    lateinit var bankSelectionBottomSheet: LinearLayout

    lateinit var close: ImageView

    lateinit var bankNameSearchTextField: TextInputLayout

    lateinit var bankRecyclerView: RecyclerView

    lateinit var root: View

    /**
     * Has no default value, so a bank tap before setOnBankSelectionListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBankSelectionListener: OnBankSelectionListener

    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    lateinit var bankAdapter: BankAdapter

    /**
     * Unfiltered list, read once in setupRecyclerView. Every search filters from this list, so
     * deleting characters widens the results again.
     */
    lateinit var banks: List<Bank>

    /**
     * Pixel height from the system display metrics, used as both the sheet's layout height and its
     * peek height.
     */
    fun getScreenHeight(): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        return displayMetrics.heightPixels
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       root = layoutInflater.inflate(R.layout.aeps_fragment_bank_selection_bottom_sheet, container, false)
        bankSelectionBottomSheet = root.findViewById(R.id.bankSelectionBottomSheet)
        close = root.findViewById(R.id.close)
        bankNameSearchTextField = root.findViewById(R.id.bankNameSearchTextField)
        bankRecyclerView = root.findViewById(R.id.bankRecyclerView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView must run before the search watcher is attached, because filterBanks
        // reads banks and bankAdapter, which only setupRecyclerView initialises.
        setupRecyclerView()
            close.setOnClickListener {
                dismiss()
            }
            setupSearchWatcher()

            // Set the initial height of the BottomSheetDialog to full screen
            bankSelectionBottomSheet.apply {
                val layoutParams = layoutParams
                layoutParams.height = getScreenHeight()
                bankSelectionBottomSheet.layoutParams = layoutParams
            }

            // Set up the BottomSheetBehavior
            bottomSheetBehavior = BottomSheetBehavior.from(bankSelectionBottomSheet).apply {
                // The peek height is the screen height and the state STATE_EXPANDED
                // so the sheet opens fully instead of stopping at a partial height.
                setPeekHeight(getScreenHeight())
                setState(BottomSheetBehavior.STATE_EXPANDED)
            }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Asks for the soft keyboard to be shown whenever the dialog window gets focus, so the
            // search field is ready for typing.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    companion object {
        fun newInstance(): BankSelectionBottomSheet {
            return BankSelectionBottomSheet()
        }
    }

    fun setOnBankSelectionListener(onBankSelectionListener: OnBankSelectionListener) {
        this.onBankSelectionListener = onBankSelectionListener
    }

    interface OnBankSelectionListener {
        fun onBankSelected(bank: Bank)
    }

    fun setupRecyclerView() {
        banks = AepsStore.getInstance().getBanks()
        val linearLayoutManager = LinearLayoutManager(context)
        // The cast needs an attached fragment, which is the case when this runs from
        // onViewCreated.
        bankAdapter = BankAdapter(context as Context, banks, this)
        bankRecyclerView.layoutManager = linearLayoutManager
        bankRecyclerView.adapter = bankAdapter
    }

    fun setupSearchWatcher() {
        bankNameSearchTextField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No operation required
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No operation required
            }

            override fun afterTextChanged(editable: Editable?) {
                filterBanks(editable.toString())
            }
        })
    }
    fun filterBanks(query: String) {
        // A bank matches when the query, lowercased in the default locale, appears in either its
        // full name or its short name. For example, the query "Sb" becomes "sb" and matches a
        // short name "SBI". An empty query matches every bank, which restores the full list.
        val filteredBanks = banks.filter {
            it.bank_name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) || it.bank_sort_name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
        }
        bankAdapter.setBanks(filteredBanks)
    }
    override fun onBankClicked(bank: Bank) {
        // Dismisses before notifying, so the listener runs while the sheet is already closing. The
        // listener must have been set beforehand.
        dismiss()
        onBankSelectionListener.onBankSelected(bank)
    }
}
