/*
 * Binds a fixed list of MiniStatement rows. Each row's four text fields are copied into a holder
 * whose views are looked up once, when the holder is built.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.MiniStatement

/**
 * Rows of a mini statement: date, credit or debit, amount and narration.
 */
class StatementAdapter(
    private val context: Context,
    private val statement: List<MiniStatement>
) : RecyclerView.Adapter<StatementAdapter.StatementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder =
        StatementViewHolder(LayoutInflater.from(context).inflate(R.layout.aeps_item_statement, parent, false))

    /**
     * The count follows the list given at construction; this adapter has no filtering.
     */
    override fun getItemCount(): Int = statement.size

    /**
     * Binding only sets the text of the four views, so nothing from a recycled row's previous
     * statement line stays visible.
     */
    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        val row = statement[position]
        holder.date.text = row.date
        holder.type.text = row.txnType
        holder.amount.text = row.amount
        holder.narration.text = row.narration
    }

    /**
     * The findViewById lookups run once per holder here, not on every bind.
     */
    class StatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.statementDate)
        val type: TextView = itemView.findViewById(R.id.statementType)
        val amount: TextView = itemView.findViewById(R.id.statementAmount)
        val narration: TextView = itemView.findViewById(R.id.statementNarration)
    }
}
