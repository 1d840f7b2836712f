/*
 * Model the server's AEPS reply as nested classes: the response, its data block and the mini
 * statement rows. Balances and amounts are kept as strings.
 */
package com.lordafen.aepssdk.data

/**
 * The server's answer to an AEPS transaction or authentication: statuscode SUCCESS or another
 * code with the reason in status, the receipt links and the transaction's data.
 */
data class ProcessAepsResponse(
    val statuscode: String,
    val status: String,
    val printurl: String,
    val pdfurl: String,
    val data: AepsData
)

/**
 * The transaction's data; miniStatement holds the rows of a mini statement.
 */
data class AepsData(
    val bankAccountBalance: String,
    val walletIpayId: String,
    val transactionValue: String,
    val miniStatement: List<MiniStatement>
)

/**
 * One row of a mini statement.
 */
data class MiniStatement(
    val date: String,
    val txnType: String,
    val amount: String,
    val narration: String
)
