/*
 * Shows banks as RecyclerView rows with a name and a logo, and reports taps to the listener passed
 * in. setBanks can swap the list and redraws every row. Each bind builds the logo URL from the
 * pinned domain in the SDK configuration and loads it with Glide.
 */
package com.lordafen.aepssdk.ui.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import sdk.AepsSdk
import com.bumptech.glide.load.engine.DiskCacheStrategy

internal class BankAdapter(
    private val context: Context,
    private var banks: List<Bank>,
    private val onBankItemClickListener: OnBankClickListener
) : RecyclerView.Adapter<BankAdapter.BankViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bank_selection, parent, false)
        return BankViewHolder(view)
    }

    /**
     * Replaces the list and refreshes all rows at once, with no per-item diff.
     */
    fun setBanks(filteredBanks: List<Bank>) {
        this.banks = filteredBanks
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return banks.size
    }

    /**
     * The click listener is rebound on each bind, so a recycled row reports the bank now at its
     * position.
     */
    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = banks[position]
        holder.bankNameTextView.text = bank.bank_name
        holder.itemView.setOnClickListener {
            onBankItemClickListener.onBankClicked(bank)
        }
        val aepsConfiguration = AepsSdk.instance.configuration
        val domain = "https://" + (aepsConfiguration.sslPinningConfiguration as SslPinningConfiguration).domain
        // Bank logos are served from the configured domain, named after the bank
        Glide.with(context)
            .load(domain + "/uploads/banks/" + bank.bank_name + ".jpg")
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.aeps_item_bank_holder)
            .error(R.drawable.aeps_item_bank_holder)
            .into(holder.bankImageView)
    }

    internal class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bankImageView: ImageView = itemView.findViewById(R.id.bankImageView)
        val bankNameTextView: TextView = itemView.findViewById(R.id.bankNameTextView)
    }

    /**
     * Each row's click calls this with that row's bank.
     */
    internal interface OnBankClickListener {
        fun onBankClicked(bank: Bank)
    }
}
